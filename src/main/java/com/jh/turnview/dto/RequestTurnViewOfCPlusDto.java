/*
 * Same fields and JSON shape as RequestTurnViewDto, but every value is a string. Callers convert
 * numbers and booleans themselves, and unset fields stay null.
 */
package com.jh.turnview.dto;

/** Carousel list request of the C+ login, every value a string: {"arg":{...}}. */
public class RequestTurnViewOfCPlusDto {
	private ReqDto arg;

	public void setArg(ReqDto arg) {
		this.arg = arg;
	}

	/**
	 * Non-static inner class, created through an outer instance.
	 */
	public class ReqDto {
		private String appId;
		private String clientType;
		private String count;
		private String isAnonymousUser;
		private String userId;
		private String posType;
		private String posBizId;

		public void setAppId(String appId) {
			this.appId = appId;
		}

		public void setClientType(String clientType) {
			this.clientType = clientType;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public void setIsAnonymousUser(String isAnonymousUser) {
			this.isAnonymousUser = isAnonymousUser;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setPosType(String posType) {
			this.posType = posType;
		}

		public void setPosBizId(String posBizId) {
			this.posBizId = posBizId;
		}
	}
}
