/*
 * The start command's runner (not a test): brings up the backend stand-in server, then the
 * Application and the launcher under Robolectric, the host, and prints what the launcher shows.
 * mvn -q test -Dtest=com.jh.stub.Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.jh.stub;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.placerTemplate.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void start() throws Exception {
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		System.out.println("== " + a.getClass().getName() + " shows:");
		print(a.getWindow().getDecorView(), "");
	}

	static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String name = "";
		try {
			name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		} catch (RuntimeException e) {
			// an id with no name
		}
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		if (!name.isEmpty() || !text.isEmpty())
			System.out.println(indent + v.getClass().getSimpleName() + " " + name + text);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
