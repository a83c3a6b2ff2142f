/*
 * Reply request wrapper: AdReplyReqDTO holds one inner AdReplyDTO with content, message ID,
 * picture, user ID and message type, plus a result string.
 */
package com.jh.contactredpapercomponent.model;

public class AdReplyReqDTO  {
	
	private AdReplyDTO dto;

	/**
	 * result has a getter but no setter in this class.
	 */
	private String result;

	public AdReplyDTO getDto() {
		return dto;
	}

	public void setDto(AdReplyDTO dto) {
		this.dto = dto;
	}

	public String getResult() {
		return result;
	}

	/**
	 * This is a non-static inner class, so it is created through an AdReplyReqDTO instance.
	 * MsgType starts at 1 unless setMsgType changes it.
	 */
	public class AdReplyDTO{
		
		private String Content;
		private String MsgId;
		private String Pic ;
		private String UserId;
		private int MsgType  = 1; //0接受来自广告商 1来自用户的消息
		
		public String getContent() {
			return Content;
		}
		public void setContent(String content) {
			Content = content;
		}
		public String getMsgId() {
			return MsgId;
		}
		public void setMsgId(String msgId) {
			MsgId = msgId;
		}
		public String getPic() {
			return Pic;
		}
		public void setPic(String pic) {
			Pic = pic;
		}
		public String getUserId() {
			return UserId;
		}
		public void setUserId(String userId) {
			UserId = userId;
		}
		public int getMsgType() {
			return MsgType;
		}
		public void setMsgType(int msgType) {
			MsgType = msgType;
		}
		
	}

}
