/*
 * Sorts NewlyContactsDto for display by date.
 */
package com.jh.contactredpapercomponent.util;

import com.jh.publiccomtactinterface.model.NewlyContactsDto;

import java.util.Comparator;

/**
 * Newest conversation first; one without a date last.
 */
public class AdvertisiterComparator implements Comparator<NewlyContactsDto> {

	@Override
	public int compare(NewlyContactsDto a, NewlyContactsDto b) {
		if (a.getDate() == null || b.getDate() == null) {
			// a without a date returns 1, so it sorts after b. b alone without a date returns -1.
			// Both without a date return 0.
			return a.getDate() == null ? (b.getDate() == null ? 0 : 1) : -1;
		}
		// The arguments are swapped to reverse the natural Date order.
		return b.getDate().compareTo(a.getDate());
	}
}
