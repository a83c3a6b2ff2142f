package com.jh.platformComponentInterface.Interface;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.jh.common.login.callback.ITaskCallBack;

/**
 * Contract between the platform and the messaging component: socket set-up and teardown, message
 * callbacks, unread counts, app id, emoji and image helpers, and company code lookup. initSocket
 * returns a long, and closeAllSocket covers single, broadcast and group connections, unlike
 * closeSocket.
 */
public interface IInterface {

	/**
	 * Holds the interface's own simple name as a constant string.
	 */
	public static final String IInterface = "IInterface";

	/**
	 * 消息模块接口
	 * 
	 * @param context
	 *            上下文
	 * @param isDebug
	 *            是否为DEBUG模式
	 * @param handler
	 *            消息回调处理器
	 */
	public void addMessageHandler(Context context, boolean isDebug,IMessageHandler handler);

	/**
	 * 建立socket连接 socket连接接口
	 * 
	 * @param context
	 *            上下文
	 * @param isDebug
	 *            是否为DEBUG模式
	 * @param ip
	 *            服务器IP
	 * @param port
	 *            服务器端口
	 * @return
	 */
	public long initSocket(Context context, boolean isDebug,String ip, String port);

	/**
	 * 开启socket连接
	 * 
	 * @param context
	 *            上下文
	 * @param isDebug
	 *            是否为DEBUG模式
	 * @param userId
	 *            当前登陆的用户Id
	 */
	public void openSocket(Context context, boolean isDebug,String userId);

	/**
	 * 关闭socket
	 */
	public void closeSocket();

	/**
	 * 关闭所有socket连接 包括单聊、广播、群聊
	 */
	public void closeAllSocket();

	/**
	 * 在消息模块中的未读消息传递给租户模块
	 */
	public void setCompanyCount(ICompanyCount companyCount);

	/**
	 * 设置消息中心服务器端口
	 * 
	 * @param context
	 *            上下文
	 * @param isDebug
	 *            是否为DEBUG模式
	 * @param port
	 *            消息服务器端口
	 */
	public void setMessageCenterPort(Context context, boolean isDebug,int port);

	/**
	 * 把回调对象在模块中设置
	 * 
	 * @param context
	 *            上下文
	 * @param isDebug
	 *            是否为DEBUG模式
	 * @param obj
	 */
	public void setCallBack(Context context, boolean isDebug,Object obj);

	/**
	 * 获取对象id
	 */
	public long getObjId();

	/**
	 * 内部办公 接口
	 * 
	 * @param context
	 *            上下文
	 * @param clxz
	 *            平台类型
	 * @param tokenId
	 *            access_token
	 * @param oaAddress
	 *            OA地址
	 * @param loginUserId
	 *            当前登陆的用户ID
	 * @param iTaskCallBack
	 *            自定义回调接口
	 */
	public void internalOffice(Context context, String clxz, String tokenId,String oaAddress, int loginUserId,ITaskCallBack iTaskCallBack);

	/**
	 * 程序启动入口
	 * 
	 * @param context
	 *            上下文
	 * @param clxz
	 *            平台类型
	 * @param access_token
	 * @param version
	 *            版本号
	 */
	public void startMainActivity(Context context, String clxz,String access_token, int version);

	/**
	 * 设置红包业务定制开关回调
	 * 
	 * @param context
	 */
	public void setUserGoldPasswordSetStatus(Context context);

	/**
	 * 获取一张图片
	 * 
	 * @param context
	 * @param bitmapSize
	 * @param standardWidth
	 * @param standardHeight
	 */
	public Bitmap getBitmap(Context context, String bitmapSize,int standardWidth, int standardHeight);

	/**
	 * 获取未读消息
	 * 
	 * @param appId
	 *            应用id
	 * @return
	 */
	public int findCompanyUnReadSummary(String appId);

	/**
	 * 描述：获取appid(服务号)
	 * 
	 * @return
	 */
	public String getRegisterAppId();

	/**
	 * 设置appid
	 * 
	 * @param iRegisterAppId
	 */
	public void setRegisterAppId(IRegisterAppId iRegisterAppId);

	/**
	 * 描述：设置消息转发
	 * 
	 * @param listener
	 */
	public void setOnMsgForwardListener(IMessageListener.OnMsgForwardListener listener);

	/**
	 * 获取加载Gif的图片控件
	 * 
	 * @param context
	 *            上下文
	 * @return 图片控件
	 */
	public View getGifView(Context context);

	/**
	 * Emoji 的解析
	 * 
	 * @param context
	 *            上下文
	 * @param s
	 *            需要解析的字符串
	 * @return 解析后的字符串
	 */
	public String getEmojiText(Context context, String s);

	/**
	 * 获取MainactivityClass
	 * 
	 * @return Class<?> 的Class
	 */
	public Class<?> getMainActivityClass();
	
	/**
	 * 获取APPCreatorId
	 * @param context
	 * @return returnString
	 */
	public String getAppCreatorId(Context context);
	
	/**
	 * 设置消息已读监听
	 */
	public void setOnMsgReadListener(IMessageListener.OnMsgReadListener listener);

	/**
	 * get logoUrl
	 * @param context
	 * @return
	 */
	public String getLogoUrl(Context context);

	/**
	 * get logoName
	 * @param context
	 * @return
	 */
	public String getLogoName(Context context);

	/**
	 * 初始化默认客户端对象
	 * @return
	 */
	public IInitDefaultSocket getInitDefault();

	/**
	 * 设置最新的默认客户端对象
	 * @param defaultSocket
	 */
	public void setInitDefault(IInitDefaultSocket defaultSocket);

	/**
	 * 注册更新未读消息接口
	 * @param updateListener
	 */
	public void registerSummaryUpdateListener(ISummaryUpdate updateListener);

	/**
	 * 根据公司ID 得到公司的code
	 * @param context
	 * @param appId
	 * @param tenantId
	 * @param access_token
	 */
	public void loadCompanyCode(Context context, String appId, String tenantId, String access_token,ITaskCallBack iTaskCallBack);
}
