/*
 * Event with an untyped payload that receivers must cast; CarouselFigureReqEventDto describes such
 * a request.
 */
package com.jh.templateinterface.event;

public class CarouselFigureReqEvent extends BaseEvent {
	private Object object;

	public CarouselFigureReqEvent(String msg, int tag) {
		super(msg, tag);
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
