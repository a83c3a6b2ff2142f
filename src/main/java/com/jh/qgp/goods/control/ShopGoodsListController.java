/*
 * Drives a shop's goods list screen: each paging, sorting or filter action asks the model for a
 * request built for its ActionModeEnum and passes it to getDataInfo, which queues a shop data task
 * on the executor. The task callback stores the shop name and goods page in the model, records the
 * mode, and posts one reused RefreshDataEvent with a success flag and a more-data or no-data
 * marker. Adding, removing and checking a shop collection follow the same pattern with their own
 * tasks, all reporting through one reused CollectEvent whose type separates a request from a
 * check. initIntentData fills the shop name and id into the model from the launching activity.
 */
package com.jh.qgp.goods.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.framework.interfaces.IGetDataCallBack;
import com.jh.qgp.base.BaseQGPActivityController;
import com.jh.qgp.callback.ICommonGoodsListAction;
import com.jh.qgp.callback.IOrderByGoodsListAction;
import com.jh.qgp.contacts.ActionModeEnum;
import com.jh.qgp.event.RefreshDataEvent;
import com.jh.qgp.goods.dto.shop.CollectShopReqDTO;
import com.jh.qgp.goods.dto.shop.CollectShopResDTO;
import com.jh.qgp.goods.dto.shop.CommodityListDTO;
import com.jh.qgp.goods.dto.shop.DeleteCollectReqDTO;
import com.jh.qgp.goods.dto.shop.ISCollectShopReqDTO;
import com.jh.qgp.goods.dto.shop.ShopGoodsReqDTO;
import com.jh.qgp.goods.dto.shop.ShopGoodsReqMainDTO;
import com.jh.qgp.goods.dto.shop.ShopGoodsResDTO;
import com.jh.qgp.goods.event.CollectEvent;
import com.jh.qgp.goods.impl.GoodsShowInterfaceImpl;
import com.jh.qgp.goods.model.ShopGoodsListModel;
import com.jh.qgp.goods.task.AddCollectShopTask;
import com.jh.qgp.goods.task.CheckCollectShopTask;
import com.jh.qgp.goods.task.DeleteCollectShopTask;
import com.jh.qgp.goods.task.GetShopDataOldTask;

import java.util.Iterator;
import java.util.List;

