/*
 * Supplies an application id string, through getAppid, to whoever holds the implementation.
 */
package com.jh.platformComponentInterface.Interface;

public interface IRegisterAppId {

	public String getAppid();
}
