/*
 * Holds one chat message as a serializable, cloneable value: its sender, its text or media data,
 * delivery status, read state and optional square scene fields. Integer constants name the
 * delivery states kept in status, the content kinds kept in type and the two messageType values.
 * Two entities are equal when their msgid matches, and in one scene also their date. hashCode uses
 * msgid alone, so entities can be kept in hash-based sets and maps.
 */
package com.jh.publiccomtactinterface.model;

import android.text.SpannableString;

import java.io.Serializable;
import java.util.Date;

/**
 * 聊天消息对象
 *
 */
public class ChatMsgEntity implements Serializable, Cloneable {

	/**
	 * Fixed so that serialized messages stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 944509779525267452L;

	/**
	 * Delivery states stored in status; a new entity starts at UPLOADING.
	 */
	public final static int UPLOADING = 0; // 上传中，发送中
	public final static int SUCCESS = 1; // 上传成功， 发送成功
	public final static int FAIL = 2; // 上传失败， 发送失败

	/**
	 * Codes for the type field. The numbers are not in declaration order and have gaps: 20 and 21
	 * are declared after 22 to 24, and the later groups sit at 50, 60, 70 and 80 to 84.
	 */
	public static final int CHAT_MSG_TYPE_TEXT = 1; // 文字
	public static final int CHAT_MSG_TYPE_AUDIO = 2; // 音频
	public static final int CHAT_MSG_TYPE_PIC = 3; // 图片
	public static final int CHAT_MSG_TYPE_INITDATA = 4; // 初始数据完整性保证，不显示
	public static final int CHAT_MSG_TYPE_CARD = 5; // 名片
	public static final int CHAT_MSG_TYPE_VEDIO = 6; // 视频
	public static final int CHAT_MSG_TYPE_LINK = 7;
	public static final int CHAT_MSG_TYPE_LOCATION = 8; // 位置信息
	public static final int CHAT_MSG_TYPE_PICTXT = 9; // 图文
	public static final int CHAT_MSG_TYPE_JOIN_QUIT = 10; // 加入退出群聊
	public static final int CHAT_MSG_TYPE_JOIN_GROUP = 11; // 加入群聊
	public static final int CHAT_MSG_TYPE_OUT_GROUP = 12; // 退出群聊
	public static final int CHAT_MSG_TYPE_ADMIN_SHOT = 13; // 踢出群聊
	public static final int CHAT_MSG_TYPE_ADMIN_GAG = 14; // 禁言
	public static final int CHAT_MSG_TYPE_ADMIN_NOT_GAG = 15; // 解除禁言
	public static final int CHAT_MSG_TYPE_ADMIN_INVITE_MEMBER = 16; // 群组邀请多人
	public static final int CHAT_MSG_TYPE_JOIN_GROUP_ADD_USER = 17; // 群组增加用户

	public static final int ADMIN_DROP_GROUP = 18;
	public static final int MODIFY_GROUP_INFO = 19;
	
	public static final int CHAT_MSG_TYPE_ADMIN_SHUT_USER = 22;//踢出单个人群聊
	public static final int CHAT_MSG_TYPE_ADMIN_NOT_SHUT_USER = 23;//解除踢出单个人群聊
	public static final int CHAT_MSG_TYPE_ADMIN_GAG_SEND_MESSAGE = 24;//群主给群成员禁言
	
	public static final int CHAT_MSG_TYPE_RED_PACKET = 20;//红包聊天消息类型
	public static final int Group_chat_end = 21;

	public static final int CHAT_MSG_TYPE_SQUARE_WELCOME= 50; //广场聊天欢迎语
	
	public static final int CHAT_MSG_TYPE_PRODUCT_INFO = 60;
	
	public static final int CHAT_MSG_TYPE_NEWS_SUMMARY = 70;
	
	/**
	 * 84 sits in the same range as the share codes 80 to 83 but is declared apart from them.
	 */
	public static final int CHAT_MSG_TYPE_SEND_CARD = 84;

	public static final int CHAT_MSG_TYPE_SHARE_INFO = 80; //分享类型，包含单图，单文本
	public static final int CHAT_MSG_TYPE_SHARE_INFO_IMAGE = 82; //单图分享类型
	public static final int CHAT_MSG_TYPE_SHARE_INFO_TEXT = 81; //单文本分享类型
	public static final int CHAT_MSG_TYPE_SHARE_INFO_MULTIPLE = 83; //多图文分享类型


