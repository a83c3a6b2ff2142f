/*
 * Abstract base for audio capture. A static factory returns HARecorder's or SARecorder's instance
 * depending on Manager.audioFromMediaRecorder, and one static state value is shared by every
 * subclass.
 */
package cn.com.zalviza.core;

public abstract class AudioRecorder {
	protected enum STATE {
		RELEASED, STARTED, STOPED
	}
	static final int ENCODER_TYPE_AAC = 0x9d;
	static final int ENCODER_TYPE_AMR_NB = 0x99;
	static final int ADTS_HEADER_LENGTH = 7;
	protected static STATE state = STATE.RELEASED;
	
	static AudioRecorder getInstance() {
		return Manager.audioFromMediaRecorder ? HARecorder.getInstance() : SARecorder.getInstance();
	}
	boolean isMute=false;
	abstract boolean start(int audio_encoder_type);
	abstract void stop();
	abstract void release();
	abstract boolean isMute();
	abstract boolean toggleMute(boolean isMute); //true 静音
}
