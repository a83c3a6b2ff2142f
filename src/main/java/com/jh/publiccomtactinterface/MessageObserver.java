/*
 * Returns a boolean to the caller for each batch delivered.
 */
package com.jh.publiccomtactinterface;

import java.util.List;

/**
 * Told of each batch of new messages, converted to T.
 */
public interface MessageObserver<T> {
	public boolean onMessage(List<T> messages);
}
