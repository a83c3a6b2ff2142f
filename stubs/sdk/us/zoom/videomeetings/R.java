/* Stand-in for the R of Zoom's library resources: its string ids are the app's own (res/values/strings_onedrive.xml). */
package us.zoom.videomeetings;

public final class R {
	public static final class string {
		public static final int zm_msg_loading = com.pelmedor.commonlib.R.string.zm_msg_loading;
		public static final int zm_title_error = com.pelmedor.commonlib.R.string.zm_title_error;
		public static final int zm_msg_memory_size_insufficient = com.pelmedor.commonlib.R.string.zm_msg_memory_size_insufficient;
		public static final int zm_msg_download_file_progress = com.pelmedor.commonlib.R.string.zm_msg_download_file_progress;
		public static final int zm_msg_load_dir_fail = com.pelmedor.commonlib.R.string.zm_msg_load_dir_fail;
		public static final int zm_msg_load_file_fail = com.pelmedor.commonlib.R.string.zm_msg_load_file_fail;
		public static final int zm_alert_auth_token_failed_msg = com.pelmedor.commonlib.R.string.zm_alert_auth_token_failed_msg;
	}
}
