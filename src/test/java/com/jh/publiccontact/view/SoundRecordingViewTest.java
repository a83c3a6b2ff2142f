/*
 * Drives the voice recording panel under Robolectric, with external storage marked mounted before
 * the view is made. Starting a recording gives a fourteen-digit .amr path inside an audio folder
 * under the package's external directory. The test then advances the main looper by virtual time
 * to watch the countdown turn red near its end and the recorded length stop at sixty seconds.
 * Finally a cancel callback swaps the icon for the cancel view, and stopping resets the countdown.
 */
package com.jh.publiccontact.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.pelmedor.commonlib.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The voice recording panel: file name, 60 s countdown ending the recording, cancel state. */
@RunWith(RobolectricTestRunner.class)
public class SoundRecordingViewTest {

	@Test
	public void recordsCountsDownAndStopsAtSixtySeconds() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SoundRecordingView view = new SoundRecordingView(activity);
		view.setFaceRelativeView(new FaceRelativeView(activity, null));
		view.startAudio();
		File file = new File(view.getAudioPath());
		// The name must be exactly fourteen digits followed by the .amr extension, with nothing
		// before or after.
		assertTrue(file.getName().matches("\\d{14}\\.amr"));
		assertEquals(new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/audio"), file.getParentFile());
		assertTrue(file.getParentFile().isDirectory());

		TextView countDown = (TextView) view.findViewById(R.id.sound_countdown);
		// 52 s of looper time leaves 60 - 52 = 8 on the countdown, and by then the view has
		// coloured it red.
		ShadowLooper.idleMainLooper(52, TimeUnit.SECONDS);
		assertEquals("8", countDown.getText().toString());
		assertEquals(Color.RED, countDown.getCurrentTextColor());
		// Another 9 s brings the clock to 61 s, past the limit, so recording must have ended with
		// a length from 60000 to 60999 ms.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		long length = view.getMillionSeconds();
		assertTrue(length >= 60000 && length < 61000);
		// Five more seconds must leave the length unchanged, which shows the timer stopped rather
		// than kept counting.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(length, view.getMillionSeconds());

		// Code 2 through the message callback is the case that shows the cancel view and hides the
		// microphone icon.
		view.getCallMess().Call(2);
		assertEquals(View.VISIBLE, view.findViewById(R.id.soundrecording_cancel).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.soundrecording_icon).getVisibility());
		// After stopping, the countdown text is back at its full 60.
		view.stopAudio();
		assertEquals("60", countDown.getText().toString());
	}
}
