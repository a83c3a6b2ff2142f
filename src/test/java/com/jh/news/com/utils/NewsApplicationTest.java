/*
 * Drives the news module end to end under Robolectric. Each test feeds push packets through the
 * local push server into the app's message socket, then runs the main looper past the notification
 * delays. It then checks the notifications posted, the screens their intents open, the events seen
 * on the shared event bus, the stored message rows and the preferences written. setUp opens the
 * socket for the current user and waits until the push server has seen the login, so every push
 * reaches a live connection. The Events subscriber copies bus traffic into the events list until
 * tearDown unregisters it. push wraps JSON items built by news, and the small helpers read back
 * titles, target screens and row counts.
 */
package com.jh.news.com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.jh.news.com.utils.NewsApplication.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.component.getImpl.ImplerControl;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.eventControler.EventControler;
import com.jh.mcshellComponent.activity.ShellActivity;
import com.jh.messagecentercomponent.MessageCenterApp;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;
import com.jh.messagecentercomponentinterface.event.MessageNotifyEvent;
import com.jh.news.com.message.AppMessage;
import com.jh.news.imageandtest.activity.AtlasContentActivity;
import com.jh.news.news.activity.MyCommentActivity;
import com.jh.news.news.activity.MyCommentAndFavouriteActivity_new;
import com.jh.news.news.activity.NewsColumnActivity;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.db.NewsMessageDBHelper;
import com.jh.reddotcomponent.manager.RedDotDataManager;
import com.jh.settingcomponentinterface.constants.SettingConstants;
import com.jh.stub.PushServer;
import com.jh.stub.StubServer;
import com.jh.templateinterface.event.LevelOneReqEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.util.GsonUtil;
import com.pelmedor.PlacerTemplateInterface.Interface.IPlacerExternal;

@RunWith(RobolectricTestRunner.class)
public class NewsApplicationTest {
	private Application app;
	private String user;
	/**
	 * Bus deliveries add to this list while the test thread reads it, so both go through one
	 * synchronized wrapper. JUnit makes a new test object for each test, so the list starts empty
	 * every time.
	 */
	private final List<Object> events = Collections.synchronizedList(new ArrayList<Object>());
	/**
	 * Static, so message ids stay distinct across every test in the run and not just within one
	 * test object. The push server matches acks by these ids.
	 */
	private static int seq;

	/**
	 * Bus subscriber with one onEvent method per event type it takes. Notification events are
	 * recorded by their message code, for example jhtwnews for a news item. Level-one requests add
	 * the fixed marker levelOne.
	 */
	public class Events {
		public void onEvent(MessageNotifyEvent e) {
			events.add(e.getMsgCode());
		}

		public void onEvent(LevelOneReqEvent e) {
			events.add("levelOne");
		}
	}

	private final Events subscriber = new Events();

	@Before
	public void setUp() throws Exception {
		// Both stub servers must be running before the socket opens, or the login wait at the end
		// of setUp would time out.
		StubServer.start();
		PushServer.start();
		app = RuntimeEnvironment.getApplication();
		user = ContextDTO.getCurrentUserId();
		// Points the application's static context at the Robolectric application, so its
		// notifications and preferences land where the helpers read them.
		NewsApplication.mContext = app;
		// Clears notifySoundSp on the singleton through reflection, so a value kept from an
		// earlier test is not reused.
		ReflectionHelpers.setField(NewsApplication.getInstance(), "notifySoundSp", null);
		// Registered before the socket opens, so no event from the first push is missed.
		EventControler.getDefault().register(subscriber);
		SocketApi.getInstance(app).openSocketFor(user);
		// Blocks for up to 5 s until the push server reports this user's login. Pushes sent before
		// that would have no connection to go to.
		assertTrue(PushServer.awaitLogin(user, 5000));
	}

	@After
	public void tearDown() {
		EventControler.getDefault().unregister(subscriber);
	}

