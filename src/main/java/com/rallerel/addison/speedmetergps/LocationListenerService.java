/*
 * Runs as a started service that listens to the GPS provider and republishes each fix as a
 * broadcast limited to this app. onCreate stores the instance in a static field, fetches the
 * LocationManager and calls getLocation. When the GPS provider is enabled and no fix is stored
 * yet, getLocation registers the service for updates and seeds lastLocation from the last known
 * GPS fix. Each later fix goes through onLocationChanged, where it is stored and broadcast under
 * locationChangedAction. onDestroy unregisters the listener.
 */
package com.rallerel.addison.speedmetergps;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class LocationListenerService extends Service implements LocationListener {

    /**
     * Null until onCreate runs, so callers of getInstance must check for null.
     */
    private static LocationListenerService instance;
    private Context context;
    public static String locationChangedAction = "location_changed";
    boolean gpsEnabled = false;
    boolean gpsStarted = false;
    Location lastLocation;
    double latitude;
    double longitude;
    protected LocationManager locationManager;

    public LocationListenerService() {
    }

    public static LocationListenerService getInstance() {
        return instance;
    }

    /**
     * Valid only after onCreate, because locationManager is assigned there.
     */
    public boolean isGpsEnabled() {
        // getting GPS status
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gpsEnabled;
    }

    /**
     * Once lastLocation is non-null, calls only return it and do not register again.
     */
    public Location getLocation() {
        try {
            if (isGpsEnabled()) {

                gpsStarted = true;

                // if GPS Enabled get lat/long using GPS Services
                if (lastLocation == null) {

                    // A minimum time of 0 ms and a minimum distance of 0 m ask for every fix the
                    // provider produces.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            0, 0, this);
                    Log.e("Speed", "GPS Enabled");

                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                        latitude = lastLocation.getLatitude();
                        longitude = lastLocation.getLongitude();
                    }
                }
            } else {
                Log.e("Speed", " GPS Not enabled");
            }

        } catch (Exception e) {
            // Without location permission, requestLocationUpdates throws SecurityException. The
            // exception is caught here, and the method returns whatever lastLocation holds, which
            // may be null.
            e.printStackTrace();
        }

        return lastLocation;
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // A stopped service sends no more fixes.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        context = getApplicationContext();
        locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

        getLocation();

        Log.e("Speed", "Service Started");
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;

        // Every fix is broadcast; "speed" tells the receivers whether it carries one.
        Intent intent = new Intent();
        intent.setAction(locationChangedAction);
        // Setting the package keeps the broadcast from reaching other apps.
        intent.setPackage(context.getPackageName());

        Bundle bundle = new Bundle();
        bundle.putDouble("lat", location.getLatitude());
        bundle.putDouble("long", location.getLongitude());
        bundle.putBoolean("speed", location.hasSpeed());
        // Speed is in metres per second and altitude in metres; SpeedOnMapActivity converts them
        // for display.
        bundle.putFloat("value", location.getSpeed());
        bundle.putBoolean("alt", location.hasAltitude());
        bundle.putDouble("altValue", location.getAltitude());

        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
