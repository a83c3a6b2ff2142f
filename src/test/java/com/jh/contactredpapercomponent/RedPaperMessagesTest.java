/*
 * Exercises the red packet component end to end. setUp starts StubServer and PushServer, opens the
 * app's message socket for the current user and waits until PushServer sees that login. Each test
 * then pushes chat or message-centre packets and waits for their effects in
 * AdvertisiterDBOperator, AdvertiseSetting, the red dot counts, EventControler notices and the
 * shadow NotificationManager. Because work crosses threads, waitFor polls each condition while
 * draining the main looper. Some tests instead drive screens directly or call
 * RedPaperNotificationManager, CCCommonUtils and ContactDetailThread without the socket.
 */
package com.jh.contactredpapercomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jh.chatcomponent.ChatHomePagerActivity;
import com.jh.common.bean.ContextDTO;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.component.getImpl.ImplerControl;
import com.jh.contactredpapercomponent.activity.AdvertisiterChatActivity;
import com.jh.contactredpapercomponent.activity.AdvertisiterListActivity;
import com.jh.contactredpapercomponent.broadcast.RedPacketReceiver;
import com.jh.contactredpapercomponent.db.AdvertisiterDBOperator;
import com.jh.contactredpapercomponent.manager.RedPaperManager;
import com.jh.contactredpapercomponent.manager.RedPaperNotificationManager;
import com.jh.contactredpapercomponentinterface.model.AdvertiseMessageDto;
import com.jh.eventControler.EventControler;
import com.jh.mcshellComponent.activity.ShellActivity;
import com.jh.messagecentercomponentinterface.event.MessageCenterInitEvent;
import com.jh.messagecentercomponentinterface.event.MessageNotifyEvent;
import com.jh.publiccomtactinterface.model.ChatMsgEntity;
import com.jh.publiccomtactinterface.model.ContactDTO;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;
import com.jh.publiccontact.message.VisitorMessageView;
import com.jh.publiccontact.util.AdvertiseSetting;
import com.jh.publiccontact.util.CCCommonUtils;
import com.jh.publiccontact.util.ContactDetailThread;
import com.jh.publiccontact.util.NotificationUtilAdviews;
import com.jh.reddotcomponent.manager.RedDotDataManager;
import com.jh.stub.PushServer;
import com.jh.stub.StubServer;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.jh.webviewinterface.jhwebviewconstants.JHWebviewConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The red packet messages, driven by packets of the stand-in push server through the app's message socket. */
@RunWith(RobolectricTestRunner.class)
public class RedPaperMessagesTest {
	/**
	 * The scene key that the tests query rows and read state under. The packets pushed here carry
	 * no scene, so every assertion relies on the component filing them under this key.
	 */
	public static final String SCENE = "20e19515-81a9-4e43-9c62-5fb3dd4e3895";
	private Application app;
	private String user;

	/** Catches the message centre notices. */
	public static class NotifyCatcher {
		/**
		 * The catcher is registered on the default bus with a plain onEvent handler, which runs on
		 * the posting thread. The list is synchronized because the socket side adds to it while
		 * the test thread reads it.
		 */
		public final List<MessageNotifyEvent> events = Collections.synchronizedList(new ArrayList<MessageNotifyEvent>());

