package com.google.android.gms.ads;

/**
 * Stand-in for the ad request under its shrunk name; AdRequest does the work.
 */
public class c_2 extends AdRequest {

    public static class a {

        public c_2 a() {
            return new c_2();
        }
    }
}
