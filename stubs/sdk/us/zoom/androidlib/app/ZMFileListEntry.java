/* Stand-in for Zoom's androidlib ZMFileListEntry: one folder or file of a file list. */
package us.zoom.androidlib.app;

public class ZMFileListEntry {
	protected String mDisplayName;
	protected boolean mIsDir;
	protected long mBytes;

	public String getDisplayName() {
		return mDisplayName;
	}

	public boolean isDir() {
		return mIsDir;
	}

	public long getBytes() {
		return mBytes;
	}
}
