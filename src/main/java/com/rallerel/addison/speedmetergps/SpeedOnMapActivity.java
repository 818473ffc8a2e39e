/*
 * Shows the user's position on a map with current speed, top speed, distance and altitude, driven
 * by the location service's broadcasts while the activity is started. Fields keep metres per
 * second and metres and are converted to km/h and km only for display. The first fix only seeds
 * the previous point. Each later fix that changes both coordinates adds the distance from that
 * point to totalDistance. Saved state, or the launch intent's extras on first launch, supply the
 * same two arrays that onSaveInstanceState writes. The map moves at most once every five seconds.
 */
package com.rallerel.addison.speedmetergps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.b.n;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.h;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.e;
import com.google.android.gms.maps.model.LatLng;

public class SpeedOnMapActivity extends n implements e {

    private com.google.android.gms.maps.c map;
    private float currentSpeed;
    private float totalDistance;
    private float maxSpeed;
    private double previousLatitude;
    private double previousLongitude;
    private double latitude;
    private double longitude;
    private double altitude;
    private TextView distanceLabel;
    private TextView distanceView;
    private TextView maxSpeedLabel;
    private TextView maxSpeedView;
    private TextView speedUnitView;
    private TextView speedView;
    private TextView altitudeLabel;
    private TextView altitudeView;
    private AdView bannerAd;
    private final Handler handler = new Handler();
    /**
     * Boxed, so it must be assigned before updateMapLocation subtracts it; onCreate sets it to 0.
     */
    private Long lastUpdateTime;

    /**
     * Fixes that arrive within 5000 ms of the last move are dropped. For example, after a move at
     * t=0, a fix at t=3000 is ignored and one at t=6000 moves the map.
     */
    private void updateMapLocation(double latitude, double longitude) {
        // Moves the map at most once per 5000 ms.
        if (map != null && (System.currentTimeMillis() - lastUpdateTime) > 5000) {
            lastUpdateTime = System.currentTimeMillis();

            map.a();
            LatLng target = new LatLng(latitude, longitude);
            map.a(com.google.android.gms.maps.b.a(target));
            map.b(com.google.android.gms.maps.b.a(17.0F));
            map.a(new com.google.android.gms.maps.model.c().a(target));
        }
    }

    /**
     * The bundle must hold both arrays, otherwise unboxing a missing array throws. The float order
     * is max, current, distance, and the double order is previous lat/long, lat/long, altitude,
     * matching onSaveInstanceState.
     */
    private void restoreState(Bundle savedInstanceState) {
        float[] speedValues = savedInstanceState.getFloatArray("speedValues");
        maxSpeed = speedValues[0];
        currentSpeed = speedValues[1];
        totalDistance = speedValues[2];

        double[] locationValues = savedInstanceState.getDoubleArray("unitType");
        previousLatitude = locationValues[0];
        previousLongitude = locationValues[1];
        latitude = locationValues[2];
        longitude = locationValues[3];
        altitude = locationValues[4];
    }

    /**
     * Converts metres per second to km/h; for example, 10 m/s gives 36.0.
     */
    private double metersPerSecondToKmh(float speed) {
        return 3.6 * speed;
    }

    /**
     * Converts metres to kilometres; for example, 1500 m gives 1.5.
     */
    private double toKilometers(float meters) {
        return 0.001 * meters;
    }

    /**
     * get total distance cover by user
     */
    private double updateDistance() {

        Location locationA = new Location("locationA");
        locationA.setLatitude(previousLatitude);
        locationA.setLongitude(previousLongitude);

        Location locationB = new Location("locationB");
        locationB.setLatitude(latitude);
        locationB.setLongitude(longitude);

        totalDistance = totalDistance + locationA.distanceTo(locationB);
        previousLatitude = latitude;
        previousLongitude = longitude;

        return toKilometers(totalDistance);
    }

    private void refreshDisplay() {
        // The int cast truncates and %03d pads, so 27.9 km/h shows as "027".
        speedView.setText(String.format("%03d", (int) metersPerSecondToKmh(currentSpeed)));
        maxSpeedView.setText(String.format("%03d %s", (int) metersPerSecondToKmh(maxSpeed), " KM/H"));
        distanceView.setText(String.format("%.1f %s", toKilometers(totalDistance), " KM"));
        altitudeView.setText(String.format("%.1f %s", altitude, " M"));
    }

    @Override
    public void a(com.google.android.gms.maps.c googleMap) {
        map = googleMap;
        map.a(true);

        if (latitude != 0 && longitude != 0)
            updateMapLocation(latitude, longitude);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_on_map);

        // Set before the map callback can run; 0 lets the first move, to a known location, through.
        lastUpdateTime = 0L;
        SupportMapFragment mapFragment = (SupportMapFragment) e().a(R.id.map);
        mapFragment.a(this);

        h.a(getApplicationContext(), getString(R.string.app_id));

        if (!MeterUtils.isServiceRunning(LocationListenerService.class, getApplicationContext())) {
            startService(new Intent(getApplicationContext(), LocationListenerService.class));
        }