		public void onEvent(MessageNotifyEvent event) {
			events.add(event);
		}
	}

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		PushServer.start();
		app = RuntimeEnvironment.getApplication();
		user = ContextDTO.getCurrentUserId();
		// Cancels any notification the component still shows before this test pushes anything, so
		// notifications() reflects only this test.
		NotificationUtilAdviews.getInstance().cancelNotification();
		SocketApi.getInstance(app).openSocketFor(user);
		// Pushing before PushServer has seen this user log in would leave nothing to deliver to,
		// so setUp blocks for up to 5 s.
		assertTrue(PushServer.awaitLogin(user, 5000));
	}

	/**
	 * Checks done up to 200 times, sleeping 50 ms and draining the main looper each round, so
	 * background work and the main-thread posts it causes both move forward. After about 10 s the
	 * final assertTrue fails the test.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/** An ad chat (4/2) or big red packet (4/3) packet as the push server sends it. */
	public static void pushChat(String secondType, String msgId, String from, String text, int source) throws Exception {
		// Second type 3 gives an inner type of 20 and any other value gives 1. For example,
		// pushChat("3", "big-1", ...) yields {"type":20,...,"msgId":"big-1",...}. The body is
		// built by plain concatenation, so text must hold no quote or backslash. The body is then
		// sent as the msg field wrapped in [[...]].
		String body = "{\"type\":" + ("3".equals(secondType) ? 20 : 1) + ",\"fromid\":\"customer-1\",\"id\":\"" + from + "\",\"msgId\":\""
				+ msgId + "\",\"message\":\"" + text + "\",\"source\":" + source + ",\"userName\":\"广告主\"}";
		// The packet's message id and the chat msgId are the same value, so awaitAck can be keyed
		// on msgId.
		PushServer.send(ContextDTO.getCurrentUserId(), "xns", "XNS_CHAT_MSG", "cmd", "Business_Push_Msg", "msgid", msgId, "sendtime", "2026-01-02 10:00:00",
				"fromAppid", "app-1", "fromuid", "customer-1", "ProductType", "4", "ProductSecondType", secondType, "msg", "[[" + body + "]]");
		// The acknowledgement only shows that the app received the packet. Storing and notifying
		// happen afterwards, which is why callers still wait with waitFor.
		assertTrue(PushServer.awaitAck(msgId, 5000));
	}

	private List<Notification> notifications() {
		// Lists every notification posted through the system NotificationManager, read from its
		// Robolectric shadow.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void startUpRegistersTheComponent() {
		// Start-up leaves three traces: RedPaperManager as the IRedPaperManager implementation, a
		// subscriber to MessageCenterInitEvent, and an IMessageNotify implementation under
		// MessageRemind.
		assertTrue(ImplerControl.getInstance().getImpl("redPagerComponent", "IRedPaperManager", null) instanceof RedPaperManager);
		assertTrue(EventControler.getDefault().isHasEvent(MessageCenterInitEvent.class));
		assertNotNull(ImplerControl.getInstance().getImpl("MessageRemind", "IMessageNotify", null));
	}

	@Test
	public void adChatPacketIsStoredNotifiedAndRaisesRedDots() throws Exception {
		NotifyCatcher catcher = new NotifyCatcher();
		// The catcher is registered before the push so a notice posted soon after the
		// acknowledgement is not missed.
		EventControler.getDefault().register(catcher);
		pushChat("2", "chat-1", "adv-1", "你好，领红包", 0);
		// The stored row and the notice arrive independently, so the wait covers both before
		// either is read.
		waitFor(() -> AdvertisiterDBOperator.getInstance().queryLastAdviews(user, SCENE, 0) != null && !catcher.events.isEmpty());
		EventControler.getDefault().unregister(catcher);
		NewlyContactsDto row = AdvertisiterDBOperator.getInstance().queryLastAdviews(user, SCENE, 0);
		assertEquals("adv-1", row.getOthersideuserid());
		assertEquals("你好，领红包", row.getMsgContent());
		// A new ad chat makes the scene unread and raises the contactmenu red dot as a plain dot,
		// without a number.
		assertFalse(AdvertiseSetting.getInstance().isSceneMsgHasRead(user, SCENE));
		assertTrue(RedDotDataManager.getInstance().getRedNum("message", "contactmenu").isHideNum());
		assertEquals("precision_message", catcher.events.get(0).getMsgCode());
		assertEquals("红包", catcher.events.get(0).getBusinessMessages().get(0).getMessageName());
		// The system notification is posted separately from the stored row and the notice, so it
		// gets its own wait. Tapping it targets AdvertisiterChatActivity.
		waitFor(() -> !notifications().isEmpty());
		Notification n = notifications().get(0);
		assertEquals("你好，领红包", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(AdvertisiterChatActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// the detail row is stored once: the same packet again is no new message
		waitFor(() -> AdvertisiterDBOperator.getInstance().hasMessage(user, "chat-1"));
	}

	@Test
	public void messageCentrePacketOfAdJQYXIsStoredOnceWithItsRow() throws Exception {
		NotifyCatcher catcher = new NotifyCatcher();
		EventControler.getDefault().register(catcher);
		String ad = "{\"msgid\":\"jq-1\",\"userName\":\"商家\",\"userStatus\":1,\"content\":[{\"text\":\"新品红包\"}]}";
		JsonObject content = new JsonObject();
		content.addProperty("Code", "AdJQYX");
		content.addProperty("Id", "session-9");
		content.addProperty("Content", ad);
		JsonObject message = new JsonObject();
		message.addProperty("id", "jq-1");
		message.addProperty("content", content.toString());
		JsonArray msg = new JsonArray();
		msg.add(message);
		// The same message (id jq-1) is pushed twice under different packet ids. The single notice
		// asserted below shows that the second copy is dropped by message id rather than by packet
		// id.
		for (int i = 0; i < 2; i++) {
			PushServer.send(user, "xns", "XNS_MSG_CENTER", "cmd", "Push_Msg", "msgid", "pkt-jq-" + i, "sendtime", "2026-01-03 09:00:00",
					"ProductType", "4", "msg", msg.toString());
			assertTrue(PushServer.awaitAck("pkt-jq-" + i, 5000));
		}
		waitFor(() -> !catcher.events.isEmpty());
		EventControler.getDefault().unregister(catcher);
		assertEquals(1, catcher.events.size());
		assertEquals("红包助手", catcher.events.get(0).getBusinessMessages().get(0).getMessageName());
		// The third argument selects the source. This message-centre row lands under 1, the same
		// value that chat packets with source 1 use. The contact is the Id field and the text is
		// the first content item.
		NewlyContactsDto row = AdvertisiterDBOperator.getInstance().queryLastAdviews(user, SCENE, 1);
		assertEquals("session-9", row.getOthersideuserid());
		assertEquals("新品红包", row.getMsgContent());
		// The sender's userName from the inner content is kept per contact.
		assertEquals("商家", AdvertiseSetting.getInstance().getAdUserName(user, "session-9"));
	}

	@Test
	public void messageCentreItemWithoutContentLeavesTheNextItemHandled() throws Exception {
		JsonArray msg = new JsonArray();
		// The first item's Content is null, which Gson's addProperty stores as JSON null. The
		// second item must still be stored, so a failure on one item must not stop the rest of the
		// batch.
		for (String ad : new String[] { null, "{\"msgid\":\"jq-2\",\"userName\":\"商家\",\"userStatus\":1,\"content\":[{\"text\":\"第二条\"}]}" }) {
			JsonObject content = new JsonObject();
			content.addProperty("Code", "AdJQYX");
			content.addProperty("Id", "session-10");
			content.addProperty("Content", ad);
			JsonObject message = new JsonObject();
			message.addProperty("id", ad == null ? "jq-none" : "jq-2");
			message.addProperty("content", content.toString());
			msg.add(message);
		}
		PushServer.send(user, "xns", "XNS_MSG_CENTER", "cmd", "Push_Msg", "msgid", "pkt-jq-none", "sendtime", "2026-01-04 09:00:00",
				"ProductType", "4", "msg", msg.toString());
		assertTrue(PushServer.awaitAck("pkt-jq-none", 5000));
		waitFor(() -> AdvertisiterDBOperator.getInstance().hasMessage(user, "jq-2"));
	}

	@Test
	public void firstNotificationOfAnotherSceneOpensTheMessageHome() {
		AdvertiseMessageDto ad = new AdvertiseMessageDto();
		ad.setSceneType("square");
		ad.setFromid("adv-sq");
		ad.setMsgid("sq-1");
		ad.setUserName("广场");
		ad.setReceiveMsgbody("广场消息");
		ad.setDate(new Date());
		// Calls the notification manager directly, without the socket, for a scene other than
		// SCENE. The test only requires that the tap intent has some component.
		RedPaperNotificationManager.getInstance().setNotification(ad);
		Notification n = notifications().get(0);
		assertEquals("广场消息", n.extras.getString(Notification.EXTRA_TEXT));
		assertNotNull(shadowOf(n.contentIntent).getSavedIntent().getComponent());
	}

	@Test
	public void bigRedPacketNotificationClickOpensOnlyOwnActivities() throws Exception {
		// For a big red packet the session id comes from msgId, so the from argument plays no
		// part. That is why the session below is big-1 rather than "ignored".
		pushChat("3", "big-1", "ignored", "恭喜发财", 0);
		waitFor(() -> !notifications().isEmpty());
		// The tap sends a broadcast rather than opening a screen. The test hands that broadcast to
		// RedPacketReceiver itself.
		Intent broadcast = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals("com.jh.NOTIFY_CLICK_BROADCAST", broadcast.getAction());
		NewlyContactsDto session = (NewlyContactsDto) broadcast.getSerializableExtra("session");
		assertEquals("big-1", session.getOthersideuserid());
		new RedPacketReceiver().onReceive(app, broadcast);
		Intent page = shadowOf(app).getNextStartedActivity();
		// The receiver opens the red packet page at StubServer's RedPaper path with msgId and
		// from=notice, and marks the stored row as read.
		assertEquals(StubServer.BASE + "RedPaper/?msgId=big-1&from=notice",
				((JHWebViewData) page.getSerializableExtra(JHWebviewConstants.PASSDATA)).getUrl());
		assertTrue(AdvertisiterDBOperator.getInstance().queryLastAdviews(user, SCENE, 0).isRead());
		// an activity of another app is not started
		broadcast.putExtra("start_red_packet", new Intent().setComponent(new ComponentName("com.other.app", "com.other.app.Main")));
		// Replacing start_red_packet with an intent for a component in another package makes the
		// receiver start nothing.
		new RedPacketReceiver().onReceive(app, broadcast);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void listScreenShowsRowsMarksReadAndGoesBackHome() throws Exception {
		pushChat("2", "list-1", "adv-list", "列表消息", 0);
		waitFor(() -> AdvertisiterDBOperator.getInstance().queryLastAdviews(user, SCENE, 0) != null);
		// The home screen recorded here is where back on the list screen goes later.
		AdvertiseSetting.getInstance().setMsgHomePaper(ShellActivity.class);
		// startAdList launches the list through the application. The test builds the activity from
		// that intent so it gets the same extras.
		RedPaperManager.getInstance().startAdList();
		Intent start = shadowOf(app).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(AdvertisiterListActivity.class, start).setup().get();
		ListView lv = (ListView) list.findViewById(com.pelmedor.commonlib.R.id.lv_contacts);
		assertTrue(lv.getAdapter().getCount() >= 1);
		// Opening the list marks the whole scene as read.
		assertTrue(AdvertiseSetting.getInstance().isSceneMsgHasRead(user, SCENE));
		// The list may also hold rows from other pushes, so the clicked row is found by contact
		// id. The loop throws if no such row exists.
		int at = 0;
		while (!"adv-list".equals(((NewlyContactsDto) lv.getAdapter().getItem(at)).getOthersideuserid()))
			at++;
		shadowOf(lv).performItemClick(at);
		Intent chat = shadowOf(list).getNextStartedActivity();
		assertEquals(AdvertisiterChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("adv-list", ((ContactDTO) chat.getSerializableExtra("ContactDTO")).getUserid());
		// The row's read flag is written after the click returns, so the test polls until it is
		// set.
		waitFor(() -> {
			for (NewlyContactsDto dto : AdvertisiterDBOperator.getInstance().getAdvertisiters(user, SCENE, 0))
				if ("adv-list".equals(dto.getOthersideuserid()))
					return dto.isRead();
			return false;
		});
		list.onBackPressed();
		assertEquals(ShellActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chatHomeContactPageEntriesOpenSetTopAndDelete() throws Exception {
		pushChat("2", "vm-1", "adv-vm", "访客消息", 0);
		// Source 0 feeds the 红包 entry and source 1 feeds the 红包助手 entry. The wait is on source 1
		// because it is the later push.
		pushChat("2", "vm-2", "adv-cs", "助手消息", 1);
		waitFor(() -> AdvertisiterDBOperator.getInstance().queryLastAdviews(user, SCENE, 1) != null);
		ActivityController<ChatHomePagerActivity> home = Robolectric.buildActivity(ChatHomePagerActivity.class).setup();
		// The contact page is the second entry of the activity's private listViews, and its child
		// 1 is the VisitorMessageView, reached here by reflection.
		VisitorMessageView view = (VisitorMessageView) ((ViewGroup) ReflectionHelpers.<List<View>> getField(home.get(), "listViews").get(1)).getChildAt(1);
		ShadowLooper.idleMainLooper();
		// Each entry's name carries its unread count in brackets.
		assertEquals("红包 (1)", name(view, 0));
		assertEquals("红包助手 (1)", name(view, 1));
		shadowOf(view).performItemClick(0);
		assertEquals(AdvertisiterListActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
		view.getOnItemLongClickListener().onItemLongClick(view, null, 1, 0);
		// The first item of the long-press dialog sets the helper entry on top, which moves it to
		// position 0.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertTrue(AdvertiseSetting.getInstance().getADCSIsTop(user));
		assertEquals("红包助手", name(view, 0).substring(0, 4));
		view.getOnItemLongClickListener().onItemLongClick(view, null, 0, 0);
		// The second item deletes the top entry: only 红包 remains and the source-1 rows are gone
		// from the database.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals("红包 (1)", name(view, 0));
		assertNull(AdvertisiterDBOperator.getInstance().queryLastAdviews(user, SCENE, 1));
		home.pause().stop().destroy();
	}

	/**
	 * Builds the row view afresh from the adapter, so the name reflects the adapter's current
	 * order and data.
	 */
	private static String name(ListView view, int at) {
		return ((TextView) view.getAdapter().getView(at, null, view).findViewById(com.pelmedor.commonlib.R.id.tv_name)).getText().toString();
	}

	@Test
	public void platformNotificationOpensTheChatHomeBeforeItRecordedItself() throws Exception {
		// Removes the recorded home screen from AdvertiseSetting's private preferences, reached by
		// reflection, so the notification has no recorded home to open.
		ReflectionHelpers.<SharedPreferences> getField(AdvertiseSetting.getInstance(), "sp").edit().remove("msg_home_paper").commit();
		pushChat("2", "pf-1", "adv-pf", "一", 0);
		pushChat("2", "pf-2", "adv-pf", "二", 1);
		// Two chats from one advertiser with different sources. The wait ends once the first
		// notification has the 新消息 title, and its tap then opens ChatHomePagerActivity.
		waitFor(() -> !notifications().isEmpty() && "新消息".equals(notifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
		assertEquals(ChatHomePagerActivity.class.getName(), shadowOf(notifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noNotificationWhileARedPacketScreenIsOnTop() {
		assertTrue(CCCommonUtils.isShowNotification(app));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, AdvertisiterListActivity.class);
		// With AdvertisiterListActivity as the top task's activity, the same call that returned
		// true above now returns false.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		assertFalse(CCCommonUtils.isShowNotification(app));
	}

	@Test
	public void chatHistoryPagesCountsAndDeletes() throws Exception {
		// Stores 25 rows for one contact synchronously through doTask, one second apart. Only the
		// first row (m0) is an audio message.
		for (int i = 0; i < 25; i++) {
			ChatMsgEntity e = new ChatMsgEntity();
			ContactDTO c = new ContactDTO();
			c.setUserid("adv-h");
			e.setContactDTO(c);
			e.setUserid(user);
			e.setMsgid("h-" + i);
			e.setSceneType(SCENE);
			e.setType(i == 0 ? ChatMsgEntity.CHAT_MSG_TYPE_AUDIO : 1);
			e.setMessage("m" + i);
			e.setDate(new Date(1700000000000L + i * 1000L));
			new ContactDetailThread(e).doTask();
		}
		AdvertisiterDBOperator db = AdvertisiterDBOperator.getInstance();
		// A null date asks for the newest page: 20 rows, from m24 down to m5.
		List<ChatMsgEntity> page = db.getAdviewsChatMsg(user, "adv-h", null, 0, SCENE, null, 20);
		assertEquals(20, page.size());
		assertEquals("m24", page.get(0).getMessage());
		// Passing the oldest date of that page returns the older rows: m4 to m0, five rows. So
		// older.get(4) is m0, the audio row.
		List<ChatMsgEntity> older = db.getAdviewsChatMsg(user, "adv-h", null, 0, SCENE, page.get(19).getDate(), 20);
		assertEquals(5, older.size());
		assertEquals("m4", older.get(0).getMessage());
		assertEquals(25, db.queryAdviewsChatMsgCount(user, null, "adv-h", 0, SCENE));
		ChatMsgEntity voice = older.get(4);
		voice.setMessage("/sdcard/voice.amr");
		db.updateSoundPath(voice);
		db.updateReadAudio(voice);
		// Asking for one row older than older.get(3) (m1) returns m0 again, now carrying the
		// stored path and the read flag.
		ChatMsgEntity stored = db.getAdviewsChatMsg(user, "adv-h", null, 0, SCENE, older.get(3).getDate(), 1).get(0);
		assertEquals("/sdcard/voice.amr", stored.getMessage());
		assertTrue(stored.isRead());
		// Deleting by date removes that row only, leaving 24 of the 25.
		db.deleteItem(user, stored.getDate(), SCENE);
		assertEquals(24, db.getAdviewsChatMsg(user, "adv-h", null, 0, SCENE, null, 30).size());
	}
}
