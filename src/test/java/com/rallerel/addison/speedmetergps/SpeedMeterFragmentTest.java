/*
 * Drives both meters after the permission is granted and checks their readings as text. The
 * readings are speed in three digits, max, average, distance, altitude and the range needle's
 * rotation, along with unit switching, reset, orientation requests, mirroring and recreation.
 * Speeds go in as metres per second and are shown converted. For example, 10 m/s is 36 km/h, about
 * 22.4 mph, and the needle sits at -127 degrees plus the shown speed, so -91 at 36 km/h.
 */
package com.rallerel.addison.speedmetergps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SpeedMeterFragmentTest extends OnDevice {

    /**
     * Answers the launch's permission request with a grant, then opens the given meter.
     */
    private void open(String meterButton) {
        device.answer(true);
        device.tap(meterButton);
    }

    @Test
    public void digitalMeterShowsEachFixAndToastsAFixWithoutSpeed() {
        open("digitalSpeedMeterButton");
        assertNotNull(device.top().getFragmentManager().findFragmentById(R.id.container));
        // The digital meter has no needle view.
        assertNull(device.top().findViewById(R.id.speedMeterIndicatorImageView));
        device.fix(52.5, 13.4, 10f, 35.0);
        device.fix(52.51, 13.41, 10f, 40.0);
        // The second fix is about 1.3 km from the first: 0.01 degrees of latitude is about 1.11
        // km, and 0.01 degrees of longitude at 52.5 degrees north about 0.68 km.
        assertShows("speedValueTextView: 036", "speedUnitTypeTextView:  KM/H", "maxSpeedValueTextView: 036  KM/H",
                "averageSpeedValueTextView: 027  KM/H", "distanceValueTextView: 1.3  KM", "altitudeValueTextView: 40.0  M");
        // A fix without speed only toasts; speed and altitude keep their last values.
        device.fix(52.52, 13.42, null, null);
        assertEquals("Not moving", ShadowToast.getTextOfLatestToast());
        assertShows("speedValueTextView: 036", "altitudeValueTextView: 40.0  M");
    }

    @Test
    public void rangeMeterTurnsTheNeedleWithTheSpeed() {
        open("rangeSpeedMeterButton");
        assertShows("speedMeterIndicatorImageView rotation -127.0 scaleX 1.0");
        device.fix(52.5, 13.4, 10f, null);
        // -127 plus 36 gives -91.
        assertShows("speedMeterIndicatorImageView rotation -91.0 scaleX 1.0");
    }

    @Test
    public void unitsRedrawEveryValueInTheChosenUnit() {
        open("rangeSpeedMeterButton");
        device.fix(52.5, 13.4, 10f, 35.0);
        device.fix(52.51, 13.41, 20f, null);
        device.tap("speedMIUnitRadioButton");
        // 20 m/s is 72 km/h, or 44.7 mph, shown as 044; the 1.3 km distance is 0.8 mi, and
        // altitude stays in metres.
        assertShows("speedValueTextView: 044", "speedUnitTypeTextView:  MI/H", "maxSpeedValueTextView: 044  MI/H",
                "averageSpeedValueTextView: 027  MI/H", "distanceValueTextView: 0.8  MI", "altitudeValueTextView: 35.0  M");
        // The needle turns by the unrounded speed in the chosen unit, 72 divided by 1.609344.
        assertEquals(44.73872f - 127, device.top().findViewById(R.id.speedMeterIndicatorImageView).getRotation(), 0.001f);
        device.tap("speedKMUnitRadioButton");
        // Switching back redraws in km/h from the same stored values.
        assertShows("speedValueTextView: 072", "averageSpeedValueTextView: 045  KM/H", "distanceValueTextView: 1.3  KM");
    }

    @Test
    public void resetZeroesEveryValue() {
        open("digitalSpeedMeterButton");
        device.fix(52.5, 13.4, 10f, 35.0);
        device.fix(52.51, 13.41, 10f, null);
        device.tap("resetSpeedMeterButton");
        assertShows("speedValueTextView: 000", "maxSpeedValueTextView: 000  KM/H", "averageSpeedValueTextView: 000  KM/H",
                "distanceValueTextView: 0.0  KM", "altitudeValueTextView: 0.0  M");
        // the next fix only seeds the position again
        device.fix(52.6, 13.5, 10f, null);
        // After a reset, the jump from the last point to 52.6 13.5 is not counted.
        assertShows("distanceValueTextView: 0.0  KM");
    }

    @Test
    public void rotationAsksForLandscapeFromPortraitAndPortraitFromLandscape() {
        open("digitalSpeedMeterButton");
        device.tap("screenRotationImageView");
        // From portrait the rotation button requests landscape; once turned, it requests portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, device.top().getRequestedOrientation());
        device.turn();
        device.tap("screenRotationImageView");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, device.top().getRequestedOrientation());
    }

    @Test
    public void mirrorFlipsTheMeterAndASecondPressRestoresIt() {
        open("digitalSpeedMeterButton");
        device.tap("mirrorImageView");
        assertShows("rlSpeedMeterContainer rotation 0.0 scaleX -1.0");
        device.tap("mirrorImageView");
        assertEquals(1f, device.top().findViewById(R.id.rlSpeedMeterContainer).getScaleX(), 0f);
    }

    @Test
    public void meterStateSurvivesRecreationAndFixesArriveAgain() {
        open("rangeSpeedMeterButton");
        device.fix(52.5, 13.4, 10f, 35.0);
        device.fix(52.51, 13.41, 20f, null);
        device.tap("speedMIUnitRadioButton");
        device.turn();
        // Unit choice, totals and the needle survive the turn.
        assertShows("speedValueTextView: 044", "maxSpeedValueTextView: 044  MI/H", "averageSpeedValueTextView: 027  MI/H",
                "distanceValueTextView: 0.8  MI", "altitudeValueTextView: 35.0  M", "speedMIUnitRadioButton: MI/H (checked)");
        assertNotNull(device.top().findViewById(R.id.speedMeterIndicatorImageView));
        device.fix(52.52, 13.42, 5f, null);
        // 5 m/s is about 11.2 mph, and the new 1.3 km leg brings the total to about 2.6 km, shown
        // as 1.6 mi.
        assertShows("speedValueTextView: 011", "distanceValueTextView: 1.6  MI");
    }

    @Test
    public void distanceCountsOnlyFixesWhoseLatitudeAndLongitudeBothMoved() {
        open("digitalSpeedMeterButton");
        device.fix(52.5, 13.4, 10f, null);
        assertShows("distanceValueTextView: 0.0  KM");
        // Fixes that move in only latitude or only longitude add nothing and do not become the
        // reference point.
        device.fix(52.6, 13.4, 10f, null);
        device.fix(52.5, 13.5, 10f, null);
        assertShows("distanceValueTextView: 0.0  KM");
        // measured from the last counted point, 52.5 13.4
        device.fix(52.51, 13.41, 10f, null);
        assertShows("distanceValueTextView: 1.3  KM");
    }

    @Test
    public void averageTakesOnlySamplesOverOneMetrePerSecondAndMaxNeverFalls() {
        open("digitalSpeedMeterButton");
        device.fix(52.5, 13.4, 10f, null);
        device.fix(52.5, 13.4, 1f, null);
        // 1 m/s is not over the threshold, so the average leaves it out, while the speed shows its
        // 3.6 km/h as 003.
        assertShows("speedValueTextView: 003", "averageSpeedValueTextView: 018  KM/H", "maxSpeedValueTextView: 036  KM/H");
        device.fix(52.5, 13.4, 20f, null);
        device.fix(52.5, 13.4, 4f, null);
        // The max rises to 72 km/h, and the later 4 m/s leaves it there.
        assertShows("averageSpeedValueTextView: 029  KM/H", "maxSpeedValueTextView: 072  KM/H");
    }
}
