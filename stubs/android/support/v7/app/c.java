package android.support.v7.app;

import android.support.v4.b.n;

/**
 * Stand-in for AppCompatActivity under its shrunk name; the FragmentActivity stand-in does the work.
 */
public class c extends n {
}
