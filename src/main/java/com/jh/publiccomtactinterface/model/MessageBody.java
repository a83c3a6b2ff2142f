/*
 * Plain bean for one pushed message. It holds sender and message ids, a time, app and scene ids,
 * the sender's icon and name, text or media fields, square ids and name, and extra content. It has
 * no logic, and every field passes through its getter and setter unchanged.
 */
package com.jh.publiccomtactinterface.model;

/**
 * One message as the push server sends it (JSON) and as the notification list keeps it.
 */
public class MessageBody {
	private int type;
	private String fromid;
	private String id;
	private String msgId;
	/**
	 * Kept as a raw long rather than a Date, so callers convert it themselves.
	 */
	private long date;
	private String userAppid;
	private String sceneType;
	private int source;
	private String iconPath;
	private String userName;
	private String url;
	private String message;
	private int soundtime;
	private String imageUrl;
	private String squareId;
	private String squareAppid;
	private String squareName;
	/**
	 * Nests the extra data as an ExtraContent object, and has a setter only.
	 */
	private ExtraContent content;
	private String fromeWhere;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFromid() {
		return fromid;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getUserAppid() {
		return userAppid;
	}

	public void setUserAppid(String userAppid) {
		this.userAppid = userAppid;
	}

	public String getSceneType() {
		return sceneType;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * url and imageUrl have getters but no setters, so they stay null unless something fills them
	 * without setters, for example reflection.
	 */
	public String getUrl() {
		return url;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getSoundtime() {
		return soundtime;
	}

	public void setSoundtime(int soundtime) {
		this.soundtime = soundtime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSquareId() {
		return squareId;
	}

	public void setSquareId(String squareId) {
		this.squareId = squareId;
	}

	public String getSquareAppid() {
		return squareAppid;
	}

	public void setSquareAppid(String squareAppid) {
		this.squareAppid = squareAppid;
	}

	public String getSquareName() {
		return squareName;
	}

	public void setSquareName(String squareName) {
		this.squareName = squareName;
	}

	public void setContent(ExtraContent content) {
		this.content = content;
	}

	/**
	 * The field name is spelled fromeWhere, so any mapping by field name has to use that spelling.
	 */
	public void setFromeWhere(String fromeWhere) {
		this.fromeWhere = fromeWhere;
	}
}
