/*
 * Static helper that returns a fresh random UUID string on every call.
 */
package com.jh.util;

import java.util.UUID;

public class GUID {

	/** A new random id in the form xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx. */
	public static String getGUID() {
		return UUID.randomUUID().toString();
	}
}
