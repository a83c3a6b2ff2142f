/*
 * Lets a file-picker list browse a OneDrive account and return a downloaded local copy of a chosen
 * file. List actions (open folder, go up, open file) become async load or download requests on a
 * shared OneDrive object. Each accepted request shows a waiting dialog, and the listener callbacks
 * dismiss it, refill mFileList and report to the ZMFileListListener. Folder loads set the current
 * path, and folders loaded by object are cached by path so going up can reuse them. init must run
 * first, since it fetches the OneDrive instance and registers this adapter for auth callbacks.
 */
package com.belrozo.videobox.onedrive;

import android.content.DialogInterface;

import com.microsoft.live.LiveAuthException;
import com.belrozo.cmmlib.AppUtil;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMFileListBaseAdapter;
import us.zoom.androidlib.app.ZMFileListEntry;
import us.zoom.androidlib.app.ZMFileListListener;
import us.zoom.androidlib.util.AndroidAppUtil;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.videomeetings.R;

public class OneDriveFileListAdapter extends ZMFileListBaseAdapter implements OneDrive.Listener {
	private OneDrive mOneDrive;
	private ZMFileListListener mListener;
	private String mCachedDir;
	private String mCurrentDir;
	/**
	 * Maps a folder path to the object it was loaded from. Entries are added only when a load
	 * completes by object, and are never removed.
	 */
	private HashMap<String, OneDriveObj> mDirCached = new HashMap<String, OneDriveObj>();

	@Override
	public void init(ZMActivity activity, ZMFileListListener l) {
		super.init(activity, l);
		mListener = l;
		mCachedDir = AppUtil.getCachePath();
		OneDriveMgr oneDriveMgr = OneDriveMgr.getInstance(activity.getApplicationContext());
		mOneDrive = oneDriveMgr.getOneDrive();
		mOneDrive.setListener(this);
		mOneDrive.initial();
	}

	@Override
	public void login() {
		mOneDrive.login(mActivity);
	}
	
	@Override
	public void logout() {
		mOneDrive.logout();
	}
	
	@Override
	public void onResume() {
		mOneDrive.initial();
	}
	
	@Override
	public void onDestroy() {
		// Unregisters this adapter so auth callbacks stop reaching a destroyed screen.
		mOneDrive.setListener(null);
	}

	@Override
	public void onPause() {
		cancel();
	}
	
	@Override
	public boolean isNeedAuth() {
		return true;
	}
	@Override
	public boolean onBackPressed() {
		cancel();
		return super.onBackPressed();
	}
	
	private void cancel() {
		mOneDrive.cancel();
	}

	@Override
	public boolean openDir(String dir) {
		// A null or empty path is treated as the root "/".
		dir = StringUtil.isEmptyOrNull(dir) ? "/" : dir;
		boolean ret = mOneDrive.asyncLoadFolder(dir, mFloderListener);
		if(ret) {
			// The dialog is shown only when the request was accepted; cancelling it cancels the
			// pending OneDrive request.
			showWaitingDialog(mActivity.getString(R.string.zm_msg_loading), mWaitingDialogCancelListener);
		}
		return ret;
	}
	
	@Override
	protected void openDir(ZMFileListEntry dir) {
		// Only OneDriveEntry folders can be opened here, because the load uses the wrapped
		// OneDrive object rather than a path.
		if(dir == null || !dir.isDir() || !(dir instanceof OneDriveEntry)) {
			return;
		}
		OneDriveEntry entry = (OneDriveEntry) dir;
		boolean ret = mOneDrive.asyncLoadFolder(entry.getObject(), mFloderListener);
		if(ret) {
			showWaitingDialog(mActivity.getString(R.string.zm_msg_loading), mWaitingDialogCancelListener);
		}
	}
	@Override
	protected void openFile(ZMFileListEntry file) {
		if(file == null) {
			return;
		}
		// Disk space is checked before the entry type, so a too-large entry triggers the alert
		// even if it would be skipped below.
		if (!AppUtil.hasEnoughDiskSpace(mCachedDir, file.getBytes())) {
			alertMemoryNotEnough(mActivity.getString(R.string.zm_title_error), mActivity.getString(R.string.zm_msg_memory_size_insufficient));
			return;
		}

		if (!(file instanceof OneDriveEntry)) {
			return;
		}

		OneDriveObj fileObj = ((OneDriveEntry) file).getObject();
		if (fileObj == null || fileObj.isFolder() || !acceptFileType(fileObj.getPath())) {
			return;
		}
		
		boolean ret = mOneDrive.asyncDownloadFile(fileObj, mCachedDir, mFileDownloadListener);
		if(ret) {
			// The progress text starts at 0 percent; onProgress rewrites it as the download
			// advances.
			showWaitingDialog(mActivity.getString(R.string.zm_msg_download_file_progress, 0), mWaitingDialogCancelListener);
		}
	}
	
	@Override
	public boolean isRootDir() {
		// A null path means no folder has loaded yet, which counts as root.
		return mCurrentDir == null || mCurrentDir.equals("/");
	}

