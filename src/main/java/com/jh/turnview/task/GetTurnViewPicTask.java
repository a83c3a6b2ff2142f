/*
 * A BaseTask whose doTask builds the service URL, sends the request as JSON and keeps the parsed
 * reply. success or fail then forward to the callback. The result field carries the data from
 * doTask to success.
 */
package com.jh.turnview.task;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.turnview.dto.ResultTurnViewDto;
import com.jh.turnviewinterface.task.ICallBack;
import com.jh.util.GsonUtil;

/** Asks the backend for the carousel list of a position; the result goes to the callback. */
public class GetTurnViewPicTask extends BaseTask {
	private Object request;
	private ICallBack<ResultTurnViewDto> callBack;
	private String method;
	private ResultTurnViewDto result;

	public GetTurnViewPicTask(com.jh.turnview.dto.RequestTurnViewDto request, ICallBack<ResultTurnViewDto> callBack) {
		this(request, callBack, "GetTurnViewList");
	}

	GetTurnViewPicTask(Object request, ICallBack<ResultTurnViewDto> callBack, String method) {
		this.request = request;
		this.callBack = callBack;
		this.method = method;
	}

	@Override
	public void doTask() throws JHException {
		try {
			// The method name is appended after the configured address and service path;
			// GetTurnViewList is the default.
			String url = AddressConfig.getInstance().getAddress("BACAddressCustom") + "Pelmedor.AMP.BAC.SV.TurnViewSV.svc/" + method;
			String reply = ContextDTO.getWebClient().requestGzip(url, GsonUtil.format(request));
			result = GsonUtil.parseMessage(reply, ResultTurnViewDto.class);
		} catch (Exception e) {
			// Any exception, network or parsing, becomes a JHException carrying only its message,
			// so the original stack trace is lost.
			throw new JHException(e.getMessage());
		}
	}

	@Override
	public void success() {
		callBack.success(result);
	}

	@Override
	public void fail(String errorMessage) {
		// The callback receives null, not errorMessage.
		callBack.fail(null);
	}
}
