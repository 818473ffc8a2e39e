/*
 * Static helpers for the speed meter screens: a digital-style typeface loaded lazily from the
 * app's assets, a check whether a given service class is running, and a check for a connected
 * active network.
 */
package com.rallerel.addison.speedmetergps;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MeterUtils {

    private static Typeface digitalTypeface;

    public static Typeface getDigitalTypeface() {
        // The font is read from assets on the first call only, and the same instance is returned
        // after that.
        if (digitalTypeface == null) {
            digitalTypeface = Typeface.createFromAsset(SPApplication.getInstance().getAssets(), "fonts/digital_view.ttf");
        }
        return digitalTypeface;
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context ctx) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches each running service by fully qualified class name; the request sets no
            // practical limit.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
