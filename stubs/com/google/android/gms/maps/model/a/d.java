package com.google.android.gms.maps.model.a;

import android.os.IInterface;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Stand-in for the maps circle delegate interface (ICircleDelegate) under its shrunk name; f is its
 * proxy.
 */
public interface d extends IInterface {

    void a();

    String b();

    void a(LatLng center);

    LatLng c();

    void a(double radius);

    double d();

    void a(float strokeWidth);

    float e();

    void a(int strokeColor);

    int f();

    void b(int fillColor);

    int g();

    void b(float zIndex);

    float h();

    void a(boolean visible);

    boolean i();

    boolean a(d other);

    int j();

    void b(boolean clickable);

    boolean k();

    void a(List<com.google.android.gms.maps.model.d> pattern);

    List<com.google.android.gms.maps.model.d> l();

    void a(com.google.android.gms.a.a tag);

    com.google.android.gms.a.a m();
}
