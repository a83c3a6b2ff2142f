/*
 * Has no setter; the list arrives only through parsing and can be null.
 */
package com.jh.turnview.dto;

import com.jh.turnviewinterface.domain.TurnViewsDTO;

import java.util.List;

/** Carousel list reply. */
public class ResultTurnViewDto {
	private List<TurnViewsDTO> newsDTOs;

	public List<TurnViewsDTO> getNewsDTOs() {
		return newsDTOs;
	}
}
