package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's start-up (MobileAds) under its shrunk name; there is no service
 * to start.
 */
public class h {

    public static void a(Context context, String appId) {
    }
}
