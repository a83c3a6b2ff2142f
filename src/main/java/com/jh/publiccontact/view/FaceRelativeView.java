/*
 * The input bar of a chat screen. It reacts to voice input states reported to CallinputAudioType.
 */
package com.jh.publiccontact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jh.publiccontact.util.AudioTool;

/**
 * Input bar of a chat screen (text, faces, voice).
 */
public class FaceRelativeView extends RelativeLayout {

	public FaceRelativeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * State of the voice input: 3 = the 60 seconds are over, the recording ends.
	 */
	public void CallinputAudioType(int type) {
		// Every state except 3 is ignored; state 3 stops the shared AudioTool recorder.
		if (type == 3) {
			AudioTool.getInstance().stopRecorder();
		}
	}
}
