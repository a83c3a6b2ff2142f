/*
 * Handles the back action on payment-related pages by matching substrings of the URL. Payment
 * pages ask the user to confirm leaving, and the success page calls a page script. The order list
 * closes the activity or reloads the view's main URL. The return value tells the caller whether
 * back was consumed.
 */
package com.jh.jhwebview.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.login.ILoginService;
import com.jh.jhwebview.impl.StartJHWeActivityImpl;
import com.jh.jhwebview.view.JHWebView;
import com.jh.webviewinterface.dto.JHWebViewData;

public class PaymentDeal {
	public static boolean paymentdeal(final Context context,
			final boolean isFragment, String currentUrl,final JHWebView webview) {
		boolean used = false;

		// The checks run in order, so a URL containing both Mobile/Payment and Pay/Success takes
		// this branch; only the Pay/Payment test ignores case.
		if (!TextUtils.isEmpty(currentUrl)
				&& (currentUrl.contains("Mobile/PaymentHYL")
						|| currentUrl.contains("Mobile/Payment") || currentUrl
						.toUpperCase().contains("Pay/Payment".toUpperCase()))) {
			AlertDialog dialogObj = createBackPaymentDialog(context, isFragment, webview);

			dialogObj.show();

			used = true;
		} else if (!TextUtils.isEmpty(currentUrl)
				&& currentUrl.contains("Pay/Success")) {
			// Returns false even though the script is triggered, which leaves back handling to the
			// caller.
			used = false;
			webview.loadUrl("javascript:GotoBtp()");
		} else if (!TextUtils.isEmpty(currentUrl)
				&& currentUrl.contains("Mobile/MyOrderList")){
			if(!isFragment){
				((Activity) context).finish();
			}else{
				// In fragment mode the view reloads the URL stored with setMainUrl instead of
				// finishing the activity.
				webview.loadUrl(webview.getMainUrl());
			}
			used = true;
		}else{
			used = false;
		}
		return used;
	}

	public static AlertDialog createBackPaymentDialog(final Context context,
			final boolean isFragment, final JHWebView webview) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage("是否确认放弃支付");

		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Confirming leaves payment: the activity finishes, or in fragment mode the web view steps
		// back through its whole history.
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (!isFragment) {

					((Activity) context).finish();
				} else {

					webview.goBackFirstUrl();
				}
			}
		});
		AlertDialog dialog = builder.create();

		return dialog;
	}

	private static void gotoMyOrderHtml(Context context,JHWebView webView) {

		String orderPathUrl = AddressConfig.getInstance().getAddress("BTPAddress") + "Mobile/MyOrderList" + "?user="
				+ ILoginService.getIntance().getLoginUserId();
		String name = "我的订单";
		StartJHWeActivityImpl jhWe = new StartJHWeActivityImpl();
		jhWe.startJHWebViewActivity(context, new JHWebViewData(orderPathUrl,name), true);

	}

}
