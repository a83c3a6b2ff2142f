/*
 * Reuses GetTurnViewPicTask's request handling, parsing and callbacks, changing only the service
 * method name at the end of the URL.
 */
package com.jh.turnview.task;

import com.jh.turnview.dto.RequestTurnViewOfCPlusDto;
import com.jh.turnview.dto.ResultTurnViewDto;
import com.jh.turnviewinterface.task.ICallBack;

/** The carousel list request of the C+ login. */
public class GetTurnViewPicOfCPlusTask extends GetTurnViewPicTask {
	public GetTurnViewPicOfCPlusTask(RequestTurnViewOfCPlusDto request, ICallBack<ResultTurnViewDto> callBack) {
		// The three-argument parent constructor is package-private, so only classes in this
		// package can pick the method.
		super(request, callBack, "GetTurnViewListOfCPlus");
	}
}
