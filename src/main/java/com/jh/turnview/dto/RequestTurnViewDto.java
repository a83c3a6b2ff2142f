/*
 * Request body filled by setters and serialized as {"arg":{...}}; field names become the JSON
 * keys, so renaming a field changes the request.
 */
package com.jh.turnview.dto;

/** Carousel list request: {"arg":{...}}. */
public class RequestTurnViewDto {
	private ReqDto arg;

	public void setArg(ReqDto arg) {
		this.arg = arg;
	}

	/**
	 * Non-static inner class, so each ReqDto is created through an outer instance, as in outer.new
	 * ReqDto().
	 */
	public class ReqDto {
		private String appId;
		private int clientType;
		private int count;
		/**
		 * Unset numbers serialize as 0 and unset booleans as false; they are not left out.
		 */
		private boolean isAnonymousUser;
		private String userId;
		private int posType;
		private String posBizId;

		public void setAppId(String appId) {
			this.appId = appId;
		}

		public void setClientType(int clientType) {
			this.clientType = clientType;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setIsAnonymousUser(boolean isAnonymousUser) {
			this.isAnonymousUser = isAnonymousUser;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setPosType(int posType) {
			this.posType = posType;
		}

		public void setPosBizId(String posBizId) {
			this.posBizId = posBizId;
		}
	}
}
