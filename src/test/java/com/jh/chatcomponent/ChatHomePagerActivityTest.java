/*
 * Runs the chat home screen in Robolectric against StubServer, ChatServer and PushServer. setUp
 * logs in u1 and launches the home activity on tab 0. It waits until three users are stored and u1
 * is online on the chat server, and tearDown takes the controller through pause, stop and destroy.
 * Tests push JSON events with ChatServer.send or PushServer.send and poll the results with
 * waitFor. They reach private fields and onActivityResult through ReflectionHelpers. They then
 * check the badge, list rows, DAO contents, dialogs, toasts, notifications and started intents.
 */
package com.jh.chatcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.SubMenu;
import com.jh.ccp.CCPAppinit;
import com.jh.ccp.activity.ChatActivity;
import com.jh.ccp.activity.DeptListActivity;
import com.jh.ccp.activity.RecentContactsActivity;
import com.jh.ccp.activity.SweepScanCodeActivity;
import com.jh.ccp.dao.GroupDao;
import com.jh.ccp.dao.SummaryDao;
import com.jh.ccp.dao.UserInfoDao;
import com.jh.ccp.utils.NotifcationUtils;
import com.jh.ccp.utils.StoreUtils;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.component.getImpl.ImplerControl;
import com.jh.contactfriendcomponent.ui.view.VisitorContactView;
import com.jh.newspubliccomponent.plug_in.ChatPlatformPlug_in;
import com.jh.pfc.activity.MainActivity;
import com.jh.platformComponentInterface.Interface.IInterface;
import com.jh.platformComponentInterface.constants.PlatformConstants;
import com.jh.platformComponentInterface.Interface.IMessageListener;
import com.jh.platformComponentInterface.model.MessageItemModel;
import com.jh.contactredpapercomponent.RedPaperMessagesTest;
import com.jh.stub.ChatServer;
import com.jh.stub.PushServer;
import com.jh.stub.StubServer;
import com.pelmedor.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChatHomePagerActivityTest {
	/**
	 * Chat id under which platform news summaries are stored; the tests only compare against it.
	 */
	private static final String SYS_CHAT = "0z0z0z0z0z0z0z0z0zz0z0z0z";
	private ActivityController<ChatHomePagerActivity> controller;
	private ChatHomePagerActivity activity;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		Context app = RuntimeEnvironment.getApplication();
		ILoginService.getIntance().login(app, "u1");
		controller = Robolectric.buildActivity(ChatHomePagerActivity.class,
				new Intent(app, ChatHomePagerActivity.class).putExtra("home_tab_index", 0)).setup();
		activity = controller.get();
		// Tests that push through ChatServer to u1 depend on both conditions: contacts loaded and
		// u1 online.
		waitFor(() -> UserInfoDao.getInstance(activity).findUsers().size() == 3 && ChatServer.isOnline("u1"));
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/**
	 * Checks the condition before each idle and 50 ms sleep, for up to 200 rounds. It then idles
	 * once more before the final assert, so work posted during the last round still runs.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.call());
	}

	private TextView total() {
		// tv_total is the unread badge whose text and visibility the tests read.
		return (TextView) activity.findViewById(R.id.tv_total);
	}

	private VisitorContactView contacts() {
		// The activity keeps its pages in the private listViews field: index 0 is the message page
		// and index 1 the contact page.
		return (VisitorContactView) ReflectionHelpers.<java.util.List<View>> getField(activity, "listViews").get(1);
	}

	private void scanned(Intent data) {
		// Calls the activity's onActivityResult with request code 100 and RESULT_OK, then idles so
		// that the resulting dialog, toast or network call proceeds.
		ReflectionHelpers.callInstanceMethod(activity, "onActivityResult", ClassParameter.from(int.class, 100),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, data));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsMessageAndContactTabsAndFollowsNewIntent() {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
		// Two pages, the find row hidden, and the tab cursor sized to half the display width.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_find).getVisibility());
		assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 2,
				activity.findViewById(R.id.cursor).getLayoutParams().width);
		// the home menu's chat route
		ChatPlatformPlug_in.getInstance().startHomePageActivityFilter(activity, 1, false);
		// The plug-in starts the home activity again. Feeding that intent to newIntent moves the
		// pager to page 1 and colours the contact tab green.
		Intent route = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatHomePagerActivity.class.getName(), route.getComponent().getClassName());
		controller.newIntent(route);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(activity.getResources().getColor(R.color.green),
				((TextView) activity.findViewById(R.id.tv_contact)).getCurrentTextColor());
		// Clicking the message tab returns to page 0, and the contact page lists the three users
		// loaded in setUp.
		activity.findViewById(R.id.rl_message).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(3, contacts().getUserList().size());
	}

	@Test
	public void incomingChatAndGroupNoticeRaiseTheBadge() throws Exception {
		// A single chat from u2 shows the badge with 1; a group message in g1 raises it to 2.
		ChatServer.send("u1", "{type:'chat',messageid:'m1',chatid:'u2',chattype:1,fromid:'u2',filetype:0,content:'你好',time:1700000000000}");
		waitFor(() -> "1".equals(total().getText().toString()) && total().getVisibility() == View.VISIBLE);
		ChatServer.send("u1", "{type:'chat',messageid:'m2',chatid:'g1',chattype:0,fromid:'u2',filetype:0,content:'开会',time:1700000001000}");
		waitFor(() -> "2".equals(total().getText().toString()));
		ChatServer.send("u1", "{type:'groupNotice',notice:{messageId:'n1',name:'产品组',content:'王五加入了群组',read:false}}");
		// The message list is child 1 of page 0. The group notice adds a third row, placed at
		// index 0.
		ListView list = (ListView) ((android.view.ViewGroup) ReflectionHelpers.<java.util.List<View>> getField(activity, "listViews").get(0)).getChildAt(1);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("group_notice_message", ((com.jh.publiccomtactinterface.model.NewlyContactsDto) list.getAdapter().getItem(0)).getSceneType());
	}

	@Test
	public void platformMessagesOpenThePlatformScreenForwardAndRead() throws Exception {
		// The platform component is looked up by name, and its registered app id keys the company
		// unread count.
		IInterface platform = (IInterface) ImplerControl.getInstance().getImpl(PlatformConstants.Platform_COMPONENT_NAME, "IInterface", null);
		String book = platform.getRegisterAppId();
		// Three news items reach the platform in all, which matches the 3 asserted below. Only the
		// two sent after the logo are counted in the SYS_CHAT summary.
		ChatServer.send("u1", "{type:'news',model:{msgType:2,count:1,sendtime:'2024-01-01T00:00:00Z',itemModels:[{content:'早到',filetype:0,msgType:2}]}}");
		ChatServer.send("u1", "{type:'logo',name:'示例公司',url:'http://127.0.0.1:18080/logo.png'}");
		// The logo event stores the company name for u1 and shows it as the first child of the
		// contact page.
		waitFor(() -> "示例公司".equals(StoreUtils.getInstance().getLogoName(activity, "u1")));
		waitFor(() -> "示例公司".equals(((TextView) contacts().getChildAt(0)).getText().toString()));
		// u1's own message to u2 leaves the badge at 2, which equals the two counted news items.
		ChatServer.send("u1", "{type:'chat',messageid:'m1',chatid:'u2',chattype:1,fromid:'u1',filetype:0,content:'你好',time:1700000000000}");
		// the news before the logo is kept by the platform only; the next ones also make the platform's row
		ChatServer.send("u1", "{type:'news',model:{msgType:2,sendtime:'2024-01-01T00:00:00Z',itemModels:[{content:'系统通知',filetype:0,msgType:2}]}}");
		ChatServer.send("u1", "{type:'news',model:{msgType:0,sendtime:'2024-01-02T00:00:00Z',itemModels:[{title:'公告',content:'放假',url:'http://127.0.0.1/n',msgType:0}]}}");
		waitFor(() -> SummaryDao.getInstance(activity).findSummaryCount("u1", SYS_CHAT) == 2 && "2".equals(total().getText().toString()));
		// The summary keeps the content of the latest news, its title.
		assertEquals("公告", SummaryDao.getInstance(activity).findMessageSummary("u1", SYS_CHAT).getContent());
		assertEquals(3, platform.findCompanyUnReadSummary(book));
		// A notification is raised here so the test can later check that reading the news cancels
		// it.
		NotifcationUtils.getInstance(activity).notify(SYS_CHAT, "示例公司", "公告");

		ListView list = (ListView) ((ViewGroup) ReflectionHelpers.<java.util.List<View>> getField(activity, "listViews").get(0)).getChildAt(1);
		// Row 0 is the platform row. Clicking it opens MainActivity, which lists all three news
		// items with the most recent first, showing title in text1 and content in text2.
		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		ListView shown = (ListView) ((ViewGroup) Robolectric.buildActivity(MainActivity.class, open).setup().get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, shown.getCount());
		View first = shown.getAdapter().getView(0, null, shown);
		assertEquals("公告放假", ((TextView) first.findViewById(android.R.id.text1)).getText() + "" + ((TextView) first.findViewById(android.R.id.text2)).getText());
		// Opening the list marks everything read: the platform count and summary count drop to 0,
		// the badge hides and the notification is gone. The row keeps the company name.
		assertEquals(0, platform.findCompanyUnReadSummary(book));
		assertEquals(0, SummaryDao.getInstance(activity).findSummaryCount("u1", SYS_CHAT));
		waitFor(() -> total().getVisibility() == View.GONE);
		assertEquals("示例公司", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());
		assertEquals(0, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		// Long-pressing a news item starts a forward with type extra 5. Picking the first contact
		// in RecentContactsActivity sends the item's link through ChatServer.
		shown.getOnItemLongClickListener().onItemLongClick(shown, first, 0, 0);
		Intent forward = shadowOf(activity).getNextStartedActivity();
		assertEquals(5, forward.getIntExtra("type", 0));
		RecentContactsActivity recent = Robolectric.buildActivity(RecentContactsActivity.class, forward).setup().get();
		shadowOf((ListView) ((ViewGroup) recent.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
		// the server relays it to u2 and back to u1's chat with u2
		waitFor(() -> SummaryDao.getInstance(activity).findMessageSummary("u1", "u2").getContent().contains("http://127.0.0.1/n"));
	}

	@Test
	public void optionsMenuBuildsItsItemsAndStartsItsScreens() {
		// A framework MenuBuilder is built by reflection so that onCreateOptionsMenu fills a real
		// Menu. The sub menu is then read from the private sub field.
		android.view.Menu menu = (android.view.Menu) ReflectionHelpers.callConstructor(
				ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.android.internal.view.menu.MenuBuilder"),
				ClassParameter.from(Context.class, activity));
		activity.onCreateOptionsMenu(menu);
		SubMenu sub = ReflectionHelpers.getField(activity, "sub");
		// For u1 the scan item is shown and the share notice item hidden, and no invitation item
		// is added.
		assertTrue(sub.findItem(R.id.menu_sweep).isVisible());
		assertFalse(sub.findItem(R.id.menu_share_notice).isVisible());
		assertNull(sub.findItem(R.id.menu_invitation));
		// Scan starts SweepScanCodeActivity for a result. Group create starts DeptListActivity
		// with u1 first in contact_list.
		assertTrue(activity.onOptionsItemSelected(sub.findItem(R.id.menu_sweep)));
		assertEquals(SweepScanCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertTrue(activity.onOptionsItemSelected(sub.findItem(R.id.menu_group_create)));
		Intent create = shadowOf(activity).getNextStartedActivity();
		assertEquals(DeptListActivity.class.getName(), create.getComponent().getClassName());
		assertEquals("u1", create.getStringArrayListExtra("contact_list").get(0));
		assertEquals(50, CCPAppinit.getInstance(activity).getGroupMax());
		// with the menu built, the end of the contact loading can show the refresh item
		activity.findViewById(R.id.rl_contact).performClick();
		// After logout, setMenuVisible shows the refresh item on the same menu instance.
		ILoginService.getIntance().logout(activity);
		activity.setMenuVisible();
		assertTrue(menu.findItem(R.id.menu_refresh).isVisible());
	}

	@Test
	public void scanResultsShowLinkCardAndNumberDialogs() {
		// The dialog depends on what was scanned. A URL gives a list with the URL at row 1. A
		// digit string gives a number dialog whose negative button copies the number and toasts. A
		// bare vCard header gives a result list, and a full card gives three rows. Other text
		// toasts a scan failure, and null data passes through with no assertion.
		scanned(new Intent().putExtra("result", "https://127.0.0.1/page"));
		assertEquals("https://127.0.0.1/page", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(1));
		scanned(new Intent().putExtra("result", "13800138000"));
		AlertDialog number = (AlertDialog) ShadowDialog.getLatestDialog();
		number.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13800138000", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals(activity.getString(R.string.str_has_copy), ShadowToast.getTextOfLatestToast());
		scanned(new Intent().putExtra("result", "BEGIN:VCARD"));
		assertEquals("扫描结果：", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0));
		scanned(new Intent().putExtra("result", "BEGIN:VCARD\nFN:李四\nTEL:1380\nEND:VCARD"));
		assertEquals(3, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
		scanned(new Intent().putExtra("result", "abc"));
		assertEquals(activity.getString(R.string.str_sweep_failed), ShadowToast.getTextOfLatestToast());
		scanned(null);
	}

	@Test
	public void groupQrCodeJoinsTheGroupThroughTheChatServer() throws Exception {
		// A group QR URL makes u1 join g2 through the chat server and toast success. After 300 ms
		// it opens ChatActivity on g2, and the stored member list now includes u1.
		scanned(new Intent().putExtra("result", "http://127.0.0.1/group?groupId=g2&userId=u2"));
		waitFor(() -> GroupDao.getInstance(activity).findGroup("u1", "g2") != null);
		waitFor(() -> activity.getString(R.string.str_add_group_success).equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("g2", chat.getStringExtra("chatId"));
		assertTrue(GroupDao.getInstance(activity).findGroup("u1", "g2").getMembers().contains("u1"));

		// Joining g9 fails and is reported with the no-network toast.
		scanned(new Intent().putExtra("result", "http://127.0.0.1/group?groupId=g9&userId=u2"));
		waitFor(() -> activity.getString(R.string.str_no_network).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void userChangesUpdateContactsAndForbiddenSelfLogsOut() throws Exception {
		// A modifyUser event renames u2 both in the DAO and in the contact page's user list.
		ChatServer.send("u1", "{type:'modifyUser',user:{userId:'u2',name:'李小四'}}");
		waitFor(() -> "李小四".equals(UserInfoDao.getInstance(activity).getUserInfo("u2").getName())
				&& contacts().getUserList().toString().length() > 0
				&& contacts().getUserList().stream().anyMatch(u -> "李小四".equals(u.getName())));
		// Forbidding another user drops contacts from 3 to 2. Forbidding the logged-in user
		// toasts, logs out and starts LoginActivity from the application.
		ChatServer.send("u1", "{type:'ebc',msgtype:'FORBIDDEN_USER',ids:['u3']}");
		waitFor(() -> contacts().getUserList().size() == 2);
		ChatServer.send("u1", "{type:'ebc',msgtype:'FORBIDDEN_USER',ids:['u1']}");
		waitFor(() -> "用户被禁用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ILoginService.getIntance().isUserLogin());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bothSocketsFollowTheUserWhoLogsIn() throws Exception {
		// After logout the service reports an anonymous user id, and both the chat and push
		// sockets log in under it. Logging in as u3 moves both sockets to u3 and loads u3's group
		// g2.
		ILoginService.getIntance().logout(activity);
		String anon = ILoginService.getIntance().getLoginUserId();
		waitFor(() -> ChatServer.isOnline(anon) && PushServer.awaitLogin(anon, 0));
		ILoginService.getIntance().login(activity, "u3");
		waitFor(() -> GroupDao.getInstance(activity).findGroup("u3", "g2") != null && PushServer.awaitLogin("u3", 0));
		ChatServer.send("u3", "{type:'chat',messageid:'m9',chatid:'u2',chattype:1,fromid:'u2',filetype:0,content:'你好',time:1700000000000}");
		waitFor(() -> SummaryDao.getInstance(activity).findSummaryCount("u3", "u2") == 1);
		RedPaperMessagesTest.pushChat("3", "login-1", "x", "恭喜发财", 0);
		// A push addressed to the anonymous id after u3 has logged in gets no ack within 500 ms.
		PushServer.send(anon, "cmd", "push", "msgid", "anon-1", "ProductType", "4", "msg", "");
		assertFalse(PushServer.awaitAck("anon-1", 500));
	}

	@Test
	public void aClosedHomeLeavesTheRedPacketNotificationWhenAChatOpens() throws Exception {
		// A second home instance is built and fully destroyed while the first stays open.
		// Afterwards the push socket is still logged in for u1, and the pushed red packet raises
		// one notification.
		Robolectric.buildActivity(ChatHomePagerActivity.class).setup().pause().stop().destroy();
		waitFor(() -> PushServer.awaitLogin("u1", 0));
		RedPaperMessagesTest.pushChat("2", "closed-1", "adv-1", "你好", 0);
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).size() == 1);
		// Opening ChatActivity for u2 leaves that notification in place.
		Robolectric.buildActivity(ChatActivity.class, new Intent(activity, ChatActivity.class).putExtra("chatId", "u2")).setup();
		assertEquals(1, shadowOf(nm).size());
	}

	@Test
	public void networkReminderAndLifecycleSettings() {
		// With no active network, the connectivity broadcast shows the reminder view, which is
		// child 0 of the message page.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();
		View page0 = ReflectionHelpers.<java.util.List<View>> getField(activity, "listViews").get(0);
		assertEquals(View.VISIBLE, ((android.view.ViewGroup) page0).getChildAt(0).getVisibility());
		// The activity has stored its class name under msg_home_paper in the ccp_store
		// preferences.
		assertEquals(ChatHomePagerActivity.class.getName(),
				activity.getSharedPreferences("ccp_store", 0).getString("msg_home_paper", null));
		controller.pause();
		// Pausing leaves the three contacts in CCPAppinit.mUserList.
		assertEquals(3, CCPAppinit.mUserList.size());
		controller.resume();
		// With a device lock set for u1, pressing back sets lock_state for u1 in the same
		// preferences.
		activity.getSharedPreferences("ccp_store", 0).edit().putString("device_lock" + "u1", "1234").commit();
		activity.onBackPressed();
		assertTrue(activity.getSharedPreferences("ccp_store", 0).getBoolean("lock_state" + "u1", false));
	}
}
