/*
 * Covers the platform facade obtained from ImplerControl. Internal office links carrying the
 * redirect marker are exchanged for a login code at the stub backend and opened in the hybrid page
 * or the in-app browser. Links without the marker go straight to CommWebActivity, and users who
 * get no code see a toast. The last test runs the facade's message socket against the push server.
 * The servers start once per class, while each test gets a new caller activity whose started
 * intents are polled by waitFor, and a callback that logs success or fail into results.
 */
package com.jh.pfc.openInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.common.login.callback.ITaskCallBack;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.component.getImpl.ImplerControl;
import com.jh.pfc.activity.CommWebActivity;
import com.jh.pfc.activity.MainActivity;
import com.jh.platformComponentInterface.Interface.IInterface;
import com.jh.platformComponentInterface.Interface.IMessageHandler;
import com.jh.platformComponentInterface.Interface.IMessageListener;
import com.jh.platformComponentInterface.constants.PlatformConstants;
import com.jh.platformComponentInterface.model.MessageItemModel;
import com.jh.stub.CordovaBackend;
import com.jh.stub.PushServer;
import com.jh.stub.StubServer;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.jh.webviewinterface.jhwebviewconstants.JHWebviewConstants;
import com.pelmedor.cordova.activity.JHCordovaActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Internal office links through the platform facade, and the facade for the messaging part. */
@RunWith(RobolectricTestRunner.class)
public class InitInterfaceTest {
	/**
	 * The marker the facade looks for. It is removed from the launched url, so no state parameter
	 * survives.
	 */
	static final String MARK = "state=STATE#JHChat_redirect";
	private Application app;
	private Activity caller;
	private IInterface platform;
	/**
	 * Copy-on-write, so callback additions and test reads can happen at the same time without
	 * locking.
	 */
	private final List<String> results = new CopyOnWriteArrayList<String>();
	private final ITaskCallBack callBack = new ITaskCallBack() {
		@Override
		public void success() {
			results.add("success");
		}

		@Override
		public void fail() {
			results.add("fail");
		}
	};

	@BeforeClass
	public static void servers() throws Exception {
		StubServer.start();
		PushServer.start();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		caller = Robolectric.buildActivity(Activity.class).setup().get();
		platform = (IInterface) ImplerControl.getInstance().getImpl(PlatformConstants.Platform_COMPONENT_NAME, "IInterface", null);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms for up to 10 s, idling the main looper before each check, and fails
		// with an AssertionError on timeout.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
		}
		throw new AssertionError("timed out");
	}

	private Intent nextStarted() throws InterruptedException {
		// A one-slot array lets the lambda hand back the intent it found.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(caller).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void officeLinkGetsCompanyAndCodeThenOpensCordovaPage() throws Exception {
		ILoginService.getIntance().login(app, "office-user");
		// jhCordova=1 selects the hybrid page. The second url is the page to launch, with the code
		// added and the marker removed.
		platform.loadCompanyCode(caller, "http://127.0.0.1:18080/oa?jhCordova=1&" + MARK,
				"file:///android_asset/www/OAPlus/view/login/oapluslogin.html?" + MARK + "&v=1", "办公", callBack);
		Intent next = nextStarted();
		assertEquals(JHCordovaActivity.class.getName(), next.getComponent().getClassName());
		Uri url = Uri.parse(next.getStringExtra("launchUrl"));
		String code = url.getQueryParameter("code");
		assertEquals("/android_asset/www/OAPlus/view/login/oapluslogin.html", url.getPath());
		assertEquals("1", url.getQueryParameter("v"));
		// The state parameter is gone, and the code in the launch url is one the stub backend
		// issued for office-user.
		assertNull(url.getQueryParameter("state"));
		assertEquals("office-user", CordovaBackend.codes.get(code));
		assertEquals("办公", next.getStringExtra("titleName"));
		assertEquals("[success]", results.toString());
		// Logo name and url come back from the backend data.
		assertEquals("商城社区科技有限公司", platform.getLogoName(app));
		assertEquals("http://127.0.0.1:18080/CBCAddress/logo/company.png", platform.getLogoUrl(app));
	}

	@Test
	public void officeLinkWithoutCordovaOpensInAppBrowser() throws Exception {
		ILoginService.getIntance().login(app, "office-user");
		// Without the jhCordova flag, the in-app browser gets the original address with code as
		// its first query parameter.
		platform.internalOffice(caller, "http://127.0.0.1:18080/oa?" + MARK, null, "办公", 1, callBack);
		Intent next = nextStarted();
		JHWebViewData data = (JHWebViewData) next.getSerializableExtra(JHWebviewConstants.PASSDATA);
		assertTrue(data.getUrl().startsWith("http://127.0.0.1:18080/oa?code="));
		assertEquals("办公", data.getTitle());
	}

	@Test
	public void noCodeMeansNoPermission() throws Exception {
		// The backend issues no code for stranger, so a permission toast appears and nothing
		// starts.
		ILoginService.getIntance().login(app, "stranger");
		platform.loadCompanyCode(caller, "http://127.0.0.1:18080/oa?" + MARK, null, "办公", callBack);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您无权限查看此栏目", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(caller).getNextStartedActivity());
	}

	@Test
	public void linkWithoutMarkerOpensCommWebActivity() {
		// No marker: the link opens synchronously without a backend call, so no polling is needed,
		// and the callback reports success.
		platform.internalOffice(caller, "http://127.0.0.1:18080/news?id=3", null, "新闻", 1, callBack);
		Intent next = shadowOf(caller).getNextStartedActivity();
		assertEquals(CommWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/news?id=3", next.getSerializableExtra("news_url"));
		assertEquals("新闻", next.getStringExtra("button_name"));
		assertEquals("[success]", results.toString());
	}

	@Test
	public void facadeRunsTheMessageSocketForTheMessagingPart() throws Exception {
		assertEquals(AppSystem.getInstance().getAppId(), platform.getRegisterAppId());
		// initSocket returns a non-zero object id, and getObjId then returns that same id.
		long objId = platform.initSocket(app, false, "127.0.0.1", "msg-user");
		assertNotEquals(0, objId);
		assertEquals(objId, platform.getObjId());

		final List<MessagePacket> got = new CopyOnWriteArrayList<MessagePacket>();
		platform.addMessageHandler(app, false, new IMessageHandler() {
			@Override
			public void handleMessage(MessagePacket packet) {
				got.add(packet);
			}
		});
		platform.setCallBack(app, false, "not a RepeateLogin");
		// Joining every thread with this name before openSocket keeps the two opens from
		// overlapping.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("open-message-socket"))
				t.join(); // the start-up's own opening comes first
		platform.openSocket(app, false, "msg-user");
		waitFor(() -> PushServer.logins.contains("msg-user"));
		// A platform packet with an empty body reaches the handler once and is acked by its msgid.
		PushServer.send("msg-user", "cmd", "push", "msgid", "m-1", "ProductType", "platform", "msg", "");
		waitFor(() -> got.size() == 1);
		assertTrue(PushServer.awaitAck("m-1", 5000));
		platform.closeSocket();

		IMessageListener.OnMsgReadListener read = new IMessageListener.OnMsgReadListener() {
			public void onMsgRead() {
			}

			public void onClearNotifcation() {
			}

			public void onUpdateSummary(MessageItemModel model) {
			}
		};
		// The read listener ends up in MainActivity's static field, as the same object.
		platform.setOnMsgReadListener(read);
		assertSame(read, MainActivity.mMsgReadListener);
	}
}
