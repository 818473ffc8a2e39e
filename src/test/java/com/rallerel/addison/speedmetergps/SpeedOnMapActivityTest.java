/*
 * Drives the app through OnDevice's device: it opens the map screen from the digital speed meter
 * and checks the texts it shows. Each fix's third argument is a speed in m/s that shows in km/h as
 * three digits (10 gives 036, 20 gives 072, 30 gives 108). A null fourth argument leaves the last
 * altitude on screen, so 35.0 M still shows after the second fix.
 */
package com.rallerel.addison.speedmetergps;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class SpeedOnMapActivityTest extends OnDevice {

    @Before
    public void openTheMapFromTheMeter() {
        device.answer(true);
        device.tap("digitalSpeedMeterButton");
        device.fix(52.5, 13.4, 10f, 35.0);
        device.fix(52.51, 13.41, 20f, null);
        device.tap("locationImageView");
    }

    @Test
    public void mapOpensWithTheMetersValuesAndShowsEachFix() {
        assertTrue(device.top() instanceof SpeedOnMapActivity);
        assertShows("speedValueTextView: 072", "maxSpeedValueTextView: 072  KM/H", "distanceValueTextView: 1.3  KM",
                "altitudeValueTextView: 35.0  M", "map: my-location on, camera 52.51,13.41 zoom 17.0, markers [52.51,13.41]");
        device.waitFor(6);
        device.fix(52.52, 13.42, 10f, 50.0);
        assertShows("speedValueTextView: 036", "maxSpeedValueTextView: 072  KM/H", "distanceValueTextView: 2.6  KM",
                "altitudeValueTextView: 50.0  M", "map: my-location on, camera 52.52,13.42 zoom 17.0, markers [52.52,13.42]");
    }

    @Test
    public void mapMovesAtMostOncePerFiveSecondsAndSavedStateWinsOverTheIntent() {
        // This fix comes within five seconds of the fix the map opened with, so the camera and
        // markers stay put. After the 6 s wait the next fix moves them, and the fix right after
        // that one does not.
        device.fix(52.52, 13.42, 10f, null);
        assertShows("map: my-location on, camera 52.51,13.41 zoom 17.0, markers [52.51,13.41]");
        device.waitFor(6);
        device.fix(52.53, 13.43, 10f, null);
        device.fix(52.54, 13.44, 30f, 60.0);
        assertShows("map: my-location on, camera 52.53,13.43 zoom 17.0, markers [52.53,13.43]");
        // After the turn, the texts match the last fix (30 m/s, 60.0 m) rather than the values the
        // map was opened with, which the test name credits to saved state winning over the intent.
        device.turn();
        assertShows("speedValueTextView: 108", "maxSpeedValueTextView: 108  KM/H", "distanceValueTextView: 5.2  KM",
                "altitudeValueTextView: 60.0  M");
    }
}
