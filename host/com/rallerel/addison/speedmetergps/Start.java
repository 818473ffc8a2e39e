/*
 * Runs Session through JUnit so the Robolectric runner builds the Android environment. Session
 * launches the app and reads actions from standard input until it ends, echoing each non-blank
 * line after a leading "> " and printing the screen after it. Failures go to standard error with
 * their traces, and the exit code is 0 on success and 1 otherwise.
 */
package com.rallerel.addison.speedmetergps;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The start: runs the app on Robolectric, which is Android here, and plays a person's actions read
 * from standard input, one a line, printing the screen after each (see README).
 */
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics let Device.shot() draw real pixels of the views.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {

        @Test
        public void run() throws IOException {
            Device device = new Device().launch();
            System.out.print(device.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            // Blank lines are neither echoed nor played.
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    System.out.println("> " + line);
                    device.run(line);
                    System.out.print(device.screen());
                }
            }
        }
    }
}
