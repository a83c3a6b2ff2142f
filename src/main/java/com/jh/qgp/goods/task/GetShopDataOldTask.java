/*
 * Fetches a shop's goods list from HttpUtils.getShopGoodsListUrl, using the request built by the
 * subclass's initReqDto, and delivers a ShopGoodsResDTO through success or fail to the callback.
 * The reply is first parsed with org.json, then turned back into a string and mapped by a plain
 * Gson instance built at the start of each run. A missing network throws before the request is
 * built.
 */
package com.jh.qgp.goods.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.framework.interfaces.IGetDataCallBack;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.qgp.goods.dto.shop.ShopGoodsReqDTO;
import com.jh.qgp.goods.dto.shop.ShopGoodsResDTO;
import com.jh.qgp.utils.HttpUtils;
import com.jh.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public abstract class GetShopDataOldTask extends BaseTask {
    private static final String ERRMSG = "获取店铺商品列表失败";
    private ShopGoodsReqDTO reqDto;
    private IGetDataCallBack<ShopGoodsResDTO> callback;
    private Context mContext;
    private ShopGoodsResDTO returnInfo;

    public GetShopDataOldTask(Context context, IGetDataCallBack<ShopGoodsResDTO> callback) {
        mContext = context;
        this.callback = callback;
    }

    @Override
    public void doTask() throws JHException {
        Gson gson = null;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        if (!NetStatus.hasNet(mContext)) {
            throw new JHException("无网络");
        }
        reqDto = initReqDto();
        try {
            JHHttpClient client = ContextDTO.getWebClient();
            if (reqDto == null) {
                throw new JHException(ERRMSG);
            } else {
                String result = client.request(HttpUtils.getShopGoodsListUrl(),
                        GsonUtil.format(reqDto));
                if (result == null) {
                    throw new JHException(ERRMSG);
                } else {
                    // This step requires the reply to be a JSON object. An array, an empty string
                    // or malformed text raises JSONException, which the catch below converts into
                    // ERRMSG.
                    JSONObject rSet = new JSONObject(result);
                    Type type = new TypeToken<ShopGoodsResDTO>() {
                    }.getType();
                    // The TypeToken of a non-generic class gives the same type as
                    // ShopGoodsResDTO.class, so this maps the object's fields directly.
                    returnInfo = gson.fromJson(rSet.toString(), type);
                    if (returnInfo == null) {
                        throw new JHException(ERRMSG);
                    }
                }
            }
        } catch (ContextDTO.UnInitiateException e1) {
            // No return follows this call, but nothing comes after the try block, so doTask ends
            // here without throwing.
            fail(ERRMSG);
        } catch (JSONException e) {
            // This branch prints the trace and reports the reply as a failure with ERRMSG.
            e.printStackTrace();
            throw new JHException(ERRMSG);
        }
    }

    @Override
    public void success() {
        super.success();
        if (callback != null) {
            callback.getDataSuccess(returnInfo, null);
        }
    }

    @Override
    public void fail(String errorMessage) {
        super.fail(errorMessage);
        if (callback != null) {
            // A null or empty message is replaced by ERRMSG before it reaches the callback.
            String error = TextUtils.isEmpty(errorMessage) ? ERRMSG : errorMessage;
            callback.getDataFailed(error, null);
        }
    }

    public abstract ShopGoodsReqDTO initReqDto();

}
