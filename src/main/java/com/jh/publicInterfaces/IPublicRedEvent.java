package com.jh.publicInterfaces;

/** The message component's red dots, registered as "CPlusMessage"/"IPublicRedEvent". */
public interface IPublicRedEvent {
	/** Recounts every red dot. */
	void selectAll();
}