	/**
	 * Builds one news object whose ids, title, link and content all end in appType; for example
	 * news(5, "") gives bizId n5. extra is spliced in before the closing brace, so a key repeated
	 * there appears twice. The tests expect the later value to win, as the title override shows.
	 */
	static String news(int appType, String extra) {
		return "{\"appType\":" + appType + ",\"isShow\":true,\"firstPartId\":\"p1\",\"partId\":\"p1-1\",\"bizId\":\"n" + appType
				+ "\",\"title\":\"标题" + appType + "\",\"detailUrl\":\"http://127.0.0.1:18080/news/n" + appType
				+ "\",\"content\":\"内容" + appType + "\",\"summary\":\"摘要\"" + extra + "}";
	}

	/** One packet of the given contents through the push server, then the 5 s notification queues. */
	private void push(String type, String second, String... contents) throws Exception {
		// Each packet gets a fresh msgid, and each item gets the id msgid-index. For example, the
		// third push of the run is news-3, with items news-3-0, news-3-1 and so on.
		String msgid = "news-" + (++seq);
		StringBuilder msg = new StringBuilder("[");
		// Each item becomes an {id, content} object whose content is the item string passed
		// through GsonUtil.format.
		for (int i = 0; i < contents.length; i++)
			msg.append(i > 0 ? "," : "").append("{\"id\":\"").append(msgid).append('-').append(i).append("\",\"content\":")
					.append(GsonUtil.format(contents[i])).append('}');
		// Header key/value pairs. ProductType and ProductSecondType choose the handler: 5/1
		// carries news items, and 5/6, 5/7 and 5/5 carry merged counts in the tests below.
		PushServer.send(user, "xns", "XNS_MC", "cmd", "MC_Push", "msgid", msgid, "ProductType", type, "ProductSecondType", second,
				"msg", msg.append(']').toString());
		// The ack proves the app received the packet before the looper is driven. Without it, the
		// idles could run before anything is queued.
		assertTrue(PushServer.awaitAck(msgid, 5000));
		ShadowLooper.idleMainLooper();
		// Two virtual-time advances of 6 s each, both longer than the 5 s notification queue. A
		// notification queued during the first advance still has its delay run out in the second.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
	}

	private NotificationManager nm() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Notification notification(int id) {
		return shadowOf(nm()).getNotification(id);
	}

	/**
	 * Joins title and text with a bar, the form every expected string in these tests uses. A
	 * missing extra shows as null.
	 */
	private static String title(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TITLE) + "|" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	private String title(int id) {
		return title(notification(id));
	}

