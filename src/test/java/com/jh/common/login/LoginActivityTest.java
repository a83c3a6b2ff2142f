/*
 * Drives a full login and logout round trip through LoginActivity. It watches the login service
 * state, ContextDTO's user and session ids, the local LOGIN_ACTION broadcasts and a registered
 * logout listener. The anonymous user id is captured before login so the test can check that
 * logout restores it. The main looper is idled after each step because the results are delivered
 * on the main thread.
 */
package com.jh.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jh.common.bean.ContextDTO;

/** Logging in on the login screen, and logging out again. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void theLoginScreenLogsInAndLogoutReturnsToTheAnonymousUser() {
		ILoginService login = ILoginService.getIntance();
		String anonymous = ContextDTO.getCurrentUserId();
		assertFalse(login.isUserLogin());
		final List<Boolean> broadcasts = new ArrayList<Boolean>();
		// The receiver is registered before the screen opens, so it sees both the login and the
		// logout broadcast; each one adds its isLogin extra to the list.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent.getBooleanExtra("isLogin", false));
			}
		}, new IntentFilter(ILoginService.LOGIN_ACTION));

		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		// The form is found by position: the content frame's first child holds the user field at
		// index 0 and the login button at index 1. Reordering the layout breaks this lookup.
		ViewGroup form = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("user-7");
		form.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		assertTrue(login.isUserLogin());
		assertEquals("user-7", ContextDTO.getCurrentUserId());
		assertEquals("user-7", ContextDTO.getUserName());
		// The session id is kept so the test can show later that logout issues a new one and does
		// not only reset the user.
		String session = ContextDTO.getCurrentSessionId();

		final boolean[] told = { false };
		login.registerLogoutListener(new DoAfterLogout() {
			@Override
			public void doAfterLogout() {
				told[0] = true;
			}
		});
		login.logout(activity);
		ShadowLooper.idleMainLooper();
		assertTrue(told[0]);
		assertFalse(login.isUserLogin());
		assertEquals(anonymous, ContextDTO.getCurrentUserId());
		assertNotEquals(session, ContextDTO.getCurrentSessionId());
		// Exactly two broadcasts, in order: the login one carries isLogin true and the logout one
		// carries false.
		assertEquals("[true, false]", broadcasts.toString());
	}
}
