/*
 * Exercises the chat module's message-centre handler through EventControler. setUp logs in u1 and
 * stores a group summary and a single-chat summary, plus the group and the other user. It then
 * posts an init event under a code unique to this instance, and tearDown posts the matching
 * destroy event. query sends a synchronous query event listing the requested business codes. It
 * takes the first answer as a map from business code to message rows, or null when no handler
 * answered.
 */
package com.jh.ccp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jh.ccp.activity.ChatActivity;
import com.jh.ccp.bean.ChatEntity;
import com.jh.ccp.bean.GroupInfoDTO;
import com.jh.ccp.bean.MessageSummary;
import com.jh.ccp.bean.UserInfoDTO;
import com.jh.ccp.dao.ChatContentDao;
import com.jh.ccp.dao.GroupDao;
import com.jh.ccp.dao.SummaryDao;
import com.jh.ccp.dao.UserInfoDao;
import com.jh.common.login.ILoginService;
import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponentinterface.event.BusinessMessageClickEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterDeleteEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterDestroyEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterInitEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterQueryDataEvent;
import com.jh.messagecentercomponentinterface.model.BusinessGroupDTO;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterChatEventHandlerTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * nanoTime gives each test instance its own code, so init, query and destroy all address the
	 * same registration.
	 */
	private final String code = "chat" + System.nanoTime();

	@Before
	public void setUp() {
		ILoginService.getIntance().login(app, "u1");
		// Group chat g1 has chattype 0 and single chat u2 has chattype 1. Both were last sent by
		// u2, and they carry different counts and dates.
		summary("g1", 0, "u2", new Date(1000), 2);
		summary("u2", 1, "u2", new Date(2000), 1);
		GroupInfoDTO group = new GroupInfoDTO();
		group.setGroupId("g1");
		group.setMembers("u1,u2");
		group.setManagerid("u2");
		GroupDao.getInstance(app).saveGroup("u1", group);
		UserInfoDTO user = new UserInfoDTO();
		user.setUserId("u2");
		user.setName("李四");
		UserInfoDao.getInstance(app).saveUser(user);
		EventControler.getDefault().post(new MessageCenterInitEvent(code));
	}

	@After
	public void tearDown() {
		EventControler.getDefault().post(new MessageCenterDestroyEvent(code));
	}

	private void summary(String chatid, int chattype, String fromid, Date date, int count) {
		MessageSummary s = new MessageSummary();
		s.setOwnerid("u1");
		s.setChatid(chatid);
		s.setChattype(chattype);
		s.setFromid(fromid);
		s.setContent("[f001]好");
		s.setMessageDate(date);
		s.setCount(count);
		SummaryDao.getInstance(app).updateMessageSummary(s);
	}

	@SuppressWarnings("unchecked")
	private Map<String, List<BusinessMessageDTO>> query(String... codes) {
		Map<String, BusinessGroupDTO> groups = new HashMap<String, BusinessGroupDTO>();
		for (String c : codes) {
			// Each requested code maps to a group DTO named "s-" plus the code; the handler fills
			// lists only for keys it recognises.
			groups.put(c, new BusinessGroupDTO("s-" + c));
		}
		List<Object> answers = EventControler.getDefault().postSync(new MessageCenterQueryDataEvent(code, groups));
		// An empty answer list means no registered handler replied, which the tests read as null.
		return answers.isEmpty() ? null : (Map<String, List<BusinessMessageDTO>>) answers.get(0);
	}

	@Test
	public void listsGroupAndSingleChatsForTheMessageCentre() {
		Map<String, List<BusinessMessageDTO>> result = query("weiChatSingleMsg", "weiChatGroupMsg");
		// The group row's id is "wx" plus the chat id. Its name is u2's stored name followed by
		// the group string resource, and the leading [f001] marker in the content is rewritten as
		// a text tag.
		BusinessMessageDTO group = result.get("weiChatGroupMsg").get(0);
		assertEquals("wxg1", group.getMessageId());
		assertEquals("李四" + app.getString(com.pelmedor.commonlib.R.string.str_the_group), group.getMessageName());
		assertEquals("[表情]好", group.getMessageContent());
		assertEquals("weiChatGroupMsg", group.getBusinessCode());
		assertEquals("李四", result.get("weiChatSingleMsg").get(0).getMessageName());
		// a code not asked for leaves its list empty; no code asked for gives no answer
		assertTrue(query("weiChatSingleMsg").get("weiChatGroupMsg").isEmpty());
		assertNull(query("other"));
	}

	@Test
	public void deletesAChatAndOpensOneOnClick() {
		ChatEntity e = new ChatEntity();
		e.setMessageid("m1");
		e.setOwnerid("u1");
		e.setChatid("u2");
		e.setFromid("u2");
		e.setDate(new Date());
		// A stored message between u1 and u2 lets the delete be checked against both the summary
		// table and the chat content table.
		ChatContentDao.getInstance(app).insertChatContent(e);
		String json = "{ownerid:'u1',chatid:'u2',chattype:1}";
		// postEventPro returns true when the delete was handled; a JSON holding only chatid
		// returns false.
		assertTrue(EventControler.getDefault().postEventPro(new MessageCenterDeleteEvent(code, json)));
		assertNull(SummaryDao.getInstance(app).findMessageSummary("u1", "u2"));
		assertTrue(ChatContentDao.getInstance(app).findChatContents("u1", "u2").isEmpty());
		assertFalse(EventControler.getDefault().postEventPro(new MessageCenterDeleteEvent(code, "{chatid:'u2'}")));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The click event carries the same JSON and an activity, and it starts ChatActivity with
		// the chat id in chatId.
		assertTrue(EventControler.getDefault().postEventPro(new BusinessMessageClickEvent(code, json, activity)));
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("u2", chat.getStringExtra("chatId"));
	}

	@Test
	public void destroyEventUnregistersTheHandler() {
		// After destroy no handler answers, so query returns null; tearDown then posts destroy a
		// second time.
		EventControler.getDefault().post(new MessageCenterDestroyEvent(code));
		assertNull(query("weiChatSingleMsg", "weiChatGroupMsg"));
	}
}
