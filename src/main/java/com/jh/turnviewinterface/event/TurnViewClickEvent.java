/*
 * Standalone event that does not extend BaseEvent. The constructor takes msg and tag but stores
 * neither; the activity, business type and picture come in through setters. Of these, only bizType
 * has a getter here.
 */
package com.jh.turnviewinterface.event;

import android.app.Activity;

import com.jh.turnviewinterface.constants.TurnViewConstants;
import com.jh.turnviewinterface.domain.TurnViewsDTO;

/** A click on a business carousel picture, for the component that owns its bizType. */
public class TurnViewClickEvent {
	private Activity context;
	private TurnViewConstants.TurnViewBizType bizType;
	private TurnViewsDTO turnViewsDTO;

	public TurnViewClickEvent(String msg, int tag) {
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public TurnViewConstants.TurnViewBizType getBizType() {
		return bizType;
	}

	public void setBizType(TurnViewConstants.TurnViewBizType bizType) {
		this.bizType = bizType;
	}

	public void setTurnViewsDTO(TurnViewsDTO turnViewsDTO) {
		this.turnViewsDTO = turnViewsDTO;
	}
}
