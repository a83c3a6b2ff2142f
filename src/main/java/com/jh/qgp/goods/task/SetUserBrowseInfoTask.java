/*
 * Reports one browse record: the request object is serialised to JSON, URL-encoded as UTF-8,
 * appended as the query string and passed to the shared web client's getData.
 */
package com.jh.qgp.goods.task;

import android.content.Context;

import com.jh.app.taskcontrol.task.DelayTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.qgp.goods.dto.SetUserBrowseInfoReq;
import com.jh.qgp.utils.HttpUtils;
import com.jh.util.GsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SetUserBrowseInfoTask extends DelayTask {

	private Context context;
	private SetUserBrowseInfoReq browseInfoReq;


	public SetUserBrowseInfoTask(Context context,SetUserBrowseInfoReq browseInfoReq) {
		this.context = context;
		this.browseInfoReq = browseInfoReq;
	}

	@Override
	public void doTask() throws JHException {

		if (!NetStatus.hasNet(context)) {
			// Thrown before anything is serialised, and without a message.
			throw new JHException();
		}
		String url = null;
		try {
			String param = GsonUtil.format(browseInfoReq);
			String encoderUrl = URLEncoder.encode(param, "utf-8");
			// 仅测试、开发、预发布环境上报浏览信息
			if (HttpUtils.getUrlBaseZph()!=null && (HttpUtils.getUrlBaseZph().contains("test")||HttpUtils.getUrlBaseZph().contains("dev")||HttpUtils.getUrlBaseZph().contains("pre"))) {
				url = "http://203.0.113.27:8050/?"+encoderUrl;
			}
			JHHttpClient client;
			client = ContextDTO.getWebClient();
			client.getData(url);

		}catch (UnsupportedEncodingException e1) {
			throw new JHException(e1.toString());
		} catch (ContextDTO.UnInitiateException e2) {
			throw new JHException(e2.toString());
		} catch (Exception e) {
			e.printStackTrace();
			throw new JHException();
		}
	}

	@Override
	public void success() {
		super.success();
	}

	@Override
	public void fail(String errorMessage){
		super.fail(errorMessage);
	}

	@Override
	protected boolean isCanMulInvoked() {
		return true;
	}

}
