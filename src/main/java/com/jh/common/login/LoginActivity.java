/*
 * Builds a login screen in code, a text field and a button with no layout resource. A non-empty
 * trimmed user id is passed to ILoginService.login, which commits and broadcasts, and the screen
 * then finishes.
 */
package com.jh.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** The login screen: the user id typed in logs in through ILoginService, then the screen closes. */
public class LoginActivity extends Activity {

	public static void startLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// Starting an activity from a context that is not an Activity, such as an Application or
		// Service, requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final EditText userId = new EditText(this);
		userId.setHint("用户ID");
		Button login = new Button(this);
		login.setText("登录");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = userId.getText().toString().trim();
				// Blank or whitespace-only input does nothing and keeps the screen open.
				if (!TextUtils.isEmpty(id)) {
					ILoginService.getIntance().login(LoginActivity.this, id);
					finish();
				}
			}
		});
		root.addView(userId);
		root.addView(login);
		setContentView(root);
	}
}
