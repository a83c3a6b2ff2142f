/*
 * Holds the GetAuthCode reply; it has no setter.
 */
package com.jh.getcode;

public class GetCodeResponseDTO {
	private String Code;

	public String getCode() {
		return Code;
	}
}
