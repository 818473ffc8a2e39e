/*
 * Hosts the start menu. It starts the location service if it is not already running and lets the
 * user pick digital (speedMode 0) or range (speedMode 1) display. A SpeedMeterFragment opens in
 * R.id.container only after a network check and a GPS check pass; otherwise the matching dialog
 * appears. Between onStart and onStop it receives the service's location broadcasts and passes
 * each extras bundle to speedListener. Location permission is requested on every start. Two
 * banners load ten seconds after creation and may reload on back navigation; onDestroy cancels
 * both tasks and stops the service.
 */
package com.rallerel.addison.speedmetergps;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.b.r;
import android.support.v4.c.a_2;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.h;

public class SpeedMeterActivity extends android.support.v7.app.c implements View.OnClickListener {

    /**
     * Holds the open meter fragment or null; the receiver forwards bundles only while this is
     * non-null.
     */
    private SpeedListener speedListener;
    private Button rangeSpeedButton;
    private Button digitalSpeedButton;
    private Button shareSpeedButton;
    private Button rateSpeedButton;
    private Button featuresButton;
    private TextView titleView;
    private r fragmentManager;
    /**
     * This field must stay final with a constant initializer, because onRequestPermissionsResult
     * uses it as a case label.
     */
    private final int locationPermissionRequestCode = 111;
    private AdView bottomBannerAd;
    private AdView topBannerAd;
    private Handler handler = new Handler();
    private int unusedCounter = 0;
    /**
     * Set by onClick just before startMeterFragment reads it: 0 for the digital button and 1 for
     * the range button.
     */
    private int speedMode = 0;

    /**
     * Builds the store page address from the package name, so the link follows the installed
     * application id.
     */
    private void rateApp() {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(rateIntent);
    }

    private void openDeveloperPage() {
        Intent pageIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=ExamplePublisher"));
        pageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(pageIntent);
    }

    /**
     * The chooser title is share_string, a space and app_name; the shared text is the same store
     * link that rateApp opens.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());

        Intent chooserShare = Intent.createChooser(shareIntent, getString(R.string.share_string) + " " + getString(R.string.app_name));
        chooserShare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chooserShare);
    }

    /**
     * Checks run in a fixed order: the network first, then whether the service exists and the GPS
     * provider is on. When offline, the user sees the connection dialog whatever the GPS state.
     * When online but the service has not been created yet, or GPS is off, the GPS dialog appears
     * instead.
     */
    private void startMeterFragment() {
        if (MeterUtils.isOnline(getApplicationContext())) {
            if (LocationListenerService.getInstance() != null && LocationListenerService.getInstance().isGpsEnabled()) {
                // Registers for fixes now if the service could not when it was created (GPS off or
                // permission not yet granted).
                LocationListenerService.getInstance().getLocation();
                SpeedMeterFragment speedMeterFragment = SpeedMeterFragment.newInstance(speedMode);
                // Assigned before the transaction so that the next broadcast already reaches the
                // new fragment.
                speedListener = speedMeterFragment;

                fragmentManager.a()
                        .a(R.id.container, speedMeterFragment, "")
                        .a("meter")
                        .a();

            } else {
                showGpsDialog();
            }
        } else {
            showConnectionDialog();
        }
    }

