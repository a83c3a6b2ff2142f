/*
 * Request wrapper: GoldSubLedgerReqDTO holds one inner GoldSubLedgerDTO with message ID, user ID,
 * anonymous flag and app ID, each with a plain getter and setter.
 */
package com.jh.contactredpapercomponent.model;

public class GoldSubLedgerReqDTO {
	
	private GoldSubLedgerDTO dto ;

	public GoldSubLedgerDTO getDto() {
		return dto;
	}

	public void setDto(GoldSubLedgerDTO dto) {
		this.dto = dto;
	}
	
	
	/**
	 * This is a non-static inner class, so it is created through a GoldSubLedgerReqDTO instance.
	 */
	public class GoldSubLedgerDTO{

		private String MsgId ;
		private String UserId ;
		/**
		 * This is a primitive boolean, so it is false until setAnonymous is called.
		 */
		private boolean Anonymous;
		private String AppId ;
		
		public String getMsgId() {
			return MsgId;
		}
		public void setMsgId(String msgId) {
			MsgId = msgId;
		}
		public String getUserId() {
			return UserId;
		}
		public void setUserId(String userId) {
			UserId = userId;
		}
		public boolean isAnonymous() {
			return Anonymous;
		}
		public void setAnonymous(boolean anonymous) {
			Anonymous = anonymous;
		}
		public String getAppId() {
			return AppId;
		}
		public void setAppId(String appId) {
			AppId = appId;
		}
		
		
	}

}
