package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request; it carries nothing, as the app sets no targeting.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
