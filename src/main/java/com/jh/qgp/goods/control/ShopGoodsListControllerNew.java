/*
 * Drives a shop's goods list screen and its "collect shop" state. Each list action asks the model
 * for a request built for one ActionModeEnum and queues a GetShopDataTask on the shared executor.
 * The callback stores the shop name, app info and commodity page in the model, records the mode,
 * and posts a RefreshDataEvent and a RefreshTitleDataEvent. Add, delete and check-collected
 * requests run as separate tasks and all report through one CollectEvent, tagged COLLECT_REQ or
 * COLLECT_CHECK. initIntentData fills the model's shop name and id from the activity, and requests
 * the model builds can draw on them.
 */
package com.jh.qgp.goods.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.framework.interfaces.IGetDataCallBack;
import com.jh.qgp.base.BaseQGPFragmentController;
import com.jh.qgp.callback.ICommonGoodsListAction;
import com.jh.qgp.callback.IOrderByGoodsListAction;
import com.jh.qgp.contacts.ActionModeEnum;
import com.jh.qgp.event.RefreshDataEvent;
import com.jh.qgp.goods.dto.common.ShopListResultCDTO;
import com.jh.qgp.goods.dto.shop.CollectShopReqDTO;
import com.jh.qgp.goods.dto.shop.CollectShopResDTO;
import com.jh.qgp.goods.dto.shop.CommodityListDTO;
import com.jh.qgp.goods.dto.shop.DeleteCollectReqDTO;
import com.jh.qgp.goods.dto.shop.ISCollectShopReqDTO;
import com.jh.qgp.goods.dto.shop.ShopGoodsReqMainNewDTO;
import com.jh.qgp.goods.dto.shop.ShopGoodsReqNewDTO;
import com.jh.qgp.goods.event.CollectEvent;
import com.jh.qgp.goods.event.RefreshTitleDataEvent;
import com.jh.qgp.goods.impl.GoodsShowInterfaceImpl;
import com.jh.qgp.goods.model.ShopGoodsListModelNew;
import com.jh.qgp.goods.task.AddCollectShopTask;
import com.jh.qgp.goods.task.CheckCollectShopTask;
import com.jh.qgp.goods.task.DeleteCollectShopTask;
import com.jh.qgp.goods.task.GetShopDataTask;

import java.util.Iterator;
import java.util.List;

