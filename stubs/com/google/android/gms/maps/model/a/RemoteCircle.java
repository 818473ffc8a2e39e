package com.google.android.gms.maps.model.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.acx;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Stand-in for the remote circle delegate of the maps service: a Binder that keeps what each
 * setter transaction sent and answers each getter with it.
 */
public class RemoteCircle extends Binder {

    private final String id;
    private LatLng center;
    private double radius;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private float zIndex;
    private boolean visible = true;
    private boolean clickable;
    private List<com.google.android.gms.maps.model.d> pattern;
    private IBinder tag;

    public RemoteCircle(String id) {
        this.id = id;
    }

    /**
     * Nothing is drawn here: unlike the maps service, each setter only stores its value, so no map
     * changes follow, and after removal the circle still answers every getter.
     */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 24) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.google.android.gms.maps.model.internal.ICircleDelegate");
        reply.writeNoException();
        switch (code) {
            case 1: visible = false; break; // removed: no longer shown
            case 2: reply.writeString(id); break;
            case 3: center = acx.a(data, LatLng.CREATOR); break;
            case 4: acx.a(reply, center); break;
            case 5: radius = data.readDouble(); break;
            case 6: reply.writeDouble(radius); break;
            case 7: strokeWidth = data.readFloat(); break;
            case 8: reply.writeFloat(strokeWidth); break;
            case 9: strokeColor = data.readInt(); break;
            case 10: reply.writeInt(strokeColor); break;
            case 11: fillColor = data.readInt(); break;
            case 12: reply.writeInt(fillColor); break;
            case 13: zIndex = data.readFloat(); break;
            case 14: reply.writeFloat(zIndex); break;
            case 15: visible = acx.a(data); break;
            case 16: acx.a(reply, visible); break;
            case 17: acx.a(reply, data.readStrongBinder() == this); break;
            case 18: reply.writeInt(id.hashCode()); break;
            case 19: clickable = acx.a(data); break;
            case 20: acx.a(reply, clickable); break;
            case 21: pattern = data.createTypedArrayList(com.google.android.gms.maps.model.d.CREATOR); break;
            case 22: reply.writeTypedList(pattern); break;
            case 23: tag = data.readStrongBinder(); break;
            case 24: reply.writeStrongBinder(tag); break;
        }
        return true;
    }
}
