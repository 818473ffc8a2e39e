/*
 * Shadows ContextImpl.stopService so that a stopped service leaves ActivityManager's
 * running-services list at the moment of the call. It then lets the standard shadow record the
 * stop, which Device.settle() later acts on by destroying the service.
 */
package com.rallerel.addison.speedmetergps;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the host: a stopped service leaves the running services at once, as on Android, so an
 * activity recreated right after stopping it starts it again. Device destroys the service.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ServiceStops extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean stopService(Intent service) {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // A copy is edited and written back with setServices, which replaces the whole list.
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>(manager.getRunningServices(Integer.MAX_VALUE));
        // Walking backwards keeps the indexes of unvisited entries valid after a removal; every
        // entry for the component goes, and a service that was not running simply matches nothing.
        for (int i = running.size() - 1; i >= 0; i--) {
            if (running.get(i).service.equals(service.getComponent())) {
                running.remove(i);
            }
        }
        shadowOf(manager).setServices(running);
        // The standard shadow queues the stop so that Device.settle() finds it.
        return super.stopService(service);
    }
}
