/*
 * Adds a commodity to the shopping cart once the user is logged in. A commodity flagged as
 * multi-attribute first has its attribute stocks loaded and is shown in a ShoppingCartPopView. Any
 * other commodity is posted straight to the cart with quantity 1. The controller is its own
 * IRequestListener, so direct adds report back through onSuccess and onError with method 0, and
 * both show a toast. Every network call is a BaseNetTask queued on ConcurrenceExcutor. The popup
 * view is created once and reused for later requests.
 */
package com.jh.qgp.shoppingcart.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.fragment.JHFragmentActivity;
import com.jh.framework.base.BaseNetTask;
import com.jh.framework.interfaces.IGetDataCallBack;
import com.jh.qgp.goods.dto.AddShopCartResDTO;
import com.jh.qgp.shoppingcart.dto.AddShoppingCartChildDTO;
import com.jh.qgp.shoppingcart.dto.CommodityAttrStocksReqDTO;
import com.jh.qgp.shoppingcart.dto.CommodityAttrStocksResDTO;
import com.jh.qgp.shoppingcart.dto.MyShoppingCartItemsSDTO;
import com.jh.qgp.shoppingcart.interfaces.IRequestListener;
import com.jh.qgp.shoppingcart.view.ShoppingCartPopView;
import com.jh.qgp.utils.HttpUtils;

public class CommodityAttrController implements IRequestListener{

    /**
     * Created on the first successful stock response and reused afterwards, so it stays bound to
     * the context and rootView of that first call.
     */
    private ShoppingCartPopView shoppingcartPopView;
    /**
     * The application context, which is why starting the login screen needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext ;
	private View parentView;
    public CommodityAttrController() {
        mContext = AppSystem.getInstance().getContext().getApplicationContext();
    }

    /**
	 * 获取商品属性库存
	 */
    public void requestCommodityAttrStocks(final String commodityId, final String userId, final View rootView) {
        BaseNetTask<CommodityAttrStocksReqDTO, CommodityAttrStocksResDTO> task = new BaseNetTask<CommodityAttrStocksReqDTO, CommodityAttrStocksResDTO>(AppSystem.getInstance().getContext(),
                new IGetDataCallBack<CommodityAttrStocksResDTO>() {

                    @SuppressLint("NewApi")
                    @Override
                    public void getDataSuccess(CommodityAttrStocksResDTO result, String flag) {
                        // A null result or a non-zero result code ends with a toast and no popup.
                        // Result code 0 is success.
                        if (result == null) {
                            BaseToastV.getInstance(mContext).showToastShort("未获取到商品属性");
                            return;
                        }
                        if (result.getResultCode() != 0) {
                            BaseToastV.getInstance(mContext).showToastShort(result.getMessage());
                            return;
                        }
						//界面已销毁时不再弹出
						Context context=rootView.getContext();
						// The response arrives asynchronously, so the popup is skipped if the
						// hosting activity is already destroyed. isDestroyed needs API 17, which
						// is why NewApi is suppressed above.
						if(context instanceof JHFragmentActivity){
							if(((JHFragmentActivity)context).isDestroyed()){
								return;
							}
						}
                        // Only the first response builds the view. Later ones just replace the
                        // model before showing it again.
                        if (shoppingcartPopView == null) {
                            shoppingcartPopView = new ShoppingCartPopView(context, rootView);
                            shoppingcartPopView.setModel(result.getData());
                        } else {
                            shoppingcartPopView.setModel(result.getData());
                        }

                        shoppingcartPopView.show();
                    }

                    // A failure shows nothing, so the only user feedback comes from the success
                    // path.
                    @Override
                    public void getDataFailed(String errmsg, String errType) {

                    }
                },
                HttpUtils.getCommodityAttrStocks(), "获取商品属性失败", CommodityAttrStocksResDTO.class, false) {

            @Override
            public CommodityAttrStocksReqDTO initReqDto() {
                // The request carries only the commodity id and the user id.
                CommodityAttrStocksReqDTO reqDTO = new CommodityAttrStocksReqDTO();
                reqDTO.setCommodityId(commodityId);
                reqDTO.setUserId(userId);
                return reqDTO;
            }
        };
        ConcurrenceExcutor.getInstance().appendTask(task);

    }

	
	/**
	 * 添加到购物车
	 */
	public void addShoppingCart(final MyShoppingCartItemsSDTO dto, final IRequestListener listener) {
        // The caller's dto is posted unchanged. Success is forwarded only for a non-null result,
        // and failure only for a non-null message, both with method 0.
        BaseNetTask<MyShoppingCartItemsSDTO, AddShopCartResDTO> task = new BaseNetTask<MyShoppingCartItemsSDTO, AddShopCartResDTO>(
                AppSystem.getInstance().getContext(), new IGetDataCallBack<AddShopCartResDTO>() {

					@Override
					public void getDataSuccess(AddShopCartResDTO result,String errType) {
						if (result != null) {
							listener.onSuccess(0, result, mContext);
						}
					}

					@Override
					public void getDataFailed(String exception,String errType) {
						 if (exception != null) {
							 listener.onError(0, exception,
			                        mContext);
						 }
						
					}
                },
                HttpUtils.getAddShoppingCartUrlNew(), "获取商品属性失败",AddShopCartResDTO.class,false) {

            @Override
            public MyShoppingCartItemsSDTO initReqDto() {
                return dto;
            }
        };
        ConcurrenceExcutor.getInstance().appendTask(task);
	}

