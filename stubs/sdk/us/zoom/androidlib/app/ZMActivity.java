/* Stand-in for Zoom's androidlib ZMActivity (base Activity of its screens); no registry serves the library. */
package us.zoom.androidlib.app;

import android.app.Activity;

public class ZMActivity extends Activity {
}
