/*
 * A base activity that adds a short toast shown from a string resource.
 */
package com.jh.common.collect;

import android.app.Activity;
import android.widget.Toast;

public class BaseCollectActivity extends Activity {

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
