package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the maps library's PatternItem under its shrunk name: a dash, dot or gap of a
 * stroke pattern, with its length.
 */
public class d implements Parcelable {

    public final int type;
    public final float length;

    public d(int type, float length) {
        this.type = type;
        this.length = length;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeFloat(length);
    }

    public static final Creator<d> CREATOR = new Creator<d>() {
        @Override
        public d createFromParcel(Parcel in) {
            return new d(in.readInt(), in.readFloat());
        }

        @Override
        public d[] newArray(int size) {
            return new d[size];
        }
    };
}
