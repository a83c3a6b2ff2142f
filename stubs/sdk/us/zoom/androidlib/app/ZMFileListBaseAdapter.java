/*
 * Stand-in for Zoom's androidlib ZMFileListBaseAdapter: the list of a file-picker screen
 * (folders first, then files, by name), its waiting dialog and memory alert; a subclass browses
 * one storage. The screen's Intent may hold EXTRA_FILTER_EXTENSIONS, the file endings accepted.
 */
package us.zoom.androidlib.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ZMFileListBaseAdapter extends BaseAdapter {
	public static final String EXTRA_FILTER_EXTENSIONS = "filter_extensions";
	protected ZMActivity mActivity;
	protected List<ZMFileListEntry> mFileList = new ArrayList<ZMFileListEntry>();
	private String[] mFilterExtensions;
	private ProgressDialog mWaitingDialog;

	public void init(ZMActivity activity, ZMFileListListener l) {
		mActivity = activity;
		mFilterExtensions = activity.getIntent().getStringArrayExtra(EXTRA_FILTER_EXTENSIONS);
	}

	public void login() {
	}

	public void logout() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public boolean isNeedAuth() {
		return false;
	}

	/** In a sub-folder, back goes up one level and is consumed. */
	public boolean onBackPressed() {
		if (isRootDir()) {
			return false;
		}
		gotoParentDir();
		return true;
	}

	public abstract boolean openDir(String dir);

	protected abstract void openDir(ZMFileListEntry dir);

	protected abstract void openFile(ZMFileListEntry file);

	public abstract boolean isRootDir();

	public abstract String getCurrentDirName();

	public abstract String getCurrentDirPath();

	protected abstract void gotoParentDir();

	/** The screen's click on an entry: opens the folder or the file. */
	public void openItem(int position) {
		ZMFileListEntry entry = getItem(position);
		if (entry.isDir()) {
			openDir(entry);
		} else {
			openFile(entry);
		}
	}

	protected void showWaitingDialog(String message, DialogInterface.OnCancelListener l) {
		dismissWaitingDialog();
		mWaitingDialog = new ProgressDialog(mActivity);
		mWaitingDialog.setMessage(message);
		mWaitingDialog.setCancelable(true);
		mWaitingDialog.setOnCancelListener(l);
		mWaitingDialog.show();
	}

	protected void dismissWaitingDialog() {
		if (mWaitingDialog != null) {
			mWaitingDialog.dismiss();
			mWaitingDialog = null;
		}
	}

	protected void updateProgressWaitingDialog(String message) {
		if (mWaitingDialog != null) {
			mWaitingDialog.setMessage(message);
		}
	}

	protected void alertMemoryNotEnough(String title, String message) {
		new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	protected boolean acceptFileType(String path) {
		if (mFilterExtensions == null) {
			return true;
		}
		for (String ext : mFilterExtensions) {
			if (path.toLowerCase().endsWith(ext.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	protected void sortFileList() {
		Collections.sort(mFileList, new Comparator<ZMFileListEntry>() {
			public int compare(ZMFileListEntry a, ZMFileListEntry b) {
				if (a.isDir() != b.isDir()) {
					return a.isDir() ? -1 : 1;
				}
				return a.getDisplayName().compareToIgnoreCase(b.getDisplayName());
			}
		});
	}

	@Override
	public int getCount() {
		return mFileList.size();
	}

	@Override
	public ZMFileListEntry getItem(int position) {
		return mFileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mActivity);
		ZMFileListEntry entry = getItem(position);
		view.setText(entry.isDir() ? entry.getDisplayName() + "/" : entry.getDisplayName());
		view.setPadding(24, 24, 24, 24);
		return view;
	}
}
