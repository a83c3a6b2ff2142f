/*
 * Reads and writes the user's advertising conversations in two local tables: a conversation-list
 * table through NewlyContactsHelperNew and a per-message detail table through
 * ContactDetailHelperNew. Each method builds a selection string with ? placeholders and an
 * argument array in the same order, then passes both to one of those helpers, so the two must stay
 * in step. Incoming AdvertiseMessageDto objects become a list row and a message row through the
 * two converter methods at the end, and both rows are written together. Dates used in selections
 * or updates here are formatted as text in the pattern yyyy-MM-dd HH:mm:ss:SSS.
 */
package com.jh.contactredpapercomponent.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.contactredpapercomponentinterface.model.AdvertiseMessageDto;
import com.jh.publiccomtactinterface.model.ChatMsgEntity;
import com.jh.publiccomtactinterface.model.ContactDTO;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;
import com.jh.publiccontact.db.ContactDetailHelperNew;
import com.jh.publiccontact.db.NewlyContactsHelperNew;
import com.jh.publiccontact.util.AdvertiseSetting;
import com.jh.publiccontact.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 广告数据库操作类
 *
 */
public class AdvertisiterDBOperator {

	/**
	 * Created eagerly when the class loads and never replaced, so every caller of getInstance
	 * shares this one object; it holds no other fields.
	 */
	private static AdvertisiterDBOperator instance = new AdvertisiterDBOperator();

	private AdvertisiterDBOperator() {
	}

	public static AdvertisiterDBOperator getInstance() {
		return instance;
	}

	/**
	 * 根据userid 获取所有广告主信息
	 *
	 * @param userid
	 * @param sceneType
	 * @param userStatus
	 * @return
	 */
	public List<NewlyContactsDto> getAdvertisiters(String userid, String sceneType, int userStatus) {
		// Has no ORDER BY, so row order is whatever the helper's query returns.
		String where = "logined_userid=? and user_status=? and scene_type=?";
		String[] whereArgs = new String[] { userid, String.valueOf(userStatus), sceneType };
		List<NewlyContactsDto> list = NewlyContactsHelperNew.getInstance().query(where, whereArgs, null, null, null, null, null);
		return list;
	}

	/**
	 * 根据用户id、面对面id获取广告消息
	 *
	 */
	public List<ChatMsgEntity> getAdviewsChatMsg(String userid, String otherUserAppId, String othersideuserid, int userStatus, String sceneType, Date date,
			int size) {
		AppSystem.getInstance().getAppId();

		// One of four selections is chosen. A to_user_id match is added only when userStatus is 1
		// and othersideuserid is non-null. A chat_date upper bound is added only when date is
		// non-null. Every branch requires sceneType to equal the fixed scene-type value.
		String where = null;
		String[] whereArges = null;
		if (date == null) {
			if("20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(sceneType)){
				if (userStatus == 1 && othersideuserid != null) {
					where = "logined_userid = ? and scene_type = ?  and  from_id = ? and  to_user_id = ? and  user_status = ?  order by  chat_date  desc limit ? ";
					// ORDER BY and LIMIT sit at the end of the selection string, so size is bound
					// as the last placeholder as text; size 20 becomes "20" and yields the newest
					// 20 matching rows.
					whereArges = new String[] { userid, sceneType, otherUserAppId, othersideuserid, userStatus + "", size + "" };
				} else {
					where = "logined_userid = ? and scene_type = ?  and  from_id = ? and  user_status = ?  order by  chat_date  desc limit ? ";
					whereArges = new String[] { userid, sceneType, otherUserAppId, userStatus + "", size + "" };
				}
			}
		} else {
			if("20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(sceneType)){
				if (userStatus == 1 && othersideuserid != null) {
					where = "logined_userid = ? and scene_type = ?  and  from_id = ? and  to_user_id = ? and  chat_date < ? and  user_status = ?  order by  chat_date  desc limit ? ";
					// chat_date < ? compares text. The pattern is fixed width with the largest
					// unit first, so text order matches time order, and a date returns only
					// messages strictly older than it.
					whereArges = new String[] { userid, sceneType, otherUserAppId, othersideuserid, DateUtil.SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", date),
							userStatus + "", size + "" };
				} else {
					where = "logined_userid = ? and scene_type = ?  and  from_id = ? and  chat_date < ? and  user_status = ?  order by  chat_date  desc limit ? ";
					whereArges = new String[] { userid, sceneType, otherUserAppId, DateUtil.SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", date),
							userStatus + "", size + "" };
				}
			}

		}
		List<ChatMsgEntity> list = ContactDetailHelperNew.getInstance().query(where, whereArges, null, null, null, null, null);
		return list;
	}

