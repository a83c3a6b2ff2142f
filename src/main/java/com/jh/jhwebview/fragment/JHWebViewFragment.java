/*
 * Hosts a JHWebView page inside a fragment. It reads the launch arguments, may rewrite the start
 * URL (now or later through a callback), loads it, and after every page load rearranges the title
 * bar's return, close, share and custom right-side buttons. onCreateView must run its init steps
 * in order: arguments first, then title views, then the web view, which touches the return button.
 * currentUrl, mainUrl, shareInfo and firstIn are shared between the page callbacks, the click
 * handlers and the JavaScript bridges. Bus events, login callbacks and logout listeners are
 * registered during creation and removed in onDestroyView and onDestroy.
 */
package com.jh.jhwebview.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.cache.FileCache;
import com.jh.common.collect.BaseCollectFragment;
import com.jh.common.dialog.ProgressDialog;
import com.jh.common.download.UriEncoder;
import com.jh.common.login.DoAfterLogout;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.login.callback.LoginCallback;
import com.jh.common.login.callback.LoginReceiver;
import com.jh.common.upload.UpLoadService;
import com.jh.common.upload.UploadListener;
import com.jh.common.utils.ElementJudgeUtil;
import com.jh.common.utils.ReplaceInitWebParameters;
import com.jh.component.Components;
import com.jh.eventControler.EventControler;
import com.jh.jhwebview.dto.IWebViewTitleChangeListener;
import com.jh.jhwebview.dto.ShareInfoDto;
import com.jh.jhwebview.dto.ShareInfoNewDto;
import com.jh.jhwebview.impl.JHWebviewCallbackImpl;
import com.jh.jhwebview.interfaces.IGetShareInfoFromNet;
import com.jh.jhwebview.jsinterface.GetShareInfo;
import com.jh.jhwebview.qgp.payment.PaymentWebHelper;
import com.jh.jhwebview.reflect.LBSReflction;
import com.jh.jhwebview.utils.GetImgPathUtil;
import com.jh.jhwebview.utils.PaymentDeal;
import com.jh.jhwebview.utils.SelectPicPopupWindow;
import com.jh.jhwebview.utils.SharePreferenceUtils;
import com.jh.jhwebview.utils.ShareReflectionUtil;
import com.jh.jhwebview.view.JHWebView;
import com.jh.publicInterfaces.IReplaceUrlResult;
import com.jh.publicInterfaces.IWebViewGoBack;
import com.jh.publicshareinterface.callback.cancleButton;
import com.jh.publicshareinterface.interfaces.IshareView;
import com.jh.templateinterface.event.BottomStateEvent;
import com.jh.templateinterface.event.OnActivityResultEvent;
import com.jh.templateinterface.event.OnPagerGoBackEvent;
import com.jh.templateinterface.event.ShareInfoEvent;
import com.jh.templateinterface.event.ShareInfoNewEvent;
import com.jh.util.GUID;
import com.jh.util.GsonUtil;
import com.jh.utils.GetWebUrl;
import com.jh.utils.UrlResolution;
import com.jh.webviewinterface.dto.JHWebViewCallBackDto;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.jh.webviewinterface.dto.OrderInformationDto;
import com.jh.webviewinterface.event.RefrshJHWebEvent;
import com.jh.webviewinterface.event.ShowJHWebViewTitleEvent;
import com.jh.webviewinterface.interfaces.IOnBackPressed;
import com.jh.webviewinterface.interfaces.IReplaceRightView;
import com.jh.webviewinterface.jhwebviewconstants.JHWebviewConstants;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.pelmedor.commonlib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JHWebViewFragment extends BaseCollectFragment implements View.OnClickListener,LoginCallback,IWebViewTitleChangeListener,IWebViewGoBack{

	/**
	 * Stays true until shouldOverrideUrlLoading sees navigation away from the main URL; in
	 * fragment mode onPageFinished shows the return button only once this is false.
	 */
	private boolean firstIn = true;

	private String longUrl = "";// 长连接
	private String squareUrl = "";// 短连接
	/**第三方应用分享的信息*/
	private GetShareInfo getShareInfo;
	private String shareContent;// 分享的内容

	/* 调用相机拍照模块的request_code */
	private static final int FROM_CAMERA = 101;
	/* 调用系统图库的request_code */
	private static final int FROM_IMAGES = 100;
	private final static String IMAGE_UNSPECIFIED = "image/*";
	
	/**
	 * Both flags come from ReplaceInitWebParameters. When loading is not yet allowed and isGetCode
	 * is true, initJHWebView returns without loading, and the async success callback in initData
	 * resets both flags and calls initJHWebView again.
	 */
	private boolean isGetCode = false;
	private boolean isCanLoadUrl = true;
	private JHWebViewFragment jhWebViewFragment;
	
	private boolean isMainActivity = false;
	private boolean isFragment = false;
	
	private TextView title_tv;
	private TextView return_tv;
	private TextView close_left;
	private TextView close_right;
	private TextView share_tv;
	private LinearLayout jhwebRightView;
	private LinearLayout shareViewRoot;
	private IshareView shareView;
	
	private JHWebView jhWebView;
	private JHWebViewData jhWebViewData;
	
	private View rootView;
	private String currentUrl;
	private String mainUrl;
    private String secondUrl;
	private Handler handler;
	private ShareInfoDto shareInfo;
	private ShareInfoNewDto shareNewInfo;
	private boolean canShare;
	
	private  View replaceTitleView;
	private boolean hideTitle;
	private boolean hideBack;
	
	private  LinearLayout titleview;
	
	
	private OrderInformationDto dto;
	private final int FILECHOOSER_RESULTCODE = 10023;
	
	/**
	 * Copied from the launch data; it goes to the web view and into every JHWebViewCallBackDto, so
	 * back handlers and right-view providers can tell which page owns the call.
	 */
	private String tag;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregisterLogoutListener in onDestroy, so doAfterLogout runs for the
		// fragment's whole lifetime, not only while the view exists.
		ILoginService.getIntance().registerLogoutListener(doAfterLogout);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is replaced inside initTtileView by its jhwebroot child, so every later lookup
		// and the photo popup anchor use that inner view.
		rootView = inflater.inflate(R.layout.normal_web, null);
		// Order matters: initData fills jhWebViewData and the flags, initTtileView reads its title
		// and binds return_tv, and initJHWebView needs both before loading.
		initData();
		initHandler();
		initTtileView();
		initJHWebView();
		bindClickEvent();
		initShareView();
		initEventRegist();
		initLoginCallBack();
		return rootView;	
	}
	
	private void initLoginCallBack() {
		LoginReceiver.registerCallBack(getActivity(), this);
	}
	private void initEventRegist() {
		EventControler.getDefault().register(this);
	}
	
	/**
	 * Asks each IReplaceRightView registered on the web view for a view for the current URL. The
	 * first non-null view without a parent is put into jhwebRightView and the result is true. A
	 * provider that returns a view which already has a parent still clears the container, and the
	 * loop then moves to the next provider.
	 */
	private boolean initCustomRightView() {
		boolean visible = false;
		try {
			String loadUrl = jhWebView.getCurrentUrl();
			List<IReplaceRightView> rightViews = jhWebView.getRightViews();
			if (rightViews != null && !rightViews.isEmpty()) {
				for (IReplaceRightView rightViewDto : rightViews) {
					View replaceRightView = rightViewDto.replaceRightView(getActivity(),new JHWebViewCallBackDto(null, loadUrl, tag));
					if(replaceRightView != null){
						jhwebRightView.removeAllViews();
						if (replaceRightView.getParent() == null) {
							jhwebRightView.addView(replaceRightView);
							visible = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return visible;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A request code saved through SharePreferenceUtils marks a pending request, and -1 means
		// nothing is saved. The result is broadcast as an OnActivityResultEvent when nothing is
		// saved, when the saved code differs, or for camera or gallery results. Example: saved 7
		// and incoming 5 posts an event carrying 7; saved 7 and incoming 7 (neither image code)
		// only reaches super.
		int requstCode = SharePreferenceUtils.getInstance(getActivity()).getRequstCode();
		if(requstCode == -1 || requstCode != requestCode || requestCode == FROM_IMAGES || requestCode == FROM_CAMERA){
				OnActivityResultEvent event = new OnActivityResultEvent("",0);
				event.setIntent(data);
				if(requstCode == -1){
					requstCode = requestCode;
				}
				event.setRequestCode(requstCode);
				event.setResultCode(resultCode);
				EventControler.getDefault().post(event);
				// Cleared after every broadcast, so a stale code does not change how the next
				// unrelated result is reported.
				SharePreferenceUtils.getInstance(getActivity()).saveRequstCode(-1);
				if (requestCode == FROM_IMAGES) {// 手机图库
					try {
						Uri selectedImage = data.getData();
						if (selectedImage == null) {
							BaseToastV.getInstance(getActivity()).showToastShort(
									"选择图片失败");
							return;
						}
						// A gallery image is resolved to a file path and then downsampled by
						// compressImage before upload, while a camera result below uploads its
						// thumbnail as is.
						String path = GetImgPathUtil.getPath(getActivity(),
								selectedImage);
						compressImage(path);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (requestCode == FROM_CAMERA) {// 照相机
					try {
						// ACTION_IMAGE_CAPTURE without an output URI returns only a small bitmap
						// in the "data" extra, and that bitmap is what gets uploaded.
						Bitmap myBitmap = (Bitmap) data.getExtras().get("data");
						uploadBitmap(myBitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				super.onActivityResult(requestCode, resultCode, data);
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void addCallback() {
		jhWebView.setJhWebviewCallback(new MCallback());
	}

	/**
	 * Reads the arguments and lets ReplaceInitWebParameters rewrite the URL. If it can answer now,
	 * isCanLoadUrl is true and the new URL is stored at once. Otherwise success later stores the
	 * URL and reloads through initJHWebView, and fail only shows the loading state. Any exception
	 * leaves the earlier field values in place.
	 */
	private void initData() {
		Bundle extras = getArguments();
		if(extras != null){
			try {
				jhWebViewData = (JHWebViewData) extras.getSerializable(JHWebviewConstants.PASSDATA);
				isFragment = extras.getBoolean(JHWebviewConstants.ISFRAGMENT);
				isMainActivity = extras.getBoolean(JHWebviewConstants.ISMAINACTIVITY);
				dto = (OrderInformationDto) extras.getSerializable(JHWebviewConstants.ORDERINFORMATION);
				if(jhWebViewData != null){
					tag = jhWebViewData.getTag();
					ReplaceInitWebParameters.ReplaceTempObj obj = ReplaceInitWebParameters.replaceParamters(AppSystem.getInstance().getContext(), jhWebViewData.getUrl(), new IReplaceUrlResult() {
						@Override
						public void success(String result) {
							jhWebViewData.setUrl(result);
							isCanLoadUrl = true;isGetCode = false;
							initJHWebView();
						}
						@Override
						public void fail() {
							jhWebView.showLoadingState();
						}
					});
					isCanLoadUrl = obj.isCanLoadUrl();
					isGetCode = obj.isGetCode();
					if (obj.isCanLoadUrl()) {
						jhWebViewData.setUrl(obj.getUrl());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * There are three outcomes: wait silently for a code (isGetCode), show the loading state, or
	 * hide it and load. currentUrl starts as the raw URL and may be rewritten through its "state"
	 * parameter before it becomes mainUrl.
	 */
	private void initJHWebView() {
		String url = jhWebViewData.getUrl();
		currentUrl = url;
		jhWebView = (JHWebView)rootView.findViewById(R.id.jhwebview_jhwebview);
		if (!isCanLoadUrl) {
			if (isGetCode) {
				return;
			}else {
				jhWebView.showLoadingState();
			}
		} else {
			jhWebView.hideLoadingState();
			
			//添加state逻辑
			if (!TextUtils.isEmpty(currentUrl)) {
				Map<String, String> urlRequest =UrlResolution.URLRequest(currentUrl);
				state = urlRequest.get("state");
				// A state value containing "#" is left alone. Otherwise GetWebUrl builds the real
				// address from it, and one particular state value together with jhFragment=1 also
				// hides the return button.
				if(state != null && !state.contains("#")){
					String jhFragment = urlRequest.get("jhFragment");
					if("tallelin".equalsIgnoreCase(state) &&"1".equals(jhFragment)){//商城放在会友）隐身返回按钮）
						return_tv.setVisibility(View.INVISIBLE);
					}
					currentUrl = GetWebUrl.getUrl(getActivity(), state, currentUrl);
				}
			}
			// Both address checks compare prefixes in upper case, so the scheme and host match
			// regardless of letter case.
			if (!TextUtils.isEmpty(currentUrl) && currentUrl.toUpperCase().startsWith(AddressConfig.getInstance().getAddress("BTPAddress").toUpperCase())) {
				CookieSyncManager.createInstance(getActivity());
			}

			if (!TextUtils.isEmpty(currentUrl) && currentUrl.toUpperCase().startsWith(AddressConfig.getInstance().getAddress("MVPAddress").toUpperCase())) {
				getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
			// mainUrl is the address actually loaded, after rewriting. isMainUrl, reloadFirstUrl,
			// the close-button logic and the home refresh all compare against it.
			mainUrl = currentUrl;
			if(jhWebView != null){
				jhWebView.setTag(tag);
				jhWebView.setMainUrl(mainUrl);
			}
			// The callback and JavaScript interfaces are attached before loadUrl so the first page
			// already sees the bridges and reports its start and finish events.
			addCallback();
			addJsInterfaces(currentUrl);
			jhWebView.loadUrl(currentUrl);
		}
	}

	/**
	 * Exposes four JavaScript objects: appshare (share data, stored in shareInfo on the UI
	 * thread), uploadPicand (photo picker), webTitleNotify (title refresh) and
	 * getUserIdAndSessionId (credentials). Each call to this method creates new bridge objects
	 * under the same names.
	 */
	private void addJsInterfaces(final String url) {
		getShareInfo = new GetShareInfo();
		getShareInfo.setGetShareInfoFromNet(new IGetShareInfoFromNet() {
			
			@Override
			public void getShareInfoFromNet(final ShareInfoDto shareInfoDto) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (shareInfoDto != null) {
							shareInfo = shareInfoDto;
							if (url.equalsIgnoreCase(jhWebView.getCurrentUrl())) {
							}
						}
					}
				});
			}
		});
		jhWebView.addJavascriptInterface(getShareInfo, "appshare");
		jhWebView.addJavascriptInterface(new UploadPic(), "uploadPicand");
		jhWebView.addJavascriptInterface(new WebTitleNotify(), "webTitleNotify");
		jhWebView.addJavascriptInterface(new GetUserIdAndSessionId(), "getUserIdAndSessionId");
	}
	
	private void initHandler() {
		handler = new Handler();
	}

	/**
	 * ElementJudgeUtil reports whether a share component exists, and ShareReflectionUtil then
	 * creates its view by reflection. canShare records the result, and showLeftClose later decides
	 * on it whether to put share_tv in the right container.
	 */
	private void initShareView() {
		ElementJudgeUtil.shareElement(new ElementJudgeUtil.IElementJudgeBack(){
			@Override
			public void success() {
				//有这个分享方法
				shareView = ShareReflectionUtil.reflectShareView(getActivity());
				if(shareView != null){
					canShare = true;
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.BOTTOM;
					// The share view is a RelativeLayout pinned to the bottom and kept GONE until
					// showShareLayout slides it in.
					shareViewRoot.addView((RelativeLayout) shareView, lp);
					((RelativeLayout) shareView).setVisibility(View.GONE);
					share_tv.setOnClickListener(JHWebViewFragment.this);
				}else{
					canShare = false;
					jhwebRightView.setVisibility(View.GONE);
				}
			}
			@Override
			public void faild(int elementType, String msg) {
				//没有这个分享方法
				canShare = false;
				jhwebRightView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The visibility rules are applied in order (fragment mode, hideTitle, hideBack, replacement
	 * title view, hideCloseBt), and a later rule overrides an earlier one. The flags are only read
	 * here, so their setters take effect only when called before onCreateView.
	 */
	private void initTtileView() {
		rootView = rootView.findViewById(R.id.jhwebroot);
		return_tv = (TextView)rootView.findViewById(R.id.jhwebreturnbt);
		close_left = (TextView)rootView.findViewById(R.id.jhwebleftcolsebt);
		close_right = (TextView)rootView.findViewById(R.id.jhwebrightclosebt);
		share_tv = (TextView)rootView.findViewById(R.id.jhwebviewsharebt);
		titleview = (LinearLayout)rootView.findViewById(R.id.jhwebtitleview);
		shareViewRoot = (LinearLayout)rootView.findViewById(R.id.jhwebshareview);
		title_tv = (TextView)rootView.findViewById(R.id.jhwebtitle);
		jhwebRightView = (LinearLayout)rootView.findViewById(R.id.jhwebrightview);
		
		if(isFragment){
			// 隐藏所有按钮
			return_tv.setVisibility(View.GONE);
			close_left.setVisibility(View.GONE);
			close_right.setVisibility(View.GONE);
		}else {
			return_tv.setVisibility(View.VISIBLE);
		}
		
		if(hideTitle){
			titleview.setVisibility(View.GONE);
		}
		if(hideBack){
			return_tv.setVisibility(View.GONE);
		}
		if(replaceTitleView != null){
			titleview.removeAllViews();
			titleview.addView(replaceTitleView);
		}
		
		if(hideCloseBt){
			close_left.setVisibility(View.GONE);
			close_right.setVisibility(View.GONE);		
		}
		
		setTitle(jhWebViewData.getTitle());
	}
	
	private void bindClickEvent() {
		return_tv.setOnClickListener(this);
		close_left.setOnClickListener(this);
		close_right.setOnClickListener(this);
		share_tv.setOnClickListener(this);
	}

	/**
	 * Clicks come from the title buttons and from the photo popup, which gets this fragment as its
	 * listener. Any exception in a branch is caught at the end, so a failed click never reaches
	 * the activity.
	 */
	public void onClick(View v) {
		try {
			if (v == return_tv) {
				back();
			} else if (v == close_left || v == close_right) {
				// In fragment mode with a shopping-cart main page, closing goes back to the cart
				// instead of finishing the host activity.
				if (isFragment && !TextUtils.isEmpty(mainUrl) && isShoppingCartUrl(mainUrl)) {
					reloadFirstUrl();
				}else {
					getActivity().finish();
				}
			}else if (v == share_tv) {
				// The share content has a fixed priority: shareInfo from the page or bus events,
				// then fixed texts for the mall list pages, then the order or commodity dto, and
				// otherwise a failure toast. In each case the layout is shown first, and the
				// content is filled in a Runnable posted to the handler.
				if (shareView != null) {
					Boolean bollean = ShareReflectionUtil.executeCheckSupportShare(shareView);
					if(!bollean){
						BaseToastV.getInstance(
								getActivity().getApplicationContext())
								.showToastShort("您手机上没有安装可分享的软件");
						return;
					}
					/** 获取分享短链接的内容 **/
					shareView.setGetShortUrlContent(new IshareView.IShareShortUrlContent(){
						@Override
						public String getShareShortUrlContent(String shortUrl,String picUrl, String shareTitle, String shareContent, String packageName,String accountName, int shareType) {
							return  ShareReflectionUtil.getShareContentStrByShareIdForBtp("",shortUrl,shareTitle, shareContent, packageName, accountName, shareType);
						}
					});
					
					if(shareInfo != null){
						showShareLayout();
						Runnable queryNewsRunnable = new Runnable() {
							@Override
							public void run() {
								ShareReflectionUtil.setShareSquareUrl(shareView,shareInfo.getShareSquareUrl());
								/**分享接口所需的分享内容集合**/
								HashMap<Integer, String> shareContentMap = ShareReflectionUtil.executeGetShareContentForNews(shareInfo.getShareUrl(), shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getMessage(), shareInfo.getActionName());
								ShareReflectionUtil.executeSetShareContentMap(shareView,shareInfo.getShareUrl(), shareInfo.getShareTitle(), shareContentMap, shareInfo.getImgUrl(), shareInfo.getMessage(),shareInfo.getActionName(), shareInfo.getSourceType(), shareInfo.getShareType());
							}
						};
						handler.post(queryNewsRunnable);
					} else if (currentUrl.contains("GoodsWall/Index") || currentUrl.contains("SetMobile/Index") || currentUrl.contains("SetMobile/CommodityList")) {
						if (currentUrl.contains("SetMobile/Index")) {
							// For this page the URL has its userId, sessionId and srcAppId removed
							// before sharing. longUrl is the shared URL with "&source=share"
							// appended.
							squareUrl = getShare2SquareUrl(currentUrl);
						}else {
							squareUrl = currentUrl;
						}
						longUrl = squareUrl + "&source=share";
						showShareLayout();
						Runnable queryNewsRunnable = new Runnable() {
							@Override
							public void run() {
								ShareReflectionUtil.setShareSquareUrl(shareView, squareUrl);
								HashMap<Integer, String> shareContentMap = ShareReflectionUtil.executeGetShareContentForNews(longUrl, "你从没见过的低价","厂家直营，绝对正品，绝对低价", "", "");
								ShareReflectionUtil.executeSetShareContentMap(shareView, longUrl,"你从没见过的低价", shareContentMap, "", "", "",18, 8);
							}
						};
						handler.post(queryNewsRunnable);
					} else if(dto != null){
						if (!TextUtils.isEmpty(dto.getOrderId())) {
							shareContent = "我已经购买了这个商品,还不错哦,你也快去看看吧!";
							// With an order id the share uses the purchase text and an orderId
							// URL; without one it uses the commodity name and a commodityIds URL.
							// The posted Runnable later tells the two apart by the text.
							squareUrl = AppSystem.getInstance().readXMLFromAssets("ipfile.xml", "BTPAddress") + "Mobile/CommodityView?appId=" + dto.getAppId() + "&orderId=" + dto.getOrderId() + "&type=tuwen";
							longUrl = squareUrl + "&source=share";
						}else {
							shareContent = dto.getCommodityName();
							squareUrl = AppSystem.getInstance().readXMLFromAssets("ipfile.xml", "BTPAddress") + "Mobile/CommodityView?commodityIds=" + dto.getCommodityId() + "&appId=" + dto.getAppId() + "&type=tuwen";
							longUrl = squareUrl + "&source=share";
						}
						showShareLayout();
						Runnable queryNewsRunnable = new Runnable() {
							@Override
							public void run() {
								if(dto != null) {
									ShareReflectionUtil.setShareSquareUrl(shareView, squareUrl);
									HashMap<Integer, String> shareContentMap = ShareReflectionUtil.executeGetShareContentForNews(longUrl, dto.getCommodityName(),shareContent, "", "");
									// The content text chooses which pair of numeric share-type
									// arguments is passed to the share component.
									if (shareContent.contains("我已经购买了这个商品,还不错哦,你也快去看看吧!")) {
										ShareReflectionUtil.executeSetShareContentMap(shareView, longUrl, dto.getCommodityName(), shareContentMap, dto.getPic(), "", "", 7, 1);
									}else {
										ShareReflectionUtil.executeSetShareContentMap(shareView, longUrl, dto.getCommodityName(), shareContentMap, dto.getPic(), "", "", 8, 2);
									}
								}
							}
						};
						handler.post(queryNewsRunnable);
					}else {
						BaseToastV.getInstance(getActivity()).showToastShort("分享失败");
					}
				}
			}else if (v.getId() == R.id.btn_take_photo) {
				// Both popup buttons close the popup first, then start the capture or pick
				// activity with the request code that onActivityResult checks.
				mChooseImagePopWin.dismiss();
				// 激活系统照相机模块
				Intent getImageByCamera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(getImageByCamera, FROM_CAMERA);
			} else if (v.getId() == R.id.btn_pick_photo) {
				mChooseImagePopWin.dismiss();
				// 激活系统图库，选择一张图片
				Intent getImage = new Intent(
						Intent.ACTION_GET_CONTENT);
				getImage.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				startActivityForResult(getImage, FROM_IMAGES);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears shareInfo, then offers the back press to every registered IOnBackPressed whose
	 * needDeal accepts the current URL. dealed keeps only the last accepting handler's return
	 * value. PaymentDeal gets the next chance; if it declines, a cart main page finishes the
	 * activity, and otherwise, when no handler consumed the press, the web history is popped or
	 * the activity finished.
	 */
	public void back() {
		currentUrl = jhWebView.getCurrentUrl();
		shareInfo = null;
		List<IOnBackPressed> operations = jhWebView.getBackOperations();
		int dealCount = 0;
		boolean dealed = false;
		if (operations != null && !operations.isEmpty()) {
			for (IOnBackPressed iOnBackPressed : operations) {
				if (iOnBackPressed.needDeal(new JHWebViewCallBackDto(null,currentUrl,tag))) {
					dealCount++;
					dealed = iOnBackPressed.onBackPressed();
				}
			}
		}
		if (dealCount > 1) {
			Log.e(JHWebviewConstants.COMPONENTNAME,"more than one class deal onbacked");
		}
		boolean b = PaymentDeal.paymentdeal(getActivity(),isFragment,currentUrl,jhWebView);
		if(!b){
			if (isShoppingCartUrl(currentUrl) && currentUrl.equals(mainUrl)) {
				getActivity().finish();
			} else if (!dealed) {
					if (jhWebView.canGoBack()) {
						jhWebView.goBack();
					} else {
						getActivity().finish();
					}
			}
		}
	}

	@Override
	public boolean isWebViewGoBack() {
		boolean handed = false;
		if (isMainActivity && isMainUrl()) {
		}else {
			back();
			handed = true;
		}
		return handed;
	}
	private void compressImage(final String picturePath) {
		compressImage(picturePath, 1);
	}

	// 解码或保存失败时加大采样倍数重试
	private void compressImage(final String picturePath, int count) {
		if (TextUtils.isEmpty(picturePath)) {
			BaseToastV.getInstance(getActivity()).showToastShort("上传失败");
		} else {
			try {
				// 创建一个Opt对象，该对象用来存储bitmap选项
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				// 设置属性inJustDecodeBounds为true，使BitmapFactory.decodeFile返回为空，但会赋值像素和mimetype属性
				bmOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(picturePath, bmOptions);
				// 获取照片的像素值
				int photoW = bmOptions.outWidth;
				int photoH = bmOptions.outHeight;

				bmOptions.inJustDecodeBounds = false;
				// Downsamples toward about 200 px on the longer side. Example: 3000x4000 gives
				// max(15, 20, 1) = 20, and retries use 40 and then 80; the decoder may round these
				// down to a power of two.
				int scaleFactor = Math.max(Math.max(photoW / 200, photoH / 200),
						1);
				// 设置照片的缩放比
				bmOptions.inSampleSize = scaleFactor * count;
				bmOptions.inPurgeable = true;

				Bitmap bitmap1 = BitmapFactory.decodeFile(picturePath,
						bmOptions);

				// The file name is the current time in milliseconds, so two saves within the same
				// millisecond would share a name.
				String saveLocation = FileCache.getInstance(getActivity())
						.getLocalFileAbsoluteName(
								System.currentTimeMillis() + ".jpg",
								FileCache.FileEnum.IMAGE);
				File file = new File(saveLocation);
				FileOutputStream out = new FileOutputStream(file);
				try {
					bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} finally {
					out.close();
				}
				uploadImage(file.getAbsolutePath());
			} catch (Exception e) {
				// The count doubles from 1 to 2 to 4, so there are at most three attempts before
				// the failure toast.
				if (count * 2 > 4) {
					BaseToastV.getInstance(getActivity()).showToastShort(
							"上传失败");
				} else {
					compressImage(picturePath, count * 2);
				}
			}
		}
	}

	/**
	 * Reuses one progress dialog for all uploads. The file name is taken after the last "/" of the
	 * path, with a GUID name if that fails. On success the page's uploadPic JavaScript function
	 * receives the JSON {name, url}.
	 */
	private void uploadImage(final String localpath) {
		if (!TextUtils.isEmpty(localpath)) {
			if (mDialog == null)
				mDialog = new ProgressDialog(getActivity(), "正在上传...", true);
			if (!mDialog.isShowing())
				mDialog.show();

			String name = "";
			try {
				name = localpath.substring(localpath.lastIndexOf("/") + 1);
			} catch (Exception e) {
				name = GUID.getGUID() + ".jpg";
			}
			final String fileName = name;
			UpLoadService.getInstance().executeUploadTask(localpath, fileName,
					new UploadListener() {
						private float allSize;

						public void success(String filePath, String uploadSrc) {
							mDialog.dismiss();
							JsonDto jsonDto = new JsonDto();
							jsonDto.setName(fileName);
							jsonDto.setUrl(uploadSrc);
							jhWebView
									.loadUrl("javascript:uploadPic('"
											+ GsonUtil.format(jsonDto) + "')");
						}

						@Override
						public void setUploadedSize(float uploadedSize) {
							// The percentage is shown only after setUpAllSize has reported a
							// non-zero total. Example: total 2000 with 500 uploaded shows 25%.
							if (allSize != 0 && allSize != uploadedSize) {
								mDialog.setMessage("正在上传..."
										+ (int) (uploadedSize / allSize * 100)
										+ "%");
							} else {
								mDialog.setMessage("正在上传...0%");
							}
						}

						@Override
						public void setUpAllSize(float uploadedSize) {
							allSize = uploadedSize;
						}

						@Override
						public void failed(String filePath, Exception e) {
							BaseToastV.getInstance(getActivity())
									.showToastShort("上传失败 请确保网络畅通");
							mDialog.dismiss();
						}
					});
		} else {
			BaseToastV.getInstance(getActivity())
					.showToastShort("文件不符，上传失败");
			mDialog.dismiss();
		}
	}

	/**
	 * Serialized by GsonUtil into the single-quoted argument of the page's uploadPic call.
	 */
	class JsonDto {
		private String name;
		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	private void uploadBitmap(Bitmap bitmap) throws IOException {
		String saveLocation = FileCache.getInstance(getActivity())
				.getLocalFileAbsoluteName(System.currentTimeMillis() + ".jpg",
						FileCache.FileEnum.IMAGE);
		File file = new File(saveLocation);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
		uploadImage(file.getAbsolutePath());
	}

	/**
	 * Page lifecycle hooks that keep currentUrl, the title and the title-bar buttons in step with
	 * whatever page the web view is showing.
	 */
	class MCallback extends JHWebviewCallbackImpl {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			currentUrl = url;// 页面开始加载即记下，JS接口据此判断页面来源
			// Clearing share data at every page start keeps a previous page's share content from
			// being used on the new page.
			shareInfo = null;
			share_tv.setVisibility(View.INVISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			currentUrl = url;
			System.out.println("xyt onPageFinished");
			// A title that is only a piece of the URL (checked up to its "?") is treated as empty,
			// so setTitle falls back. Example: the title "host/list?x=1" on a URL containing
			// "host/list" becomes "".
			String innerTitle = view.getTitle();
			
			if(!TextUtils.isEmpty(innerTitle)){
				if(innerTitle.indexOf("?") > 0){
					String nTitle = innerTitle.substring(0, innerTitle.indexOf("?"));
					if(url.contains(nTitle)){
						innerTitle = "";
					}
				}else{
					if(url.contains(innerTitle)){
						innerTitle = "";
					}
				}
			}
			setTitle(innerTitle);
			
			// Known product, order and list pages, or any page with share data, get the left close
			// plus the share or custom right view. Other pages normally get only the right close.
			if (url.contains("btp.shop.example/Mobile/MyOrderDetail")
					|| url.contains("btp.shop.example/Mobile/CommodityDetail")
					|| url.contains("GoodsWall/Index")|| url.contains("SetMobile/Index")|| url.contains("SetMobile/CommodityList")
					|| shareInfo != null) {
				showLeftClose();
			} else {
				// A main URL with a particular state parameter shows the plain right close while
				// on the main page, or unless layoutType in appId.xml is "12"; that branch skips
				// the custom right view.
				if (mainUrl.contains("state=tallelin")) {
					if (AppSystem.getInstance().readXMLFromAssets("appId.xml", "layoutType").equals("12") && !mainUrl.equals(url)) {
						showRightClose();
					}else{
						jhwebRightView.setVisibility(View.GONE);
						close_left.setVisibility(View.GONE);
						close_right.setVisibility(View.VISIBLE);
					}
					
				} else {
					showRightClose();
				}
			}
			if (!TextUtils.isEmpty(mainUrl) && isShoppingCartUrl(mainUrl)) {
				dealShoppingCart();
			}
			
			// In fragment mode the close buttons are always hidden. The return button appears once
			// firstIn is false and is hidden again whenever the main page itself finishes loading.
			if(isFragment){
				close_left.setVisibility(View.GONE);
				close_right.setVisibility(View.GONE);
				if(!firstIn){
					return_tv.setVisibility(View.VISIBLE);
				}
				if(mainUrl.equals(url)){
					return_tv.setVisibility(View.GONE);
				}
			}
			if(isMainActivity){
				dealBottomState();
			}
			if(PaymentWebHelper.IsShouldBeHiddenTitle(url)){
				titleview.setVisibility(View.GONE);
			}else{
				if(!hideTitle){
					titleview.setVisibility(View.VISIBLE);
				}
			}
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("setWebTitle=")) {
				String webTitle = UrlResolution.URLRequest(url).get("setWebTitle");
				if (webTitle != null) {
					setTitle(webTitle);
				}
			} else if (url.contains("btp.shop.example/mobile/?btploginout=btploginout")) {
				logoutFromWeb();
			} else if(url.toLowerCase().contains((AddressConfig.getInstance().getAddress("Portal") + "login/index").toLowerCase())){
				LoginActivity.startLogin(AppSystem.getInstance().getContext());
			}else {
				clearTag();
			}
			
			// When the main URL is the OA transfer page, the first URL seen here is recorded as
			// secondUrl, which isMainUrl also accepts as the main page. Only later navigations
			// clear firstIn.
			if (mainUrl.contains(OATransferUrl)) {
				if (TextUtils.isEmpty(secondUrl)) {
					secondUrl = url;
				}else {
					firstIn  = false;
				}
			}else if (!mainUrl.equals(url) && !url.startsWith("jhoabrowser")) {
				firstIn  = false;
			}
			return true;
		}
		@SuppressLint("NewApi")
		@Override
		public void onLoadResource (WebView view, String url){
			super.onLoadResource(view, url);
		}
	}

	/**
	 * Rejects titles that contain the mall domain text, so a bare host name never becomes the
	 * title.
	 */
	private boolean isSetTitle(String title) {
		return !title.contains("shop.example");
	}

	/**
	 * Created lazily on the UI thread the first time the page asks for a picture; its buttons
	 * route back to onClick.
	 */
	private SelectPicPopupWindow mChooseImagePopWin;

	public class UploadPic {
		@JavascriptInterface
		public void addPicand() {
			// JavascriptInterface methods run on a WebView background thread, so popup work is
			// moved to the UI thread.
			getActivity().runOnUiThread(new Runnable() {
			public void run() {
			if (mChooseImagePopWin == null) {
				mChooseImagePopWin = new SelectPicPopupWindow(getActivity(),
						JHWebViewFragment.this);
			}
			if (!mChooseImagePopWin.isShowing()) {
				mChooseImagePopWin.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						0);
			}
			}
			});
		}
		
		
	}

	public class WebTitleNotify {
		@JavascriptInterface
		public void titleNotify() {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					setTitle(jhWebView.getTitle());
				}
			});
		}
	}

	/** 只有本应用服务器（ipfile.xml中BTPAddress、MVPAddress、Portal所在的协议、主机和端口）上的页面可取用户和会话 */
	private boolean isAppServerPage(String url) {
		Uri page = Uri.parse(String.valueOf(url));
		for (String key : new String[] { "BTPAddress", "MVPAddress", "Portal" }) {
			Uri server = Uri.parse(String.valueOf(AddressConfig.getInstance().getAddress(key)));
			if (page.getHost() != null && page.getHost().equalsIgnoreCase(server.getHost())
					&& String.valueOf(page.getScheme()).equalsIgnoreCase(server.getScheme()) && page.getPort() == server.getPort()) {
				return true;
			}
		}
		return false;
	}

	public class GetUserIdAndSessionId {
		@JavascriptInterface
		public String getUserIdAndSessionId() {
			String s;
			if (!isAppServerPage(currentUrl)) {
				s = "";
			} else if (ILoginService.getIntance().isUserLogin()) {
				s = ILoginService.getIntance().getLoginUserId() + "," + ContextDTO.getCurrentSessionId();
			} else {
				LoginActivity.startLogin(getActivity());
				s = "";
			}
			return s;
		}
	}

	private ProgressDialog loadDialog;

	/**
	 * A logout already in progress (dialog showing) is not started again; doAfterLogout dismisses
	 * the dialog when the login service finishes.
	 */
	private void logoutFromWeb() {
		if (loadDialog == null || !loadDialog.isShowing()) {
			if (loadDialog == null) {
				loadDialog = new ProgressDialog(getActivity());
				loadDialog.setMessage("正在注销..");
			}
			loadDialog.show();
			ILoginService.getIntance().logout(getActivity());
		}
	}

	private ProgressDialog mDialog;

	/**
	 * Runs after any logout. It dismisses the logout dialog, tells the page to clear its user
	 * data, and opens LoginActivity unless the component named by CPLUS_COMPONENT_NAME is present.
	 */
	DoAfterLogout doAfterLogout = new DoAfterLogout() {
		@Override
		public void doAfterLogout() {
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
			if (jhWebView != null)
				jhWebView.loadUrl("javascript:clearUserInfo()");

			if(!Components.hasComponent(CPlusConstants.CPLUS_COMPONENT_NAME))
			{
				Intent intent = new Intent();
				intent.setClass(JHWebViewFragment.this.getActivity(),LoginActivity.class);
				JHWebViewFragment.this.getActivity().startActivity(intent);
			}
		}
	};

	/**
	 * Title priority: the given text, then the "title" query parameter of currentUrl, then the
	 * title from the launch data. A parameter containing the mall domain text is ignored, and one
	 * containing empty HTML markup shows the not-found text.
	 */
	public void setTitle(String titleStr) {
		if (!TextUtils.isEmpty(titleStr)) {
			title_tv.setText(titleStr);
		} else {
			String titleName = analysisTitleFromUrl(currentUrl);
			if (!TextUtils.isEmpty(titleName)) {
				if (title_tv != null
						&& !TextUtils.isEmpty(titleName)
						&& isSetTitle(titleName)) {
					if (titleName
							.contains("<html><head></head><body></body></html>")) {
						title_tv.setText("找不到网页");
					} else {
						title_tv.setText(titleName);
					}
				}
			} else {
				if (jhWebViewData != null) {
					String title =  jhWebViewData.getTitle();
					// The launch-data title is used only when it is non-empty and not the one
					// literal excluded here.
					if ( (title == null || !"签到".equals(title)) && !TextUtils.isEmpty(title)) {
						title_tv.setText(title);;
					}
				}
			}
		}
	}

	private String state;
	/**
	 * Acts as a toggle. A hidden share panel becomes visible and slides up from its own height
	 * over 500 ms; a visible one is hidden at once. The cancel button is rebound on every call.
	 */
	private void showShareLayout() {
		cancleButton cancleButton = new cancleButton(){
			@Override
			public void click() {
				hideShareLayout();
			}
		};
		//实现分享框的事件监听
		ShareReflectionUtil.executeSetGridViewAndSetCancleButton(shareView,cancleButton);
		ShareReflectionUtil.setShareDes(getActivity(),shareView);
		if (((RelativeLayout) shareView).getVisibility() == View.INVISIBLE
				|| ((RelativeLayout) shareView).getVisibility() == View.GONE) {
			((RelativeLayout) shareView).setVisibility(View.VISIBLE);
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, ((RelativeLayout) shareView).getHeight(), 0);
			translateAnimation.setDuration(500);
			((RelativeLayout) shareView).startAnimation(translateAnimation);
		} else {
			((RelativeLayout) shareView).setVisibility(View.GONE);
		}
	}

	/**
	 * Only acts when the panel is visible, so calling it on every navigation through clearTag is
	 * harmless.
	 */
	private void hideShareLayout() {
		if (((RelativeLayout) shareView).getVisibility() == View.VISIBLE) {
			((RelativeLayout) shareView).setVisibility(View.GONE);
			TranslateAnimation translateAnimation = new TranslateAnimation( 0, 0, 0,((RelativeLayout) shareView).getHeight());
			translateAnimation.setDuration(500);
			((RelativeLayout) shareView).startAnimation(translateAnimation);
		}
	}

	/**
	 * 从链接的title参数中解析标题
	 */
	public String analysisTitleFromUrl(String url) {
		String title = null;
		if (url != null) {
			Uri uri = Uri.parse(url);
			Set<String> names = UriEncoder.getQueryParameterNames(uri);
			if (names != null) {
				for (String name : names) {
					if (!TextUtils.isEmpty(name)) {
						if (name.trim().equals("title")) {
							title = uri.getQueryParameter(name);
							break;
						}
					}
			}
		}
		}
		return title;
	}

	/**
	 * Removes userId, sessionId and srcAppId parameters whose values are lowercase GUIDs.
	 * "&name=guid" is dropped, and "?name=guid&" becomes "?". Example: "x?userId=<guid>&a=1"
	 * becomes "x?a=1".
	 */
	private String getShare2SquareUrl(String url) {
		String shareSquareUrl = url.replaceAll(
				"&userId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}", "")
				.replaceAll(
						"\\?userId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}&",
						"\\?")
				.replaceAll(
						"&sessionId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}",
						"")
				.replaceAll(
						"\\?sessionId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}&",
						"\\?")
				.replaceAll(
						"&srcAppId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}",
						"")
				.replaceAll(
						"\\?srcAppId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}&",
						"\\?");
		return shareSquareUrl;
	}

	/**
	 * A custom right view wins. Without one, share_tv is moved into the right container when
	 * sharing is available, and otherwise the layout falls back to showRightClose.
	 */
	public void showLeftClose(){
		boolean has = initCustomRightView();//是否有自定义的右面
		if(has){
			jhwebRightView.setVisibility(View.VISIBLE);
			close_left.setVisibility(View.VISIBLE);
			close_right.setVisibility(View.GONE);
		}else{
			if(canShare){
				jhwebRightView.removeAllViews();
				share_tv.setVisibility(View.VISIBLE);
				jhwebRightView.addView(share_tv);
				jhwebRightView.setVisibility(View.VISIBLE);
				close_left.setVisibility(View.VISIBLE);
				close_right.setVisibility(View.GONE);
			}else{
				showRightClose();
			}
		}
	}

	/**
	 * Like showLeftClose, but without a custom view it shows only the right close and hides the
	 * right container.
	 */
	public void showRightClose(){
		boolean has = initCustomRightView();//是否有自定义的右面
		if(has){
			jhwebRightView.setVisibility(View.VISIBLE);
			close_left.setVisibility(View.VISIBLE);
			close_right.setVisibility(View.GONE);
		}else{
			jhwebRightView.setVisibility(View.GONE);
			close_left.setVisibility(View.GONE);
			close_right.setVisibility(View.VISIBLE);
		}
	}



	public JHWebView getJHWebView() {
		return jhWebView;
	}
	//不让显示title
	public void hideTitle(boolean hideTitle) {
		this.hideTitle = hideTitle;
	}
	
	//不让显示返回键
	public void hideBack(boolean hideBack) {
		this.hideBack = hideBack;
	}
	public void replaceTitle(View view) {
	}
	
	private boolean hideCloseBt;
	public void hideClosebt(boolean hideColsebt) {
		this.hideCloseBt = hideColsebt;
	}

	/**
	 * The path literal must match the server's spelling exactly, since this is a plain substring
	 * test.
	 */
	protected boolean isShoppingCartUrl(String firstUrl) {
		return !TextUtils.isEmpty(firstUrl) && firstUrl.contains("btp.shop.example/Mobile/ShoppongCartList");
	}
	
	@Override
	public void onChange(String title) {
	}
	@Override
	public void logout(String userId) {
	}
	/**
	 * Passes the new user info to the page as JSON. If the main page is showing, the arguments are
	 * read again and the page reloaded, so URL rewriting can use the new login; exceptions are
	 * ignored.
	 */
	@Override
	public void login(String userId, boolean isAnon) {
		try {
			if(jhWebView != null) {
				jhWebView.loadUrl("javascript:LoginNotifyJSNew('"+GsonUtil.format(WebUserInfoDto.createWebUserInfo())+"')");
			}
			if (isMainUrl()) {
				initData();
				initJHWebView();
			}
		} catch (Exception e) {
		}
	}
	
	static class WebUserInfoDto{
		private String userId;
		private String appId;
		private String orgId;
		private String changeOrg;
		private String curChangeOrg;
		private String sessionId;
		private String account;
		private String selectCityCode;
		private int isLogin;
		/**
		 * Builds the login snapshot sent to pages. orgId from appId.xml fills all three
		 * organisation fields, the city code is "" when no city is cached, and isLogin is 1 or 0.
		 */
		public static WebUserInfoDto createWebUserInfo() {
			WebUserInfoDto dto = new WebUserInfoDto();
			dto.setAccount(ContextDTO.getUserName());
			dto.setAppId(AppSystem.getInstance().getAppId());
			String orgId = AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId");
			dto.setChangeOrg(orgId);
			dto.setCurChangeOrg(orgId);
			dto.setOrgId(orgId);
			dto.setUserId(ILoginService.getIntance().getLoginUserId());
			dto.setSessionId(ContextDTO.getCurrentSessionId());
			String code = "";
			if(LBSReflction.getCacheCityInfo() != null){
				code = LBSReflction.getCacheCityInfo().getCode();
			}
			dto.setSelectCityCode(code);
			if(ILoginService.getIntance().isUserLogin()){
				dto.setIsLogin(1);
			}else{
				dto.setIsLogin(0);
			}
			return dto;
		}
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public String getAppId() {
			return appId;
		}
		public void setAppId(String appId) {
			this.appId = appId;
		}
		public String getOrgId() {
			return orgId;
		}
		public void setOrgId(String orgId) {
			this.orgId = orgId;
		}
		public String getChangeOrg() {
			return changeOrg;
		}
		public void setChangeOrg(String changeOrg) {
			this.changeOrg = changeOrg;
		}
		public String getCurChangeOrg() {
			return curChangeOrg;
		}
		public void setCurChangeOrg(String curChangeOrg) {
			this.curChangeOrg = curChangeOrg;
		}
		public String getSessionId() {
			return sessionId;
		}
		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}
		public String getAccount() {
			return account;
		}
		public void setAccount(String account) {
			this.account = account;
		}
		public String getSelectCityCode() {
			return selectCityCode;
		}
		public void setSelectCityCode(String selectCityCode) {
			this.selectCityCode = selectCityCode;
		}
		public int getIsLogin() {
			return isLogin;
		}
		public void setIsLogin(int isLogin) {
			this.isLogin = isLogin;
		}
		
	}
	
	/**
	 * When the main URL contains this path, the next URL loaded also counts as the main page (see
	 * secondUrl).
	 */
	private String OATransferUrl = "OAPlus/view/login/oapluslogin.html?";
	
	/**
	 * True when no main URL is known yet, when the current URL equals it, or, for the OA transfer
	 * page, when the current URL equals the recorded secondUrl.
	 */
	protected boolean isMainUrl() {
		boolean b = false; 
		if (TextUtils.isEmpty(mainUrl)) {
			b = true;
		}else if (mainUrl.equals(currentUrl)) {
			b = true;
		}else if (mainUrl.contains(OATransferUrl) && currentUrl.equals(secondUrl)) {
			b = true;
		}
		return b;
	}
	/**
	 * The bottom bar is shown only on the cart page itself, which also hides its return and right
	 * close. On other pages the right close is hidden while the share button is visible, so the
	 * two do not appear together.
	 */
	private void dealShoppingCart() {
		if (isShoppingCartUrl(currentUrl)) {
			close_right.setVisibility(View.INVISIBLE);
			return_tv.setVisibility(View.INVISIBLE);
			BottomStateEvent event = new BottomStateEvent();
			event.setShow(true);
			EventControler.getDefault().post(event);
		} else {
			if (share_tv.getVisibility() == View.VISIBLE) {
				close_right.setVisibility(View.GONE);
			} else {
				close_right.setVisibility(View.VISIBLE);
			}
			close_left.setVisibility(View.VISIBLE);
			BottomStateEvent event = new BottomStateEvent();
			event.setShow(false);
			EventControler.getDefault().post(event);
		}
	}
	/**
	 * Shows the host's bottom bar only while the main page is showing.
	 */
	private void dealBottomState() {
		if (isMainUrl()) {
			BottomStateEvent event = new BottomStateEvent();
			event.setShow(true);
			EventControler.getDefault().post(event);
		} else {
			BottomStateEvent event = new BottomStateEvent();
			event.setShow(false);
			EventControler.getDefault().post(event);
		}
	}
		@Override
		public void onHiddenChanged(boolean hidden) {
			super.onHiddenChanged(hidden);
			if (!hidden && !TextUtils.isEmpty(currentUrl)) {
				Map<String, String> params = UrlResolution.URLRequest(currentUrl);
				if(params != null && params.containsKey("needLogin") && params.get("needLogin").equals("1")){
					if(!ILoginService.getIntance().isUserLogin()){
						LoginActivity.startLogin(AppSystem.getInstance().getContext());
					}
				}
			}
		}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void reloadFirstUrl() {
		jhWebView.loadUrl(mainUrl);
	}
	
	/**
	 * An explicit URL is loaded as is. Without one, a home refresh clears the cache and history
	 * before reloading mainUrl, and otherwise currentUrl is reloaded.
	 */
	public void onEventMainThread(RefrshJHWebEvent event) {
		if(event != null){
			String url = event.getUrl();
			if (!TextUtils.isEmpty(url)) {
				jhWebView.loadUrl(url);
			}else{
				if(event.isReFreshHomePage()){
					jhWebView.clearCache(true);
					jhWebView.clearHistory();
					jhWebView.loadUrl(mainUrl);
				}else{
					jhWebView.loadUrl(currentUrl);
				}
			}
		}
	}
	
	/**
	 * pos 1 to 6 select return, left close, title, right close, right container and the whole
	 * title bar. show is passed straight to setVisibility, and any other pos is ignored.
	 */
	public void onEventMainThread(ShowJHWebViewTitleEvent event) {
		if(event != null){
			int pos = event.getPos();
			 int show = event.getShow();
			 if(pos == 1){
				 return_tv.setVisibility(show);
			 }else if(pos == 2){
				 close_left.setVisibility(show);
			 }else if(pos == 3){
				 title_tv.setVisibility(show);
			 }else if(pos == 4){
				 close_right.setVisibility(show);
			 }else if(pos == 5){
				 jhwebRightView.setVisibility(show);
			 }else if(pos == 6){
				 titleview.setVisibility(show);
			 }
		}
	}
	
	/**
	 * The stored data lasts only until the next page start, which clears shareInfo.
	 */
	public void onEventMainThread(ShareInfoEvent event) {
		if(!TextUtils.isEmpty(event.getShareInfo())){
			shareInfo = null;
			shareInfo = GsonUtil.parseMessage(event.getShareInfo(), ShareInfoDto.class);
		}
	}
	/**
	 * Converts the new share format into a ShareInfoDto and immediately clicks the share button,
	 * so the panel opens without the user tapping.
	 */
	public void onEventMainThread(ShareInfoNewEvent event) {
		if(!TextUtils.isEmpty(event.getShareInfo())){
			shareNewInfo = null;
			shareNewInfo = 	GsonUtil.parseMessage(event.getShareInfo(), ShareInfoNewDto.class);
		shareInfo = null;
		shareInfo = 	new ShareInfoDto(shareNewInfo.getShareUrl(), null, shareNewInfo.getContent(), shareNewInfo.getTitle(), shareNewInfo.getImageUrl(), null, null, 0, shareNewInfo.getShareType());
		share_tv.performClick();
		}
	}
	
	/**
	 * Finishes the host activity unless it is the one specific main activity class named here.
	 */
	public void onEventMainThread(OnPagerGoBackEvent event) {
		if (!getActivity().getClass().getName().equals("com.jh.placerTemplate.activity.MainActivity")) {
			getActivity().finish();
		}
	}
	
	private void clearTag(){
		if(shareView != null){
			shareView.clearTags();
			hideShareLayout();
		}
	}
	public String getTTag() {
		return tag;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registration made in initLoginCallBack during onCreateView.
		LoginReceiver.unregisterCallBack(getActivity(), this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ILoginService.getIntance().unregisterLogoutListener(doAfterLogout);
		// The bus registration made in onCreateView is removed only here, so a recreated view
		// registers the same fragment again.
		EventControler.getDefault().unregister(this);
	}
	
	
	
}
