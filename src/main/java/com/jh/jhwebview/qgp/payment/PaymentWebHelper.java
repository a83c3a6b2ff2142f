/*
 * Decides whether a URL is a payment page. It returns true when the host contains jdpay.com or
 * alipay.com, or when the path equals /pay/payorder in any case; other URLs and malformed URLs
 * give false.
 */
package com.jh.jhwebview.qgp.payment;

import java.net.MalformedURLException;
import java.net.URL;

public class PaymentWebHelper {
	/** 链接是否需要进行：支付时的弹框、隐藏标题、返回等操作 */
	public static boolean IsShouldBeHiddenTitle(String shouldUrl) {
		//默认返回true
		boolean flag = true;
		try {
			URL url = new URL(shouldUrl);
			String urlHost = url.getHost();
			urlHost = urlHost.toLowerCase();
			if(urlHost.contains("jdpay.com")||urlHost.contains("alipay.com") 
					|| url.getPath().equalsIgnoreCase("/pay/payorder")){
			}else{
				flag = false;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
}
