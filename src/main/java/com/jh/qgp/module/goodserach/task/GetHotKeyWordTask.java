/*
 * Fetches the hot search keyword list from the server. doTask builds the request from the
 * subclass's initReqDto, posts it as JSON to the hot-keywords URL and parses the reply into
 * returnInfo, which success then hands to the callback. A missing web client, a null reply or an
 * unparsable list all become a JHException with the same failure text.
 */
package com.jh.qgp.module.goodserach.task;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.framework.interfaces.IGetDataCallBack;
import com.jh.net.JHHttpClient;
import com.jh.qgp.module.goodserach.dto.HotKeywordDto;
import com.jh.qgp.module.goodserach.dto.SearchReqDto;
import com.jh.qgp.utils.HttpUtils;
import com.jh.util.GsonUtil;

import java.util.List;

public abstract class GetHotKeyWordTask extends BaseTask {

	/**
	 * Written only by doTask and read by success, so success delivers null unless doTask has
	 * already finished.
	 */
	private List<HotKeywordDto> returnInfo;
	IGetDataCallBack<List<HotKeywordDto>> dataCallBack;
	private final String ERRORMESSAGE = "获取热词失败";

	public GetHotKeyWordTask(IGetDataCallBack<List<HotKeywordDto>> dataCallBack) {
		super();
		this.dataCallBack = dataCallBack;
	}

	@Override
	public void doTask() throws JHException {
		try {
			JHHttpClient httpclient = ContextDTO.getWebClient();
			SearchReqDto reqDto = initReqDto();
			String url = HttpUtils.getHotKeyWordsUrl();
			String result = httpclient.request(url,GsonUtil.format(reqDto));
			// A null response body counts as failure and is never parsed.
			if (result == null) {
				throw new JHException(ERRORMESSAGE);
			}
			returnInfo = GsonUtil.parseList(result, HotKeywordDto.class);
			if (returnInfo == null) {
				throw new JHException(ERRORMESSAGE);
			}
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			// The missing-client exception is rethrown as JHException so callers see one failure
			// type.
			throw new JHException(ERRORMESSAGE);
		}
	}

	@Override
	public void success() {
		if (dataCallBack != null) {
			dataCallBack.getDataSuccess(returnInfo, null);
		}
	}

	@Override
	public void fail(String error) {
		dataCallBack.getDataFailed(error, null);
	}
	
	/**
	 * Subclasses build the request body here; doTask serializes it with GsonUtil before posting.
	 */
	abstract public SearchReqDto initReqDto();
}
