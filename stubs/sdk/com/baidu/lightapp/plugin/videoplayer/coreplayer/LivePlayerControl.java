/*
 * Stand-in for the Baidu light-app live player (native decoder, not served by any registry).
 * It does no decoding: start() opens the play address over HTTP on a worker thread, as the
 * native player does, and reports status, cache, bytes read, duration (stream length) and
 * position (bytes played) to the listener from that thread.
 */
package com.baidu.lightapp.plugin.videoplayer.coreplayer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LivePlayerControl {

	public enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PLAYING, PLAYER_PAUSED, PLAYER_COMPLETED
	}

	public enum CACHE_STATUS {
		CACHE_START, CACHE_END
	}

	public static final int ERROR_OPEN = -1;

	private LivePlayerControllerListener listener;
	private String path;
	private volatile Thread worker;
	private volatile boolean paused;
	private boolean exited;

	public void setControllerListener(LivePlayerControllerListener listener) {
		this.listener = listener;
	}

	public void setLogLevel(Constants.LOGLEVEL level) {
	}

	public void setRender(long handle) {
	}

	public void setVideoPath(String path) {
		this.path = path;
	}

	/** Does nothing once the player has exited. */
	public synchronized void start() {
		if (exited)
			return;
		close();
		paused = false;
		final String url = path;
		worker = new Thread(new Runnable() {
			public void run() {
				play(url);
			}
		}, "LivePlayer");
		worker.start();
	}

	private void play(String url) {
		Thread me = Thread.currentThread();
		listener.onPlayStatusChanged(PLAYER_STATUS.PLAYER_PREPARING, 0, 0);
		listener.onCacheStatusChanged(CACHE_STATUS.CACHE_START);
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			if (c.getResponseCode() != 200)
				throw new Exception("HTTP " + c.getResponseCode());
			int length = c.getContentLength();
			InputStream in = c.getInputStream();
			listener.onCachingUpdate(100);
			listener.onCacheStatusChanged(CACHE_STATUS.CACHE_END);
			listener.onDurationUpdate(length);
			listener.onPlayStatusChanged(PLAYER_STATUS.PLAYER_PLAYING, 0, 0);
			byte[] buf = new byte[1024];
			int pos = 0;
			for (int n; worker == me && (n = in.read(buf)) > 0;) {
				while (paused && worker == me)
					Thread.sleep(50);
				pos += n;
				listener.onReadedBytes(n);
				listener.onPositionUpdate(pos);
			}
			in.close();
			if (worker == me)
				listener.onPlayStatusChanged(PLAYER_STATUS.PLAYER_COMPLETED, 0, 0);
		} catch (Exception e) {
			if (worker == me) {
				listener.onDebugInfoUpdate(String.valueOf(e));
				listener.onError(ERROR_OPEN);
				listener.onPlayStatusChanged(PLAYER_STATUS.PLAYER_IDLE, 0, 0);
			}
		}
	}

	public void pause() {
		paused = true;
		listener.onPlayStatusChanged(PLAYER_STATUS.PLAYER_PAUSED, 0, 0);
	}

	public void resume() {
		paused = false;
		listener.onPlayStatusChanged(PLAYER_STATUS.PLAYER_PLAYING, 0, 0);
	}

	public synchronized void close() {
		if (worker != null) {
			worker = null;
			listener.onPlayStatusChanged(PLAYER_STATUS.PLAYER_IDLE, 0, 0);
		}
	}

	public synchronized void exit() {
		close();
		exited = true;
	}
}
