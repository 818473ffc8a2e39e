/*
 * Checks that the service started by the launch turns each GPS fix into a location_changed
 * broadcast limited to this package. The broadcast carries latitude and longitude, plus speed and
 * altitude, each as a presence flag with a value.
 */
package com.rallerel.addison.speedmetergps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;

import java.util.List;

public class LocationListenerServiceTest extends OnDevice {

    private Bundle lastBroadcast() {
        // Reads the newest broadcast; at least one must have been sent, or get(-1) throws.
        List<Intent> sent = shadowOf(device.app).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("location_changed", intent.getAction());
        assertEquals("com.rallerel.addison.speedmetergps", intent.getPackage());
        return intent.getExtras();
    }

    @Test
    public void eachFixIsBroadcastToThisPackageWithWhatItCarries() {
        device.fix(52.5, 13.4, 10f, 35.0);
        Bundle fix = lastBroadcast();
        assertEquals(52.5, fix.getDouble("lat"), 0);
        assertEquals(13.4, fix.getDouble("long"), 0);
        assertTrue(fix.getBoolean("speed"));
        assertEquals(10f, fix.getFloat("value"), 0);
        assertTrue(fix.getBoolean("alt"));
        assertEquals(35.0, fix.getDouble("altValue"), 0);

        // Bundle.getBoolean gives false for a missing key too, so these checks pass whether the
        // flags are sent false or left out.
        device.fix(52.6, 13.5, null, null);
        fix = lastBroadcast();
        assertEquals(52.6, fix.getDouble("lat"), 0);
        assertFalse(fix.getBoolean("speed"));
        assertFalse(fix.getBoolean("alt"));
    }
}
