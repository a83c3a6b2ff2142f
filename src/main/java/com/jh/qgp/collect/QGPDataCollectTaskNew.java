/*
 * A second batch uploader over the same DataCollectDao store. It runs the same cycle of building
 * the request, sending it, deleting the batch and running again, but only for full batches of
 * exactly 10 messages. Creating its singleton also registers the QGPDataCollectTask instance with
 * CollectService, so that task is wired in as a side effect. Both classes lock on
 * QGPDataCollectTaskNew.class, which keeps their batch reads and deletes from overlapping.
 */
package com.jh.qgp.collect;

import android.os.SystemClock;

import com.jh.app.taskcontrol.task.DelayTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.CollectService;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.qgp.collect.db.DataCollectDao;
import com.jh.qgp.collect.dto.DataCollectDTO;
import com.jh.qgp.collect.dto.DataCollectHeaderDTO;
import com.jh.qgp.collect.dto.DataDBCollectDTO;
import com.jh.qgp.utils.DataUtils;
import com.jh.qgp.utils.HttpUtils;
import com.jh.util.GsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QGPDataCollectTaskNew extends DelayTask {

	private static final String COLLECT_SQL_ERROR = "collectsqlerror";
	
	private static QGPDataCollectTaskNew qgpDataCollectTask = null;
	private QGPDataCollectTaskNew() {}
	
	public static QGPDataCollectTaskNew getInstance() {
		
		if (qgpDataCollectTask == null) {
			qgpDataCollectTask = new QGPDataCollectTaskNew();
			// This runs only on the call that creates the singleton; later getInstance calls skip
			// the registration.
			CollectService.addCollectTask(QGPDataCollectTask.getInstance());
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
			// 只上传满 10 条的批次
			if (dbDto != null && !DataUtils.isListEmpty(dbDto.getMsgList()) && dbDto.getMsgList().size() == 10) {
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
			// After a successful delete, the two-second pause and the repeated doTask keep
			// draining while full batches remain. The first batch under 10 messages, or a failed
			// delete, stops the chain.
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
	
	
	
	@Override
	protected boolean isCanMulInvoked() {
		return true;
	}

}
