/*
 * Shows the publishing agreement in a WebView and reports the user's choice as an AgreementDTO
 * posted through EventControler. Pressing the button with the checkbox ticked stores a per-user
 * flag in the USERBANDAGREEMENT preferences, posts true and closes the screen. Without the tick,
 * the button only shows a hint and nothing is posted. The close text and the back key both post
 * false before closing, so a listener waiting for an answer gets one on accept, close and back.
 */
package com.jh.publish.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.eventControler.EventControler;
import com.jh.publish.domain.AgreementDTO;
import com.pelmedor.commonlib.R;

public class BandAgreementActivity extends BaseCollectActivity {

	private WebView mWebView;
	private CheckBox mAgreementcb;
	private Button mButton;
	private AgreementDTO agreementDTO;
	private TextView mColseTV;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_activity);
		initView();
		loadURL();
	}
	
	@SuppressLint("NewApi")
	private void loadURL() {
		String filePath = " file:///android_asset/www/submissionreadme.html "; //  加载本地HTML文件
		WebSettings webSettings = mWebView.getSettings(); // 获取Webview中的网页设置
		// The page is local static content, so scripts, script-opened windows and zooming are
		// turned off, while file access stays on so the asset URL can load.
		webSettings.setJavaScriptEnabled(false); // 关闭JS功能
		webSettings.setAllowFileAccess(true); 			 //  设置可以访问文件
		webSettings.setNeedInitialFocus(false);			//  当webview调用requestFocus时设置是否需要触摸获得焦点
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false); //  是否允许JS开启新窗口
		webSettings.setBuiltInZoomControls(false);									//  是否显示缩放按钮
		webSettings.setSupportZoom(false);												//是否使用缩放系数
		webSettings.setDisplayZoomControls(false);									//隐藏webview缩放按钮
		mWebView.loadUrl(filePath);
	}

	private void initView() {
		mWebView = (WebView) findViewById(R.id.use_exp_wv);
		mAgreementcb = (CheckBox) findViewById(R.id.agreement_cb);
		mButton = (Button) findViewById(R.id.account_regg_bt);
		agreementDTO = new AgreementDTO();
		mColseTV = (TextView) findViewById(R.id.colse_tv);
		mColseTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				agreementDTO.setIsBand(false);
				EventControler.getDefault().post(agreementDTO);
				finish();
			}
		});
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isCheckedAgreement()){
					// The flag is committed before the event is posted so a subscriber that
					// rereads the preferences on receiving the event already sees the user as
					// agreed.
					setUserIsBand();
					// isCheckedAgreement is true inside this branch, so the posted value is always
					// true here.
					agreementDTO.setIsBand(isCheckedAgreement());
					EventControler.getDefault().post(agreementDTO);
					finish();
				}else{
					showToast(R.string.read_agree_deal);//提示勾择协议
				}
			}
		});
	}
	
	private void setUserIsBand() {
		// Keyed by the current user id so agreeing on one account does not mark others;
		// StartPublishActivity reads the same file and key, and commit writes synchronously before
		// the post that follows.
		SharedPreferences.Editor sharedata = getSharedPreferences("USERBANDAGREEMENT", MODE_PRIVATE).edit();
		sharedata.putBoolean(ContextDTO.getCurrentUserId(),true);
		sharedata.commit();
	}

	private boolean isCheckedAgreement() {
		return mAgreementcb.isChecked();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back counts as declining, so the waiting subscriber is told false and can stop
		// listening.
		agreementDTO.setIsBand(false);
		EventControler.getDefault().post(agreementDTO);
		super.onBackPressed();
	}

}
