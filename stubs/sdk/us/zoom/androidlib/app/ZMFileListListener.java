/* Stand-in for Zoom's androidlib ZMFileListListener: what a file-list adapter reports to its screen. */
package us.zoom.androidlib.app;

public interface ZMFileListListener {
	void onRefresh();

	void onOpenDirFailed(String message);

	void onSelectedFile(String path);

	void onOpenFileFailed(String message);

	void onStarting();

	void onStarted(boolean success, String message);
}
