/*
 * Base for the app tests: before each test a fresh Device launches the app, and assertShows
 * matches expected lines against Device.screen().
 */
package com.rallerel.addison.speedmetergps;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test starts with the app launched on the host, as a person opens it. */
@RunWith(RobolectricTestRunner.class)
public abstract class OnDevice {

    protected Device device;

    @Before
    public void launch() {
        device = new Device().launch();
    }

    protected void assertShows(String... lines) {
        String screen = device.screen();
        for (String line : lines) {
            // The appended newline makes each expected text end where a screen line ends. For
            // example, "speedValueTextView: 036" does not match a line reading
            // "speedValueTextView: 0365".
            assertThat(screen, containsString(line + "\n"));
        }
    }
}