	/**
	 * Values for messageType, which defaults to TYPE_COMMON.
	 */
	public static final int TYPE_COMMON = 1;
	public static final int TYPE_AD = 2;

	private String msgid;
	private String userid;
	private String message;
	private Date date;
	private String dateChar;
	private SpannableString spannableString;
	/**
	 * Defaults to 1; read and written through getComMeg and setComMeg.
	 */
	private int isComMeg = 1;
	private ContactDTO contactDTO; // 接收人
	private int type; // 类型
	private int soundTime;
	private boolean isOurSelf = false; // 是自己发送
	private boolean isRead = false;
	/**
	 * Starts at 0, so by the rule in its own comment a new entity counts as read until it is set
	 * to 1.
	 */
	private int messageRead = 0;//是否已读 1：未读 0：已读
	private boolean isPlay = false; // 是否在播音中
	private int messageType = TYPE_COMMON;
	private String img;// 用户头像
	private String url;// 朋友圈点击时的url
	/**
	 * Starts at UPLOADING; setStatus moves it to SUCCESS or FAIL.
	 */
	private int status = UPLOADING;
	private String localPath; // 本地路径
	private String uploadGuid;

	private int userStatus;// 用户状态 0：禁用 1：正常
	
	private ExtraContent content;//新闻
	
	/**
	 * Empty rather than null by default; equals compares it against a fixed scene identifier.
	 */
	private String sceneType = "";
	
	private String squareId;
	private String squareAppId;
	private String squareName;

	public int getMessageRead() {
		return messageRead;
	}

	public void setMessageRead(int messageRead) {
		this.messageRead = messageRead;
	}

	public ExtraContent getContent() {
		return content;
	}

	public void setContent(ExtraContent content) {
		this.content = content;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public String getUploadGuid() {
		return uploadGuid;
	}

	public void setUploadGuid(String uploadGuid) {
		this.uploadGuid = uploadGuid;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getComMeg() {
		return isComMeg;
	}

	public ContactDTO getContactDTO() {
		return contactDTO;
	}

	public void setContactDTO(ContactDTO contactDTO) {
		this.contactDTO = contactDTO;
	}

	public void setComMeg(int isComMeg) {
		this.isComMeg = isComMeg;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSoundTime() {
		return soundTime;
	}

	public void setSoundTime(int soundTime) {
		this.soundTime = soundTime;
	}

	public boolean isOurSelf() {
		return isOurSelf;
	}

	public void setOurSelf(boolean isOurSelf) {
		this.isOurSelf = isOurSelf;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getDateChar() {
		return dateChar;
	}

	public void setDateChar(String dateChar) {
		this.dateChar = dateChar;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public SpannableString getSpannableString() {
		return spannableString;
	}

	public void setSpannableString(SpannableString spannableString) {
		this.spannableString = spannableString;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getSceneType() {
		return sceneType;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}


	public String getSquareId() {
		return squareId;
	}

	public void setSquareId(String squareId) {
		this.squareId = squareId;
	}

	public String getSquareAppId() {
		return squareAppId;
	}

	public void setSquareAppId(String squareAppId) {
		this.squareAppId = squareAppId;
	}

	public String getSquareName() {
		return squareName;
	}

	public void setSquareName(String squareName) {
		this.squareName = squareName;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy. The Date, SpannableString, ContactDTO and
		// ExtraContent objects are shared with the original, so changing one in place shows in
		// both.
		return super.clone();
	}

	@Override
	public boolean equals(Object o) {
		// The scene check reads the argument's sceneType, not this entity's.
		if (o instanceof ChatMsgEntity) {
			ChatMsgEntity me = (ChatMsgEntity) o;
			// 广场场景下还需比较消息时间
			if("20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(me.getSceneType())){
				// In this scene both dates must be present and equal to the millisecond, as well
				// as the msgid. Example: two messages with msgid "a" whose dates differ by 1 ms
				// are unequal here, but equal in any other scene.
				if (msgid != null && msgid.equals(me.getMsgid())
						&& date != null && me.date != null
						&& date.compareTo(me.date) == 0) {
					return true;
				}
			}else{
				// In both branches a null msgid on this entity gives false, so such an entity is
				// not equal even to itself.
				if (msgid != null && msgid.equals(((ChatMsgEntity) o).msgid)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Equal messages share their msgid, so the msgid alone gives the hash.
	 */
	@Override
	public int hashCode() {
		// A null msgid hashes to 0. This stays consistent with equals because every equal pair
		// shares a non-null msgid.
		return msgid == null ? 0 : msgid.hashCode();
	}
}
