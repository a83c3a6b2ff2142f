/*
 * Shows the voice-recording overlay and runs one recording at a time through the shared AudioTool.
 * startAudio builds a timestamped .amr path in the app's audio folder on external storage, resets
 * the countdown, and starts both the recorder and the icon animation. stopAudio stops them and
 * puts the countdown back to 60, after which getAudioPath still returns the last file. The
 * recorder's countdown callback updates the on-screen seconds and notifies the attached
 * FaceRelativeView once when the limit is reached. Callers switch between the recording and cancel
 * states through the CallMess returned by getCallMess.
 */
package com.jh.publiccontact.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.common.app.application.AppSystem;
import com.jh.publiccontact.util.AudioTool;
import com.pelmedor.commonlib.R;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class SoundRecordingView extends LinearLayout {

	private ImageView soundRecordingIcon, soundRecordingCancel;
	private TextView soundRecordingHint, soundCountDown;
	private AnimationDrawable animDance;

	private String creenAudioNamePath;
	private View view;
	/**
	 * Free-space threshold in megabytes, compared with getSDFreeSize; below it getSdPath only
	 * shows a warning and still returns the path.
	 */
	private static int MinVolume = 1; // 设置最少内存的容量
	private ContactDetailView contactDetailView;
	private FaceRelativeView faceRelativeView;

	private AudioTool audioTool;

	public SoundRecordingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initAudio();
	}

	public SoundRecordingView(Context context) {
		super(context);
		initView();
		initAudio();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.cc_soundrecording, this);
		soundRecordingIcon = (ImageView) view
				.findViewById(R.id.soundrecording_icon);
		soundRecordingHint = (TextView) view
				.findViewById(R.id.soundrecording_hint);
		soundRecordingCancel = (ImageView) view
				.findViewById(R.id.soundrecording_cancel);
		soundCountDown = (TextView) view.findViewById(R.id.sound_countdown);
	}

	private void initAudio() {
		audioTool = AudioTool.getInstance();
		// The animation list is set as the background so that getBackground yields the
		// AnimationDrawable that startAnim and stopAnim drive.
		soundRecordingIcon.setBackgroundResource(R.drawable.cc_animationlist); // 设置语音输入时背景
		animDance = (AnimationDrawable) soundRecordingIcon.getBackground();
	}

	public void startAudio() {
		DateFormat df = new DateFormat();
		String audioName = df.format("yyyyMMddHHmmss",
				Calendar.getInstance(Locale.CHINA)) + ".amr"; // 存放音频的文件名称
		creenAudioNamePath = getSdPath(getContext()) + audioName;
		// getSdPath returns the literal "null" prefix when external storage is not mounted, so
		// recording is skipped; creenAudioNamePath is already assigned, so getAudioPath will
		// return this null-prefixed path.
		if (creenAudioNamePath.startsWith("null")) {
			Toast.makeText(AppSystem.getInstance().getContext(), "当前SD卡不可用",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 开始录音
		isTwo = false;
		// Together with clearing isTwo, this resets the one-shot limit flag and the red warning
		// colour left by a previous recording before the countdown starts.
		soundCountDown.setTextColor(Color.GREEN);
		File file = new File(creenAudioNamePath);
		File dir = file.getParentFile();
		// The audio folder may not exist on first use; mkdirs creates the package folder and its
		// audio subfolder together.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		audioTool.startRecord(file, micRealTimeListener, countDownTimeListener);
		startAnim();
	}

	/**
	 * Set when the countdown reaches zero so the limit notification to faceRelativeView fires only
	 * once per recording; startAudio clears it.
	 */
	private boolean isTwo;

	private void startAnim() {
		if (animDance != null) {
			animDance.start();
		}
	}

	private void stopAnim() {
		if (animDance != null) {
			animDance.stop();
		}
	}

	/**
	 * 录音使用毫秒计时数
	 * 
	 * @return
	 */
	public long getMillionSeconds() {
		return audioTool.getMillionSeconds();
	}

	public void stopAudio() {
		// An exception from stopping the recorder is printed and swallowed, and it also skips
		// stopping the animation and resetting the countdown text.
		try {
			audioTool.stopRecorder();
			stopAnim();
			soundCountDown.setText("60");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getAudioPath() {
		return creenAudioNamePath;
	}

	private CallMess callMess = new CallMess() {
		@Override
		public void Call(int type) {
			// Type 1 shows the recording state with the animated icon, type 2 shows the cancel
			// state with the animation stopped, and any other value changes nothing.
			if (type == 1) {
				startAnim();
				soundRecordingIcon.setVisibility(View.VISIBLE);
				soundRecordingCancel.setVisibility(View.GONE);
				soundRecordingHint.setText("现在正在语音输入中");
			} else if (type == 2) {
				stopAnim();
				soundRecordingIcon.setVisibility(View.GONE);
				soundRecordingCancel.setVisibility(View.VISIBLE);
				soundRecordingHint.setText("向上松开后,取消发送");
			}
		}
	};

	public CallMess getCallMess() {
		return callMess;
	}

	interface CallMess {
		void Call(int type);
	}

	public void setContactDetailView(ContactDetailView contactDetailView) {
		this.contactDetailView = contactDetailView;
	}

	public void setFaceRelativeView(FaceRelativeView faceRelativeView) {
		this.faceRelativeView = faceRelativeView;
	}

	private AudioTool.MicRealTimeListener micRealTimeListener = new AudioTool.MicRealTimeListener() {
		@Override
		public void getMicRealTimeSize(float size) {
		}
	};

	private AudioTool.CountDownTimeListener countDownTimeListener = new AudioTool.CountDownTimeListener() {
		@Override
		public void getCountDownTimeSize(float size) {
			// size is counted against a 60-second limit: size 52.7 truncates to 52, giving 8
			// remaining, which is shown in red because it is 10 or less.
			int potion = 60 - (int) size;
			// At 0 or below the text is left unchanged and faceRelativeView, which must already be
			// set through setFaceRelativeView, receives type 3 on the first such tick only.
			if (potion < 1) {
				if (!isTwo) {
					faceRelativeView.CallinputAudioType(3);
					isTwo = true;
				}
			} else {
				if (potion <= 10) {
					soundCountDown.setTextColor(Color.RED);
				}
				soundCountDown.setText(potion + "");
			}
		}
	};

	/**
	 * 获取sd卡存放录音文件的路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getSoundPath(Context context) {
		// Builds the same kind of path as startAudio without recording: a yyyyMMddHHmmss timestamp
		// plus .amr, so two calls in the same second give the same name, and the result starts
		// with "null" when storage is unavailable.
		DateFormat df = new DateFormat();
		String audioName = df.format("yyyyMMddHHmmss",
				Calendar.getInstance(Locale.CHINA)) + ".amr"; // 存放音频的文件名称
		return getSdPath(context) + audioName;
	}

	private static String getSdPath(Context context) {
		// Sentinel kept when storage is not mounted; startAudio detects it by this prefix.
		String dir = "null";
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			// The result ends with a separator, e.g. <storage root>/<package name>/audio/, so
			// callers append the file name directly.
			dir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + context.getPackageName()
					+ File.separator + "audio" + File.separator;
			if (getSDFreeSize() < MinVolume) {
				Toast.makeText(AppSystem.getInstance().getContext(),
						"手机内存不足，请清理内存手再试", Toast.LENGTH_SHORT).show();
			}
		}
		return dir;
	}

	/**
	 * 获取sd卡的剩余空间大小
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private static long getSDFreeSize() {
		long SDSize = 0;
		// 取得sdcard文件路径
		File path = Environment.getExternalStorageDirectory();
		// Free size is available blocks times block size, integer-divided twice by 1024: 1000
		// blocks of 4096 bytes is 4,096,000 bytes, then 4000 KB, then 3 MB after truncation.
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSize();
		// 空闲的数据块的数量
		long freeBlocks = sf.getAvailableBlocks();
		// 返回SD卡空闲大小
		SDSize = (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
		return SDSize;
	}
}
