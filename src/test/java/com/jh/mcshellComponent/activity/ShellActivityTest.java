/*
 * Drives the message centre screen end to end against stub servers. pushVip starts StubServer and
 * PushServer, opens the message socket for the current user, waits for its login, sends one member
 * message and waits for the packet's ack. One test removes "mcshell" from the Components registry
 * and expects only a notification. The other lists member and red packet rows in ShellActivity,
 * opens each, deletes one by long click, and checks that after destroy the activity no longer
 * answers the message centre query event. RedPaperMessagesTest supplies the waiting and chat-push
 * helpers.
 */
package com.jh.mcshellComponent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jh.common.bean.ContextDTO;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.component.Components;
import com.jh.contactredpapercomponent.RedPaperMessagesTest;
import com.jh.contactredpapercomponent.activity.AdvertisiterListActivity;
import com.jh.contactredpapercomponent.db.AdvertisiterDBOperator;
import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponentinterface.event.MessageCenterQueryDataEvent;
import com.jh.messagecentercomponentinterface.model.BusinessGroupDTO;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;
import com.jh.stub.PushServer;
import com.jh.stub.StubServer;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.jh.webviewinterface.jhwebviewconstants.JHWebviewConstants;
import com.jh.webmessagecomponent.members.db.MembersMessageDbHelper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The message centre screen with the red packet and member (VIP) message rows. */
@RunWith(RobolectricTestRunner.class)
public class ShellActivityTest {

	/**
	 * Scans the adapter by message name and gives -1 when no row matches, which the later asserts
	 * catch. Callers look the row up again because clicks and deletes can change positions.
	 */
	private static int indexOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(((BusinessMessageDTO) list.getAdapter().getItem(i)).getMessageName()))
				return i;
		return -1;
	}

	/** Opens the message socket and pushes one member message of the given text. */
	private static void pushVip(String id, String text) throws Exception {
		StubServer.start();
		PushServer.start();
		String user = ContextDTO.getCurrentUserId();
		// The socket must be open and logged in before sending; awaitLogin gives it up to 5000 ms.
		SocketApi.getInstance(RuntimeEnvironment.getApplication()).openSocketFor(user);
		assertTrue(PushServer.awaitLogin(user, 5000));
		// Three levels of encoding: the member JSON is a string in the message's content, and the
		// message array is a string in the packet's "msg" field.
		JsonObject vip = new JsonObject();
		vip.addProperty("VIPContent", text);
		vip.addProperty("Url", StubServer.BASE + "RedPaper/?msgId=vip");
		JsonObject message = new JsonObject();
		message.addProperty("id", id);
		message.addProperty("content", vip.toString());
		JsonArray msg = new JsonArray();
		msg.add(message);
		// The packet id is the message id plus "-pkt", and awaitAck waits on that packet id, not
		// the message id.
		PushServer.send(user, "xns", "XNS_MSG_CENTER", "cmd", "Push_Msg", "msgid", id + "-pkt", "ProductType", "12", "msg", msg.toString());
		assertTrue(PushServer.awaitAck(id + "-pkt", 5000));
	}

	/**
	 * True when any posted notification's text equals the given text exactly.
	 */
	private static boolean notified(String text) {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications())
			if (text.equals(n.extras.getString(Notification.EXTRA_TEXT)))
				return true;
		return false;
	}

	@Test
	public void memberMessageIsNotifiedWithoutAShellScreen() throws Exception {
		// The registry is copied and "mcshell" dropped, so the message is handled with no shell
		// screen; the finally block restores the original even when the wait fails.
		Map<String, String> all = ReflectionHelpers.callStaticMethod(Components.class, "components");
		Map<String, String> noShell = new LinkedHashMap<String, String>(all);
		noShell.remove("mcshell");
		ReflectionHelpers.setStaticField(Components.class, "components", noShell);
		try {
			pushVip("vip-2", "会员周特惠");
			RedPaperMessagesTest.waitFor(() -> notified("会员周特惠"));
		} finally {
			ReflectionHelpers.setStaticField(Components.class, "components", all);
		}
	}

	@Test
	public void listsMemberAndRedPacketRowsOpensDeletesAndUnregisters() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String user = ContextDTO.getCurrentUserId();
		// Both a member message and a red packet chat are pushed; the wait ends only once both are
		// stored for the user.
		pushVip("vip-1", "会员日特惠");
		RedPaperMessagesTest.pushChat("2", "mc-1", "adv-mc", "红包来了", 0);
		RedPaperMessagesTest.waitFor(() -> !MembersMessageDbHelper.getInstance().selectAll(user).isEmpty()
				&& AdvertisiterDBOperator.getInstance().queryLastAdviews(user, RedPaperMessagesTest.SCENE, 0) != null);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// With the shell present, the member notification must open ShellActivity.
		RedPaperMessagesTest.waitFor(() -> {
			for (Notification n : shadowOf(nm).getAllNotifications())
				if ("会员日特惠".equals(n.extras.getString(Notification.EXTRA_TEXT)))
					return ShellActivity.class.getName().equals(shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
			return false;
		});

		ActivityController<ShellActivity> controller = Robolectric.buildActivity(ShellActivity.class).setup();
		ShellActivity shell = controller.get();
		// The list is the first child of the content view.
		ListView list = (ListView) ((android.view.ViewGroup) shell.findViewById(android.R.id.content)).getChildAt(0);
		int member = indexOf(list, "会员消息");
		int red = indexOf(list, "红包");
		assertTrue(member >= 0 && red >= 0);
		// The row's content is the VIPContent text sent in pushVip.
		assertEquals("会员日特惠", ((BusinessMessageDTO) list.getAdapter().getItem(member)).getMessageContent());

		// a member row opens its page and clears the member notifications
		shadowOf(list).performItemClick(member);
		// The member row starts the web view with the Url from the pushed JSON.
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(StubServer.BASE + "RedPaper/?msgId=vip", ((JHWebViewData) web.getSerializableExtra(JHWebviewConstants.PASSDATA)).getUrl());
		for (Notification n : shadowOf(nm).getAllNotifications())
			assertTrue(!"会员日特惠".equals(n.extras.getString(Notification.EXTRA_TEXT)));
		// a red packet row opens the red packet list
		shadowOf(list).performItemClick(indexOf(list, "红包"));
		// The red packet row's start is read from the shell's own shadow, not the application's.
		assertEquals(AdvertisiterListActivity.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());

		// long click, confirm: the member message is deleted
		list.getOnItemLongClickListener().onItemLongClick(list, null, indexOf(list, "会员消息"), 0);
		// The latest dialog is the delete confirmation; the database is checked only after queued
		// main-thread work has run.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(MembersMessageDbHelper.getInstance().selectAll(user).isEmpty());

		// The full lifecycle runs down to destroy before the query is posted.
		controller.pause().stop().destroy();
		List<Object> answers = EventControler.getDefault().postSync(new MessageCenterQueryDataEvent(ShellActivity.CODE,
				Collections.singletonMap("members_message", new BusinessGroupDTO("members_message"))));
		// No answers means the destroyed activity no longer handles MessageCenterQueryDataEvent.
		assertTrue(answers.isEmpty());
	}
}
