/*
 * Drives the goods detail screen by turning each user action into a network task queued on the
 * inherited executor. Each task takes its request DTO from the shared model, and its callbacks
 * write results back into that model and post an event through the event handler so the view can
 * react. Goods loading picks between an activity-id request and an ordinary request. Collecting
 * and cancelling update both the model's collect flags and the public collectState. Comment paging
 * sets the model's comment mode before calling one shared comment loader.
 */
package com.jh.qgp.goods.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.framework.base.BaseNetTask;
import com.jh.framework.interfaces.IGetDataCallBack;
import com.jh.qgp.base.BaseQGPActivityController;
import com.jh.qgp.callback.IExtraCommonAction;
import com.jh.qgp.contacts.ActionModeEnum;
import com.jh.qgp.goods.callback.IGoodsDetailAction;
import com.jh.qgp.goods.dto.AddShopCartReqDTO;
import com.jh.qgp.goods.dto.AddShopCartResDTO;
import com.jh.qgp.goods.dto.CheckAppointReqDTO;
import com.jh.qgp.goods.dto.CheckAppointResDTO;
import com.jh.qgp.goods.dto.CheckCommodityReqDTO;
import com.jh.qgp.goods.dto.CheckPromotionResDTO;
import com.jh.qgp.goods.dto.CollectGoodsReqDTO;
import com.jh.qgp.goods.dto.CollectGoodsResDTO;
import com.jh.qgp.goods.dto.GoodsCommentReqDTO;
import com.jh.qgp.goods.dto.GoodsCommentResDTO;
import com.jh.qgp.goods.dto.GoodsDetailReqDTO;
import com.jh.qgp.goods.dto.GoodsDetailReqDTOByActId;
import com.jh.qgp.goods.dto.GoodsDetailResDTO;
import com.jh.qgp.goods.dto.SaveAppointReqDTO;
import com.jh.qgp.goods.dto.SetUserBrowseInfoReq;
import com.jh.qgp.goods.dto.shop.CollectShopResDTO;
import com.jh.qgp.goods.dto.shop.DeleteCollectReqDTO;
import com.jh.qgp.goods.dto.shop.DeleteCollectReqMainDTO;
import com.jh.qgp.goods.event.AddShopCartEvent;
import com.jh.qgp.goods.event.AppointmentEvent;
import com.jh.qgp.goods.event.CheckGoodsInfoEvent;
import com.jh.qgp.goods.event.CommetEvent;
import com.jh.qgp.goods.event.GoodsCollectEvent;
import com.jh.qgp.goods.event.GoodsInfoEvent;
import com.jh.qgp.goods.event.LoginInfoEvent;
import com.jh.qgp.goods.impl.GoodsShowInterfaceImpl;
import com.jh.qgp.goods.model.GoodsDetailsModel;
import com.jh.qgp.goods.secondskill.manager.SettingNotifyManager;
import com.jh.qgp.goods.task.DeleteCollectShopTask;
import com.jh.qgp.goods.task.SetUserBrowseInfoTask;
import com.jh.qgp.goodsinterface.dto.GoodsTransInfo;
import com.jh.qgp.utils.DataUtils;
import com.jh.qgp.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsController extends BaseQGPActivityController<GoodsDetailsModel> implements IGoodsDetailAction, IExtraCommonAction {
	/** 当前收藏状态 */
	public boolean collectState;

	public GoodsDetailsController(Context context) {
		super(context);
	}

	@Override
	public void getGoodsDetailsInfo() {
		// Delegates to getGoodsBaseInfo, which chooses the endpoint and request type from the
		// model.
		getGoodsBaseInfo();
	}

	/**
	 * Calls the same endpoint as the ordinary goods load but builds its request with
	 * getGoodsDetailReqDTONew and reports through LoginInfoEvent instead of GoodsInfoEvent. Its
	 * outcome therefore reaches different subscribers than the first load.
	 */
	public void getGoodsVIPInfo(){
		BaseTask goodsTasknew = new BaseNetTask<GoodsDetailReqDTO, GoodsDetailResDTO>(
				AppSystem.getInstance().getContext(),
				new IGetDataCallBack<GoodsDetailResDTO>() {

					@Override
					public void getDataSuccess(GoodsDetailResDTO result, String flag) {
						// A result code of 0 is the only success case. Any received response still
						// posts an event with true; false is kept for transport failures from
						// getDataFailed, so listeners must check the message to spot a server-side
						// rejection.
						if (result != null && result.getResultCode() == 0) {
							mModel.setGoodsDetailInfo(result.getData());
							mEventHandler.post(new LoginInfoEvent(true, null));
						} else {
							String notifyMsg;
							if(result != null && !TextUtils.isEmpty(result.getMessage())){
								notifyMsg = result.getMessage();
							}else{
								// Fallback text, used when the response is null or carries no
								// message.
								notifyMsg = "该商品信息已过期";
							}
							mEventHandler.post(new LoginInfoEvent(true ,notifyMsg));
						}
					}

					@Override
					public void getDataFailed(String errmsg, String flag) {
						mEventHandler.post(new LoginInfoEvent(false,errmsg));
					}
				}, HttpUtils.getGoodsInfoUrl(), "获取商品信息失败", GoodsDetailResDTO.class) {

			@Override
			public GoodsDetailReqDTO initReqDto() {
				// The request is produced by the model through this override rather than captured
				// when the task is created.
				return mModel.getGoodsDetailReqDTONew();
			}
		};
		excutor.addTask(goodsTasknew);
	}

	/**
	 * 获取商品基本信息
	 */
	private void getGoodsBaseInfo(){
		BaseTask goodsTask;
		// The model decides whether this goods item is identified by an activity id. That choice
		// selects both the URL and the request DTO type. The callbacks in the two branches behave
		// identically and both post GoodsInfoEvent.
		if (mModel.isActIdGoods()) {
			goodsTask = new BaseNetTask<GoodsDetailReqDTOByActId, GoodsDetailResDTO>(
					AppSystem.getInstance().getContext(),
					new IGetDataCallBack<GoodsDetailResDTO>() {

						@Override
						public void getDataSuccess(
								GoodsDetailResDTO result, String flag) {
							if (result != null && result.getResultCode() == 0) {
								mModel.setGoodsDetailInfo(result.getData());
								mEventHandler
										.post(new GoodsInfoEvent(true, null));
							} else {
								String notifyMsg;
								if(result != null && !TextUtils.isEmpty(result.getMessage())){
									notifyMsg = result.getMessage();
								}else{
									notifyMsg = "该商品信息已过期";
								}
								// A null response or a non-zero code still posts true, with either
								// the server message or the expired-item text as the reason.
								mEventHandler.post(new GoodsInfoEvent(true ,notifyMsg));
							}
						}

						@Override
						public void getDataFailed(String errmsg, String flag) {
							mEventHandler.post(new GoodsInfoEvent(false,
									errmsg));
						}
					}, HttpUtils.getGoodsInfoUrlByActId(), "获取商品信息失败",
					GoodsDetailResDTO.class) {

				@Override
				public GoodsDetailReqDTOByActId initReqDto() {
					return mModel.getGoodsDetailReqDTOByActId();
				}
			};

		} else {
			goodsTask = new BaseNetTask<GoodsDetailReqDTO, GoodsDetailResDTO>(
					AppSystem.getInstance().getContext(),
					new IGetDataCallBack<GoodsDetailResDTO>() {

						@Override
						public void getDataSuccess(GoodsDetailResDTO result,
								String flag) {
							if (result != null && result.getResultCode() == 0) {
								mModel.setGoodsDetailInfo(result.getData());
								mEventHandler
										.post(new GoodsInfoEvent(true, null));
							} else {
								String notifyMsg;
								if(result != null && !TextUtils.isEmpty(result.getMessage())){
									notifyMsg = result.getMessage();
								}else{
									notifyMsg = "该商品信息已过期";
								}
								mEventHandler.post(new GoodsInfoEvent(true ,notifyMsg));
							}
						}

						@Override
						public void getDataFailed(String errmsg, String flag) {
							mEventHandler.post(new GoodsInfoEvent(false,
									errmsg));
						}
					}, HttpUtils.getGoodsInfoUrl(), "获取商品信息失败",
					GoodsDetailResDTO.class) {

				@Override
				public GoodsDetailReqDTO initReqDto() {
					return mModel.getGoodsDetailReqDTO();
				}
			};

		}
		// Exactly one of the two tasks is queued, whichever branch built it.
		excutor.addTask(goodsTask);
	}

	@Override
	public void collectGoods() {
		BaseTask task = new BaseNetTask<CollectGoodsReqDTO, CollectGoodsResDTO>(
				AppSystem.getInstance().getContext(),
				new IGetDataCallBack<CollectGoodsResDTO>() {

					@Override
					public void getDataSuccess(CollectGoodsResDTO result,
							String flag) {
						// The model is marked collected only on result code 0. The load state
						// below is set to 2 in both callbacks, so a pending collect indicator is
						// cleared whether the call succeeded or failed.
						if(result != null && result.getResultCode() == 0){
							mModel.setCollectSuccess(true);
						}
						mModel.setCollectLoadState(2);
						GoodsCollectEvent event = new GoodsCollectEvent();
						// Success here means the request completed, not that the server accepted
						// it; the model's collect flag holds the server's verdict.
						event.setSuccess(true);
						collectState = true;
						event.setType(GoodsCollectEvent.COLLECT_GOODS);
						mEventHandler.post(event);
					}

					@Override
					public void getDataFailed(String errmsg, String flag) {
						mModel.setCollectLoadState(2);
						GoodsCollectEvent event = new GoodsCollectEvent();
						event.setType(GoodsCollectEvent.COLLECT_GOODS);
						event.setSuccess(false);
						mEventHandler.post(event);
					}
				}, HttpUtils.getGoodsCollectUrl(), "收藏失败",
				CollectGoodsResDTO.class) {

			@Override
			public CollectGoodsReqDTO initReqDto() {
				// The collect request combines the app id as channel, the model's commodity id and
				// the current user id.
				CollectGoodsReqDTO reqdto = new CollectGoodsReqDTO();
				reqdto.setChannelId(AppSystem.getInstance().getAppId());
				reqdto.setCommodityId(mModel.getCommodityId());
				reqdto.setUserId(ContextDTO.getCurrentUserId());
				return reqdto;
			}
		};
		excutor.addTask(task);
	}

	@Override
	public void collctCanleGoods() {

		// Cancelling goes through DeleteCollectShopTask, which has no URL argument here, instead
		// of a plain BaseNetTask. Its callbacks mirror collectGoods but clear the collect flag and
		// post CANCEL_COLLECT_GOODS.
		BaseTask task = new DeleteCollectShopTask(AppSystem.getInstance()
				.getContext(), new IGetDataCallBack<CollectShopResDTO>() {

			@Override
			public void getDataSuccess(CollectShopResDTO result, String flag) {
				if (result != null && result.getResultCode() == 0) {
					mModel.setCollectSuccess(false);
				}
				mModel.setCollectLoadState(2);
				GoodsCollectEvent event = new GoodsCollectEvent();
				event.setSuccess(true);
				collectState = false;
				event.setType(GoodsCollectEvent.CANCEL_COLLECT_GOODS);
				mEventHandler.post(event);
			}

			@Override
			public void getDataFailed(String errmsg, String flag) {
				mModel.setCollectLoadState(2);
				GoodsCollectEvent event = new GoodsCollectEvent();
				event.setType(GoodsCollectEvent.CANCEL_COLLECT_GOODS);
				event.setSuccess(false);
				mEventHandler.post(event);
			}
		}) {

			@Override
			public DeleteCollectReqDTO initReqDto() {
				DeleteCollectReqDTO reqDto = new DeleteCollectReqDTO();
				DeleteCollectReqMainDTO searchDto = new DeleteCollectReqMainDTO();
				searchDto.setChannelId(AppSystem.getInstance().getAppId());
				searchDto.setUserId(ContextDTO.getCurrentUserId());
				searchDto.setColType(1); // 表示删除商品
				// The key list always holds a single entry, the current commodity, so one call
				// removes only this goods item.
				List<String> list = new ArrayList<String>();
				list.add(mModel.getCommodityId());
				searchDto.setColKeyList(list);
				reqDto.setSearch(searchDto);
				return reqDto;
			}
		};
		excutor.addTask(task);

	}

	@Override
	public void addShoppingCart() {
		excutor.addTask(new BaseNetTask<AddShopCartReqDTO, AddShopCartResDTO>(
				AppSystem.getInstance().getContext(),
				new IGetDataCallBack<AddShopCartResDTO>() {

					@Override
					public void getDataSuccess(AddShopCartResDTO result,
							String flag) {
						// The event copies the model's isCurrentComments flag, so subscribers can
						// tell which context started the request. Success is result code 0, and
						// the server message is forwarded in every case.
						AddShopCartEvent event = new AddShopCartEvent();
						event.setCurrentComments(mModel.isCurrentComments());
						event.setSuccess(result.getResultCode() == 0);
						event.setErrorMsg(result.getMessage());
						mEventHandler.post(event);
					}

					@Override
					public void getDataFailed(String errmsg, String flag) {
						AddShopCartEvent event = new AddShopCartEvent();
						event.setSuccess(false);
						event.setCurrentComments(mModel.isCurrentComments());
						event.setErrorMsg(errmsg);
						mEventHandler.post(event);
					}
				}, HttpUtils.getAddShoppingCartUrlNew(), "加入购物车失败",
				AddShopCartResDTO.class) {

			@Override
			public AddShopCartReqDTO initReqDto() {
				return mModel.getAddShopCartReqDTO();
			}
		});
	}

	/**
	 * Intentionally empty; the buy flow is not handled by this controller.
	 */
	@Override
	public void goToBuyGoods() {
	}

	@Override
	public void onActivtyCreateBefore() {
		super.onActivtyCreateBefore();
    }

	/**
	 * Full goods info from the intent always replaces the model's info. Without it, a new info
	 * object holding only the intent's commodity id is created, but only if the model has none
	 * yet, so existing model data is kept.
	 */
	public void getIntentData(Activity activity){
		GoodsTransInfo commodityInfo = GoodsShowInterfaceImpl
				.getIntentCommodityInfo(activity);
		if (commodityInfo != null) {
			mModel.setGoodsTransInfo(commodityInfo);
		} else {
			if (mModel.getGoodsTransInfo() == null) {
				GoodsTransInfo commodityInfo2 = new GoodsTransInfo();
				commodityInfo2.setCommodityId(GoodsShowInterfaceImpl
						.getIntentCommodityId(activity));
				mModel.setGoodsTransInfo(commodityInfo2);
			}
		}
	}

	public void checkGoodsInfo() {
		// The response is parsed as a list of CheckPromotionResDTO. Only the first element is
		// used.
		excutor.addTask(new BaseNetTask<CheckCommodityReqDTO, List<CheckPromotionResDTO>>(AppSystem
                .getInstance().getContext(),
                new IGetDataCallBack<List<CheckPromotionResDTO>>() {

                    @Override
                    public void getDataSuccess(List<CheckPromotionResDTO> result, String flag) {
						CheckGoodsInfoEvent event = new CheckGoodsInfoEvent();
						// Success needs a non-empty list whose first item is non-null with a
						// non-null id. That first item is stored as the compare result; every
						// other case reports a fixed retry message.
						if (!DataUtils.isListEmpty(result) &&
								result.get(0) != null &&
								result.get(0).getId() != null) {
							event.setSuccess(true);
							mModel.setCompareResultInfo(result.get(0));
						} else {
							event.setSuccess(false);
							event.setFailedMsg("校验商品信息失败，请重试");
						}
						event.setCurrentComments(mModel.isCurrentComments());
						mEventHandler.post(event);
                    }

                    @Override
                    public void getDataFailed(String errmsg, String flag) {
						CheckGoodsInfoEvent event = new CheckGoodsInfoEvent();
						event.setSuccess(false);
						event.setFailedMsg(errmsg);
						event.setCurrentComments(mModel.isCurrentComments());
						mEventHandler.post(event);
                    }
                }, HttpUtils.getCheckGoodsBuyUrl(), "校验商品信息失败，请重试",
                CheckPromotionResDTO.class, true) {

            @Override
            public CheckCommodityReqDTO initReqDto() {
                return mModel.getCheckGoodsInfoReqDTO();
            }
        });
	}

	/**
	 * The three appointment calls share AppointmentEvent and are told apart by flag: 1 for check,
	 * 2 for save, 3 for verification code refresh.
	 */
	public void checkAppointmentInfo(){
		excutor.addTask(new BaseNetTask<CheckAppointReqDTO, CheckAppointResDTO>(AppSystem
				.getInstance().getContext(),
				new IGetDataCallBack<CheckAppointResDTO>() {

					@Override
					public void getDataSuccess(CheckAppointResDTO result, String flag) {
						AppointmentEvent event = new AppointmentEvent();
						// The appointment already exists when the server reports isSuccess as
						// false. So a true isSuccess yields hasAppointment false, and success is
						// set true for any received response.
						event.setHasAppointment(!result.isSuccess());
						event.setSuccess(true);
						event.setErrorMsg(result.getMessage());
						event.setFlag(1);
						event.setData(result.getData());
						mEventHandler.post(event);
					}

					@Override
					public void getDataFailed(String errmsg, String flag) {
						AppointmentEvent event = new AppointmentEvent();
						event.setFlag(1);
						event.setSuccess(false);
						event.setErrorMsg(errmsg);
						mEventHandler.post(event);
					}
				}, HttpUtils.getCheckGoodsAppointmentUrl(), "校验预约信息失败，请重试",
				CheckAppointResDTO.class) {

			@Override
			public CheckAppointReqDTO initReqDto() {
				return mModel.getCheckAppointReqDTO();
			}
		});
	}

	public void saveAppointGoods(final String verifyCode) {
		excutor.addTask(new BaseNetTask<SaveAppointReqDTO, CheckAppointResDTO>(AppSystem
				.getInstance().getContext(),
				new IGetDataCallBack<CheckAppointResDTO>() {

					@Override
					public void getDataSuccess(CheckAppointResDTO result, String flag) {
						AppointmentEvent event = new AppointmentEvent();
						// Unlike the check call, the save outcome follows result.isSuccess
						// directly.
						event.setSuccess(result.isSuccess());
						event.setErrorMsg(result.getMessage());
						event.setFlag(2);
						mEventHandler.post(event);
					}

					@Override
					public void getDataFailed(String errmsg, String flag) {
						AppointmentEvent event = new AppointmentEvent();
						event.setFlag(2);
						event.setSuccess(false);
						event.setErrorMsg(errmsg);
						mEventHandler.post(event);
					}
				}, HttpUtils.getSaveGoodsAppointmentUrl(), "加入预约失败，请重试",
				CheckAppointResDTO.class) {

			@Override
			public SaveAppointReqDTO initReqDto() {
				// The model supplies the save request and its inner DTO, and the caller's
				// verification code is written into that DTO just before sending. The model must
				// therefore return a request whose getDto is non-null.
				SaveAppointReqDTO reqdto = mModel.getSaveAppointReqDTO();
				reqdto.getDto().setVerifyCode(verifyCode);
				return reqdto;
			}
		});
	}

	public void refreshVerifyCode() {
		excutor.addTask(new BaseNetTask<CheckAppointReqDTO, CheckAppointResDTO>(AppSystem
				.getInstance().getContext(),
				new IGetDataCallBack<CheckAppointResDTO>() {

					@Override
					public void getDataSuccess(CheckAppointResDTO result, String flag) {
						AppointmentEvent event = new AppointmentEvent();
						// Reuses the check request DTO against the verification-code URL. The
						// returned data is forwarded so the view can show the new code.
						event.setSuccess(result.isSuccess());
						event.setErrorMsg(result.getMessage());
						event.setFlag(3);
						event.setData(result.getData());
						mEventHandler.post(event);
					}

					@Override
					public void getDataFailed(String errmsg, String flag) {
						AppointmentEvent event = new AppointmentEvent();
						event.setFlag(3);
						event.setSuccess(false);
						event.setErrorMsg(errmsg);
						mEventHandler.post(event);
					}
				}, HttpUtils.getGoodsAppointmentVerifyCodeUrl(), "刷新验证码失败，请重试",
				CheckAppointResDTO.class) {

			@Override
			public CheckAppointReqDTO initReqDto() {
				return mModel.getCheckAppointReqDTO();
			}
		});
	}

	/**
	 * Stores the raw comment list in the model and posts a CommetEvent with no error text.
	 */
	private void HandleCommentSuccessData(List<GoodsCommentResDTO> result, String flag) {
		mModel.setGoodsCommentsInfo(result);
		CommetEvent event = new CommetEvent(true, null);
		mEventHandler.post(event);
	}

	/**
	 * Failure also posts true as the first argument, so subscribers can tell failure from success
	 * only by the non-null error text.
	 */
	protected void HandleCommentFailedData(String errmsg, String flag){
		CommetEvent event = new CommetEvent(true, errmsg);
		mEventHandler.post(event);
	}


	public void getGoodsCommentsInfo() {
		// The load state goes to 1 before queuing and back to 2 in both callbacks, so it marks an
		// in-flight comment request.
		mModel.setCommentLoadState(1);
		BaseTask getGoodsCommentsTask = new BaseNetTask<GoodsCommentReqDTO, List<GoodsCommentResDTO>>(
				AppSystem.getInstance().getContext(),
				new IGetDataCallBack<List<GoodsCommentResDTO>>() {

					@Override
					public void getDataSuccess(List<GoodsCommentResDTO> result,
											   String flag) {
						mModel.setCommentLoadState(2);
						HandleCommentSuccessData(result, flag);
					}

					@Override
					public void getDataFailed(String errmsg, String flag) {
						mModel.setCommentLoadState(2);
						HandleCommentFailedData(errmsg, flag);
					}
				}, HttpUtils.getGoodsCommentsUrl(), "获取评论信息失败",
				GoodsCommentResDTO.class,  true) {

			@Override
			public GoodsCommentReqDTO initReqDto() {
				return mModel.getGoodsCommentReqDTO();
			}
		};
		excutor.addTask(getGoodsCommentsTask);
	}

	@Override
	public void reLoadData() {
		// The four paging entry points differ only in the ActionModeEnum they store. The shared
		// loader reads that mode through the model's comment request, and the object arguments are
		// ignored.
		mModel.setCurrentCommentmode(ActionModeEnum.RE_LOAD);
		getGoodsCommentsInfo();
	}

	@Override
	public void getInitInfo() {
		mModel.setCurrentCommentmode(ActionModeEnum.INIT_LOAD);
		getGoodsCommentsInfo();
	}

	@Override
	public void getInfoUp(Object object) {
		mModel.setCurrentCommentmode(ActionModeEnum.UP_LOAD);
		getGoodsCommentsInfo();
	}

	@Override
	public void getInfoDown(Object object) {
		mModel.setCurrentCommentmode(ActionModeEnum.DOWN_LOAD);
		getGoodsCommentsInfo();
	}

	/**
	 * These setters only store the buyer's choices in the model; no request is sent here.
	 */
	public void setCurrentPopwindowType(int popstateGoodsBuy) {
		mModel.setCurrentPopType(popstateGoodsBuy);
	}

	public void setCurrentGoodsNum(int num) {
		mModel.setCurrentGoodsNum(num);
	}

	public void setCurrentSize(String size) {
		mModel.setCurrentSize(size);
	}

	public void setCurrentColor(String color) {
		mModel.setCurrentColor(color);
	}

	/**
	 * Toggles the reminder through SettingNotifyManager and returns the manager's status code to
	 * the caller. The model flag is cleared only when removeSetting returns 2 and set only when
	 * setSettingNotify returns 0; any other code leaves it unchanged. For example, if the reminder
	 * is already set and removal returns 2, the flag becomes false and 2 is returned.
	 */
	public int settingNotify() {
		int settingState;
		if (mModel.isHasSettingNotify()) {
			settingState = SettingNotifyManager.getInstance().removeSetting(
					mModel.getActId());
			if (settingState == 2) {
				mModel.setSettingNotify(false);
			}
		} else {
			settingState = SettingNotifyManager.getInstance().setSettingNotify(
					mModel.getSettingNofiyDTO());
			if (settingState == 0) {
				mModel.setSettingNotify(true);
			}
		}
		return settingState;
	}

    public void setCurrentCommentsActivity(boolean isCurrentComments) {
        mModel.setCurrentComments(isCurrentComments);
    }

	/**
	 * 变更预约下一个状态
	 */
	public void changedAppointStateNext() {
		mModel.changedAppointStateNext();
	}

	/**
	 * 变更秒杀下一个状态
	 */
	public void changedSecondKillStateNext() {
		mModel.changedSecondKillStateNext();
	}

	/**
	 * 清除数据
	 */
	public void clearModelData() {
		mModel.clearData();
	}

	/**
	 * 保存浏览记录
	 */
	public void setUsersBrowseInfo(){
		// A browse record is sent only for a logged-in user. It is stamped with the current time
		// in milliseconds as a string, and it is queued on the global JHTaskExecutor instead of
		// the controller's executor, with no callback or event.
		if (ILoginService.getIntance().isUserLogin()){
			SetUserBrowseInfoReq browseInfoReq = new SetUserBrowseInfoReq();
			browseInfoReq.setDatetime("" + System.currentTimeMillis());
			browseInfoReq.setItemid(mModel.getCommodityId());
			browseInfoReq.setUserid(ILoginService.getIntance().getLoginUserId());
			JHTaskExecutor.getInstance().addTask(new SetUserBrowseInfoTask(AppSystem.getInstance().getContext(),
					browseInfoReq));
		}
	}
}
