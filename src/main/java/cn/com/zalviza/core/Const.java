/*
 * Holds constants shared by the core package: default video dimensions and frame rate, storage
 * paths and file names, frame-type codes, buffer and segment sizes, the AMR header, and message
 * codes for the handler.
 */
package cn.com.zalviza.core;

public final class Const {
	public static final int DEFUALT_VIDEO_WIDTH = 320;
	public static final int DEFUALT_VIDEO_HEIGHT = 240;
	public static final int DEFUALT_FPS = 30;

	static final String VIDEO_DIR = "/sdcard/xpai/";
	static final String CACHE_DIR = "/sdcard/xpai/";
	static final String VIDEO_FNAME = "xpai.3gp";
	static final String MV_CACHE_NAME = "mv_cache.";
	static final String MV_PHOTO_NAME = "mv_photo.jpg";
	static final String VIDEO_FILE_EXTENSION = ".mp4";

	static final int MPEG4_FRAME = 0x6a;
	static final int MPEG2_FRAME = 0x6f;
	static final int H264_FRAME = 0x71;

	static final int READ_BUFFER_SIZE = 4096;
	static final int CACHE_SEGMENT_SIZE = 1024000;
	/**
	 * Sent as option 2 of the PS query built by Connection.queryVSInfo.
	 */
	static final int CLIENT_VERSION = 460;
	static final int AMR_PKT_LENGTH = 32;
	/**
	 * The standard AMR file magic "#!AMR\n" that opens an AMR-NB file.
	 */
	static final byte[] AMR_HEADER = { '#', '!', 'A', 'M', 'R', '\n' };

	static final int MV_AUDIO_BUFFER_LENGTH = 1024;

	public static class MSG_TYPES {
		public static final int MV_RECEIVED_CAMERA_DATA = 10001;
		public static final int MV_RECEIVED_VIDEO_DATA = 10011;
		public static final int MV_RECEIVED_AUDIO_DATA = 10012;
		public static final int MV_RECEIVED_FILE_DATA = 10013;
	}

	public static class LOG_TAGS {
		public static final String MV_FILE_CACHE_WRITER_TAG = "MV_FILE_CACHE_WRITER";
	}
}
