/*
 * Runs a goods search. doTask takes the query from the subclass's initReqDto, posts it as JSON to
 * the goods search URL and parses the reply into a list of goods that success passes to the
 * callback. A missing web client, a null reply or an unparsable list all become a JHException with
 * the same failure text.
 */
package com.jh.qgp.module.goodserach.task;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.framework.interfaces.IGetDataCallBack;
import com.jh.net.JHHttpClient;
import com.jh.qgp.goods.dto.common.GoodListResDTO;
import com.jh.qgp.module.goodserach.dto.DoSearchReqDto;
import com.jh.qgp.utils.HttpUtils;
import com.jh.util.GsonUtil;

import java.util.List;

public abstract class SearchTask extends BaseTask {

	/**
	 * Set by doTask and read by success; it holds null until a search has been parsed.
	 */
	private List<GoodListResDTO> returnInfo;
	IGetDataCallBack<List<GoodListResDTO>> dataCallBack;
	private final String ERRORMESSAGE = "搜索失败";

	public SearchTask(IGetDataCallBack<List<GoodListResDTO>> dataCallBack) {
		super();
		this.dataCallBack = dataCallBack;
	}

	@Override
	public void doTask() throws JHException {
		try {
			JHHttpClient httpclient = ContextDTO.getWebClient();
			DoSearchReqDto reqDto = initReqDto();
			String url = HttpUtils.getGoodsSearchUrl();
			String result = httpclient.request(url,GsonUtil.format(reqDto));
			// A null response body counts as failure and is never parsed.
			if (result == null) {
				throw new JHException(ERRORMESSAGE);
			}
			returnInfo = GsonUtil.parseList(result, GoodListResDTO.class);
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
	 * Subclasses build the search request here; it is serialized with GsonUtil before posting.
	 */
	abstract public DoSearchReqDto initReqDto();
}