	/**
	 * The intent held in the notification's PendingIntent, that is, what tapping the notification
	 * would start.
	 */
	private static Intent opens(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	private String target(int id) {
		// Throws a NullPointerException when no notification has this id, so tests check absence
		// with notification(id) and assertNull instead.
		return opens(notification(id)).getComponent().getClassName();
	}

	private int rows() {
		// Number of news messages stored for the current user. Tests compare it before and after
		// pushes.
		return NewsMessageDBHelper.getInstance().getNewsMessages(user).size();
	}

	@Test
	public void newNewsInBackgroundNotifiesAndIsRecorded() throws Exception {
		// The second item names an unknown column and another bizId. The notification still
		// carries the first item's title, and exactly one jhtwnews event is recorded.
		push("5", "1", news(1, ""), news(1, ",\"firstPartId\":\"nosuch\",\"bizId\":\"x\""));
		assertEquals("有新资讯|标题1", title(NOTIFY_ID_NEWS));
		assertEquals(NewsContentActivity.class.getName(), target(NOTIFY_ID_NEWS));
		assertEquals("http://127.0.0.1:18080/news/n1", opens(notification(NOTIFY_ID_NEWS)).getStringExtra("detailUrl"));
		assertEquals("[jhtwnews]", events.toString());
		// The redpoint preference maps the first-level part id p1 to the news's sub part p1-1.
		assertEquals("p1-1", app.getSharedPreferences("redpoint", 0).getString("p1", null));

		// A repeated title key plus an authority group. Restricted news opens the shell activity
		// instead of the content screen.
		push("5", "1", news(1, ",\"authorityGroup\":\"[\\\"vip\\\"]\",\"title\":\"会员\""));
		assertEquals("有新资讯|会员", title(NOTIFY_ID_NEWS));
		assertEquals(ShellActivity.class.getName(), target(NOTIFY_ID_NEWS));

		// Turning pushKey off in notifiOnOff suppresses the notification. cancelAll runs first so
		// that an earlier notification cannot make assertNull fail.
		app.getSharedPreferences("notifiOnOff", 0).edit().putBoolean("pushKey", false).commit();
		nm().cancelAll();
		push("5", "1", news(1, ""));
		assertNull(notification(NOTIFY_ID_NEWS));
	}

	/** The message centre opened by the intent: its list, and the positions of the news rows. */
	private static List<Integer> newsRows(Intent intent, ListView[] list) {
		// A null intent builds the shell with Robolectric's default launch intent.
		ShellActivity shell = Robolectric.buildActivity(ShellActivity.class, intent).setup().get();
		// Takes the first child of the content root as the message list. list[0] is an out
		// parameter, so the caller can click and long-press rows.
		list[0] = (ListView) ((ViewGroup) shell.findViewById(android.R.id.content)).getChildAt(0);
		List<Integer> at = new ArrayList<Integer>();
		// Only positions whose adapter item is in MessageCenterApp.HANDED are returned.
		for (int i = 0; i < list[0].getAdapter().getCount(); i++)
			if (MessageCenterApp.HANDED.contains(list[0].getAdapter().getItem(i)))
				at.add(i);
		return at;
	}

	@Test
	public void newsRowsShowInTheMessageCentreOpenTheirNewsAndDelete() throws Exception {
		// HANDED is cleared so that items from earlier tests are not counted as rows here.
		MessageCenterApp.HANDED.clear();
		// Three items: plain news, restricted news with bizId n2, and appType 5. The sorted result
		// below shows the centre opens the appType 5 item in the comment and favourite screen with
		// no title.
		push("5", "1", news(1, ""), news(1, ",\"bizId\":\"n2\",\"title\":\"会员\",\"authorityGroup\":\"[\\\"vip\\\"]\""), news(5, ""));
		ListView[] list = new ListView[1];
		List<Integer> rows = newsRows(opens(notification(NOTIFY_ID_NEWS)), list);
		List<String> opened = new ArrayList<String>();
		for (int i : rows) {
			shadowOf(list[0]).performItemClick(i);
			Intent in = shadowOf(app).getNextStartedActivity();
			opened.add(in.getComponent().getClassName().replaceAll(".*\\.", "") + "|" + in.getStringExtra("title"));
		}
		// Sorted because only the set of screens opened is asserted, not the order of the rows.
		Collections.sort(opened);
		assertEquals("[MyCommentAndFavouriteActivity_new|null, NewsContentActivity|会员, NewsContentActivity|标题1]", opened.toString());

		// Long-pressing the first news row and confirming the dialog deletes it, so rebuilding the
		// centre finds two news rows.
		list[0].getOnItemLongClickListener().onItemLongClick(list[0], null, rows.get(0), 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(2, newsRows(null, list).size());
	}

	@Test
	public void columnAuthorityGatesNewNews() throws Exception {
		// The current implementation is kept so that finally can restore it, since ImplerControl
		// is shared by every test.
		Object placer = ImplerControl.getInstance().getImpl("placerTemplate", "IPlacerExternal", null);
		JHMenuItem column = new JHMenuItem();
		column.setExtended("{\"PartId\":\"p1\",\"PartName\":\"会员专栏\",\"AuthorityGroup\":\"vip\"}");
		// A dynamic proxy answers every IPlacerExternal method with the single column p1, limited
		// to group vip. The news's part p1 therefore now requires that group.
		ImplerControl.getInstance().register("placerTemplate", "IPlacerExternal", Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IPlacerExternal.class }, (proxy, method, args) -> Collections.singletonList(column)));
		try {
			// The current user lacks the group, so there is neither a notification nor any bus
			// event.
			push("5", "1", news(1, ""));
			assertNull(notification(NOTIFY_ID_NEWS));
			assertTrue(events.isEmpty());
			// After logging in as vip-user, the same push does notify.
			ILoginService.getIntance().login(app, "vip-user");
			push("5", "1", news(1, ""));
			assertEquals("有新资讯|标题1", title(NOTIFY_ID_NEWS));
		} finally {
			ImplerControl.getInstance().register("placerTemplate", "IPlacerExternal", placer);
		}
	}