	@Override
	public String getCurrentDirName() {
		return StringUtil.isEmptyOrNull(mCurrentDir) ? "" : AndroidAppUtil.getPathLastName(mCurrentDir);
	}

	@Override
	public String getCurrentDirPath() {
		return StringUtil.isEmptyOrNull(mCurrentDir) ? "" : mCurrentDir;
	}
	
	@Override
	protected void gotoParentDir() {
		if(isRootDir() || mCurrentDir == null || !mOneDrive.isAuthed()) {
			return;
		}
		
		// Example: "/Videos/Clips/" loses its trailing slash to give "/Videos/Clips"; the last '/'
		// is at 7, so the cut gives "/Videos/", and the slash is then trimmed to "/Videos". For
		// "/Videos" the cut gives "/", which is kept as is.
		String dir = getCurrentDirPath();
		if(dir.endsWith("/")) {
			dir = dir.substring(0, dir.lastIndexOf('/'));
		}
		int index = dir.lastIndexOf("/");
		dir = dir.substring(0, index + 1);
		if(dir.equals(getCurrentDirName())) {
			return;
		}

		if(!dir.equals("/") && dir.endsWith("/")){
			dir = dir.substring(0, dir.length() - 1);
		}
		
		OneDriveObj obj = null;
		// A cached folder object is preferred; otherwise the parent is loaded by its path.
		if(mDirCached.containsKey(dir)) {
			obj = mDirCached.get(dir);
		}
		
		boolean ret = false;
		if(obj == null) {
			ret = mOneDrive.asyncLoadFolder(dir, mFloderListener);
		} else {
			ret = mOneDrive.asyncLoadFolder(obj, mFloderListener);
		}
		if(ret) {
			showWaitingDialog(mActivity.getString(R.string.zm_msg_loading), mWaitingDialogCancelListener);
		}
	}
	
	private IODFoldLoaderListener mFloderListener = new IODFoldLoaderListener() {
		@Override
		public void onLoadFoldCompeleted(boolean byPath, String dirPath, OneDriveObj dirObj, List<OneDriveObj> contents) {
			dismissWaitingDialog();
			// Path loads trust the requested path. An object load with no folder object is taken
			// to be the root.
			if(byPath) {
				mCurrentDir = dirPath;
			} else {
				if(dirObj == null) {
					mCurrentDir = "/";
				} else {
					mCurrentDir = dirObj.getPath();
					mDirCached.put(mCurrentDir, dirObj);
				}
			}
			
			mFileList.clear();
			for(OneDriveObj obj : contents) {
				// Folders are always listed; files only when their type is accepted.
				if(!obj.isFolder() && !acceptFileType(obj.getPath())) {
					continue;
				}
				
				// Each entry keeps the loaded folder object as its parent, which is null for path
				// loads.
				OneDriveEntry entry = new OneDriveEntry(obj, dirObj);
				mFileList.add(entry);
			}
			sortFileList();
			notifyDataSetChanged();
			if(mListener != null) {
				mListener.onRefresh();
			}
		}

		@Override
		public void onError(String path, String message) {
			dismissWaitingDialog();
			if(mListener != null) {
				// An empty error message is replaced by a formatted one naming the path.
				if(StringUtil.isEmptyOrNull(message)) {
					message = mActivity.getString(R.string.zm_msg_load_dir_fail, path);
				}
				mListener.onOpenDirFailed(message);
			}
		}

		@Override
		public void onCanceled(String path) {
			dismissWaitingDialog();
		}
	};
	
	private IODFileDownloadListener mFileDownloadListener = new IODFileDownloadListener() {
		@Override
		public void onDownloadFileCompeleted(OneDriveObj file, String outPath) {
			dismissWaitingDialog();
			if(mListener != null) {
				mListener.onSelectedFile(outPath);
			}
		}

		@Override
		public void onError(OneDriveObj file) {
			dismissWaitingDialog();
			// With a null file the error is not reported; only the dialog is dismissed.
			if(file != null && mListener != null) {
				String message = mActivity.getString(R.string.zm_msg_load_file_fail, file.getPath());
				mListener.onOpenFileFailed(message);
			}
		}

		@Override
		public void onCanceled(OneDriveObj file) {
			dismissWaitingDialog();
		}

		@Override
		public void onProgress(int percent) {
			String message = mActivity.getString(R.string.zm_msg_download_file_progress, percent);
			updateProgressWaitingDialog(message);
		}
	};
	
	private DialogInterface.OnCancelListener mWaitingDialogCancelListener = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			mOneDrive.cancel();
		}
	};
	@Override
	public void onAuthStarting() {
		if(mListener != null) {
			mListener.onStarting();
		}
	}

	@Override
	public void onAuthSuccess() {
		if(mListener != null) {
			mListener.onStarted(true, null);
		}
	}

	@Override
	public void onAuthError(LiveAuthException exception) {
		if(mListener != null) {
			// A null exception falls back to a generic token-failure message.
			if(exception != null) {
				mListener.onStarted(false, exception.getMessage());
			} else {
				mListener.onStarted(false, mActivity.getString(R.string.zm_alert_auth_token_failed_msg));
			}
		}
	}
}
