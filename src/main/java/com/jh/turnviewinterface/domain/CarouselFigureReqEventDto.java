/*
 * Request values set by the sender and read by the carousel. refresh and posType have both setter
 * and getter; partNum is write-only here and posBizId read-only.
 */
package com.jh.turnviewinterface.domain;

/** What a CarouselFigureReqEvent asks for: the position type (0 the app's own) and its part. */
public class CarouselFigureReqEventDto {
	private int partNum;
	private boolean refresh;
	private int posType;
	private String posBizId;

	public void setPartNum(int partNum) {
		this.partNum = partNum;
	}

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public int getPosType() {
		return posType;
	}

	public void setPosType(int posType) {
		this.posType = posType;
	}

	public String getPosBizId() {
		return posBizId;
	}
}
