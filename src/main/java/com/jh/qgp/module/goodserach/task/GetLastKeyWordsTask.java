/*
 * Loads recently used search words from the local LastKeyWordsDao, with no network request, and
 * passes them to the callback on success. The list is kept in returnInfo between doTask and
 * success.
 */
package com.jh.qgp.module.goodserach.task;

import com.jh.app.util.BaseTask;
import com.jh.exception.JHException;
import com.jh.framework.interfaces.IGetDataCallBack;
import com.jh.qgp.module.goodserach.db.dao.LastKeyWordsDao;
import com.jh.qgp.module.goodserach.dto.SearchReqDto;

import java.util.ArrayList;
import java.util.List;

public abstract class GetLastKeyWordsTask extends BaseTask {

	private List<String> returnInfo;
	IGetDataCallBack<List<String>> dataCallBack;
	private final String ERRORMESSAGE = "获取最近搜索词失败";

	public GetLastKeyWordsTask(IGetDataCallBack<List<String>> dataCallBack) {
		super();
		this.dataCallBack = dataCallBack;
	}

	@Override
	public void doTask() throws JHException {
		List<String> mNamesList = new ArrayList<String>();
		for (int i=0; i<15; i++){
			mNamesList.add("搜索词"+i);
		}

		// Whatever the DAO returns, null included, is passed unchanged to the callback; 10 is the
		// argument it receives.
		returnInfo =  LastKeyWordsDao.getInstance().getLastKeyWords(10);
	}

	@Override
	public void success() {
		if (dataCallBack != null) {
			// The second callback argument is always null here.
			dataCallBack.getDataSuccess(returnInfo, null);
		}
	}

	@Override
	public void fail(String error) {
		dataCallBack.getDataFailed(error, null);
	}
	
	abstract public SearchReqDto initReqDto();
}
