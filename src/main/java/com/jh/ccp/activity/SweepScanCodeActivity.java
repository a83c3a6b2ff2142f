/*
 * Shows a text box with a hint; OK returns the typed text to the caller in the "result" extra with
 * RESULT_OK and closes the screen.
 */
package com.jh.ccp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelmedor.commonlib.R;

/**
 * The QR scan screen. The camera decoder is not part of this build: the decoded text is typed in,
 * and OK returns it in the "result" extra as the scanner would.
 */
public class SweepScanCodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final EditText input = new EditText(this);
		input.setHint(R.string.str_sweep_hint);
		root.addView(input);
		Button ok = new Button(this);
		ok.setText(R.string.str_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is returned as typed, including when it is empty; leaving by Back sets
				// no result, which Android reports as RESULT_CANCELED.
				setResult(RESULT_OK, new Intent().putExtra("result", input.getText().toString()));
				finish();
			}
		});
		root.addView(ok);
		setContentView(root);
	}
}
