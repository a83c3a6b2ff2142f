/*
 * Draws the letters A to Z and # stacked one per line and maps a touch's vertical position to one
 * letter. The letter is shown in the dialog text view passed in and reported to the optional
 * listener; lifting the finger hides the dialog view.
 */
package com.jh.ccp.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The letter index beside a contact list: touching a letter shows it in the dialog view and
 * tells the listener.
 */
public class SideBar extends TextView {
	public static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private TextView mTextDialog;
	private OnTouchingLetterChangedListener mListener;

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	public SideBar(Context context, TextView textDialog) {
		super(context);
		mTextDialog = textDialog;
		setGravity(Gravity.CENTER);
		setText(LETTERS.replaceAll("(.)", "$1\n").trim());
	}

	public TextView getmTextDialog() {
		return mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mTextDialog.setVisibility(GONE);
			return true;
		}
		// Splits the height into 27 equal bands, e.g. height 540 and y 100 give 100/540*27 = 5,
		// the letter F. The max with 1 avoids dividing by zero before layout.
		int index = (int) (event.getY() / Math.max(1, getHeight()) * LETTERS.length());
		// Clamps the index, so a touch above the view gives A and one below gives #.
		String letter = String.valueOf(LETTERS.charAt(Math.max(0, Math.min(LETTERS.length() - 1, index))));
		mTextDialog.setText(letter);
		mTextDialog.setVisibility(VISIBLE);
		if (mListener != null) {
			mListener.onTouchingLetterChanged(letter);
		}
		return true;
	}
}
