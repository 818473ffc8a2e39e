/*
 * Each void method here writes its argument, if it has one, into the data parcel and passes that
 * parcel to b with a fixed code. Each value-returning method passes its code to a, reads a single
 * value from the reply parcel and recycles the reply before returning. The codes run from 1 to 24
 * with no gaps. Most typed values travel in pairs, such as a double written under code 5 and read
 * back under code 6. The remote implementation must therefore use the same numbers and the same
 * write and read order for every call.
 */
package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.acv;
import com.google.android.gms.internal.acx;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder proxy that forwards each call as a numbered transaction to the remote circle delegate.
 */
public final class f extends acv implements d {
    f(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.ICircleDelegate");
    }

    /**
     * Sends code 1 with no payload and reads no reply.
     */
    @Override
    public final void a() {
        b(1, q());
    }

    @Override
    public final void a(double value) {
        Parcel data = q();
        data.writeDouble(value);
        b(5, data);
    }

    @Override
    public final void a(float value) {
        Parcel data = q();
        data.writeFloat(value);
        b(7, data);
    }

    @Override
    public final void a(int value) {
        Parcel data = q();
        data.writeInt(value);
        b(9, data);
    }

    @Override
    public final void a(com.google.android.gms.a.a wrapper) {
        Parcel data = q();
        acx.a(data, wrapper);
        b(23, data);
    }

    @Override
    public final void a(LatLng latLng) {
        Parcel data = q();
        acx.a(data, latLng);
        b(3, data);
    }

    @Override
    public final void a(List<com.google.android.gms.maps.model.d> list) {
        Parcel data = q();
        // writeTypedList writes the element count followed by each element, and writes a null list
        // as a count of -1; l() reads this layout back under code 22.
        data.writeTypedList(list);
        b(21, data);
    }

    @Override
    public final void a(boolean value) {
        Parcel data = q();
        acx.a(data, value);
        b(15, data);
    }

    @Override
    public final boolean a(d other) {
        Parcel data = q();
        acx.a(data, other);
        // Code 17 is the only call that both sends an argument and reads a result: the other
        // delegate goes out, and one boolean comes back.
        Parcel reply = a(17, data);
        boolean result = acx.a(reply);
        // The value must be copied out before the reply is recycled, because a recycled parcel may
        // be reused and must not be read again.
        reply.recycle();
        return result;
    }

    @Override
    public final String b() {
        Parcel reply = a(2, q());
        // readString gives null if the remote side wrote a null string.
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final void b(float value) {
        Parcel data = q();
        data.writeFloat(value);
        b(13, data);
    }

    @Override
    public final void b(int value) {
        Parcel data = q();
        data.writeInt(value);
        b(11, data);
    }

    @Override
    public final void b(boolean value) {
        Parcel data = q();
        acx.a(data, value);
        b(19, data);
    }

    @Override
    public final LatLng c() {
        Parcel reply = a(4, q());
        // The reply is decoded with LatLng.CREATOR, so it must hold a LatLng in its parcelable
        // layout.
        LatLng latLng = acx.a(reply, LatLng.CREATOR);
        reply.recycle();
        return latLng;
    }

    @Override
    public final double d() {
        Parcel reply = a(6, q());
        double result = reply.readDouble();
        reply.recycle();
        return result;
    }

    @Override
    public final float e() {
        Parcel reply = a(8, q());
        float result = reply.readFloat();
        reply.recycle();
        return result;
    }

    @Override
    public final int f() {
        Parcel reply = a(10, q());
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final int g() {
        Parcel reply = a(12, q());
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final float h() {
        Parcel reply = a(14, q());
        float result = reply.readFloat();
        reply.recycle();
        return result;
    }

    @Override
    public final boolean i() {
        Parcel reply = a(16, q());
        boolean result = acx.a(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final int j() {
        Parcel reply = a(18, q());
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final boolean k() {
        Parcel reply = a(20, q());
        boolean result = acx.a(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final List<com.google.android.gms.maps.model.d> l() {
        Parcel reply = a(22, q());
        ArrayList<com.google.android.gms.maps.model.d> list =
                reply.createTypedArrayList(com.google.android.gms.maps.model.d.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final com.google.android.gms.a.a m() {
        Parcel reply = a(24, q());
        // readStrongBinder can yield null if the remote side wrote no binder, and that null goes
        // straight into the conversion.
        com.google.android.gms.a.a wrapper = com.google.android.gms.a.a.a_2.a(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }
}
