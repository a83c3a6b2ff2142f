/*
 * Event that carries a part id and a list of TurnViewsDTO. The constructor keeps neither of its
 * arguments, so both fields stay null until their setters are called.
 */
package com.jh.turnviewinterface.event;

import com.jh.turnviewinterface.domain.TurnViewsDTO;

import java.util.List;

/** Posted when the carousel of a part has its list. */
public class TurnViewsRepEvent {
	private List<TurnViewsDTO> turnViewsDTO;
	private String partId;

	public TurnViewsRepEvent(String msg, int tag) {
	}

	public void setTurnViewsDTO(List<TurnViewsDTO> turnViewsDTO) {
		this.turnViewsDTO = turnViewsDTO;
	}

	public String getPartId() {
		return partId;
	}

	public void setPartId(String partId) {
		this.partId = partId;
	}
}