        // Saved state takes precedence, so the intent's extras are applied only on first creation.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            Log.e("MAP", "save instance");
        }

        if (savedInstanceState == null && getIntent().getExtras() != null) {
            restoreState(getIntent().getExtras());
            Log.e("MAP", "intent data");
        }

        speedView = (TextView) findViewById(R.id.speedValueTextView);
        speedUnitView = (TextView) findViewById(R.id.speedUnitTypeTextView);
        speedUnitView.setTypeface(MeterUtils.getDigitalTypeface());
        maxSpeedLabel = (TextView) findViewById(R.id.maxSpeedTextView);
        maxSpeedView = (TextView) findViewById(R.id.maxSpeedValueTextView);
        distanceLabel = (TextView) findViewById(R.id.distanceTextView);
        distanceView = (TextView) findViewById(R.id.distanceValueTextView);
        altitudeLabel = (TextView) findViewById(R.id.altitudeTextView);
        altitudeView = (TextView) findViewById(R.id.altitudeValueTextView);
        bannerAd = (AdView) findViewById(R.id.flBannerContainer);

        speedView.setTypeface(MeterUtils.getDigitalTypeface());
        maxSpeedLabel.setTypeface(MeterUtils.getDigitalTypeface());
        maxSpeedView.setTypeface(MeterUtils.getDigitalTypeface());
        distanceLabel.setTypeface(MeterUtils.getDigitalTypeface());
        distanceView.setTypeface(MeterUtils.getDigitalTypeface());
        altitudeView.setTypeface(MeterUtils.getDigitalTypeface());
        altitudeLabel.setTypeface(MeterUtils.getDigitalTypeface());

        handler.postDelayed(adLoadTask, 10000);
        // Shows restored values right away, or zeros when nothing was restored.
        refreshDisplay();
    }

    @Override
    protected void onDestroy() {
        // Removed so the ad task cannot run after bannerAd is nulled below.
        handler.removeCallbacks(adLoadTask);

        if (bannerAd != null) {
            bannerAd.c();
            bannerAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Array order must stay in step with restoreState, which reads by index.
        float[] speedValues = {maxSpeed, currentSpeed, totalDistance};
        double[] locationValues = {previousLatitude, previousLongitude, latitude, longitude, altitude};

        savedInstanceState.putFloatArray("speedValues", speedValues);
        savedInstanceState.putDoubleArray("unitType", locationValues);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter locationFilter = new IntentFilter();
        locationFilter.addAction(LocationListenerService.locationChangedAction);
        // Paired with the unregister in onStop, so fixes update the fields only while the activity
        // is started.
        registerReceiver(locationReceiver, locationFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(locationReceiver);
    }

    /**
     * broadcast receiver receive action when location change
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(LocationListenerService.locationChangedAction)) {

                Bundle bundle = intent.getExtras();

                // A zero previous coordinate means no fix yet, so this fix only seeds the start
                // point and adds no distance.
                if (previousLatitude == 0 || previousLongitude == 0) {
                    previousLatitude = bundle.getDouble("lat");
                    previousLongitude = bundle.getDouble("long");
                    updateMapLocation(previousLatitude, previousLongitude);
                } else {
                    latitude = bundle.getDouble("lat");
                    longitude = bundle.getDouble("long");
                    updateMapLocation(latitude, longitude);

                    //calculate total cover distance
                    if (distanceView != null && previousLatitude != latitude) {
                        if (previousLongitude != longitude) {
                            double distance = updateDistance();
                            distanceView.setText(String.format("%.1f %s", distance, " KM"));
                        }
                    }
                }

                // When a fix has no speed, currentSpeed and maxSpeed keep their old values and a
                // toast appears instead.
                if (bundle.getBoolean("speed", false)) {
                    currentSpeed = bundle.getFloat("value");
                    if (speedView != null) {
                        double kmh = metersPerSecondToKmh(currentSpeed);
                        speedView.setText(String.format("%03d", (int) kmh));
                    }

                    // For example, 12.5 m/s beats a stored 10 m/s and shows as "045 KM/H".
                    if (currentSpeed > maxSpeed) {
                        maxSpeed = currentSpeed;
                        if (maxSpeedView != null) {
                            int max = (int) metersPerSecondToKmh(maxSpeed);
                            maxSpeedView.setText(String.format("%03d %s", max, " KM/H"));
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.not_moving_message, Toast.LENGTH_LONG).show();
                }

                // When a fix has no altitude, the previous altitude stays on screen.
                if (bundle.getBoolean("alt", false)) {
                    altitude = bundle.getDouble("altValue");
                    if (altitudeView != null) {
                        altitudeView.setText(String.format("%.1f %s", altitude, " M"));
                    }
                }
            }
        }
    };

    private Runnable adLoadTask = new Runnable() {
        @Override
        public void run() {
            // The task runs once, ten seconds after onCreate, and is skipped for good if the
            // device is offline then.
            if (MeterUtils.isOnline(getApplicationContext())) {
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAd.loadAd(adRequest);
            }
        }
    };
}
