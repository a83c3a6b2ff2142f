/*
 * Drives a live video player inside a FragmentActivity. The source URL comes from the launching
 * intent or from changeVideoUrl, and a background thread turns it into a play address through a
 * remote lookup. A handler bound to the constructing thread then gives that address to the player.
 * Player callbacks go to MUIHandler or straight to the controller bar. The handler and the
 * position and duration callbacks use playerctrl and mControllerBar without null checks, so
 * initControler must run before start, initPlayParameter or changeVideoUrl.
 */
package com.jh.onlive.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.android.glview.GL2RenderJNIView;
import com.baidu.lightapp.plugin.videoplayer.coreplayer.BMediaController;
import com.baidu.lightapp.plugin.videoplayer.coreplayer.Constants;
import com.baidu.lightapp.plugin.videoplayer.coreplayer.LivePlayerControl;
import com.baidu.lightapp.plugin.videoplayer.coreplayer.LivePlayerControllerListener;
import com.cms.iermu.baidu.pcs.pcs;
import com.cms.iermu.baidu.pcsErr;
import com.cms.iermu.cmsUtils;
import com.jh.onlive.core.IPlayControl;
import com.jh.onlive.core.IPlayService;
import com.jh.onlive.service.Handler.MUIHandler;
import com.jh.onlive.utils.ConnectionChangeReceiver;
import com.jh.onlive.utils.Util;
import com.pelmedor.commonlib.R;

public class PlayServiceImpl implements IPlayService,  LivePlayerControllerListener {

    private static final String TAG = "PlayServiceImpl";

    static {
        // 加载播放器所需的原生库
        try {
            System.loadLibrary("audioels");
            System.loadLibrary("glrender");
            System.loadLibrary("ffmpeg");
            System.loadLibrary("liveplayer");
        } catch (UnsatisfiedLinkError e) {
            // Failure is only logged, so the class still loads; loading stops at the first library
            // that fails, and the ones after it stay unloaded.
            Log.e(TAG, "load library failed");
        }
    }

    private FragmentActivity context;

    private PlayServiceImpl() {
    }

    /**
     * Single slot for the current source; while it holds "0", initPlayParameter skips the lookup
     * and nothing plays.
     */
    public String[] playSources = {
            //配置可以播放的资源
            "0"
    };
    private MUIHandler mUIHandler;
    /**
     * Written on the lookup thread just before it posts to h, and read in h's handleMessage.
     */
    private String m_strPlayUrl=""; // 当前播放的url
    private GL2RenderJNIView mView;
    private BMediaController mControllerBar = null;
    private LivePlayerControl playerctrl=null;
    public PlayServiceImpl(FragmentActivity context) {
        this.context = context;
    }

    @Override
    public void initData() {
        Intent i = context.getIntent();
        String videUrl = i.getStringExtra("VideoUrl");

        // Without a VideoUrl extra the default "0" stays, so start resolves nothing until
        // changeVideoUrl supplies a URL.
        if (videUrl != null) {
            playSources[0] = videUrl;
        }

    }

    @Override
    public void initControler(LinearLayout videodisplay,
                              LinearLayout mCtrlHolder) {
        playerctrl = new LivePlayerControl();
        playerctrl.setControllerListener(this);
        playerctrl.setLogLevel(Constants.LOGLEVEL.LOG_LEVEL_E);
        mView = new GL2RenderJNIView(context.getApplication());

        videodisplay.addView(mView);
        // The render handle comes from the view just created and added, so the view must exist
        // before the player is given it.
        playerctrl.setRender(mView.GetRenderHandle());
        mControllerBar = new BMediaController(context);
        mControllerBar.hide(); //初始化隐藏掉...
        mCtrlHolder.addView(mControllerBar);
        mControllerBar.setMediaPlayerControl(playerctrl);
        playerctrl.setControllerListener(this);
        // Created last, so it can hold the bar; status and cache callbacks that arrive before this
        // find mUIHandler null and are dropped.
        mUIHandler = new MUIHandler(mControllerBar);
    }

    @Override
    public void initPlayParameter() {
        // The lookup blocks on the network, so it runs off the calling thread; each call,
        // including one from changeVideoUrl, starts a new thread.
        new Thread(new Runnable() {
            public void run() {
                boolean bPlay=true;
                if (!playSources[0].equals("0")) {
                    Uri uriPath = Uri.parse(playSources[0]);
                    // The source is parsed as a URI with shareid and uk query parameters; a
                    // missing one comes back as null and is joined as the text "null".
                    String m_devShareID = uriPath.getQueryParameter("shareid");
                    String m_devShareUK = uriPath.getQueryParameter("uk");

                    pcsErr pcsErr = new pcsErr(-1, "");
                    // The call fills pcsErr: code 0 is treated as success, its message as a
                    // numeric status, and the returned string as the play address.
                    String ret = pcs.getLivePlayAddr(null, m_devShareID + "," + m_devShareUK, pcsErr);

                    int nErrorCode = pcsErr.getErrCode();
                    String strUIValue;
                    if (nErrorCode == 0) {
                        bPlay=true;
                        String strRet = pcsErr.getErrMsg();
                        // A status message that is not numeric ends the attempt without playing.
                        if( cmsUtils.isNumeric(strRet)){
                        	int iStatus=Integer.parseInt(strRet);
                        	// Worked examples: status 4 gives (4>>2)&1 = 1 and plays; status 3
                        	// gives 0 and is refused; zero or a negative status is refused as
                        	// well.
                        	if(iStatus>0){
                        		// 状态位第2位不为1时不能播放
                        		if(((iStatus>>2)&0x01)!=1){
                        			bPlay=false;
                        		}
                        	}else{
                        		bPlay=false;
                        	}
                        	if(bPlay) {
                        		m_strPlayUrl = ret;
                        		// h was built with the looper of the thread that created this
                        		// object, so setVideoPath runs there and not on this worker.
                        		h.sendMessage(h.obtainMessage());
                        	}
                        }
                    } else {
                        String strRet = pcsErr.getErrMsg();

                        if (strRet.indexOf("device share not exist") < 0) {
                            strUIValue = Integer.toString(nErrorCode);
                        }
                    }
                }
            }
        }).start();
    }

