/*
 * Hosts the OneDrive list and forwards its lifecycle, back key and item clicks to
 * OneDriveFileListAdapter, which reports back through ZMFileListListener. It opens the root folder
 * at once, or signs in first and opens the root when onStarted reports success. A selected file
 * ends the screen with RESULT_OK and the file's path.
 */
package com.belrozo.videobox.onedrive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMFileListListener;

/**
 * File-list screen of the OneDrive picker: signs in, shows the folder, a click opens a folder or
 * downloads a file; the downloaded file's path is the result (EXTRA_SELECTED_FILE).
 */
public class OneDriveFileListActivity extends ZMActivity implements ZMFileListListener, AdapterView.OnItemClickListener {
	public static final String EXTRA_SELECTED_FILE = "selected_file";
	private OneDriveFileListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		setContentView(list);
		mAdapter = new OneDriveFileListAdapter();
		mAdapter.init(this, this);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		// Without a session, the root is opened later from onStarted.
		if (mAdapter.isNeedAuth()) {
			mAdapter.login();
		} else {
			mAdapter.openDir("");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdapter.onResume();
	}

	@Override
	protected void onPause() {
		// The adapter is paused before the activity, just as it is destroyed before it in
		// onDestroy.
		mAdapter.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mAdapter.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The adapter gets the back key first; only when it returns false does the screen close.
		if (!mAdapter.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mAdapter.openItem(position);
	}

	@Override
	public void onRefresh() {
		// The title follows the folder shown after each refresh.
		setTitle(mAdapter.getCurrentDirPath());
	}

	@Override
	public void onOpenDirFailed(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSelectedFile(String path) {
		// The path is returned under EXTRA_SELECTED_FILE for the caller's onActivityResult.
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_FILE, path));
		finish();
	}

	@Override
	public void onOpenFileFailed(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onStarting() {
	}

	@Override
	public void onStarted(boolean success, String message) {
		if (success) {
			mAdapter.openDir("");
		} else {
			// A failed sign-in leaves the list empty and shows the message.
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}
}
