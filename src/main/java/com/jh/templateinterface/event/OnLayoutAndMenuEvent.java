/*
 * Flag and version are set after construction; flag is a boxed Boolean, so it can be null as well
 * as true or false.
 */
package com.jh.templateinterface.event;

/** Posted when the new menu and layout files are downloaded; version is the server's layout version. */
public class OnLayoutAndMenuEvent extends BaseEvent {
	private Boolean flag;
	private String version;

	public OnLayoutAndMenuEvent(String msg, int tag) {
		super(msg, tag);
	}

	public void setFlag(Boolean flag) {
		this.flag = flag;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