	@Test
	public void newNewsInFrontShowsTheDialogThatOpensIt() throws Exception {
		// A foreground activity, plus a faked running task whose top is this app's activity, makes
		// isRunningForeground true. The news then arrives as an in-app dialog rather than a
		// notification.
		Activity front = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, Activity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		assertTrue(NewsApplication.getInstance().isRunningForeground(app));
		push("5", "1", news(1, ""));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNull(notification(NOTIFY_ID_NEWS));
		// The positive button opens the news from the front activity; the idle lets the posted
		// start run before the intent is read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent opened = shadowOf(front).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("标题1", opened.getStringExtra("title"));

		// A second push of the same news is expected to post a notification.
		push("5", "1", news(1, ""));
		assertNotNull(notification(NOTIFY_ID_NEWS));
	}

	@Test
	public void repliesCommentsPraiseAndMergedCounts() throws Exception {
		// appType 5, 6 and 7 are reply, comment and praise. newsType 2 makes the praise open the
		// atlas screen instead of the content screen.
		push("5", "1", news(5, ""), news(6, ""), news(7, ",\"newsType\":2"));
		assertEquals("有新评论|内容5", title(NOTIFY_ID_RECOMMENT));
		assertEquals(MyCommentAndFavouriteActivity_new.class.getName(), target(NOTIFY_ID_RECOMMENT));
		assertEquals("有新评论|内容6", title(NOTIFY_ID_COMMENT));
		assertEquals(NewsContentActivity.class.getName(), target(NOTIFY_ID_COMMENT));
		assertEquals("有新赞|内容7", title(NOTIFY_ID_PRAISE));
		assertEquals(AtlasContentActivity.class.getName(), target(NOTIFY_ID_PRAISE));
		assertTrue(app.getSharedPreferences("customshared", 0).getBoolean("recommentsreddot" + user, false));
		// The more entry of the news red dot is set to hide its number.
		assertTrue(RedDotDataManager.getInstance().getRedNum("news", "more").isHideNum());
		assertEquals(3, rows());

		// Merged counts use second type 6 for comments, 7 for praises and 5 for replies, and a num
		// field that is shown in the text. For example, num 3 gives the text with 3 in it.
		push("5", "6", "{\"num\":3}");
		push("5", "7", "{\"num\":2}");
		push("5", "5", "{\"num\":4}");
		assertEquals("有新评论|有3条新评论啦,赶快点击查看!", title(NOTIFY_ID_COMMENTMERGE));
		assertEquals(MyCommentActivity.class.getName(), target(NOTIFY_ID_COMMENTMERGE));
		assertEquals("有新赞|有2条赞啦,赶快点击查看!", title(NOTIFY_ID_PRAISEMERGE));
		assertEquals(ShellActivity.class.getName(), target(NOTIFY_ID_PRAISEMERGE));
		assertEquals("有新评论|有4条新评论啦,赶快点击查看!", title(NOTIFY_ID_RECOMMENTMERGE));
		// Each merged packet adds one row (3 + 3 = 6) and one jhtwreplaycomment event, the same as
		// each of the first three items.
		assertEquals(6, rows());
		assertEquals("[jhtwreplaycomment, jhtwreplaycomment, jhtwreplaycomment, jhtwreplaycomment, jhtwreplaycomment, jhtwreplaycomment]",
				events.toString());

		MyCommentActivity screen = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// The comment screen lists three entries after these pushes.
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void systemPromotionColumnReloadAndUnknownTypes() throws Exception {
		// Product type x. appType 2 raises a level-one request and appType 0 is an unhandled type.
		// appType 8 names a package together with a download link, and its notification opens that
		// link with ACTION_VIEW.
		push("x", "1", "{\"appType\":2}", "{\"appType\":0}", news(8, ",\"androidPackageName\":\"com.example.none\",\"downLoadUrl\":\"http://127.0.0.1:18080/app.apk\""));
		assertTrue(events.contains("levelOne"));
		Notification n = notification(NOTIFY_ID_SAMEAPP);
		assertEquals(Intent.ACTION_VIEW, opens(n).getAction());
		assertEquals("http://127.0.0.1:18080/app.apk", opens(n).getDataString());

		int before = rows();
		// appType 4 is a system message whose notification uses the item's own title and summary.
		// Across both items only one row is added.
		push("5", "1", news(4, ""), news(6, ",\"content\":\"随后的评论\""));
		n = notification(NOTIFY_ID_SYSTEM);
		assertEquals("标题4|摘要", title(n));
		assertEquals(ShellActivity.class.getName(), opens(n).getComponent().getClassName());
		assertEquals("有新评论|随后的评论", title(NOTIFY_ID_COMMENT));
		assertEquals(before + 1, rows());

		// Turning off the contact setting for this user suppresses system notifications.
		app.getSharedPreferences(SettingConstants.getSP_TABLE_NAME(), 0).edit()
				.putBoolean(SettingConstants.getCONTACT_KEY() + user, false).commit();
		nm().cancelAll();
		push("5", "1", news(4, ""));
		assertNull(notification(NOTIFY_ID_SYSTEM));
	}

	@Test
	public void openNewsContent() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// For newsType 2, immediatelyView picks the atlas screen. An empty partName is replaced
		// with a default part name before the content screen starts.
		NewsApplication.getInstance().immediatelyView(a, GsonUtil.parseMessage(news(1, ",\"newsType\":2"), AppMessage.class));
		assertEquals(AtlasContentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		NewsApplication.getInstance().immediatelyView(a, GsonUtil.parseMessage(news(1, ",\"partName\":\"\""), AppMessage.class));
		assertEquals("要闻", shadowOf(a).getNextStartedActivity().getStringExtra("partName"));

		// A request code (7) makes it start for result. With null and the application as context,
		// a plain start carries the cover extra.
		NewsApplication.gotoNewsNewsContent(a, "{\"newsId\":\"n9\",\"title\":\"九\",\"newsState\":1,\"detailUrl\":\"http://127.0.0.1:18080/news/n9\"}",
				0, "要闻", "list", 7, null);
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("九", i.getStringExtra("title"));
		NewsApplication.gotoNewsNewsContent(app, "{\"newsId\":\"n8\",\"newsState\":2}", 0, "要闻", "list", null, "cover.png");
		assertEquals("cover.png", shadowOf(app).getNextStartedActivity().getStringExtra("cover"));
	}

	@Test
	public void newsHelpers() throws Exception {
		assertEquals(user, NewsApplication.getUser().getUserId());
		assertEquals("5e1f0c2a-7b3d-4c8e-9a61-2f4d8b0c3e7a", NewsApplication.getDefaultNewsId());
		assertEquals("商城社区", NewsApplication.getDefaultNewspaperName());
		// No running task is faked in this test, so the app counts as background.
		assertFalse(NewsApplication.getInstance().isRunningForeground(app));
		List<Integer> themes = new ArrayList<Integer>();
		// setfaceTheme takes a listener, and notifyThemeChanged passes the theme number straight
		// to it.
		NewsApplication.getInstance().setfaceTheme(themes::add);
		NewsApplication.getInstance().notifyThemeChanged(3);
		assertEquals("[3]", themes.toString());
		// After shutdown, isThreadOk still reports true.
		NewsApplication.shutdown();
		assertTrue(NewsApplication.isThreadOk());
		assertEquals(app.getPackageName(), NewsApplication.getInstance().getProcessName(app, android.os.Process.myPid()));
	}
}
