/*
 * Keeps one shared registry of observers that want new visitor sessions, reached through
 * getInstance. Screens add themselves with addNewlyContactObserver and take themselves off with
 * removeNewlyContactObserver.
 */
package com.jh.publiccontact.util;

import com.jh.publiccomtactinterface.MessageObserver;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands new visitor sessions to the screens that observe them.
 */
public class MessageControler {
	/**
	 * Built eagerly when the class loads, so every caller of getInstance shares the same observer
	 * list.
	 */
	private static final MessageControler instance = new MessageControler();
	/**
	 * Each add or remove copies the list, so a reader going through an earlier snapshot is never
	 * disturbed by a concurrent change.
	 */
	private final List<MessageObserver<NewlyContactsDto>> observers = new CopyOnWriteArrayList<MessageObserver<NewlyContactsDto>>();

	public static MessageControler getInstance() {
		return instance;
	}

	public void addNewlyContactObserver(MessageObserver<NewlyContactsDto> observer) {
		observers.add(observer);
	}

	public void removeNewlyContactObserver(MessageObserver<NewlyContactsDto> observer) {
		observers.remove(observer);
	}
}