public class ShopGoodsListController extends
		BaseQGPActivityController<ShopGoodsListModel> implements
		IOrderByGoodsListAction,ICommonGoodsListAction {
	
	/**
	 * One event instance is reused for every list result; each callback overwrites its flag and
	 * message before posting it, so a listener should read it when it arrives rather than keep it.
	 */
	private RefreshDataEvent refreshDataEvent;
	
	/**
	 * Shared by collect, deleteCollect and isCollect; every callback path sets type, success and
	 * message before posting, so no value carries over from an earlier result.
	 */
	private CollectEvent collectEvent;
	
	private Context context;
	
	public ShopGoodsListController(Context context) {
		super(context);
		this.context = context;
		refreshDataEvent = new RefreshDataEvent();
		collectEvent = new CollectEvent();
	}
	
	/**
	 * 第一次进入界面数据请求
	 */
	@Override
	public void getInitInfo() {
		getDataInfo(mModel.getShopGoodsReqInfo(ActionModeEnum.INIT_LOAD),ActionModeEnum.INIT_LOAD);
	}

	@Override
	public void getInfoUp(Object object) {
		// The argument is unused; the request depends only on the mode handed to the model.
		getDataInfo(mModel.getShopGoodsReqInfo(ActionModeEnum.UP_LOAD),ActionModeEnum.UP_LOAD);
	}

	@Override
	public void getInfoDown(Object object) {
		getDataInfo(mModel.getShopGoodsReqInfo(ActionModeEnum.DOWN_LOAD),ActionModeEnum.DOWN_LOAD);
	}
	
	@Override
	public void salesSort() {
		//按照销售量排序
		getDataInfo(mModel.getShopGoodsReqInfo(ActionModeEnum.SALE_LOAD),ActionModeEnum.SALE_LOAD);
	}
	
	@Override
	public void priceSort() {
		//按照价格排序升序
		getDataInfo(mModel.getShopGoodsReqInfo(ActionModeEnum.ASC_LOAD),ActionModeEnum.ASC_LOAD);
	}

	
	public void priceDescSort() {
		//按照价格排序降序
		getDataInfo(mModel.getShopGoodsReqInfo(ActionModeEnum.DESC_LOAD),ActionModeEnum.DESC_LOAD);
	}
	
	@Override
	public void moreChooseSort() {
		//条件筛选排序
		getDataInfo(mModel.getShopGoodsReqInfo(ActionModeEnum.FILTER),ActionModeEnum.FILTER);
	}

	@Override
	public void NorSort(Object object) {
		//普通加载
		getDataInfo(mModel.getShopGoodsReqInfo(ActionModeEnum.NOR_LOAD),ActionModeEnum.NOR_LOAD);
	}
	
	@Override
	public void shareToOthers() {
		//店铺分享
		
	}

	/**
	 * The request and mode are final so the asynchronous callback and initReqDto can still use
	 * them after this method returns.
	 */
	private void getDataInfo(final ShopGoodsReqMainDTO goodListReqDTO,
			final ActionModeEnum reLoad) {
		excutor.addTask(new GetShopDataOldTask(context,new IGetDataCallBack<ShopGoodsResDTO>() {
			@Override
			public void getDataSuccess(ShopGoodsResDTO t, String flag) {
				if (t!=null) {
					//设置店铺名称
					mModel.setShopName(t.getAppName());
				}
				// A null response is treated like an empty page and ends in NO_DATA, leaving the
				// stored shop name unchanged.
				List<CommodityListDTO>  goodsInfoList = t != null ? t.getCommodityList() : null;
				if (goodsInfoList!=null && goodsInfoList.size()>0) {
					//上拉加载防止数据异常
					if (reLoad.equals(ActionModeEnum.UP_LOAD)) {
						// For an up-load, each new item's id is looked up in the list the model
						// returns, and the first old entry with that id is removed. Example: old
						// ids A, C, D and new ids A, B leave the old list as C, D.
						List<CommodityListDTO> goodListResDTOs = mModel.getGoodListResDTOs();
						Iterator<CommodityListDTO>  iterator = goodsInfoList.iterator();
						while (iterator.hasNext()) {
							CommodityListDTO next = iterator.next();
							Iterator<CommodityListDTO>  iteratoOld = goodListResDTOs.iterator();
							while (iteratoOld.hasNext()) {
								CommodityListDTO nextOld = iteratoOld.next();
								if (next.getId().equals(nextOld.getId())) {
									iteratoOld.remove();
									break;
								}
							}
						}
					}
					// A page of at least PAGE_SIZE items sets AUTO_DATA; a shorter page clears the
					// marker.
					if (goodsInfoList.size() >= ShopGoodsListModel.PAGE_SIZE) {
						//满一页，判定还有更多数据
						refreshDataEvent.setErrorMsg(RefreshDataEvent.AUTO_DATA);
					}else {
						refreshDataEvent.setErrorMsg(null);
					}
					// Only a non-empty page reaches the model; on an empty or null result the
					// model's list is left as it was.
					mModel.setGoodListResDTOs(goodsInfoList);
				}else {
					refreshDataEvent.setErrorMsg(RefreshDataEvent.NO_DATA);
				}
				// The mode is recorded on both success and failure so the listener can tell which
				// action the event answers.
				mModel.setMode(reLoad);
				refreshDataEvent.setSuccess(true);
				mEventHandler.post(refreshDataEvent);
			}

			@Override
			public void getDataFailed(String errmsg, String flag) {
				mModel.setMode(reLoad);
				refreshDataEvent.setSuccess(false);
				// The task's error text becomes the event message as it is.
				refreshDataEvent.setErrorMsg(errmsg);
				mEventHandler.post(refreshDataEvent);
			}
		}){
			@Override
			public ShopGoodsReqDTO initReqDto() {
				// Wraps the search criteria built by the model in the outer request that the task
				// sends.
				ShopGoodsReqDTO shopReq = new ShopGoodsReqDTO();
				shopReq.setSearch(goodListReqDTO);
				return shopReq;
			}
			
		});
	}

	@Override
	public void collect() {
		//收藏店铺
		excutor.addTask(new AddCollectShopTask(context,new IGetDataCallBack<CollectShopResDTO>() {
			@Override
			public void getDataSuccess(CollectShopResDTO t, String flag) {
				if (t!=null) {
					// Only resultCode 0 counts as success; any other code fails with the server's
					// message.
					if (t.getResultCode() == 0) {
						collectEvent.setSuccess(true);
						collectEvent.setErrorMsg(null);
					}else {
						collectEvent.setErrorMsg(t.getMessage());
						collectEvent.setSuccess(false);
					}
				}else {
					// A null response body is reported as a failure with a fixed message.
					collectEvent.setErrorMsg("收藏失败");
					collectEvent.setSuccess(false);
				}
				// Posted under COLLECT_REQ, the same type deleteCollect uses.
				collectEvent.setType(CollectEvent.COLLECT_REQ);
				mEventHandler.post(collectEvent);
			}

			@Override
			public void getDataFailed(String errmsg, String flag) {
				collectEvent.setErrorMsg(errmsg);
				collectEvent.setSuccess(false);
				collectEvent.setType(CollectEvent.COLLECT_REQ);
				mEventHandler.post(collectEvent);
			}
			
		}){

			@Override
			public CollectShopReqDTO initReqDto() {
				return mModel.getCollectReqInfo();
			}
			
		});
		
	}
	/**
	 * 初始化参数
	 */
	public void initIntentData(Activity activity) {
		String ShopName = GoodsShowInterfaceImpl.getShopName(activity);
		mModel.setShopName(ShopName);
		String shopAppid = GoodsShowInterfaceImpl.getShopAddId(activity);
		// When the activity gives no shop id, the app's own id from AppSystem is used instead.
		if (TextUtils.isEmpty(shopAppid)) {
			shopAppid = AppSystem.getInstance().getAppId();
		}
		mModel.setShopId(shopAppid);
	}

	@Override
	public void deleteCollect() {
		// Mirrors collect but sends a delete request built by the model; success again needs
		// resultCode 0.
		excutor.addTask(new DeleteCollectShopTask(context,new IGetDataCallBack<CollectShopResDTO>() {
			@Override
			public void getDataSuccess(CollectShopResDTO t, String flag) {
				if (t!=null) {
					if (t.getResultCode() == 0) {
						collectEvent.setSuccess(true);
						collectEvent.setErrorMsg(null);
					}else {
						collectEvent.setErrorMsg(t.getMessage());
						collectEvent.setSuccess(false);
					}
				}else {
					collectEvent.setErrorMsg("取消收藏失败");
					collectEvent.setSuccess(false);
				}
				collectEvent.setType(CollectEvent.COLLECT_REQ);
				mEventHandler.post(collectEvent);
			}

			@Override
			public void getDataFailed(String errmsg, String flag) {
				collectEvent.setErrorMsg(errmsg);
				collectEvent.setSuccess(false);
				collectEvent.setType(CollectEvent.COLLECT_REQ);
				mEventHandler.post(collectEvent);
			}
			
		}){

			@Override
			public DeleteCollectReqDTO initReqDto() {
				return mModel.DeleteCollectReqInfo();
			}
			
		});
	}
	public void isCollect(){
		excutor.addTask(new CheckCollectShopTask(context,new IGetDataCallBack<CollectShopResDTO>() {
			@Override
			public void getDataSuccess(CollectShopResDTO t, String flag) {
				if (t!=null) {
					if (t.getResultCode() == 0) {
						collectEvent.setSuccess(true);
						// For the check, resultCode 0 means the shop is already collected, and
						// this is signalled through the message field as CollectEvent.COLLECT. A
						// resultCode of 1 means it is not collected.
						collectEvent.setErrorMsg(CollectEvent.COLLECT);
					}else if(t.getResultCode() == 1){
						    collectEvent.setErrorMsg(null);
						    collectEvent.setSuccess(true);
					}else {
						// Any code other than 0 or 1 is a real failure carrying the server's
						// message.
						collectEvent.setErrorMsg(t.getMessage());
						collectEvent.setSuccess(false);
					}
				}else {
					collectEvent.setErrorMsg("判断是否收藏失败");
					collectEvent.setSuccess(false);
				}
				// Posted as COLLECT_CHECK so listeners can tell a state check from an add or
				// delete result.
				collectEvent.setType(CollectEvent.COLLECT_CHECK);
				mEventHandler.post(collectEvent);
			}

			@Override
			public void getDataFailed(String errmsg, String flag) {
				collectEvent.setErrorMsg(errmsg);
				collectEvent.setSuccess(false);
				collectEvent.setType(CollectEvent.COLLECT_CHECK);
				mEventHandler.post(collectEvent);
			}
			
		}){
			
			@Override
			public ISCollectShopReqDTO initReqDto() {
				// Uses the model's CollectReqInfo, a separate builder from the getCollectReqInfo
				// that collect uses.
				return  mModel.CollectReqInfo();
			}
			
		});
	}
	
}