public class ShopGoodsListControllerNew extends BaseQGPFragmentController<ShopGoodsListModelNew>
        implements IOrderByGoodsListAction, ICommonGoodsListAction {

    /**
     * Passed to every task constructor, so tasks run with the context given when the controller
     * was built.
     */
    public Context context;
    /**
     * 刷新数据事件
     */
    private RefreshDataEvent refreshDataEvent;
    /**
     * 收藏事件
     */
    private CollectEvent collectEvent;
    /**
     * All three events are created once in the constructor and reused. Each post sends the same
     * instance with overwritten fields, so a field not set on a given path keeps its value from
     * the previous call.
     */
    private RefreshTitleDataEvent refreshTitleDataEvent;


    public ShopGoodsListControllerNew(Context context) {
        super(context);
        this.context = context;
        refreshDataEvent = new RefreshDataEvent();
        collectEvent = new CollectEvent();
        refreshTitleDataEvent = new RefreshTitleDataEvent();
    }

    @Override
    public void getInitInfo() {

        // The same mode goes to the model, which builds the request, and to getDataInfo, which
        // tags the result with it.
        getDataInfo(mModel.getShopGoodsReqInfo(ActionModeEnum.INIT_LOAD),ActionModeEnum.INIT_LOAD);
    }



    @Override
    public void getInfoUp(Object object) {
        // The argument is ignored; only the mode passed to the model and callback differs between
        // pull-up and pull-down.
        getDataInfo(mModel.getShopGoodsReqInfo(ActionModeEnum.UP_LOAD),ActionModeEnum.UP_LOAD);
    }

    @Override
    public void getInfoDown(Object object) {
        getDataInfo(mModel.getShopGoodsReqInfo(ActionModeEnum.DOWN_LOAD),ActionModeEnum.DOWN_LOAD);
    }

    @Override
    public void salesSort() {
        getDataInfo(mModel.getShopGoodsReqInfo(ActionModeEnum.SALE_LOAD),ActionModeEnum.SALE_LOAD);
    }

    @Override
    public void priceSort() {
        getDataInfo(mModel.getShopGoodsReqInfo(ActionModeEnum.ASC_LOAD),ActionModeEnum.ASC_LOAD);
    }

    /**
     * Not part of either action interface, so descending price order is reached only by calling
     * this class directly.
     */
    public void priceDescSort() {
        getDataInfo(mModel.getShopGoodsReqInfo(ActionModeEnum.DESC_LOAD),ActionModeEnum.DESC_LOAD);
    }

    @Override
    public void moreChooseSort() {
        getDataInfo(mModel.getShopGoodsReqInfo(ActionModeEnum.FILTER),ActionModeEnum.FILTER);
    }

    @Override
    public void NorSort(Object object) {
        getDataInfo(mModel.getShopGoodsReqInfo(ActionModeEnum.NOR_LOAD),ActionModeEnum.NOR_LOAD);
    }


    /**
     * Intentionally empty: sharing triggers no request or event here.
     */
    @Override
    public void shareToOthers() {

    }

    /**
     * 获取GoodsList信息
     *
     */
    private void getDataInfo(final ShopGoodsReqMainNewDTO goodListReqDTO, final ActionModeEnum reLoad) {
        // The request DTO is already built by the caller before the task is queued. initReqDto
        // only wraps it, so later model changes do not alter this request.
        excutor.addTask(new GetShopDataTask(context, new IGetDataCallBack<ShopListResultCDTO>() {
            @Override
            public void getDataSuccess(ShopListResultCDTO result, String flag) {

                // The shop name is replaced only when the response has at least one app info
                // entry. Otherwise the name set in initIntentData stays.
                if (result != null && result.getAppInfoList() != null && !result.getAppInfoList().isEmpty()) {

                    mModel.setShopName(result.getAppInfoList().get(0).getAppName());
                }
                // A null result yields a null list and falls through to the NO_DATA branch below,
                // not to getDataFailed.
                List<CommodityListDTO> commodityListDTOs = result != null ? result.getComdtyList() : null;

                if ((commodityListDTOs != null && commodityListDTOs.size() > 0) ) {

                    // On pull-up, for each new item the first item in the model's current list
                    // with the same id is removed in place. New items are never dropped. For
                    // example, old [A,B,C] and new [C,D] leave old as [A,B] before the new page is
                    // stored.
                    if (reLoad.equals(ActionModeEnum.UP_LOAD)) {
                        List<CommodityListDTO> goodListResDTOs = mModel.getGoodListResDTOs();
                        Iterator<CommodityListDTO> iterator = commodityListDTOs.iterator();
                        while (iterator.hasNext()) {
                            CommodityListDTO dto = iterator.next();
                            Iterator<CommodityListDTO> iteratoOld = goodListResDTOs.iterator();
                            while (iteratoOld.hasNext()) {
                                CommodityListDTO dtoOld = iteratoOld.next();
                                if (dto.getId().equals(dtoOld.getId())) {
                                    iteratoOld.remove();
                                    break;
                                }
                            }
                        }
                    }

                    // A page at least PAGE_SIZE long sets AUTO_DATA, signalling there may be more
                    // to load. A shorter page clears the message, marking the end of the list.
                    if (commodityListDTOs.size() >= ShopGoodsListModelNew.PAGE_SIZE) {
                        refreshDataEvent.setErrorMsg(RefreshDataEvent.AUTO_DATA);
                    } else {
                        refreshDataEvent.setErrorMsg(null);
                    }
                    // App info is stored only when the page has commodities, so an empty page
                    // keeps the previous app info.
                    mModel.setAppInfoList(result.getAppInfoList());
                    mModel.setGoodListResDTOs(commodityListDTOs);
                } else {
                    // An empty or missing page is still reported as success with NO_DATA. The
                    // model's goods list is left untouched.
                    refreshDataEvent.setErrorMsg(RefreshDataEvent.NO_DATA);
                }

                // The mode is recorded on both success and failure, so listeners can tell which
                // action just finished.
                mModel.setMode(reLoad);

                refreshDataEvent.setSuccess(true);

                mEventHandler.post(refreshDataEvent);
                mEventHandler.post(refreshTitleDataEvent);
            }

            @Override
            public void getDataFailed(String errmsg, String flag) {
                // On failure, the task's message goes into the error field and the title event is
                // still posted, as on success.
                mModel.setMode(reLoad);
                refreshDataEvent.setSuccess(false);
                refreshDataEvent.setErrorMsg(errmsg);
                mEventHandler.post(refreshDataEvent);
                mEventHandler.post(refreshTitleDataEvent);

            }
        }) {

            // The main request DTO travels inside the outer DTO's search field.
            @Override
            public ShopGoodsReqNewDTO initReqDto() {
                ShopGoodsReqNewDTO  dto = new ShopGoodsReqNewDTO( );
                dto.setSearch(goodListReqDTO);
                return dto;
            }
        });
    }



    @Override
    public void collect() {
        // Result code 0 means success with a null message. Any other code carries the server
        // message, and a null result uses a fixed failure text.
        excutor.addTask(new AddCollectShopTask(context, new IGetDataCallBack<CollectShopResDTO>() {

            @Override
            public void getDataSuccess(CollectShopResDTO result, String flag) {

                if (result != null) {
                    if (result.getResultCode() == 0) {
                        collectEvent.setSuccess(true);
                        collectEvent.setErrorMsg(null);

                    } else {
                            collectEvent.setErrorMsg(result.getMessage());
                            collectEvent.setSuccess(false);

                    }

                } else {
                    collectEvent.setErrorMsg("收藏失败");
                    collectEvent.setSuccess(false);
                }

                // The type is set after every branch, so each outcome of an add request is tagged
                // COLLECT_REQ.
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
        }) {

            @Override
            public CollectShopReqDTO initReqDto() {
                // The body comes from the model when the task asks for it, not when collect() is
                // called.
                return mModel.getCollectReqInfo();
            }
        });
    }


    /**
     * Reads the shop name and app id passed with the activity. An empty or null id falls back to
     * the running app's own id from AppSystem.
     */
    public void initIntentData(Activity activity) {
        String ShopName = GoodsShowInterfaceImpl.getShopName(activity);

        mModel.setShopName(ShopName);

        String shopAppid = GoodsShowInterfaceImpl.getShopAddId(activity);

        if (TextUtils.isEmpty(shopAppid)) {
            shopAppid = AppSystem.getInstance().getAppId();
        }

        mModel.setShopId(shopAppid);

    }

    /**
     * Mirrors collect() step by step and also tags its events COLLECT_REQ, so a listener cannot
     * tell an add from a delete by type alone.
     */
    @Override
    public void deleteCollect() {
        excutor.addTask(new DeleteCollectShopTask(context, new IGetDataCallBack<CollectShopResDTO>() {

            @Override
            public void getDataSuccess(CollectShopResDTO result, String flag) {

                if (result != null) {
                    if (result.getResultCode() == 0) {
                        collectEvent.setSuccess(true);
                        collectEvent.setErrorMsg(null);

                    } else {
                            collectEvent.setErrorMsg(result.getMessage());
                            collectEvent.setSuccess(false);

                    }

                } else {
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
        }) {

            @Override
            public DeleteCollectReqDTO initReqDto() {
                return mModel.DeleteCollectReqInfo();
            }
        });
    }

    public void isCollect() {
        excutor.addTask(new CheckCollectShopTask(context, new IGetDataCallBack<CollectShopResDTO>() {

            @Override
            public void getDataSuccess(CollectShopResDTO result, String flag) {

                if (result != null) {
                    if (result.getResultCode() == 0) {
                        // Result code 0 is reported as success, with CollectEvent.COLLECT placed
                        // in the error message field. Code 1 is reported as
                        // success with a null message.
                        collectEvent.setSuccess(true);
                        collectEvent.setErrorMsg(CollectEvent.COLLECT);

                    } else if (result.getResultCode() == 1) {
                            collectEvent.setErrorMsg(null);
                            collectEvent.setSuccess(true);

                    } else {
                        // Codes other than 0 and 1 are failures carrying the server's message.
                        collectEvent.setErrorMsg(result.getMessage());
                        collectEvent.setSuccess(false);

                    }

                } else {
                    collectEvent.setErrorMsg("判断是否收藏失败");
                    collectEvent.setSuccess(false);
                }

                // COLLECT_CHECK separates this status query from the add and delete replies that
                // share the same event object.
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
        }) {

            @Override
            public ISCollectShopReqDTO initReqDto() {
                // The check request comes from CollectReqInfo, not from getCollectReqInfo, which
                // the add request uses.
                return mModel.CollectReqInfo();
            }
        });
    }


}
