/*
 * Save-appointment request with the same activity, commodity and user fields as the check, plus a
 * verify code, nested under Dto.
 */
package com.jh.qgp.goods.dto;

/**
 * 保存预约请求
 */
public class SaveAppointReqDTO {
	private AppointDto Dto;

	public AppointDto getDto() {
		return Dto;
	}

	public void setDto(AppointDto dto) {
		this.Dto = dto;
	}

	/** 预约信息及验证码 */
	public static class AppointDto extends CheckAppointReqDTO {
		private String VerifyCode;

		public void setVerifyCode(String verifyCode) {
			VerifyCode = verifyCode;
		}
	}
}
