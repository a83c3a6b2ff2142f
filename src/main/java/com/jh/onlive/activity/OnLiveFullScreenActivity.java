/*
 * Plays the stream full screen on its own PlayServiceImpl, with no web-view service. onCreate
 * removes the title bar and sets the fullscreen and keep-screen-on flags before init inflates the
 * layout. init creates the player, finds the video and control holders and binds the player to
 * them. The lifecycle matches OnLiveActivity: resume starts playback, pause closes it, and destroy
 * clears the holders and exits the player. A tap shorter than 250 ms toggles the control bar, and
 * the back button finishes the activity.
 */
package com.jh.onlive.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jh.fragment.JHFragmentActivity;
import com.jh.onlive.core.IPlayService;
import com.jh.onlive.service.PlayServiceImpl;
import com.pelmedor.commonlib.R;

public class OnLiveFullScreenActivity extends JHFragmentActivity implements OnClickListener {

	private final static String TAG = "OnLiveActivity";
	private LinearLayout videodisplay;
	private LinearLayout mCtrlHolder = null;
	private IPlayService playService;
	private Button backScreenFull;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, which init calls later.
		// Android rejects a window feature request made after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,LayoutParams.FLAG_KEEP_SCREEN_ON);
		init();
	}

	private void initPlayParameter() {
		if (null != playService) {
			playService.initPlayParameter();
		}
	}

	private void initControler() {
		if (null != playService) {
			playService.initControler(videodisplay, mCtrlHolder);
		}
	}

	/**
	 * initData must create playService before initControler uses it, and initView must find the
	 * holders first, or the player gets null layouts.
	 */
	private void init() {
		initData();
		initView();
		initControler();
	}

	private void initView() {
		setContentView(R.layout.playcontroller_full_screen);
		mCtrlHolder = (LinearLayout) findViewById(R.id.controller_holder);
		videodisplay = (LinearLayout) findViewById(R.id.videodisplay);
		backScreenFull =(Button) findViewById(R.id.backScreenFull);
		backScreenFull.setOnClickListener(this);
	}

	private void initData() {
		playService = new PlayServiceImpl(this);
		playService.initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("PlayAcitvity::onPause ");
		playService.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("PlayAcitvity::onResume ");
		playService.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videodisplay.removeAllViews();
		mCtrlHolder.removeAllViews();
		playService.exit();
		System.out.println("PlayAcitvity::onDestroy ");
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("PlayAcitvity::onStop ");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backScreenFull) {
			finish();
		}
	}
	private long lastTouchTime;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			lastTouchTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			// The same tap test as the windowed activity: down at 5000 and up at 5200 gives 200
			// ms, under 250, so the bar flips. A longer hold does nothing.
			if (System.currentTimeMillis() - lastTouchTime < 250) {
				if (playService.getControllerBarVisibility() != View.VISIBLE) {
					playService.ControllerBarShow();
				}else{
					playService.ControllerBarHide();
				}
			}
			break;
		default:
			break;
		}
		// The event is never reported as consumed.
		return false;
	}
}
