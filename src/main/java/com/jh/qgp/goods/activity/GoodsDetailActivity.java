/*
 * The goods detail screen. Its controller, created in getIBaseController, fetches the data into a
 * GoodsDetailsModel and posts events. The onEventMainThread handlers then redraw the screen from
 * that model. onClick sends each button to a controller action. Actions that change the user's
 * state go to LoginActivity first when nobody is logged in. showState repaints the collect, remind
 * and appointment buttons from the model after each change.
 */
package com.jh.qgp.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.app.util.BaseToast;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.framework.base.IBaseActivityController;
import com.jh.framework.base.IBaseModel;
import com.jh.qgp.base.BaseQGPActivity;
import com.jh.qgp.goods.control.GoodsDetailsController;
import com.jh.qgp.goods.dto.GoodsCommentResDTO;
import com.jh.qgp.goods.dto.GoodsDetailDTO;
import com.jh.qgp.goods.event.AddShopCartEvent;
import com.jh.qgp.goods.event.AppointmentEvent;
import com.jh.qgp.goods.event.BaseResultEvent;
import com.jh.qgp.goods.event.CheckGoodsInfoEvent;
import com.jh.qgp.goods.event.CommetEvent;
import com.jh.qgp.goods.event.GoodsCollectEvent;
import com.jh.qgp.goods.event.GoodsInfoEvent;
import com.jh.qgp.goods.event.LoginInfoEvent;
import com.jh.qgp.goods.impl.GoodsShowInterfaceImpl;
import com.jh.qgp.goods.model.GoodsDetailsModel;
import com.jh.qgp.shoppingcart.controller.CommodityAttrController;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情: 商品信息与会员价、收藏、加入购物车、购买前校验、进入店铺、秒杀提醒、预约(验证码)、评论分页
 */
