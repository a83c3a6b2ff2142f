/*
 * Looks up the company record for the app id registered with the application, stores its name and
 * logo URL, then opens the link through InitInterface.internalOffice. The lookup runs as a
 * CompanyTask queued on the shared ConcurrenceExcutor. The caller's optional callback gets success
 * only when internalOffice reports success. A null result, a result of another type and a task
 * failure all become fail().
 */
package com.jh.pfc.internalOffice;

import android.content.Context;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.util.CommonUtils;
import com.jh.common.login.callback.ITaskCallBack;
import com.jh.pfc.openInterface.InitInterface;

public class LoadCompanyCode {
	//内部助手
	public void loadCompanyNumber(final Context mContext,final String link
			,final String localUrl,final String btnname,final ITaskCallBack callBack){
		// The request carries only the registered app id.
		ReqCompanyDTO companyDTO=new ReqCompanyDTO();
		companyDTO.setAppid(InitInterface.getInstance().getRegisterAppId());
		ConcurrenceExcutor concurrenceExcutor=ConcurrenceExcutor.getInstance();
		concurrenceExcutor.start();
		concurrenceExcutor.addTask(new CompanyTask(companyDTO, new ITaskCallBack() {
			
			@Override
			public void success(Object obj) {
				 if (obj != null) {
					if (obj instanceof CompanyRes) {
						CompanyRes res = (CompanyRes) obj;
						// Both values are keyed by the app id in the response, while
						// InitInterface.getLogoName and getLogoUrl read with the registered id, so
						// they find these values only when the two ids are equal.
						LimitInfoSpUtil.getInstance(mContext.getApplicationContext()).setLogoName(mContext.getApplicationContext(),res.getAppId(), res.getName());
						LimitInfoSpUtil.getInstance(mContext.getApplicationContext()).setLogoUrl(mContext.getApplicationContext(),res.getAppId(), res.getLogourl());
						
						// Navigation starts only after the logo data is stored, and the current
						// theme index is passed along.
						InitInterface.getInstance().internalOffice(mContext,link,localUrl,btnname, CommonUtils.getThemeIndex(mContext), new ITaskCallBack() {
							
							@Override
							public void success() {
								if(callBack != null){
									callBack.success();
								}
							}
							
							@Override
							public void fail() {
								if(callBack != null){
									callBack.fail();
								}
							}
						});
					}else{
						if(callBack != null){
							callBack.fail();
						}
					}
				}else{
					if(callBack != null){
						callBack.fail();
					}
				} 
			}
			
			@Override
			public void fail(Object obj) {
				// The failure payload is dropped, so the caller learns only that the lookup
				// failed.
				if(callBack != null){
					callBack.fail();
				}
			}
		}));
		
	}
}