	/**
	 * 插入广告信息
	 *
	 * @param message
	 */
	public void insertAdvertMessage(AdvertiseMessageDto message) {
		// The same selection, keyed on login user, sender and scene type, is passed to both
		// helpers' insert calls.
		String where = "logined_userid=? and from_id=? and scene_type = ? ";
		String[] whereArges = new String[] { message.getLoginUserId(), message.getFromid(), message.getSceneType() };
		// The list row is written before the message row; each comes from its own converter below.
		NewlyContactsHelperNew.getInstance().insert(advertiseToNewly(message), where, whereArges, null, null, null, null, null);
		ContactDetailHelperNew.getInstance().insert(advertiseToMsg(message), where, whereArges, null, null, null, null, null);
	}

	/**
	 * 查询单条广告（最新消息）
	 * @param userid 被登录的用户id
	 * @param sceneType 场景类型，区分广告（固定值） 20e19515-81a9-4e43-9c62-5fb3dd4e3895
	 * @param userStatus 角色状态0普通用户1广告用户
	 * @return
	 */
	public NewlyContactsDto queryLastAdviews(String userid, String sceneType, int userStatus ){
		// Sorting by chat_date descending puts the newest conversation first; queryLast returns
		// one NewlyContactsDto from this query.
		String where = "logined_userid=? and user_status=? and scene_type=? order by  chat_date  desc ";
		String[] whereArges = new String[] { userid, String.valueOf(userStatus), sceneType };
		return NewlyContactsHelperNew.getInstance().queryLast(where, whereArges, null, null, null, null);
	}