public class GoodsDetailActivity extends BaseQGPActivity implements View.OnClickListener {
	/**
	 * Both fields are set when BaseQGPActivity.onCreate calls the getters, before this class's
	 * onCreate body runs.
	 */
	private GoodsDetailsController mController;
	private GoodsDetailsModel model;
	private TextView name, price, stock, code;
	private View collect;
	private Button remind, appoint;
	private EditText codeInput;
	/**
	 * This list backs the adapter; it is refilled from the model on every comment event.
	 */
	private List<String> comments = new ArrayList<String>();
	private ArrayAdapter<String> commentsAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qgp_activity_goods_detail);
		// The order matters: the intent data names the goods before the details, the first comment
		// page and the browse record are requested.
		mController.getIntentData(this);
		mController.getGoodsDetailsInfo();
		mController.getInitInfo();
		mController.setUsersBrowseInfo();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从登录界面返回后取会员信息
		if (ILoginService.getIntance().isUserLogin()) {
			mController.getGoodsVIPInfo();
		}
	}

	@Override
	public IBaseModel getIBaseModel() {
		// A fresh model is created and stored on each call. The base class calls this once per
		// onCreate.
		model = new GoodsDetailsModel();
		return model;
	}

	@Override
	public IBaseActivityController getIBaseController() {
		mController = new GoodsDetailsController(this);
		return mController;
	}

	@Override
	public void getViews() {
		View titlebar = findViewById(R.id.qgp_commongoodslist_titlebar);
		((TextView) titlebar.findViewById(R.id.include_nav_textview_title)).setText(R.string.qgp_goods_detail);
		titlebar.findViewById(R.id.include_nav_save_button_save).setVisibility(View.GONE);
		collect = titlebar.findViewById(R.id.include_nav_save_button_collect);
		name = (TextView) findViewById(R.id.qgp_detail_name);
		price = (TextView) findViewById(R.id.qgp_detail_price);
		stock = (TextView) findViewById(R.id.qgp_detail_stock);
		code = (TextView) findViewById(R.id.qgp_detail_code);
		codeInput = (EditText) findViewById(R.id.qgp_detail_code_input);
		remind = (Button) findViewById(R.id.qgp_detail_remind);
		appoint = (Button) findViewById(R.id.qgp_detail_appoint);
	}

	@Override
	public void setViews() {
		collect.setVisibility(View.VISIBLE);
		commentsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, comments);
		((ListView) findViewById(R.id.qgp_detail_comments)).setAdapter(commentsAdapter);
	}

	@Override
	public void setListeners() {
		findViewById(R.id.include_nav_save_button_return).setOnClickListener(this);
		collect.setOnClickListener(this);
		for (int id : new int[] { R.id.qgp_detail_cart, R.id.qgp_detail_buy, R.id.qgp_detail_shop, R.id.qgp_detail_remind,
				R.id.qgp_detail_code_refresh, R.id.qgp_detail_appoint, R.id.qgp_detail_more_comments,
				R.id.qgp_detail_reload_comments }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Can be null until the details have loaded, so the branches after the null check need
		// loaded details.
		GoodsDetailDTO detail = model.getGoodsDetailInfo();
		// The order of the branches matters. Return and the comment buttons work without details.
		// The shop and remind buttons need details but no login. Every branch after the login
		// check requires a logged-in user.
		if (id == R.id.include_nav_save_button_return) {
			finish();
		} else if (id == R.id.qgp_detail_more_comments) {
			// A request for more comments is skipped while the load state is 1.
			if (model.getCommentLoadState() != 1) {
				mController.getInfoUp(null);
			}
		} else if (id == R.id.qgp_detail_reload_comments) {
			mController.reLoadData();
		} else if (detail == null) {
			return;
		} else if (id == R.id.qgp_detail_shop) {
			GoodsShowInterfaceImpl.startShopGoodsList(this, ShopGoodsListActivity.class, detail.getAppName(),
					detail.getAppId());
		} else if (id == R.id.qgp_detail_remind) {
			// The returned state picks the toast: 0 means set, 2 means cancelled, and any other
			// value means the sale is about to start.
			int state = mController.settingNotify();
			BaseToast.getInstance(this, state == 0 ? "已设置秒杀提醒" : state == 2 ? "已取消秒杀提醒" : "秒杀即将开始，不能设置提醒").show();
			showState();
		} else if (!ILoginService.getIntance().isUserLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (v == collect) {
			if (model.isCollectSuccess()) {
				mController.collctCanleGoods();
			} else {
				mController.collectGoods();
			}
		} else if (id == R.id.qgp_detail_cart) {
			// Goods with IsMultAttribute 1 go through CommodityAttrController; all other goods are
			// added straight to the cart.
			if (detail.getIsMultAttribute() != 1) {
				mController.addShoppingCart();
			} else {
				new CommodityAttrController().addCart(detail.getIsMultAttribute(), detail.getId(),
						ILoginService.getIntance().getLoginUserId(), v);
			}
		} else if (id == R.id.qgp_detail_buy) {
			mController.checkGoodsInfo();
		} else if (id == R.id.qgp_detail_code_refresh) {
			mController.refreshVerifyCode();
		} else if (codeInput.length() == 0) {
			mController.checkAppointmentInfo();
		} else {
			mController.saveAppointGoods(codeInput.getText().toString());
		}
	}

	private void showDetail(BaseResultEvent event) {
		// Any error message counts as a failure even when success is true, and its text is shown
		// as a toast.
		if (!event.isSuccess() || event.getErrorMsg() != null) {
			BaseToast.getInstance(this, event.getErrorMsg()).show();
			return;
		}
		GoodsDetailDTO detail = model.getGoodsDetailInfo();
		name.setText(detail.getName());
		// For example, price 99 with VIP price 88 shows "¥99  会员价¥88"; with no VIP price only
		// "¥99" is shown.
		price.setText("¥" + detail.getPrice() + (detail.getVipPrice() == null ? "" : "  会员价¥" + detail.getVipPrice()));
		stock.setText("库存" + detail.getStock());
		// The activity view is shown only when the model has an activity id.
		findViewById(R.id.qgp_detail_act).setVisibility(model.getActId() == null ? View.GONE : View.VISIBLE);
		showState();
	}

	private void showState() {
		collect.setSelected(model.isCollectSuccess());
		remind.setText(model.isHasSettingNotify() ? "取消提醒" : "秒杀提醒");
		appoint.setText(model.getAppointState() > 0 ? "已预约" : "预约");
	}

	public void onEventMainThread(GoodsInfoEvent event) {
		showDetail(event);
	}

	public void onEventMainThread(LoginInfoEvent event) {
		showDetail(event);
	}

	public void onEventMainThread(GoodsCollectEvent event) {
		// The action counts as done only if the event succeeded and the model's collect flag now
		// matches the requested action. For example, a collect request ends with the flag true.
		boolean collectType = event.getType() == GoodsCollectEvent.COLLECT_GOODS;
		boolean done = event.isSuccess() && model.isCollectSuccess() == collectType;
		BaseToast.getInstance(this, collectType ? (done ? "收藏成功" : "收藏失败") : (done ? "取消收藏" : "取消收藏失败")).show();
		showState();
	}

	public void onEventMainThread(AddShopCartEvent event) {
		BaseToast.getInstance(this, event.isSuccess() ? "加入购物车成功" : event.getErrorMsg()).show();
	}

	public void onEventMainThread(CheckGoodsInfoEvent event) {
		if (event.isSuccess()) {
			// The purchase starts first, then the toast shows the price from the comparison
			// result.
			mController.goToBuyGoods();
			BaseToast.getInstance(this, "可以购买，价格¥" + model.getCompareResultInfo().getPrice()).show();
		} else {
			BaseToast.getInstance(this, event.getFailedMsg()).show();
		}
	}

	public void onEventMainThread(AppointmentEvent event) {
		if (!event.isSuccess()) {
			BaseToast.getInstance(this, event.getErrorMsg()).show();
		} else if (event.getFlag() == 2) {
			mController.changedAppointStateNext();
			BaseToast.getInstance(this, "预约成功").show();
		} else if (event.isHasAppointment()) {
			BaseToast.getInstance(this, event.getErrorMsg()).show();
		} else {
			code.setText(event.getData());
		}
		// Runs for every outcome, including failures, so the buttons always reflect the model.
		showState();
	}

	public void onEventMainThread(CommetEvent event) {
		if (event.getErrorMsg() != null) {
			BaseToast.getInstance(this, event.getErrorMsg()).show();
		}
		// The whole list is rebuilt from the model, so the model has to hold every loaded page. An
		// error toast does not stop the redraw.
		comments.clear();
		for (GoodsCommentResDTO comment : model.getGoodsCommentsInfo()) {
			comments.add(comment.getUserName() + ": " + comment.getContent());
		}
		commentsAdapter.notifyDataSetChanged();
	}
}