	/**
	 * 加入购物车
	 */
	public void addCart(int IsMultAttribute, final String commodityId,final String userId, final View rootView) {
		// If the user is not logged in, the login screen opens and the add stops here. Nothing is
		// retried after login.
		if (!ILoginService.getIntance().isUserLogin()) {
			Intent in = new Intent(mContext,
					LoginActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(in);
			return;
		}

		// IsMultAttribute == 1 fetches attribute stocks and shows the popup. Every other value,
		// including 0, adds straight to the cart with quantity 1.
		if (IsMultAttribute==1) {
			requestCommodityAttrStocks(commodityId,userId,rootView);
		} else {
			MyShoppingCartItemsSDTO dto = new MyShoppingCartItemsSDTO();
        
            AddShoppingCartChildDTO sscDto = new AddShoppingCartChildDTO();
            sscDto.setCommodityNumber("1");// 设置购买数量
            sscDto.setCommodityId(commodityId);
            sscDto.setSizeAndColorId("null,null");// 尺寸Id以及颜色Id
            // The same app id fills both the appId and esAppId fields.
            sscDto.setAppId(AppSystem.getInstance().getAppId());
            sscDto.setEsAppId(AppSystem.getInstance().getAppId());
            // The user id comes from the login service. The userId parameter is used only on the
            // multi-attribute path.
            sscDto.setUserId(ILoginService.getIntance().getLoginUserId());
            sscDto.setCommodityStockId("00000000-0000-0000-0000-000000000000");// 库存id
            
            dto.setSscDto(sscDto);
            
			// Passing this controller routes the outcome to onSuccess or onError below.
			addShoppingCart(dto,this);
		
		}
	}

    @Override
    public void onSuccess(int method, Object obj, Context context) {
        // Only method 0, the add-to-cart call, is handled. For example, result code 0 shows the
        // success toast, while code 1 shows the server's message.
        switch (method) {
        case 0:
            if (obj instanceof AddShopCartResDTO) {
                int flag = ((AddShopCartResDTO) obj)
                        .getResultCode();
                if (flag == 0) {
					BaseToastV.getInstance(mContext).showToastShort("加入购物车成功");
                } else {
					BaseToastV.getInstance(mContext).showToastShort(((AddShopCartResDTO) obj).getMessage());
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onError(int method, Object statusCode, Context context) {
        switch (method) {
        case 0:
            // An error that is not a String is dropped without a toast.
            if (statusCode instanceof String) {
				BaseToastV.getInstance(mContext).showToastShort((String)statusCode);
            }
            break;
   
        default:
            break;
        }
    }
}
