/*
 * Unchecked, so doTask can throw it without callers declaring it.
 */
package com.jh.exception;

/**
 * The platform's unchecked exception: a task throws it from doTask and its message reaches
 * fail(message).
 */
public class JHException extends RuntimeException {

	public JHException() {
		super();
	}

	public JHException(String message) {
		super(message);
	}
}