    /**
     * Below API 23, permissions are granted at install time, so nothing is asked. From API 23 on,
     * the dialog appears only while ACCESS_FINE_LOCATION is not yet granted.
     */
    private void requestLocationPermission() {
        // when SDK more than or equal to marshmallow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (a_2.a(SpeedMeterActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                android.support.v4.b.a.a(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, locationPermissionRequestCode);
            }
        }
    }

    /**
     * Lets other code replace or clear the target the location receiver forwards to.
     */
    public void setSpeedListener(SpeedListener speedListener) {
        this.speedListener = speedListener;
    }

    public void showGpsDialog() {
        android.support.v7.app.b.a alertDialog = new android.support.v7.app.b.a(this);
        // setting Dialog Title
        alertDialog.a(R.string.gps_string);
        // setting Dialog Message
        alertDialog.b(R.string.gps_detail_string);
        // On pressing Settings button
        alertDialog.a(R.string.gps_settings_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the system location settings so the user can turn the GPS provider on.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        // on pressing cancel button
        alertDialog.a(getString(R.string.cancel_string), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog.a(false);
        alertDialog.c();
    }

    public void showConnectionDialog() {
        android.support.v7.app.b.a alertDialog = new android.support.v7.app.b.a(this);
        // setting Dialog Title
        alertDialog.a(R.string.connection_string);
        // setting Dialog Message
        alertDialog.b(R.string.connection_detail_message);
        // On pressing Settings button
        alertDialog.a(R.string.ok_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The target activity's package and class names both come from string resources.
                // NEW_TASK with CLEAR_TOP starts it in its own task.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(getString(R.string.setting_string),
                        getString(R.string.setting_activity_string)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.b(R.string.cancel_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog.a(false);
        alertDialog.c();
    }

    @Override
    public void onBackPressed() {
        // While d() is positive, b() is called instead of leaving the activity, and adRefreshTask
        // is posted. speedListener is cleared once d() reaches 0, so broadcasts stop going to a
        // removed fragment.
        if (fragmentManager.d() > 0) {
            fragmentManager.b();
            handler.post(adRefreshTask);

            if (fragmentManager.d() == 0) {
                speedListener = null;
            }

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both meter buttons differ only in the mode passed to the fragment.
            case R.id.rangeSpeedMeterButton:
                speedMode = 1;
                startMeterFragment();
                break;
            case R.id.digitalSpeedMeterButton:
                speedMode = 0;
                startMeterFragment();
                break;
            case R.id.shareSpeedMeterButton:
                shareApp();
                break;
            case R.id.rateSpeedMeterButton:
                rateApp();
                break;
            case R.id.featuresApp:
                openDeveloperPage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_speed_meter_view);
        h.a(getApplicationContext(), getString(R.string.app_id));

        bottomBannerAd = (AdView) findViewById(R.id.flBannerContainer);
        topBannerAd = (AdView) findViewById(R.id.flBannerContainerTop);

        // The service is started only when it is not running; its creation registers for GPS
        // fixes.
        if (!MeterUtils.isServiceRunning(LocationListenerService.class, getApplicationContext())) {
            startService(new Intent(getApplicationContext(), LocationListenerService.class));
        }

        fragmentManager = e();

        rangeSpeedButton = (Button) findViewById(R.id.rangeSpeedMeterButton);
        digitalSpeedButton = (Button) findViewById(R.id.digitalSpeedMeterButton);
        shareSpeedButton = (Button) findViewById(R.id.shareSpeedMeterButton);
        rateSpeedButton = (Button) findViewById(R.id.rateSpeedMeterButton);
        featuresButton = (Button) findViewById(R.id.featuresApp);
        titleView = (TextView) findViewById(R.id.titleSpeed);

        titleView.setTypeface(MeterUtils.getDigitalTypeface());
        digitalSpeedButton.setTypeface(MeterUtils.getDigitalTypeface());
        rangeSpeedButton.setTypeface(MeterUtils.getDigitalTypeface());
        shareSpeedButton.setTypeface(MeterUtils.getDigitalTypeface());
        rateSpeedButton.setTypeface(MeterUtils.getDigitalTypeface());
        featuresButton.setTypeface(MeterUtils.getDigitalTypeface());

        rangeSpeedButton.setOnClickListener(this);
        digitalSpeedButton.setOnClickListener(this);
        shareSpeedButton.setOnClickListener(this);
        rateSpeedButton.setOnClickListener(this);
        featuresButton.setOnClickListener(this);

        // The first ad load waits 10000 ms and runs only if the device is online at that moment;
        // it is not retried.
        handler.postDelayed(adLoadTask, 10000);
    }

    @Override
    protected void onDestroy() {
        // Both tasks are removed before the banners are nulled below, because adLoadTask uses them
        // without a null check.
        handler.removeCallbacks(adLoadTask);
        handler.removeCallbacks(adRefreshTask);

        if (bottomBannerAd != null) {
            bottomBannerAd.c();
            // A nulled banner makes adRefreshTask skip it.
            bottomBannerAd = null;
        }

        if (topBannerAd != null) {
            topBannerAd.c();
            topBannerAd = null;
        }

        // Stopping the service here also removes its location updates, so no further fixes are
        // broadcast.
        stopService(new Intent(getApplicationContext(), LocationListenerService.class));
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case locationPermissionRequestCode:
                //check if the request is cancelled or granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), R.string.granted_string, Toast.LENGTH_LONG).show();
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Asks again unless the user chose not to be asked; the system would then
                    // refuse at once, and asking again would loop.
                    requestLocationPermission();
                }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter locationFilter = new IntentFilter();
        locationFilter.addAction(LocationListenerService.locationChangedAction);
        // Registered here and unregistered in onStop, so fixes are delivered only while the
        // activity is started.
        registerReceiver(locationReceiver, locationFilter);

        // Called on every start, so a user who granted permission in system settings is no longer
        // asked.
        requestLocationPermission();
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
            // The filter already restricts the action; this check guards against other actions
            // arriving.
            if (intent.getAction().equalsIgnoreCase(LocationListenerService.locationChangedAction)) {

                Bundle bundle = intent.getExtras();

                if (speedListener != null) {
                    speedListener.onSpeedUpdate(bundle);
                }
            }
        }
    };

    /**
     * Reloads a banner only when isShown is false, meaning the banner or one of its ancestors is
     * not visible. Banners already on screen keep their current ad.
     */
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (bottomBannerAd != null && !bottomBannerAd.isShown()) {
                AdRequest bannerRequest = new AdRequest.Builder().build();
                bottomBannerAd.loadAd(bannerRequest);
            }
            if (topBannerAd != null && !topBannerAd.isShown()) {
                AdRequest bannerRequest = new AdRequest.Builder().build();
                topBannerAd.loadAd(bannerRequest);
            }
        }
    };

    /**
     * Loads both banners unconditionally once online; onDestroy removes this task before the
     * banners are nulled.
     */
    private Runnable adLoadTask = new Runnable() {
        @Override
        public void run() {
            if (MeterUtils.isOnline(getApplicationContext())) {
                AdRequest bottomAdRequest = new AdRequest.Builder().build();
                bottomBannerAd.loadAd(bottomAdRequest);

                AdRequest topAdRequest = new AdRequest.Builder().build();
                topBannerAd.loadAd(topAdRequest);
            }
        }
    };
}