    // 定义Handler对象
    final Handler h = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        	if(m_strPlayUrl!=null){
				playerctrl.setVideoPath(m_strPlayUrl);
		        // After the path is set, playControl goes to Util.isWifi, the same callback the
		        // network receiver gets in start.
		        Util.isWifi(context, playControl);
        	}
        }
    };
    /**
     * Callback for Util.isWifi and the network receiver. play starts the player and shows the
     * videodisplay view; pause closes the player rather than pausing it.
     */
    private IPlayControl playControl = new IPlayControl() {

        @Override
        public void play() {
            if (playerctrl != null) {
                playerctrl.start();
                context.findViewById(R.id.videodisplay).setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void pause() {
            if (playerctrl != null) {
                playerctrl.close();
            }
        }
    };
    /**
     * Registered in start and unregistered in close, so the two calls come in pairs.
     */
    ConnectionChangeReceiver myReceiver = new ConnectionChangeReceiver();

    @Override
    public void onPlayStatusChanged(LivePlayerControl.PLAYER_STATUS status, int value1, int value2) {
        if (mUIHandler != null) {
            // The field is set before sending because MUIHandler reads the field, not msg.obj.
            mUIHandler.mCurPlayerStatus = status;
            Message msg = new Message();
            msg.what = MUIHandler.MSG_PLAYER_STATUS_CHANGED;
            msg.obj = status;
            mUIHandler.sendMessage(msg);
        }
    }

    @Override
    public void onError(int errCode) {

    }

    @Override
    public void onPositionUpdate(int position) {

        // Unlike the status callbacks, position and duration go straight to the bar, with no null
        // check and no hand-off to another thread.
        mControllerBar.setProgress(position);
    }

    @Override
    public void onDurationUpdate(int duration) {
        mControllerBar.setMax(duration);
    }

    @Override
    public void onHardDecodeFailed(int errCode) {
        System.out.println("!!!!!!!!!!!!!!!!--------------debugInfo : ");
    }

    @Override
    public void onReadedBytes(int bytes) {
        System.out.println("!!!!!!!!!!!!!!!!--------------debugInfo : ");
    }

    @Override
    public void onDebugInfoUpdate(String debugInfo) {
        System.out.println("!!!!!!!!!!!!!!!!--------------debugInfo : " + debugInfo);
    }

    @Override
    public void onCacheStatusChanged(LivePlayerControl.CACHE_STATUS status) {
        if (mUIHandler != null) {
            mUIHandler.mCacheStatus = status;
            Message msg = new Message();
            msg.what = MUIHandler.MSG_CACHE_STATUS_CHANGED;
            msg.obj = status;
            mUIHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCachingUpdate(int percent) {
        Log.e(TAG, "cache: " + percent);
        if (mUIHandler != null) {
            Message msg = new Message();
            msg.what = MUIHandler.MSG_UPDATE_CACHE_PROGRESS;
            // Percent travels in arg1, e.g. 42 for 42 percent; unlike status changes, no handler
            // field is set.
            msg.arg1 = percent;
            mUIHandler.sendMessage(msg);
        }
    }

    @Override
    public void onWarning(int warningCode) {
        System.out.println("!!!!!!!!!!!!!!!!--------------debugInfo : ");
    }

    @Override
    public void pause() {
        if (playerctrl != null) {
            playerctrl.pause();
        }
    }

    @Override
    public void resume() {
        if (playerctrl != null) {
            playerctrl.resume();
        }
    }

    @Override
    public void start() {
        // Returns at once; playback begins later, when the lookup thread posts to h.
        initPlayParameter();
        // 注册网络状态监听
        ConnectionChangeReceiver.registerReceiver(myReceiver, context,playControl);
    }

    /**
     * 返回控制条的可见性,控制条未创建时返回-100
     *
     * @return
     */
    @Override
    public int getControllerBarVisibility() {
        return mControllerBar != null ? mControllerBar.getVisibility() : -100;

    }

    @Override
    public void ControllerBarHide() {
        if (mControllerBar != null) {
            mControllerBar.hide();
        }
    }

    @Override
    public void ControllerBarShow() {
        if (mControllerBar != null) {
            mControllerBar.show();
        }
    }

    @Override
    public void changeVideoUrl(String url) {
        // Replaces the only source and closes any current stream, then resolves the new URL on a
        // fresh thread.
        playSources[0] = url;
        if (playerctrl != null) playerctrl.close();
        initPlayParameter();
    }

    @Override
    public void close() {

        if (playerctrl != null) {
            // playerctrl is closed but kept, so a later changeVideoUrl or start reuses the same
            // player.
            playerctrl.close();
        }
        // 取消网络监听
        ConnectionChangeReceiver.unregisterReceiver(myReceiver, context);
    }

    @Override
    public void exit() {
        // exit leaves the network receiver registered; only close unregisters it.
        if (playerctrl != null) playerctrl.exit();
    }

}
