/*
 * Carries whether the user accepted the publishing agreement.
 */
package com.jh.publish.domain;

public class AgreementDTO {
	private boolean IsBand;

	public boolean getIsBand() {
		return IsBand;
	}

	public void setIsBand(boolean isBand) {
		IsBand = isBand;
	}
	
}
