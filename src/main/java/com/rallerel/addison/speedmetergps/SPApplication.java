/*
 * Stores the running Application in a static field and opens the private "SP" preferences file
 * once, before any activity starts.
 */
package com.rallerel.addison.speedmetergps;

import android.app.Application;
import android.content.SharedPreferences;

public class SPApplication extends Application {

    private final String prefsName = "SP";
    private static SharedPreferences preferences;
    private static SPApplication instance;

    public SPApplication() {
    }

    /**
     * Returns null until onCreate has run.
     */
    public static SPApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        preferences = this.getSharedPreferences(prefsName, MODE_PRIVATE);
    }
}
