package android.support.v4.b;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity under its shrunk name: the framework's
 * Activity and its FragmentManager do the work.
 */
public class n extends Activity {

    public r e() {
        return new r(getFragmentManager());
    }
}
