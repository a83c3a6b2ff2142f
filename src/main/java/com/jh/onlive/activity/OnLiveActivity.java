/*
 * Hosts a live video player with a web-view service attached to it. onCreate keeps the screen on
 * and then runs init, which creates a PlayServiceImpl and a WebViewServiceImpl, inflates the
 * layout and hands the video and control holders to the player. The web-view service is then wired
 * to this activity and to that player. The lifecycle drives playback: onResume starts it, onPause
 * closes it, and onDestroy clears both holders, exits the player and unregisters the web-view
 * service from the event bus. A short tap toggles the control bar, and the full-screen button
 * opens OnLiveFullScreenActivity.
 */
package com.jh.onlive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jh.eventControler.EventControler;
import com.jh.fragment.JHFragmentActivity;
import com.jh.onlive.core.IWebViewService;
import com.jh.onlive.service.PlayServiceImpl;
import com.jh.onlive.service.WebViewServiceImpl;
import com.pelmedor.commonlib.R;

public class OnLiveActivity extends JHFragmentActivity implements OnClickListener {

	private final static String TAG = "OnLiveActivity";
	private LinearLayout videodisplay;
	private LinearLayout mCtrlHolder = null;
	private Button btnBack;
	private Button screenFull;
	/**
	 * Created in initData and used by every lifecycle callback after that, so those callbacks
	 * depend on init having run in onCreate.
	 */
	private PlayServiceImpl playService;
	private IWebViewService webViewService;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,LayoutParams.FLAG_KEEP_SCREEN_ON);
		init();
	}

	private void initPlayParameter() {

	}

	/**
	 * The null checks only guard against initData not having run; in the init order both services
	 * already exist here.
	 */
	private void initControler() {
		if (null != playService) {
			playService.initControler(videodisplay, mCtrlHolder);
		}
		if (null != webViewService) {
			webViewService.initControler(this, playService);
		}
	}

	/**
	 * The order matters: initData creates the services, and initView looks up the holders that
	 * initControler then passes to them. Calling initControler before initView would give the
	 * player null layouts.
	 */
	private void init() {
		initData();
		initView();
		initControler();
		initPlayParameter();
	}

	private void initView() {
		setContentView(R.layout.playcontroller);
		mCtrlHolder = (LinearLayout) findViewById(R.id.controller_holder);
		videodisplay = (LinearLayout) findViewById(R.id.videodisplay);
		btnBack =(Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		screenFull =(Button) findViewById(R.id.ScreenFull);
		screenFull.setOnClickListener(this);
	}

	private void initData() {
		playService = new PlayServiceImpl(this);
		playService.initData();
		webViewService = new WebViewServiceImpl();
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
		// Detaches the web-view service from the shared EventControler instance as the activity is
		// torn down.
		EventControler.getDefault().unregister(webViewService);
		System.out.println("PlayAcitvity::onDestroy ");
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("PlayAcitvity::onStop ");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		}
		if (v.getId() == R.id.ScreenFull) {
			Intent i = new Intent(this, OnLiveFullScreenActivity.class);
			// Opens the full-screen player with the first entry of the play service's playSources
			// array as the "VideoUrl" extra.
			i.putExtra("VideoUrl", playService.playSources[0]);
			startActivity(i);
		}
	}
	/**
	 * The time of the last ACTION_DOWN in milliseconds. It is compared on ACTION_UP to tell a tap
	 * from a press.
	 */
	private long lastTouchTime;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			lastTouchTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			// A tap is an up event less than 250 ms after the down event. For example, down at
			// 1000 and up at 1180 gives 180, which toggles the bar, while up at 1300 gives 300 and
			// is ignored.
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
		
		// Returning false reports the touch as not consumed, whatever branch ran.
		return false;
	}
}
