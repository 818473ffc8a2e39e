/*
 * Shows a live speedometer in one of two layouts, a digital readout (meterType 0) or a dial with a
 * rotating indicator image (meterType 1), along with maximum speed, a running average, distance
 * travelled and altitude. Readings arrive through onSpeedUpdate as a Bundle. Speeds are kept in
 * m/s and distance in meters, and they are converted to km/h or mph only for display, following
 * the unit radio group. d(Bundle) binds every widget, and updateDisplay and isKmUnit both depend
 * on that binding. Counters are saved to the state Bundle and restored from it as parallel arrays.
 */
package com.rallerel.addison.speedmetergps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.b.m;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SpeedMeterFragment extends m implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SpeedListener {
    private TextView speedValueTextView;
    private TextView speedUnitTextView;
    private TextView maxSpeedTextView;
    private TextView maxSpeedValueTextView;
    private TextView distanceTextView;
    private TextView distanceValueTextView;
    private TextView averageSpeedTextView;
    private TextView averageSpeedValueTextView;
    private TextView altitudeTextView;
    private TextView altitudeValueTextView;
    private Button resetButton;
    private RadioGroup unitRadioGroup;
    private ImageView screenRotationImageView;
    private ImageView mirrorImageView;
    private ImageView meterIndicatorImageView;
    private ImageView locationImageView;
    private LinearLayout speedMeterContainer;
    private AdView adView;

    /**
     * 0 selects the digital layout and 1 the range layout. The value comes from the arguments, and
     * saved state overrides it.
     */
    private int meterType = 0;

    /**
     * Current speed in meters per second
     */
    private float currentSpeed;

    /**
     * The highest speed seen so far, in m/s; it is converted only when shown.
     */
    private float maxSpeed;

    /**
     * Accumulated distance in meters, summed from the distance between consecutive fixes.
     */
    private float totalDistance;

    /**
     * Smoothed speed in m/s in which each new sample above 1 m/s gets half the weight; see
     * onSpeedUpdate.
     */
    private float averageSpeed;

    /**
     * The previous fix. onSpeedUpdate treats 0 in either coordinate as having no fix yet.
     */
    private double lastLatitude;

    private double lastLongitude;

    /**
     * The most recent fix, compared against the previous one before any distance is added.
     */
    private double currentLatitude;

    private double currentLongitude;

    /**
     * Shown in meters with an M suffix whatever unit is selected.
     */
    private double altitude;

    /**
     * Bound to the looper of the thread that constructs this object; it is used only to delay the
     * ad request.
     */
    private Handler handler = new Handler();

    /**
     * Runs once, 10000 ms after widget binding. If there is no connection at that moment, it makes
     * no request.
     */
    private Runnable adRunnable = new Runnable() {
        @Override
        public void run() {

            if (MeterUtils.isOnline(h())) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                adView.loadAd(adRequest);
            }
        }
    };

    /**
     * Adds the distance in meters between the previous and current fix to totalDistance, then
     * moves current into previous so the next call measures only the next leg. It returns the
     * running total in the selected unit; for example, a total of 1250 m returns 1.25 in km.
     */
    private double updateDistance() {
        Location lastLocation = new Location("locationA");
        lastLocation.setLatitude(lastLatitude);
        lastLocation.setLongitude(lastLongitude);

        Location currentLocation = new Location("locationB");
        currentLocation.setLatitude(currentLatitude);
        currentLocation.setLongitude(currentLongitude);

        float distance = lastLocation.distanceTo(currentLocation);
        totalDistance += distance;

        // update current location
        lastLatitude = currentLatitude;
        lastLongitude = currentLongitude;

        return convertDistance(totalDistance);
    }

    /**
     * Redraws every readout from the stored m/s and meter values in the selected unit. It is
     * called after a unit change, after a reset and after widget binding.
     */
    private void updateDisplay() {
        // %03d zero-pads the truncated value to three digits; for example, 7.9 m/s is 28.44 km/h
        // and shows as 028.
        speedValueTextView.setText(String.format("%03d", (int) (toDisplaySpeed(currentSpeed))));
        speedUnitTextView.setText(isKmUnit() ? " KM/H" : " MI/H");
        if (meterType == 1) { // updating rotation of speed meter indicator image
            // Offsets the displayed speed by 127 degrees, so 0 maps to -127, 127 to 0 and 254 to
            // +127. The angle follows the selected unit.
            float rotation = (float) (toDisplaySpeed(currentSpeed) - 127);
            meterIndicatorImageView.setRotation(rotation);
        }

        maxSpeedValueTextView.setText(String.format("%03d %s", (int) (toDisplaySpeed(maxSpeed)), isKmUnit() ? " KM/H" : " MI/H"));
        averageSpeedValueTextView.setText(String.format("%03d %s", (int) (toDisplaySpeed(averageSpeed)), isKmUnit() ? " KM/H" : " MI/H"));
        distanceValueTextView.setText(String.format("%.1f %s", convertDistance(totalDistance), isKmUnit() ? " KM" : " MI"));
        altitudeValueTextView.setText(String.format("%.1f %s", altitude, " M"));
    }

    private double convertDistance(float distance) {
        return isKmUnit() ? metersToKm(distance) : metersToMiles(distance);
    }

    /**
     * Needs unitRadioGroup to be bound. Any checked id other than the km button, including none
     * checked, counts as miles.
     */
    private boolean isKmUnit() {
        return unitRadioGroup.getCheckedRadioButtonId() == R.id.speedKMUnitRadioButton;
    }

    /**
     * For example, 1609 m gives about 1.0 mi.
     */
    private double metersToMiles(float distance) {
        return distance * 0.000621371;
    }

    private double metersToKm(float distance) {
        return distance * 0.001;
    }

    /**
     * Stores meterType under the same key that a(Bundle) reads back.
     */
    public static SpeedMeterFragment newInstance(int meterType) {
        SpeedMeterFragment fragment = new SpeedMeterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("meterType", meterType);
        fragment.g(bundle);
        return fragment;
    }

    private double toDisplaySpeed(float speed) {
        // For example, 10 m/s is 36 km/h or about 22.4 mph.
        return isKmUnit() ? msToKmh(speed) : msToMph(speed);
    }

    private double msToKmh(float speed) {
        return speed * 3.6;
    }

    private double msToMph(float speed) {
        return speed * 2.236936;
    }


    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.a(inflater, container, savedInstanceState);
        // The layout depends on meterType having been set by a(Bundle) before this runs; with the
        // default 0, the digital layout is inflated.
        return meterType == 0 ?
                inflater.inflate(R.layout.fragment_speed_digital_meter, container, false) :
                inflater.inflate(R.layout.fragment_speed_range_meter, container, false);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        d(true);
        meterType = g().getInt("meterType");
        // Saved state takes precedence over the arguments. The array indices must match the order
        // written in e(Bundle).
        if (savedInstanceState != null) {
            float[] values = savedInstanceState.getFloatArray("speedValues");
            maxSpeed = values[0];
            currentSpeed = values[1];
            totalDistance = values[2];
            averageSpeed = values[3];
            double[] locationValues = savedInstanceState.getDoubleArray("locationValues");
            lastLatitude = locationValues[0];
            lastLongitude = locationValues[1];
            currentLatitude = locationValues[2];
            currentLongitude = locationValues[3];
            altitude = locationValues[4];
            meterType = savedInstanceState.getInt("meterType");
        }
    }

    @Override
    public void onSpeedUpdate(Bundle extras) {
        // The first fix, and the first fix after a reset, only sets the previous position; no
        // distance is added.
        if (lastLatitude == 0 || lastLongitude == 0) {
            lastLatitude = extras.getDouble("lat");
            lastLongitude = extras.getDouble("long");
        } else {
            currentLatitude = extras.getDouble("lat");
            currentLongitude = extras.getDouble("long");
            // Distance is added only while the distance view is bound and only when both latitude
            // and longitude differ from the previous fix. Otherwise the previous position is not
            // advanced.
            if (distanceValueTextView != null && lastLatitude != currentLatitude && lastLongitude != currentLongitude) {
                distanceValueTextView.setText(String.format("%.1f %s", updateDistance(), isKmUnit() ? " KM" : " MI"));
            }
        }

        // Without the speed flag, the stored speed stays as it was and a not-moving toast is
        // shown.
        if (extras.getBoolean("speed", false)) {
            currentSpeed = extras.getFloat("value");
            // Samples at or below 1 m/s (3.6 km/h) leave the average unchanged. Each accepted
            // sample halves the weight of older ones: starting from 0, two readings of 10 give 5
            // and then 7.5 m/s.
            if (currentSpeed > 1.0f) {
                averageSpeed = (averageSpeed + currentSpeed) / 2;
                if (averageSpeedValueTextView != null) {
                    averageSpeedValueTextView.setText(String.format("%03d %s", (int) (toDisplaySpeed(averageSpeed)), isKmUnit() ? " KM/H" : " MI/H"));
                }
            }
            if (speedValueTextView != null) {
                double convertedUnitValue = toDisplaySpeed(currentSpeed);
                speedValueTextView.setText(String.format("%03d", (int) (convertedUnitValue)));

                // meterIndicatorImageView is looked up only when meterType is 1, so this check
                // also keeps an unbound view from being used.
                if (meterType == 1) { // rotate the meter indicator image for range-style meter
                    float rotation = (float) (convertedUnitValue - 127);
                    meterIndicatorImageView.setRotation(rotation);
                }
            }
            // Comparing in m/s keeps the maximum correct across unit changes.
            if (currentSpeed > maxSpeed) { //updating max speed
                maxSpeed = currentSpeed;
                if (maxSpeedValueTextView != null) {
                    maxSpeedValueTextView.setText(String.format("%03d %s", (int) (toDisplaySpeed(maxSpeed)), isKmUnit() ? " KM/H" : " MI/H"));
                }
            }
        } else {
            Toast.makeText(h(), R.string.not_moving_message, Toast.LENGTH_LONG).show();
        }

        if (extras.getBoolean("alt", false)) {
            altitude = extras.getDouble("altValue");
            if (altitudeValueTextView != null) {
                altitudeValueTextView.setText(String.format("%.1f %s", altitude, " M"));
            }
        }
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        speedValueTextView = (TextView) m().findViewById(R.id.speedValueTextView);
        speedUnitTextView = (TextView) m().findViewById(R.id.speedUnitTypeTextView);
        speedUnitTextView.setTypeface(MeterUtils.getDigitalTypeface());

        // The indicator is looked up only for meterType 1, which matches the only places it is
        // used.
        if (meterType == 1) {
            meterIndicatorImageView = (ImageView) m().findViewById(R.id.speedMeterIndicatorImageView);
        }

        maxSpeedTextView = (TextView) m().findViewById(R.id.maxSpeedTextView);
        maxSpeedValueTextView = (TextView) m().findViewById(R.id.maxSpeedValueTextView);
        averageSpeedTextView = (TextView) m().findViewById(R.id.averageSpeedTextView);
        averageSpeedValueTextView = (TextView) m().findViewById(R.id.averageSpeedValueTextView);

        distanceTextView = (TextView) m().findViewById(R.id.distanceTextView);
        distanceValueTextView = (TextView) m().findViewById(R.id.distanceValueTextView);

        altitudeTextView = (TextView) m().findViewById(R.id.altitudeTextView);
        altitudeValueTextView = (TextView) m().findViewById(R.id.altitudeValueTextView);

        resetButton = (Button) m().findViewById(R.id.resetSpeedMeterButton);

        unitRadioGroup = (RadioGroup) m().findViewById(R.id.speedUnitTypeRadioGroup);
        screenRotationImageView = (ImageView) m().findViewById(R.id.screenRotationImageView);
        mirrorImageView = (ImageView) m().findViewById(R.id.mirrorImageView);
        speedMeterContainer = (LinearLayout) m().findViewById(R.id.rlSpeedMeterContainer);
        locationImageView = (ImageView) m().findViewById(R.id.locationImageView);
        adView = (AdView) m().findViewById(R.id.flBannerContainer);

        // Registered before the check calls below, so that selecting a unit triggers
        // updateDisplay.
        unitRadioGroup.setOnCheckedChangeListener(this);

        speedValueTextView.setTypeface(MeterUtils.getDigitalTypeface());
        maxSpeedTextView.setTypeface(MeterUtils.getDigitalTypeface());
        maxSpeedValueTextView.setTypeface(MeterUtils.getDigitalTypeface());
        averageSpeedTextView.setTypeface(MeterUtils.getDigitalTypeface());
        averageSpeedValueTextView.setTypeface(MeterUtils.getDigitalTypeface());
        distanceTextView.setTypeface(MeterUtils.getDigitalTypeface());
        distanceValueTextView.setTypeface(MeterUtils.getDigitalTypeface());
        altitudeValueTextView.setTypeface(MeterUtils.getDigitalTypeface());
        altitudeTextView.setTypeface(MeterUtils.getDigitalTypeface());
        resetButton.setTypeface(MeterUtils.getDigitalTypeface());
        ((RadioButton) unitRadioGroup.getChildAt(0)).setTypeface(MeterUtils.getDigitalTypeface());
        ((RadioButton) unitRadioGroup.getChildAt(1)).setTypeface(MeterUtils.getDigitalTypeface());

        resetButton.setOnClickListener(this);
        screenRotationImageView.setOnClickListener(this);
        mirrorImageView.setOnClickListener(this);
        locationImageView.setOnClickListener(this);

        // Draws restored values immediately. The unit check below draws again if it changes the
        // selection.
        updateDisplay();

        // Restores the saved checked button id; a fresh start selects km instead.
        if (savedInstanceState != null) {
            unitRadioGroup.check(savedInstanceState.getInt("unitType"));
            // register again as the activity's speed listener
            ((SpeedMeterActivity) h()).setSpeedListener(this);
        } else {
            unitRadioGroup.check(R.id.speedKMUnitRadioButton);
        }
        // Posts the one-time ad request; p() removes it if it is still pending.
        handler.postDelayed(adRunnable, 10000);
    }

    @Override
    public void e(Bundle outState) {
        // The index order must match the restore in a(Bundle): max, current, distance, average;
        // then previous lat and long, current lat and long, and altitude.
        float[] speedValues = new float[]{maxSpeed, currentSpeed, totalDistance, averageSpeed};
        double[] locationValues = new double[]{lastLatitude, lastLongitude, currentLatitude, currentLongitude, altitude};
        outState.putInt("meterType", meterType);
        outState.putFloatArray("speedValues", speedValues);
        outState.putDoubleArray("locationValues", locationValues);
        // Saves the checked view id, which d(Bundle) passes back to check.
        outState.putInt("unitType", unitRadioGroup.getCheckedRadioButtonId());
        super.e(outState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        updateDisplay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resetSpeedMeterButton:
                // Zeroing the coordinates also puts onSpeedUpdate back into its first-fix path.
                // The next fix then starts a new track instead of adding the jump from the old
                // position.
                maxSpeed = 0;
                currentSpeed = 0;
                totalDistance = 0;
                averageSpeed = 0;
                lastLatitude = 0;
                lastLongitude = 0;
                currentLatitude = 0;
                currentLongitude = 0;
                altitude = 0;
                updateDisplay();
                break;
            case R.id.screenRotationImageView:
                WindowManager wm = (WindowManager) h().getSystemService(Context.WINDOW_SERVICE);
                // Only rotations 0 and 90 switch the orientation; any other rotation leaves the
                // requested orientation unchanged.
                switch (wm.getDefaultDisplay().getOrientation()) {
                    case Surface.ROTATION_0:
                        h().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    case Surface.ROTATION_90:
                        h().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                }
                break;

            case R.id.mirrorImageView:
                // Toggles a horizontal flip of the container by the sign of its X scale; any
                // non-positive scale is set back to 1.
                if (speedMeterContainer.getScaleX() > 0) {
                    speedMeterContainer.setScaleX(-1);
                } else {
                    speedMeterContainer.setScaleX(1);
                }
                break;

            case R.id.locationImageView:
                // Only three speed values are passed, without the average, and the location array
                // is stored under the key "unitType".
                float[] speedValues = new float[]{maxSpeed, currentSpeed, totalDistance};
                double[] locationValues = new double[]{lastLatitude, lastLongitude, currentLatitude, currentLongitude, altitude};
                //save data and start SpeedOnMapActivity
                Bundle bundle = new Bundle();
                bundle.putFloatArray("speedValues", speedValues);
                bundle.putDoubleArray("unitType", locationValues);
                Intent intent = new Intent(h(), SpeedOnMapActivity.class);
                intent.putExtras(bundle);
                a(intent);
                break;
        }
    }

    @Override
    public void p() {
        // Removing the pending runnable first keeps it from calling loadAd on adView after adView
        // is set to null below.
        handler.removeCallbacks(adRunnable);
        if (adView != null) {
            adView.c();
            adView = null;
        }
        super.p();
    }
}