	/**
	 * 更新聊天记录的状态和内容
	 * @param entity
	 */
	public void updateChatMsgItemStatus(ChatMsgEntity entity) {
		ContentValues values = new ContentValues();
		values.put("is_commeg", entity.getComMeg());
		values.put("message", entity.getMessage());
		// ContentValues stores the read flag as an int, so the boolean is mapped to 1 for read and
		// 0 otherwise.
		int isread = 0;
		if (entity.isRead()) {
			isread = 1;
		}
		values.put("is_read", isread);
		values.put("localPath", entity.getLocalPath());
		values.put("message_type", entity.getMessageType());
		values.put("status", entity.getStatus());
		values.put("img", entity.getImg());
		values.put("upload_guid", entity.getUploadGuid());
		// Formatted with the same pattern the other queries use, so later chat_date equality and
		// range matches line up with this value.
		values.put("chat_date", DateUtil.SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", entity.getDate()));
		String where = "msgid=? ";
		String[] whereArges = new String[] { entity.getMsgid() };
		// Matches on msgid alone, so every detail row with that msgid is updated, whatever its
		// scene type.
		ContactDetailHelperNew.getInstance().update(values, where, whereArges, null);
	}

	/**
	 * 查询面对面聊天记录数量
	 * @param userid
	 * @param otherUserAppId
	 * @param othersideuserid
	 * @param userStatus
	 * @param sceneType
	 * @return
	 */
	public int queryAdviewsChatMsgCount(String userid, String otherUserAppId, String othersideuserid, int userStatus, String sceneType) {
		// Counts detail rows whose read_status is 1. The sender column is matched against
		// othersideuserid, and otherUserAppId is not used here.
		String where = "logined_userid = ? and scene_type = ?  and  from_id = ? and  user_status = ? and read_status = ? order by  chat_date  desc ";
		String[] whereArges = new String[] { userid, sceneType, othersideuserid, userStatus + "", String.valueOf(1) };
		int count = ContactDetailHelperNew.getInstance().queryCount(where, whereArges, null, null, null, null, null);
		return count;
	}

	/**
	 * 删除内容列表项对应的内容表
	 * @param loginUserId
	 * @param otherUserAppId
	 * @param othersideuserid
	 * @param userStatus
	 * @param sceneType
	 */
	public void deleteAdviewsListItemContent(String loginUserId, String otherUserAppId, String othersideuserid, int userStatus, String sceneType) {
		if("20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(sceneType)){
			String where = null;
			String[] whereArges = null;
			// Advertiser users (status 1) also match to_user_id, so only that one conversation is
			// removed. Other statuses remove every row from the sender.
			if (1 == userStatus) {
				where = "logined_userid=? and from_id=? and to_user_id=? and user_status=? and scene_type=?";
				whereArges = new String[] { loginUserId, otherUserAppId, othersideuserid, userStatus + "", sceneType };
			} else {
				where = "logined_userid=? and from_id=? and user_status=? and scene_type=?";
				whereArges = new String[] { loginUserId, otherUserAppId, userStatus + "", sceneType };
			}
			// Both tables are cleared with the same selection, so the list entry and its messages
			// go together; any scene type other than the fixed value deletes nothing.
			NewlyContactsHelperNew.getInstance().delete(where, whereArges, null);
			ContactDetailHelperNew.getInstance().delete(where, whereArges, null);
		}
	}

	/**
	 * 更新为已读
	 * @param newlyContactsDto
	 */
	public void updateRead(NewlyContactsDto newlyContactsDto) {
		String where;
		String[] whereArges;
		where = "logined_userid=? and from_id=? and user_status=? and scene_type = ?";
		whereArges = new String[] { newlyContactsDto.getLoginUserId(), newlyContactsDto.getOthersideuserid(), newlyContactsDto.getUserStatus() + "",
				newlyContactsDto.getSceneType() };
		// For status 1 the default selection is replaced with one that also binds to_user_id from
		// getToADUserId, which adds a fifth argument in the fourth position.
		if (newlyContactsDto.getUserStatus() == 1) {
			where = "logined_userid=? and from_id=? and to_user_id=? and user_status=? and scene_type = ?";
			whereArges = new String[] { newlyContactsDto.getLoginUserId(), newlyContactsDto.getOthersideuserid(), newlyContactsDto.getToADUserId(),
					newlyContactsDto.getUserStatus() + "", newlyContactsDto.getSceneType() };
		}
		ContentValues values = new ContentValues();
		int isread = 0;
		if (newlyContactsDto.isRead()) {
			isread = 1;
		}
		// This table's read column is named isread, unlike is_read in the detail table.
		values.put("isread", isread);
		values.put("chat_date", DateUtil.SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", newlyContactsDto.getDate()));
		// Only the read flag and chat_date are written; the scene type is passed as the helper's
		// last argument.
		NewlyContactsHelperNew.getInstance().update(values, where, whereArges, newlyContactsDto.getSceneType());
	}

	/**
	 * 插入会话
	 * @param data
	 */
	public void insert(ChatMsgEntity data) {
		ContactDTO contactDTO = data.getContactDTO();
		// Without a ContactDTO there is no sender id to match, so nothing is inserted.
		if (contactDTO != null) {
			String where = "logined_userid=? and from_id=? and user_status=? and scene_type = ? ";
			String[] whereArges = new String[] { data.getUserid(), contactDTO.getUserid(), data.getUserStatus() + "", data.getSceneType() };

			// Same status-1 rule as updateRead: to_user_id from the contact narrows the match to
			// one advertiser conversation.
			if (data.getUserStatus() == 1) {
				where = "logined_userid=? and from_id=? and to_user_id=? and user_status=? and scene_type = ? ";
				whereArges = new String[] { data.getUserid(), contactDTO.getUserid(), contactDTO.getToADUserId(), data.getUserStatus() + "", data.getSceneType() };
			}
			NewlyContactsHelperNew.getInstance().insert(data, where, whereArges, null, null, null, null, null);
		}
	}

	/**
	 * 删除会话一个聊天记录
	 * @param loginUserId
	 * @param date
	 * @param sceneType
	 */
	public void deleteItem(String loginUserId, Date date, String sceneType) {
		// An equality match on formatted chat_date needs the same millisecond value that was
		// stored; a Date that differs by 1 ms matches nothing.
		String where = "logined_userid = ? and chat_date = ? and scene_type = ?";
		String[] whereArgs = new String[] { loginUserId, DateUtil.SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", date), sceneType };

		ContactDetailHelperNew.getInstance().delete(where, whereArgs, sceneType);
	}

	/**
	 * 更新音频文件路径
	 * @param records
	 */
	public void updateSoundPath(ChatMsgEntity records) {
		ContentValues values = new ContentValues();
		values.put("message", records.getMessage());
		// Only the message column changes; it holds the audio file path for sound messages.
		String where = "msgid=? and scene_type = ? ";
		String[] whereArges = new String[] { records.getMsgid(), records.getSceneType() };
		ContactDetailHelperNew.getInstance().update(values, where, whereArges, null);
	}

	/**
	 * 标记音频为已读
	 * @param entity
	 */
	public void updateReadAudio(ChatMsgEntity entity) {
		ContentValues values = new ContentValues();
		// Sets is_read to 1 unconditionally; this cannot mark a message unread.
		values.put("is_read", 1);
		String where = "msgid=? and scene_type = ? ";
		String[] whereArges = new String[] { entity.getMsgid(), entity.getSceneType() };
		ContactDetailHelperNew.getInstance().update(values, where, whereArges, null);
	}

	/**
	 * 更新消息列表
	 * @param newlyContactsDto
	 */
	public void updateAdviewsListStatus(NewlyContactsDto newlyContactsDto) {
		// Sets the app id on the caller's object before it is read back as a selection argument,
		// so the caller sees the change.
		newlyContactsDto.setUserAppId(AppSystem.getInstance().getAppId());
		String sceneType = newlyContactsDto.getSceneType();
		// Rows are updated only for the fixed scene-type value; other scene types leave the table
		// unchanged.
		if("20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(sceneType)){
			String where = "logined_userid=? and user_app_id=? and from_id=? and user_status=? and scene_type = ? ";
			String[] whereArges = new String[] { newlyContactsDto.getLoginUserId(), newlyContactsDto.getUserAppId(), newlyContactsDto.getOthersideuserid(),
					newlyContactsDto.getUserStatus() + "", sceneType };
			NewlyContactsHelperNew.getInstance().updateNewlyContactsDto(newlyContactsDto, where, whereArges, null);
		}
	}

	/**
	 * 根据msgid获取本地是否存在
	 * @param loginId
	 * @param msgid
	 * @return
	 */
	public boolean hasMessage(String loginId, String msgid) {
		String where = "logined_userid =? and msgid = ?";
		String[] wheArges = new String[] { loginId, msgid };
		int count = ContactDetailHelperNew.getInstance().queryCount(where, wheArges, null, null, null, null, null);
		// A count of 1 or more means at least one detail row has that msgid for this login user.
		return count > 0;
	}

	/**
	 * 广告主相关匿名数据迁移
	 * @param userId
	 */
	public void updateNewlyAnonymousADData(String userId) {
		String anonymousUserId = AdvertiseSetting.getInstance().getAnonymousUserId();
		// Runs only when an anonymous id is stored and differs from userId, so migrating onto the
		// same id does nothing.
		if (!TextUtils.isEmpty(anonymousUserId) && !anonymousUserId.equals(userId)) {
			// Only ordinary-user (status 0) conversations of the anonymous id are migrated; an
			// empty list skips the loop, including the updateUserInfo call.
			List<NewlyContactsDto> list = queryAdviewsList(anonymousUserId,"20e19515-81a9-4e43-9c62-5fb3dd4e3895",0);
			// Matches rows that belong to either the real or the anonymous id for one sender,
			// sorted oldest first by chat_date.
			String where = "(logined_userid=? or logined_userid=?) and from_id = ? and user_status = ? and scene_type = ? order by chat_date";
			for (NewlyContactsDto dto : list) {
				String[] whereArgs = new String[] { userId, anonymousUserId, dto.getOthersideuserid(), "0", "20e19515-81a9-4e43-9c62-5fb3dd4e3895" };
				List<NewlyContactsDto> datas = NewlyContactsHelperNew.getInstance().query(where, whereArgs, null, null, null, null, null);
				// Two rows mean the sender has a conversation under both ids. The delete uses the
				// first, oldest row's login user and sender, so every row of that login user for
				// that sender is removed.
				if (datas.size() > 1) {
					// 删除重复的那条数据
					String deleteWhere = "logined_userid=? and from_id = ? and user_status = ? and scene_type = ?";
					String[] deletewhereArgs = new String[] { datas.get(0).getLoginUserId(), datas.get(0).getOthersideuserid(), "0",
							"20e19515-81a9-4e43-9c62-5fb3dd4e3895" };
					NewlyContactsHelperNew.getInstance().delete(deleteWhere, deletewhereArgs, null);
				}
				// Reassigns anonymous rows to userId, skipping rows whose msg_type is "20". The
				// arguments do not depend on the loop variable.
				String whereClause = "logined_userid=? and msg_type!= ? and scene_type = ?";
				String[] whereArgsClause = new String[] { anonymousUserId, "20","20e19515-81a9-4e43-9c62-5fb3dd4e3895" };
				NewlyContactsHelperNew.getInstance().updateUserInfo(userId, whereClause, whereArgsClause, null);
			}
		}
	}

	/**
	 * 广告相关匿名数据迁移
	 * @param userId
	 */
	public void updateDetailAnonymousADData(String userId) {
		String anonymousUserId = AdvertiseSetting.getInstance().getAnonymousUserId();
		// Same guard as the list migration: a non-empty anonymous id that differs from userId.
		if (!TextUtils.isEmpty(anonymousUserId) && !anonymousUserId.equals(userId)) {
			String where = "logined_userid=? and user_status = ? and scene_type = ?";
			String[] whereArgs = new String[] { anonymousUserId, "0", "20e19515-81a9-4e43-9c62-5fb3dd4e3895" };
			ContentValues values = new ContentValues();
			// Only logined_userid changes, so the detail rows keep their own data under the real
			// user.
			values.put("logined_userid", userId);
			ContactDetailHelperNew.getInstance().update(values, where, whereArgs, null);
		}
	}

	/**
	 * 查询广告列表
	 * @param loginUserId
	 * @param sceneType
	 * @param userStatus
	 * @return
	 */
	public List<NewlyContactsDto> queryAdviewsList(String loginUserId, String sceneType, int userStatus) {
		String where = "logined_userid=? and user_status=? and scene_type=?";
		String[] whereArges = new String[] { loginUserId, String.valueOf(userStatus), sceneType };
		List<NewlyContactsDto> list = NewlyContactsHelperNew.getInstance().query(where, whereArges, null, null, null, null, null);
		return list;
	}

	/**
	 * 删除当前用户的所有广告消息
	 * @param userId
	 * @param userStatus
	 */
	public void deleteNewlyAllAdData(String userId, int userStatus) {
		// Clears every list row of the fixed scene type for this user and status.
		String delSql = "logined_userid=? and user_status=? and scene_type = ? ";
		String[] delValue = new String[] { userId, userStatus + "", "20e19515-81a9-4e43-9c62-5fb3dd4e3895" };
		NewlyContactsHelperNew.getInstance().delete(delSql, delValue, null);
	}

	/**
	 * 删除当前用户的所有广告聊天详情
	 * @param userid
	 * @param userStatus
	 */
	public void deleteDetailAllAdData(String userid, int userStatus) {
		// Detail-table counterpart of deleteNewlyAllAdData; calling both removes both the list
		// rows and the messages.
		String deleSql1 = "logined_userid=? and user_status=? and scene_type = ?";
		String[] deleWhere1 = new String[] { userid, userStatus + "", "20e19515-81a9-4e43-9c62-5fb3dd4e3895" };
		ContactDetailHelperNew.getInstance().delete(deleSql1, deleWhere1, null);
	}


	/**
	 * Builds the list-table row for an incoming advertisement, always marked unread and with type
	 * fixed at 2.
	 */
	public NewlyContactsDto advertiseToNewly(AdvertiseMessageDto dto) {
		NewlyContactsDto mContactsDto = new NewlyContactsDto();
		mContactsDto.setOthersideuserid(dto.getFromid());
		mContactsDto.setName(dto.getUserName());
		mContactsDto.setHeadsculpture(dto.getIconPath());
		mContactsDto.setRead(false);
		// Only the first content entry feeds img, url and text. A null or empty content list
		// leaves those fields unset.
		if (dto.getContent() != null && dto.getContent().size() > 0) {
			AdvertiseMessageDto.MessageDetal msgD = dto.getContent().get(0);
			mContactsDto.setImg(msgD.getImg());
			mContactsDto.setUrl(msgD.getUrl());
			mContactsDto.setMsgContent(msgD.getText());
		}
		mContactsDto.setDate(dto.getDate());
		mContactsDto.setMsgId(dto.getMsgid());
		mContactsDto.setSceneType(dto.getSceneType());
		mContactsDto.setType(2);
		mContactsDto.setMsgType(dto.getType());
		mContactsDto.setUserStatus(dto.getUserStatus());
		mContactsDto.setLoginUserId(dto.getLoginUserId());
		return mContactsDto;
	}

	/**
	 * Builds the detail-table message for an incoming advertisement. The sender, name, advertiser
	 * target id and icon are placed in a new ContactDTO attached to the entity.
	 */
	public ChatMsgEntity advertiseToMsg(AdvertiseMessageDto msgDto) {
		ChatMsgEntity entity = new ChatMsgEntity();
		ContactDTO dto = new ContactDTO();
		dto.setUserid(msgDto.getFromid());
		dto.setName(msgDto.getUserName());
		dto.setToADUserId(msgDto.getToADUserId());
		dto.setUrl(msgDto.getIconPath());
		entity.setContactDTO(dto);
		// comMeg 1 and ourSelf false mark the message as received rather than sent. messageType is
		// fixed at 2, and read starts false.
		entity.setComMeg(1);
		entity.setDate(msgDto.getDate());
		entity.setUserid(msgDto.getLoginUserId());
		entity.setMsgid(msgDto.getMsgid());
		entity.setOurSelf(false);
		entity.setRead(false);
		entity.setSceneType(msgDto.getSceneType());
		entity.setMessageType(2);
		entity.setStatus(msgDto.getStatus());
		entity.setType(msgDto.getType());
		entity.setUserStatus(msgDto.getUserStatus());
		// As in advertiseToNewly, only the first content entry is copied, and a null or empty list
		// leaves img, url and message unset.
		if (msgDto.getContent() != null && msgDto.getContent().size() > 0) {
			AdvertiseMessageDto.MessageDetal msgD = msgDto.getContent().get(0);
			entity.setImg(msgD.getImg());
			entity.setUrl(msgD.getUrl());
			entity.setMessage(msgD.getText());
		}
		return entity;
	}
}
