/*
 * Uploads stored user-action records in batches taken from DataCollectDao. doTask checks for a
 * network, reads one batch and passes it to upload. upload wraps the messages in a request with a
 * service and table header, URL-encodes the request's JSON into a GET URL and sends it. When the
 * batch's row is then deleted, it waits two seconds and calls doTask again, so batches go out one
 * after another. The lock is QGPDataCollectTaskNew.class, the same monitor the other task uses, so
 * their reads and deletes never overlap.
 */
package com.jh.qgp.collect;

import android.os.SystemClock;

import com.jh.app.taskcontrol.task.DelayTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.qgp.collect.db.DataCollectDao;
import com.jh.qgp.collect.dto.DataCollectDTO;
import com.jh.qgp.collect.dto.DataCollectHeaderDTO;
import com.jh.qgp.collect.dto.DataDBCollectDTO;
import com.jh.qgp.utils.HttpUtils;
import com.jh.util.GsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QGPDataCollectTask extends DelayTask {

	private static final String COLLECT_SQL_ERROR = "collectsqlerror";
	private static final int ZERO = 0;
	
	private static QGPDataCollectTask qgpDataCollectTask = null;
	private QGPDataCollectTask() {}
	
	public static QGPDataCollectTask getInstance() {
		
		if (qgpDataCollectTask == null) {
			qgpDataCollectTask = new QGPDataCollectTask();
		}
		return qgpDataCollectTask;
	}
	
	
	@Override
	public void doTask() throws JHException {
		synchronized (QGPDataCollectTaskNew.class) {
			if (!NetStatus.hasNet(AppSystem.getInstance().getContext())) {
				throw new JHException("无网络");
			}
			DataDBCollectDTO dbDto = DataCollectDao.getInstance().getDBCollectDataInfo();
			// Taken together, the two branches upload any batch of 1 to 10 messages. A null batch,
			// a null or empty list, or a list of more than 10 is left in the database.
			if (dbDto != null && dbDto.getMsgList() != null && dbDto.getMsgList().size() == 10) {
				upload(dbDto);
			} else if (dbDto != null && dbDto.getMsgList() != null && dbDto.getMsgList().size() > 0 && dbDto.getMsgList().size() < 10) {
				upload(dbDto);
			}
		}
		
	}

	private void upload(DataDBCollectDTO dbDto) {
		DataCollectDTO reqdto = new DataCollectDTO();
		DataCollectHeaderDTO headerdto = new DataCollectHeaderDTO();
		headerdto.setService("sellingservice");
		headerdto.setTable("useraction");
		reqdto.setHeader(headerdto);
		headerdto.setCount(dbDto.getMsgList().size() + "");
		reqdto.setContent(dbDto.getMsgList());
		String encoderUrl;
		try {
			String url;
			encoderUrl = URLEncoder.encode(GsonUtil.format(reqdto), "utf-8");
			// A base URL containing "test", "dev" or "pre" sends to the fixed log endpoint. Any
			// other base, including a null one, uses getMDUrl() followed by the encoded payload.
			if (HttpUtils.getUrlBaseZph() != null
					&& (HttpUtils.getUrlBaseZph().contains("test")
							|| HttpUtils.getUrlBaseZph().contains("dev") || HttpUtils
							.getUrlBaseZph().contains("pre"))) {
				url = "http://203.0.113.10:8000/?log=" + encoderUrl;
			} else {
				url = HttpUtils.getMDUrl() + encoderUrl;
			}
			JHHttpClient client;
			client = ContextDTO.getWebClient();
			client.getData(url);
			// The row is deleted only after getData returns, and the next doTask runs only if that
			// delete succeeded. A failed delete ends the chain and leaves the row for a later run.
			// Each repeat nests inside the held lock, which Java monitors allow re-entrantly.
			boolean isDeleteSuccess = DataCollectDao.getInstance().deleteById(dbDto.getId() + "");
			if (isDeleteSuccess) {
				SystemClock.sleep(2000);
				doTask();
			}
		} catch (UnsupportedEncodingException e) {
			throw new JHException(e.toString());
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e.toString());
		}
	}
	
	@Override
	public void success() {
		super.success();
		
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
	}
	

	
}
