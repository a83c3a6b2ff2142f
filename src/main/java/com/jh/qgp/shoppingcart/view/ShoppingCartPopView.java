/*
 * Bottom popup for choosing a size and color. setModel fills the list from the model's stocks and
 * show opens the popup over rootView. Tapping a row builds a one-item cart request for that stock,
 * sends it through a new CommodityAttrController and closes the popup. setModel must run before
 * show, because the click handler reads model.
 */
package com.jh.qgp.shoppingcart.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jh.common.login.ILoginService;
import com.jh.qgp.shoppingcart.controller.CommodityAttrController;
import com.jh.qgp.shoppingcart.dto.AddShoppingCartChildDTO;
import com.jh.qgp.shoppingcart.dto.CommodityAttrDTO;
import com.jh.qgp.shoppingcart.dto.MyShoppingCartItemsSDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品属性的弹出框: 列出各颜色尺寸组合及库存, 点选一项即加入购物车(数量1)
 */
public class ShoppingCartPopView {
	private PopupWindow popupWindow;
	private ListView listView;
	private View rootView;
	private CommodityAttrDTO model;

	public ShoppingCartPopView(Context context, View rootView) {
		this.rootView = rootView;
		listView = new ListView(context);
		listView.setBackgroundColor(0xFFFFFFFF);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions equal stock indexes because setModel adds rows in the same order
				// as getStocks.
				addCart(model.getStocks().get(position));
			}
		});
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void setModel(CommodityAttrDTO model) {
		this.model = model;
		List<String> items = new ArrayList<String>();
		for (CommodityAttrDTO.StockDTO stock : model.getStocks()) {
			// Example: color "Red", size "M" and stock 5 show as "Red M (库存5)".
			items.add(stock.getColor() + " " + stock.getSize() + " (库存" + stock.getStock() + ")");
		}
		listView.setAdapter(new ArrayAdapter<String>(listView.getContext(), android.R.layout.simple_list_item_1, items));
	}

	public void show() {
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	private void addCart(CommodityAttrDTO.StockDTO stock) {
		AddShoppingCartChildDTO ssc = new AddShoppingCartChildDTO();
		ssc.setCommodityNumber("1");
		ssc.setCommodityId(model.getCommodityId());
		// Example: size "M" and color "Red" give "M,Red", size first.
		ssc.setSizeAndColorId(stock.getSize() + "," + stock.getColor());
		ssc.setAppId(model.getAppId());
		ssc.setEsAppId(model.getAppId());
		ssc.setUserId(ILoginService.getIntance().getLoginUserId());
		ssc.setCommodityStockId(stock.getId());
		MyShoppingCartItemsSDTO dto = new MyShoppingCartItemsSDTO();
		dto.setSscDto(ssc);
		CommodityAttrController controller = new CommodityAttrController();
		controller.addShoppingCart(dto, controller);
		// Dismissed right after sending, without waiting for the result.
		popupWindow.dismiss();
	}
}
