package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner: hidden until it is asked for an ad, then it shows a plain
 * placeholder that counts the requests it was given. No ad is fetched.
 */
public class AdView extends TextView {

    private int requests;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void loadAd(AdRequest request) {
        requests++;
        setText("ad request " + requests);
        setVisibility(View.VISIBLE);
    }

    /** destroy */
    public void c() {
        setVisibility(View.GONE);
    }
}
