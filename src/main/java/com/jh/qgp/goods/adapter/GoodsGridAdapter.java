/*
 * Binds a list of commodities to a grid and handles taps on it. The adapter reads the caller's
 * list on every call, so the owner updates that list and then calls notifyDataSetChanged. A tap on
 * a grid item opens the detail screen with the commodity's id and activity id. Each cell's cart
 * button hands the item to CommodityAttrController along with the logged-in user.
 */
package com.jh.qgp.goods.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jh.common.login.ILoginService;
import com.jh.qgp.goods.dto.shop.CommodityListDTO;
import com.jh.qgp.goods.impl.GoodsShowInterfaceImpl;
import com.jh.qgp.goodsinterface.dto.GoodsTransInfo;
import com.jh.qgp.shoppingcart.controller.CommodityAttrController;
import com.pelmedor.commonlib.R;

import java.util.List;

/**
 * 商品网格: 名称、价格、加入购物车; 点击商品打开商品详情
 */
public class GoodsGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Held by reference, not copied, so the rows follow later changes to the caller's list.
	 */
	private List<? extends CommodityListDTO> goods;

	public GoodsGridAdapter(List<? extends CommodityListDTO> goods) {
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			// Inflates a view only when the grid has no recycled one; otherwise the old cell is
			// filled again.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qgp_goods_item, parent, false);
		}
		final CommodityListDTO item = goods.get(position);
		((TextView) convertView.findViewById(R.id.qgp_goods_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.qgp_goods_price)).setText("¥" + item.getPrice());
		// Set again on every bind so that a recycled cell's button adds the item at this position,
		// not the one the cell showed before.
		convertView.findViewById(R.id.qgp_goods_addcart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CommodityAttrController().addCart(item.getIsMultAttribute(), item.getId(),
						ILoginService.getIntance().getLoginUserId(), parent);
			}
		});
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GoodsTransInfo info = new GoodsTransInfo();
		info.setCommodityId(goods.get(position).getId());
		info.setActId(goods.get(position).getActId());
		GoodsShowInterfaceImpl.startGoodsDetail(parent.getContext(), info);
	}
}
