/*
 * Drives the browser screen and fragment through user paths. Screens are opened through
 * WebPages.open and pages are replayed with finishLoad or runPage against StubServer. Results are
 * read from the shadow WebView (last loaded URL, headers, history), visible views, dialogs, toasts
 * and started intents. Login state changes go through ILoginService and app-wide events through
 * EventControler's default bus.
 */
package com.jh.jhwebview.fragment;

import static com.jh.jhwebview.WebPages.WEB;
import static com.jh.jhwebview.WebPages.finishLoad;
import static com.jh.jhwebview.WebPages.open;
import static com.jh.jhwebview.WebPages.runPage;
import static com.jh.jhwebview.WebPages.waitFor;
import static com.jh.jhwebview.WebPages.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.eventControler.EventControler;
import com.jh.jhwebview.activity.JHWebViewActivity;
import com.jh.jhwebview.utils.SharePreferenceUtils;
import com.jh.onlive.reflect.JHWebReflection;
import com.jh.stub.CordovaBackend;
import com.jh.stub.StubServer;
import com.jh.stub.WebBackend;
import com.jh.templateinterface.event.BottomStateEvent;
import com.jh.templateinterface.event.OnActivityResultEvent;
import com.jh.templateinterface.event.OnPagerGoBackEvent;
import com.jh.templateinterface.event.ShareInfoNewEvent;
import com.jh.util.GsonUtil;
import com.jh.webviewinterface.dto.OrderInformationDto;
import com.jh.webviewinterface.jhwebviewconstants.JHWebviewConstants;
import com.jh.webviewinterface.dto.JHWebViewCallBackDto;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.jh.webviewinterface.interfaces.IOnBackPressed;
import com.pelmedor.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JHWebViewFragmentTest {
	/**
	 * Paths built on this base are the ones the payment, pay-success and order-share tests expect
	 * the screen to treat specially.
	 */
	private static final String BTP = "http://127.0.0.1:18080/BTPAddress/";

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/**
	 * A resolvable share target with package pkg and activity pkg.Share. The tests register it for
	 * ACTION_SEND with text/plain.
	 */
	private static ResolveInfo app(String pkg) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = pkg;
		app.activityInfo.name = pkg + ".Share";
		return app;
	}

	/**
	 * Each call takes one started intent off the application shadow's queue, so a second call
	 * returns the next one.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Takes the events the browser posts. */
	public static class Events {
		/**
		 * Collects, in order, the show flags of BottomStateEvent and the request codes of
		 * OnActivityResultEvent. The handlers run via the main looper, so tests idle it before
		 * reading.
		 */
		public final List<Object> got = new ArrayList<Object>();

		public void onEventMainThread(BottomStateEvent e) {
			got.add(e.isShow());
		}

		public void onEventMainThread(OnActivityResultEvent e) {
			got.add(e.getRequestCode());
		}
	}

	@Test
	public void opensUrlWithFilledParametersContextHeaderTitleAndCloseButtons() throws Exception {
		// The {userId} placeholder is filled with the current user id, while the percent-encoded
		// title parameter stays encoded in the URL.
		ActivityController<JHWebViewActivity> c = open(WEB + "share.html?uid={userId}&title=%E5%88%86%E4%BA%AB%E9%A1%B5", "分享");
		Activity a = c.get();
		WebView web = webView(a);
		assertEquals(WEB + "share.html?uid=" + ContextDTO.getCurrentUserId() + "&title=%E5%88%86%E4%BA%AB%E9%A1%B5",
				shadowOf(web).getLastLoadedUrl());
		runPage(web);
		// The last request StubServer served is the page itself, and it carried ContextDTO's
		// encoded context in the applicationcontext header.
		StubServer.Request served = StubServer.requests.get(StubServer.requests.size() - 1);
		assertEquals(ContextDTO.getEncodedString(), served.headers.get("applicationcontext"));
		// The title shown is 分享页 rather than the 分享 passed to open.
		assertEquals("分享页", text(a, R.id.jhwebtitle));
		// the page gave share info: close on the left, share button on the right
		assertEquals(View.VISIBLE, visibility(a, R.id.jhwebleftcolsebt));
		assertEquals(View.VISIBLE, visibility(a, R.id.jhwebviewsharebt));
		assertEquals(View.GONE, visibility(a, R.id.jhwebrightclosebt));
		c.destroy();
	}

	@Test
	public void codeLinkLoadsWithUsersCodeOrShowsLoadingWhenRefused() throws Exception {
		ILoginService.getIntance().login(RuntimeEnvironment.getApplication(), "office-user");
		// The #JHChat_redirect fragment makes the screen get a code for the logged-in user first.
		// The loaded URL then carries code= in place of the state and fragment.
		ActivityController<JHWebViewActivity> c = open(WEB + "user.html?state=STATE#JHChat_redirect", "");
		WebView web = webView(c.get());
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(WEB + "user.html?code="));
		// The code maps back to office-user in CordovaBackend.codes.
		assertEquals("office-user", CordovaBackend.codes.get(url.substring(url.indexOf("code=") + 5)));
		c.destroy();
		ILoginService.getIntance().login(RuntimeEnvironment.getApplication(), "visitor");
		c = open(WEB + "user.html?state=STATE#JHChat_redirect", "");
		Activity a = c.get();
		// For visitor no code is given: the loading state shows and the web view loads nothing at
		// all.
		waitFor(() -> visibility(a, R.id.custom_content_loading_state) == View.VISIBLE);
		assertEquals(null, shadowOf(webView(a)).getLastLoadedUrl());
		c.destroy();
	}

	@Test
	public void titleRulesFromUrlDataAndNavigation() throws Exception {
		ActivityController<JHWebViewActivity> c = open(WEB + "user.html", "我的资料");
		Activity a = c.get();
		WebView web = webView(a);
		finishLoad(web);
		// With no other source, the title comes from the data passed to open, and the right close
		// button is shown.
		assertEquals("我的资料", text(a, R.id.jhwebtitle));
		assertEquals(View.VISIBLE, visibility(a, R.id.jhwebrightclosebt));
		// A navigation carrying setWebTitle returns true, meaning the screen loads it itself. It
		// sets the decoded title and loads the URL with the ApplicationContext header.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WEB + "user.html?setWebTitle=%E6%96%B0"));
		assertEquals("新", text(a, R.id.jhwebtitle));
		// the navigation is loaded with the context header
		assertEquals(WEB + "user.html?setWebTitle=%E6%96%B0", shadowOf(web).getLastLoadedUrl());
		assertEquals(ContextDTO.getEncodedString(), shadowOf(web).getLastAdditionalHttpHeaders().get("ApplicationContext"));
		web.loadUrl(WEB + "user.html?title=" + android.net.Uri.encode("<html><head></head><body></body></html>"));
		finishLoad(web);
		// A title value that is a whole HTML document is not shown; the title falls back to 找不到网页.
		assertEquals("找不到网页", text(a, R.id.jhwebtitle));
		c.destroy();
	}

	@Test
	public void fragmentForAnotherPartHidesButtonsAndLeavesBackOnMainPageToHost() throws Exception {
		Events events = new Events();
		EventControler.getDefault().register(events);
		// The fragment comes from the facade and sits in a plain FragmentActivity, standing for
		// another part hosting it.
		Fragment f = JHWebReflection.getJHWebviewFragment(new JHWebViewData(WEB + "user.html", "资料"));
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity host = c.get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		JHWebViewFragment fragment = (JHWebViewFragment) f;
		WebView web = webView(host);
		finishLoad(web);
		// On the first page, the return and close buttons are hidden and isWebViewGoBack returns
		// false, leaving back to the host.
		assertEquals(View.GONE, visibility(host, R.id.jhwebreturnbt));
		assertEquals(View.GONE, visibility(host, R.id.jhwebrightclosebt));
		assertFalse(fragment.isWebViewGoBack());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WEB + "share.html");
		finishLoad(web);
		// After one navigation the return button appears.
		assertEquals(View.VISIBLE, visibility(host, R.id.jhwebreturnbt));
		shadowOf(web).pushEntryToHistory(WEB + "user.html");
		shadowOf(web).pushEntryToHistory(WEB + "share.html");
		// With two history entries, isWebViewGoBack takes the back itself: it returns true and
		// calls goBack once.
		assertTrue(fragment.isWebViewGoBack());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		// The fragment posted BottomStateEvent with show true first, then false.
		assertEquals(true, events.got.get(0));
		assertEquals(false, events.got.get(1));
		EventControler.getDefault().unregister(events);
		c.destroy();
	}

	@Test
	public void backOnPaymentPageAsksBeforeGivingUpPayment() throws Exception {
		ActivityController<JHWebViewActivity> c = open(BTP + "Mobile/Payment?orderId=9", "支付");
		Activity a = c.get();
		a.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// On the payment page, back asks for confirmation. The negative button keeps the screen
		// open, and the return button asks again, where the positive button finishes the screen.
		assertEquals("是否确认放弃支付", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(a.isFinishing());
		a.findViewById(R.id.jhwebreturnbt).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		c.destroy();
	}

	public static class DealingBack implements IOnBackPressed {
		/**
		 * A static list shared by every use of this handler. The test expects exactly one entry
		 * after its single back press.
		 */
		static List<String> dealt = new ArrayList<String>();

		public boolean needDeal(JHWebViewCallBackDto dto) {
			return dto.getUrl().contains("Pay/Success");
		}

		public boolean onBackPressed() {
			dealt.add("back");
			return true;
		}
	}

	@Test
	public void backRunsRegisteredHandlersAndPaySuccessScript() throws Exception {
		// The handler is registered only while the screen is created, yet it still runs on back,
		// so the screen takes its handlers at creation.
		JHWebReflection.registerOperationClass(DealingBack.class);
		ActivityController<JHWebViewActivity> c = open(BTP + "Pay/Success?orderId=9", "支付");
		JHWebReflection.unregisterOperationClass(DealingBack.class);
		Activity a = c.get();
		a.onBackPressed();
		assertEquals(1, DealingBack.dealt.size());
		// On the pay-success page, back also runs the GotoBtp script and leaves the screen open.
		assertEquals("javascript:GotoBtp()", shadowOf(webView(a)).getLastLoadedUrl());
		assertFalse(a.isFinishing());
		c.destroy();
		// without a handler a page with no history closes the screen
		c = open(WEB + "user.html", "");
		c.get().onBackPressed();
		assertTrue(c.get().isFinishing());
		c.destroy();
	}

	@Test
	public void closeButtonFinishesScreen() throws Exception {
		ActivityController<JHWebViewActivity> c = open(WEB + "user.html", "");
		finishLoad(webView(c.get()));
		c.get().findViewById(R.id.jhwebrightclosebt).performClick();
		assertTrue(c.get().isFinishing());
		c.destroy();
	}

	@Test
	public void shareCurrentPageToAnInstalledApp() throws Exception {
		ActivityController<JHWebViewActivity> c = open(WEB + "share.html", "");
		Activity a = c.get();
		WebView web = webView(a);
		View share = a.findViewById(R.id.jhwebviewsharebt);
		share.performClick();
		ShadowLooper.idleMainLooper();
		// With no app able to take a text share, pressing share only shows a toast.
		assertEquals("您手机上没有安装可分享的软件", ShadowToast.getTextOfLatestToast());
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app("com.example.chat"));
		share.performClick();
		ShadowLooper.idleMainLooper();
		// With an app installed but before the page has given share info, sharing fails.
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		runPage(web);
		share.performClick();
		ShadowLooper.idleMainLooper();
		// The share panel is child 1 of the share view. Choosing the first app sends title,
		// content and URL joined by spaces, then hides the panel.
		View panel = ((ViewGroup) a.findViewById(R.id.jhwebshareview)).getChildAt(1);
		assertEquals(View.VISIBLE, panel.getVisibility());
		((ViewGroup) panel.findViewById(R.id.share_apps)).getChildAt(0).performClick();
		Intent sent = nextStarted();
		assertEquals("com.example.chat", sent.getPackage());
		assertEquals("好物推荐 来看看 http://127.0.0.1:18080/web/s", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(View.GONE, panel.getVisibility());
		c.destroy();
	}

	@Test
	public void shareOrderGivenByShopAndShareEvent() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), app("com.example.chat"));
		Intent intent = JHWebReflection.getJHWebViewActIntent(RuntimeEnvironment.getApplication(), new JHWebViewData(BTP + "Mobile/MyOrderDetail?orderId=o1", ""));
		// Order information added to the launch intent makes the share text the commodity name, a
		// fixed sentence and a CommodityView URL on BTP built from appId and orderId.
		intent.putExtra(JHWebviewConstants.ORDERINFORMATION, GsonUtil.parseMessage(
				"{\"orderId\":\"o1\",\"appId\":\"a1\",\"commodityName\":\"茶叶\",\"pic\":\"p.png\"}", OrderInformationDto.class));
		ActivityController<JHWebViewActivity> c = open(intent);
		Activity a = c.get();
		a.findViewById(R.id.jhwebviewsharebt).performClick();
		ShadowLooper.idleMainLooper();
		View panel = ((ViewGroup) a.findViewById(R.id.jhwebshareview)).getChildAt(1);
		((ViewGroup) panel.findViewById(R.id.share_apps)).getChildAt(0).performClick();
		assertEquals("茶叶 我已经购买了这个商品,还不错哦,你也快去看看吧! " + BTP + "Mobile/CommodityView?appId=a1&orderId=o1&type=tuwen",
				nextStarted().getStringExtra(Intent.EXTRA_TEXT));
		// A ShareInfoNewEvent posted later replaces the order text with its own title, content and
		// shareUrl.
		EventControler.getDefault().post(new ShareInfoNewEvent("{\"shareUrl\":\"http://x/s\",\"title\":\"活动\",\"content\":\"快来\"}"));
		ShadowLooper.idleMainLooper();
		((ViewGroup) panel.findViewById(R.id.share_apps)).getChildAt(0).performClick();
		assertEquals("活动 快来 http://x/s", nextStarted().getStringExtra(Intent.EXTRA_TEXT));
		c.destroy();
	}

	@Test
	public void pageUploadsCameraPictureAndGetsItsUrl() throws Exception {
		ActivityController<JHWebViewActivity> c = open(WEB + "upload.html", "");
		Activity a = c.get();
		WebView web = webView(a);
		// The upload page's script opens the picture popup, and take photo starts the camera for a
		// result.
		runPage(web);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result holds a bitmap under data. The screen uploads it and then calls
		// uploadPic in the page.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:uploadPic("));
		String js = shadowOf(web).getLastLoadedUrl();
		// The file name lies between "name":" and .jpg inclusive. The reported URL is StubServer's
		// UpLoad/files path plus that name, and WebBackend holds non-empty bytes for it.
		String name = js.substring(js.indexOf("\"name\":\"") + 8, js.indexOf(".jpg") + 4);
		assertTrue(js.contains("\"url\":\"" + StubServer.BASE + "UpLoad/files/" + name + "\""));
		assertTrue(WebBackend.files.get(name).length > 0);
		c.destroy();
	}

	@Test
	public void pageUploadsGalleryPictureWhenItsRequestCodeIsTheSavedOne() throws Exception {
		ActivityController<JHWebViewActivity> c = open(WEB + "upload.html", "");
		Activity a = c.get();
		WebView web = webView(a);
		runPage(web);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The saved request code 100 is set before the result arrives, which is the case the test
		// name says gets uploaded. The picked PNG is still stored under a .jpg name.
		SharePreferenceUtils.getInstance(a).saveRequstCode(100);
		File picked = new File(a.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:uploadPic("));
		String js = shadowOf(web).getLastLoadedUrl();
		assertTrue(WebBackend.files.get(js.substring(js.indexOf("\"name\":\"") + 8, js.indexOf(".jpg") + 4)).length > 0);
		c.destroy();
	}

	@Test
	public void pageOfAnotherSiteGetsNoUserOrSession() throws Exception {
		ILoginService.getIntance().login(RuntimeEnvironment.getApplication(), "u8");
		ActivityController<JHWebViewActivity> c = open(WEB + "user.html", "");
		WebView web = webView(c.get());
		// On the app's own page the bridge answers with the user id and the session id, joined by
		// a comma.
		assertEquals("u8," + ContextDTO.getCurrentSessionId(), runPage(web).get(0));
		// a link on the app's page leads to another site, whose script asks while it loads
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/user.html");
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://example.org/user.html", null);
		// Once another site has started loading, the same bridge returns an empty string.
		assertEquals("", ((JHWebViewFragment.GetUserIdAndSessionId) shadowOf(web).getJavascriptInterface("getUserIdAndSessionId")).getUserIdAndSessionId());
		c.destroy();
	}

	@Test
	public void pageAsksUserAndSessionAndSetsTitle() throws Exception {
		ActivityController<JHWebViewActivity> c = open(WEB + "user.html", "");
		Activity a = c.get();
		WebView web = webView(a);
		// With no user logged in, the bridge returns an empty string and opens the login screen.
		// The title shown is the web view's own title.
		assertEquals("", runPage(web).get(0));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(web.getTitle(), text(a, R.id.jhwebtitle));
		// After login the same page gets the user id and session id.
		ILoginService.getIntance().login(a, "u6");
		ShadowLooper.idleMainLooper();
		assertEquals("u6," + ContextDTO.getCurrentSessionId(), runPage(web).get(0));
		c.destroy();
	}

	@Test
	public void loginAndLogoutAreToldToPage() throws Exception {
		ActivityController<JHWebViewActivity> c = open(WEB + "user.html", "");
		Activity a = c.get();
		WebView web = webView(a);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WEB + "share.html");
		finishLoad(web);
		ILoginService.getIntance().login(a, "u7");
		ShadowLooper.idleMainLooper();
		String js = shadowOf(web).getLastLoadedUrl();
		// Login pushes LoginNotifyJSNew with the user id and isLogin 1 into the page. Logout calls
		// clearUserInfo and opens the login screen.
		assertTrue(js, js.startsWith("javascript:LoginNotifyJSNew('") && js.contains("\"userId\":\"u7\"") && js.contains("\"isLogin\":1"));
		ILoginService.getIntance().logout(a);
		ShadowLooper.idleMainLooper();
		assertEquals("javascript:clearUserInfo()", shadowOf(web).getLastLoadedUrl());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		ILoginService.getIntance().login(a, "u7");
		// A navigation carrying btploginout logs the user out and dismisses the latest dialog. The
		// intent it starts is discarded on the next line.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://btp.shop.example/mobile/?btploginout=btploginout");
		assertFalse(ILoginService.getIntance().isUserLogin());
		assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
		nextStarted();
		// Navigating to the configured Portal address plus login/index opens LoginActivity
		// instead.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AddressConfig.getInstance().getAddress("Portal") + "login/index");
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		c.destroy();
	}

	@Test
	public void eventsRefreshShowTitlePartsCloseAndForwardResults() throws Exception {
		Events events = new Events();
		EventControler.getDefault().register(events);
		ActivityController<JHWebViewActivity> c = open(WEB + "user.html", "");
		Activity a = c.get();
		WebView web = webView(a);
		// reFresh loads the given URL in the open screen. reFreshHomePage clears the history and
		// reloads the start URL.
		JHWebReflection.reFresh(WEB + "share.html");
		assertEquals(WEB + "share.html", shadowOf(web).getLastLoadedUrl());
		JHWebReflection.reFreshHomePage();
		assertTrue(shadowOf(web).wasClearHistoryCalled());
		assertEquals(WEB + "user.html", shadowOf(web).getLastLoadedUrl());
		JHWebReflection.setRetunBtVisibility(View.INVISIBLE);
		JHWebReflection.setAllTitleVisibility(View.GONE);
		// The visibility setters take effect only after the looper is idled.
		ShadowLooper.idleMainLooper();
		assertEquals(View.INVISIBLE, visibility(a, R.id.jhwebreturnbt));
		assertEquals(View.GONE, visibility(a, R.id.jhwebtitleview));
		SharePreferenceUtils.getInstance(a).saveRequstCode(77);
		((JHWebViewActivity) a).getSupportFragmentManager().findFragmentById(R.id.jhweb_fragment).onActivityResult(5, Activity.RESULT_OK, new Intent());
		ShadowLooper.idleMainLooper();
		assertEquals(77, events.got.get(events.got.size() - 1));
		assertEquals(-1, SharePreferenceUtils.getInstance(a).getRequstCode());
		// OnPagerGoBackEvent finishes the screen.
		EventControler.getDefault().post(new OnPagerGoBackEvent());
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		EventControler.getDefault().unregister(events);
		c.destroy();
	}

	@Test
	public void paymentPagesHideTitleBar() throws Exception {
		ActivityController<JHWebViewActivity> c = open(StubServer.BASE + "pay/payorder?id=1", "");
		Activity a = c.get();
		WebView web = webView(a);
		finishLoad(web);
		// A pay/payorder page hides the whole title bar, and an ordinary page shows it again.
		assertEquals(View.GONE, visibility(a, R.id.jhwebtitleview));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WEB + "user.html");
		finishLoad(web);
		assertEquals(View.VISIBLE, visibility(a, R.id.jhwebtitleview));
		c.destroy();
	}
}
