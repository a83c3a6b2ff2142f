/*
 * Drives the folder-and-file picker activity in Robolectric against StubServer. Setup starts the
 * server and builds the activity with an intent that keeps only .mp4 files. It then takes the
 * ListView and its adapter out of the content view and waits for the first listing. Tests click
 * rows, press back, or call openDir and openFile on the adapter directly. Listings, downloads and
 * their messages arrive asynchronously, so every check is polled through waitFor, which idles the
 * main looper.
 */
package com.belrozo.videobox.onedrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jh.stub.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import us.zoom.androidlib.app.ZMFileListBaseAdapter;

@RunWith(RobolectricTestRunner.class)
public class OneDriveFileListActivityTest {
	private ActivityController<OneDriveFileListActivity> controller;
	private OneDriveFileListActivity activity;
	private ListView list;
	private OneDriveFileListAdapter adapter;

	@Before
	public void open() throws Exception {
		StubServer.start();
		Intent intent = new Intent().putExtra(ZMFileListBaseAdapter.EXTRA_FILTER_EXTENSIONS, new String[] { ".mp4" });
		controller = Robolectric.buildActivity(OneDriveFileListActivity.class, intent).setup();
		activity = controller.get();
		// The list is taken as the first child of the content frame, and the cast fails if
		// anything else comes first.
		list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		adapter = (OneDriveFileListAdapter) list.getAdapter();
		// Every test starts from a loaded root listing, so its counts and names are not read
		// before the first reply.
		waitFor(() -> adapter.getCount() > 0);
	}

	/**
	 * Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper each round so that
	 * posted callbacks run. It checks once before sleeping, so a condition that is already true
	 * returns at once, and it fails the test if the condition never holds.
	 */
	private static void waitFor(BooleanSupplier done) throws Exception {
		boolean ok = done.getAsBoolean();
		for (int i = 0; i < 500 && !ok; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			ok = done.getAsBoolean();
		}
		assertTrue(ok);
	}

	/**
	 * Renders each row as "d name" or "f name", so a whole listing can be compared as one string.
	 */
	private List<String> names() {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			out.add((adapter.getItem(i).isDir() ? "d " : "f ") + adapter.getItem(i).getDisplayName());
		return out;
	}

	private void click(int position) {
		list.performItemClick(null, position, position);
	}

	@Test
	public void picksAFileFromASubFolder() throws Exception {
		// Folders come before the file, so index 1 is Videos.
		assertEquals("[d Documents, d Videos, f Alpha.mp4]", names().toString());
		assertEquals("/", activity.getTitle());
		click(1);
		waitFor(() -> "/Videos".equals(adapter.getCurrentDirPath()));
		assertEquals("[d Old, f clip.mp4]", names().toString());
		// Back from a sub folder reloads the root instead of finishing the activity.
		activity.onBackPressed();
		waitFor(() -> adapter.isRootDir() && adapter.getCount() == 3);
		assertFalse(activity.isFinishing());
		click(1);
		waitFor(() -> "/Videos".equals(adapter.getCurrentDirPath()));
		// Inside Videos, index 1 is clip.mp4, after the Old folder. Picking it copies the file
		// into the cache dir, byte for byte, and finishes with RESULT_OK and that local path.
		click(1);
		waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String path = shadowOf(activity).getResultIntent().getStringExtra(OneDriveFileListActivity.EXTRA_SELECTED_FILE);
		assertEquals(new File(activity.getCacheDir(), "clip.mp4").getAbsolutePath(), path);
		assertArrayEquals(StubServer.file("onedrive/Videos/clip.mp4"), Files.readAllBytes(new File(path).toPath()));
	}

	private OneDriveEntry entry(String json) {
		// Builds an entry straight from JSON, so the test can open files the server never listed.
		return new OneDriveEntry(new Gson().fromJson(json, OneDriveObj.class), null);
	}

	@Test
	public void reportsFailuresAndCancels() throws Exception {
		// A missing folder and a missing file each end in a toast, counted in order; a size of
		// Long.MAX_VALUE raises an alert at once, with no wait.
		adapter.openDir("/nothing");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Cannot open the folder /nothing.", ShadowToast.getTextOfLatestToast());

		adapter.openFile(entry("{path:'/gone.mp4',size:10}"));
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Cannot download the file /gone.mp4.", ShadowToast.getTextOfLatestToast());

		adapter.openFile(entry("{path:'/huge.mp4',size:" + Long.MAX_VALUE + "}"));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Not enough storage space for this file.", shadowOf(alert).getMessage());

		// openDir returns true when it starts and shows a progress dialog; pausing dismisses it.
		// After the sleep and idle, the adapter is still on the root with its three rows.
		assertTrue(adapter.openDir("/Videos"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		controller.pause();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("/", adapter.getCurrentDirPath());
		assertEquals(3, adapter.getCount());
	}
}
