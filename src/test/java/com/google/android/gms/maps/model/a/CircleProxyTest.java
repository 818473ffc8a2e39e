/*
 * Checks, under Robolectric, that class f, built around a RemoteCircle with an id, gives back from
 * each getter what its paired setter stored. This includes a null pattern list and the very tag
 * object. It also checks that its id, hash and a(f) comparison follow that id.
 */
package com.google.android.gms.maps.model.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircleProxyTest {

    @Test
    public void eachSetterIsReadBackThroughItsPairedGetter() {
        // The id given here is what b() returns and what j() hashes.
        f circle = new f(new RemoteCircle("circle-1"));
        circle.a(new LatLng(52.5, 13.4));
        assertEquals(52.5, circle.c().latitude, 0);
        assertEquals(13.4, circle.c().longitude, 0);
        // The overloads of a and b are chosen by argument type, so the literal types matter: 250.0
        // is a double, 3f a float and 0xFF0000FF an int.
        circle.a(250.0);
        assertEquals(250.0, circle.d(), 0);
        circle.a(3f);
        assertEquals(3f, circle.e(), 0);
        circle.a(0xFF0000FF);
        assertEquals(0xFF0000FF, circle.f());
        circle.b(0x400000FF);
        assertEquals(0x400000FF, circle.g());
        circle.b(2f);
        assertEquals(2f, circle.h(), 0);
        circle.a(false);
        assertFalse(circle.i());
        circle.b(true);
        assertTrue(circle.k());

        // Pattern entries come back in order, and the second keeps type 2 and length 5.
        circle.a(Arrays.asList(new com.google.android.gms.maps.model.d(1, 10f), new com.google.android.gms.maps.model.d(2, 5f)));
        List<com.google.android.gms.maps.model.d> pattern = circle.l();
        assertEquals(2, pattern.size());
        assertEquals(2, pattern.get(1).type);
        assertEquals(5f, pattern.get(1).length, 0);
        // The cast picks the List overload of a for null; a null pattern reads back as null, not
        // as an empty list.
        circle.a((List<com.google.android.gms.maps.model.d>) null);
        assertNull(circle.l());

        // assertSame below requires the same tag object back, not an equal one.
        com.google.android.gms.a.a tag = new com.google.android.gms.a.a.a_2() {
        };
        circle.a(tag);
        assertSame(tag, circle.m());

        assertEquals("circle-1", circle.b());
        // j() must equal the id string's hashCode.
        assertEquals("circle-1".hashCode(), circle.j());
        // a(f) holds for the same wrapper and fails for a wrapper of another id.
        assertTrue(circle.a(circle));
        assertFalse(circle.a(new f(new RemoteCircle("circle-2"))));
    }
}
