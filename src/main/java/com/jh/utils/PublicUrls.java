/*
 * Builds the full service URLs the app calls, each getter joining a base address from the
 * AddressConfig singleton with a fixed service path. Most getters use a named base such as the
 * CBC, BRC, feedback, finance or info address, while others look the base up by a string key like
 * "PIPAddress" or "EBCAddress". Nothing is cached, so each call reflects the current AddressConfig
 * values. Only getLoginAddress makes a decision: it picks between two login endpoints based on a
 * flag, an asset file entry and whether a class can be loaded.
 */
package com.jh.utils;

import android.text.TextUtils;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.publicInterfaces.IAfterStartpageInterface;

/** 
 * ClassName: PublicUrls <br/> 
 * Function: 公用接口地址 <br/>
 */
public class PublicUrls {

	/**
	 * These are service path segments held as mutable statics; packageAddress1 is joined into the
	 * ChangeUserAccount and ChangeAccountGenAuthCode URLs, while the other getters spell their
	 * paths out inline.
	 */
	public static String packageAddress="Pelmedor.AMP.BRC.SV.BehaviourManagerSV.svc";
	public static String packageAddress1="Pelmedor.AMP.CBC.SV.UserSV.svc";//用户信息提供者命名空间
	public static String packageAddress2="Pelmedor.AMP.App.BP.AppManagerBP.svc";
	
	/**
	 * 得到用户信息服务根路径
	 * 
	 * @return
	 */
	public static String getAddress() {
		// This is the base for the user-information services, and getters built on it through this
		// method add the separator themselves.
		return AddressConfig.getInstance().getCBCAddress();
	}

	/**
	 * 得到行为信息服务根路径
	 * 
	 * @return
	 */
	public static String getAddress1() {
		// This is the base for the behaviour-record services, the same value the BRC getters below
		// read directly from AddressConfig.
		return AddressConfig.getInstance().getBRCAddress();
	}
	
	/**
	 * 查询反馈信息，头像图片
	 * @return
	 */
	public static String GetFeedbackWithReplyInfo() {
		return AddressConfig.getInstance().getFeedBackAddress() + "Pelmedor.AMP.UFM.SV.AppFeedbackSV.svc/GetFeedbackWithReplyInfo";
	}
	/**
	 * 提交反馈信息
	 * @return
	 */
	public static String SubmitAppFeekback() {
		return AddressConfig.getInstance().getFeedBackAddress() + "Pelmedor.AMP.UFM.SV.AppFeedbackSV.svc/SubmitAppFeekback";
	}	
	/**
	 * 提交反馈信息(切换商家)
	 * @return
	 */
	public static String CBCSubmitAppFeekback() {
		return AddressConfig.getInstance().getCBCAddress() + "Pelmedor.AMP.App.SV.AppFeedbackSV.svc/SubmitAppFeekback";
	}
	/**
	 * 门户APP获取红包余额
	 * @return
	 */
	public static String GetBalanceByOwnerId() {
		return AddressConfig.getInstance().getFinanceAddress() + "Pelmedor.AMP.Finance.SV.AccountSV.svc/GetBalanceByOwnerId";
	}
	/**
	 * 通过事件类型,时间限制获取个人历史记录
	 * @return
	 */
	public static String GetBehaviourFrequency() {
		return AddressConfig.getInstance().getBRCAddress() + "Pelmedor.AMP.BRC.SV.BehaviourManagerSV.svc/GetBehaviourFrequency";
	}
	/**
	 * 通过事件类型,时间限制获取个人历史记录(点赞数)
	 * @return
	 */
	public static String GetBehaviourFrequencyNew() {
		return AddressConfig.getInstance().getBRCAddress() + "Pelmedor.AMP.BRC.SV.BehaviourManagerSV.svc/GetBehaviourFrequencyNew";
	}
	/**
	 * 点赞或取消点赞
	 * @return
	 */
	public static String publicDo() {
		// The base comes from a key lookup ("ServerAddress") rather than a dedicated getter, so
		// the result depends on that key being configured.
		return AddressConfig.getInstance().getAddress("ServerAddress") + "Pelmedor.AMP.NLB.SV.LoaddingSV.svc/Do";
	}
	/**
	 * 根据验证码重置密码
	 * @return
	 */
	public static String ResetPwdWithAuthCodePhone() {
		return AddressConfig.getInstance().getCBCAddress() + "/Pelmedor.AMP.CBC.SV.UserSV.svc/ResetPwdWithAuthCodePhone";
	}
	/**
	 * 获取用户所以标签
	 * @return
	 */
	public static String GetUserInterestInfoPhone() {
		// The three user-interest getters share the "PIPAddress" key, so changing that one entry
		// moves all of them together.
		return AddressConfig.getInstance().getAddress("PIPAddress") + "Pelmedor.AMP.PIP.SV.UserInterestSV.svc/GetUserInterestInfoPhone";
	}
	
	/**
	 * 设置用户标签
	 * @return
	 */
	public static String SetUserInterests() {
		return AddressConfig.getInstance().getAddress("PIPAddress") + "Pelmedor.AMP.PIP.SV.UserInterestSV.svc/SetUserInterests";
	}
	
	/**
	 * 判断是否是第一次登陆
	 * @return
	 */
	public static String CheckFirst() {
		return AddressConfig.getInstance().getAddress("PIPAddress") + "Pelmedor.AMP.PIP.SV.UserInterestSV.svc/CheckFirst";
	}
	
	/**
	 * appleintent消息
	 * @return
	 */
	public static String SendMesToAppOwner() {
		return AddressConfig.getInstance().getINFOAddress() + "/Pelmedor.AMP.Info.SV.InfoManageSV.svc/SendMesToAppOwner";
	}
	
	/**
	 * 获取第三方绑定
	 * @return
	 */
	public static String GetThirdBind() {
		return AddressConfig.getInstance().getCBCAddress() + "/Pelmedor.AMP.CBC.SV.UserSV.svc/GetThirdBind";
	}
	
	/**
	 * 第三方解绑
	 * @return
	 */
	public static String ThirdUnBind() {
		return AddressConfig.getInstance().getCBCAddress() + "/Pelmedor.AMP.CBC.SV.UserSV.svc/ThirdUnBind";
	}

	public static String ChangeUserAccount() {
		// The result is the CBC base, then "/", then packageAddress1, then "/ChangeUserAccount";
		// for a base "B" that gives "B/" followed by the UserSV service path and method, the same
		// shape the CBC getters below write as one literal.
		return getAddress()+"/"+PublicUrls.packageAddress1 + "/ChangeUserAccount";
	}
	public static String ChangeAccountGenAuthCode() {
		return getAddress()+"/"+PublicUrls.packageAddress1 + "/ChangeAccountGenAuthCode";
	}
	public static String ChangePwd() {
		return AddressConfig.getInstance().getCBCAddress() + "/Pelmedor.AMP.CBC.SV.UserSV.svc/ChangePwd";
	}

	public static String CheckUpdateApp() {
		// This uses the CBC base with the AppManagerBP service path, the same text also held in
		// packageAddress2.
		return AddressConfig.getInstance().getCBCAddress() + "/Pelmedor.AMP.App.BP.AppManagerBP.svc/CheckUpdateApp";
	}
	public static String RecordUserLogin() {
		return AddressConfig.getInstance().getBRCAddress() + "/Pelmedor.AMP.BRC.SV.BehaviourManagerSV.svc/RecordUserLogin";
	}
	public static String UserBindApp() {
		// This is the only getter that uses getAPPAddress as its base.
		return AddressConfig.getInstance().getAPPAddress() + "Pelmedor.AMP.App.BP.UserAppBP.svc/UserBindApp";
	}
	
	/** email 变更 **/
	public static String BindEmailAccount() {
		return AddressConfig.getInstance().getCBCAddress() + "Pelmedor.AMP.CBC.SV.UserSV.svc/BindEmailAccount";
	}
	public static String EmailResetPwdGenAuth() {
		return AddressConfig.getInstance().getCBCAddress() + "Pelmedor.AMP.CBC.SV.UserSV.svc/EmailResetPwdGenAuth";
	}
	
	public static String EmailPhoneRegister() {
		return AddressConfig.getInstance().getCBCAddress() + "Pelmedor.AMP.CBC.SV.UserSV.svc/EmailPhoneRegister";
	}
	/** 手机变更 **/
	public static String BindPhoneAccount() {
		return AddressConfig.getInstance().getCBCAddress() + "Pelmedor.AMP.CBC.SV.UserSV.svc/BindPhoneAccount";
	}
	
	public static String NewAccountGenAuthCode() {
		return AddressConfig.getInstance().getCBCAddress() + "Pelmedor.AMP.CBC.SV.UserSV.svc/NewAccountGenAuthCode";
	}
	
	public static String GetSMSRegisterChangePwdUser() {
		return AddressConfig.getInstance().getCBCAddress() + "Pelmedor.AMP.CBC.SV.UserSV.svc/GetSMSRegisterChangePwdUser";
	}
	
	/** 获取分享内容模板 **/
	public static String GetAppOwnerType() {
		// The base for the share-template service comes from the "FaceShareUrl" key.
		return AddressConfig.getInstance().getAddress("FaceShareUrl") + "Pelmedor.AMP.App.SV.ShareInfoSV.svc/GetAppOwnerType";
	}
	
	public static String GetOrgInfoNewBySubId() {
		return AddressConfig.getInstance().getCBCAddress() + "Pelmedor.AMP.CBC.SV.OrganizationSV.svc/GetOrgInfoNewBySubId";
	}

	/**
	 * 根据公司获取规模和员工数
	 * @return
	 */
	public static String GetOrgBaseInfoByOrgId(){
		// Both organisation-query getters read the "EBCAddress" key for their base.
		return AddressConfig.getInstance().getAddress("EBCAddress") + "/Pelmedor.AMP.EBC.SV.OrganizationQuerySV.svc/GetOrgBaseInfoByOrgId";
	}
	/**
	 * 根据公司获取规模和员工数
	 * @return
	 */
	public static String GetOrgForeignInfoById(){
		return AddressConfig.getInstance().getAddress("EBCAddress") + "/Pelmedor.AMP.EBC.SV.OrganizationQuerySV.svc/GetOrgForeignInfoById";
	}

	/**
	 * 获取手机验证码
	 * @return
	 */
	public static String GetValidateCode() {
		// These three are plain route paths under the CBC base rather than .svc service methods;
		// Register and RetrievePwd select the registration and password-recovery flows.
		return AddressConfig.getInstance().getCBCAddress() + "/Register/GetValidateCode";
	}

	/**
	 * 获取手机验证码
	 * @return
	 */
	public static String GetValidateCodePwd() {
		return AddressConfig.getInstance().getCBCAddress() + "/RetrievePwd/GetValidateCode";
	}

	/**
	 * 获取手机验证码
	 * @return
	 */
	public static String GetValidateCodeActivation() {
		return AddressConfig.getInstance().getCBCAddress() + "/Register/GetValidateCodePhone";
	}

	/**
	 * 获取带图形认证的手机变更验证码
	 * @return
	 */
	public static String NewAccountGenAuthCodePhoneWithPic() {
		return AddressConfig.getInstance().getCBCAddress() + "/Pelmedor.AMP.CBC.SV.UserSV.svc/NewAccountGenAuthCodePhoneWithPic";
	}

	/**
	 * 注册
	 * @return
	 */
	public static String RegisterWithAuthCode() {
		return AddressConfig.getInstance().getCBCAddress() + "/Pelmedor.AMP.CBC.SV.UserSV.svc/RegisterWithAuthCode";
	}
	/**
	 * 查询行为次数
	 * @return
	 */
	public static String GetBehaviourDistance() {
		return AddressConfig.getInstance().getBRCAddress() + "Pelmedor.AMP.BRC.SV.BehaviourManagerSV.svc/GetBehaviourDistance";
	}
	/**
	 * 获取登录地址
	 */
	public static String getLoginAddress(boolean isAn){
		// The result starts empty, but every branch below overwrites it, so callers never get ""
		// back.
		String result="";
		// A true flag skips the asset lookup and returns the LoginBind UserLogin endpoint
		// directly.
		if(isAn){
			result=AddressConfig.getInstance().getAddress("LoginBind")+"Pelmedor.AMP.App.SV.UserAppSV.svc/UserLogin";
			return result;
		}
		// Otherwise the "activity" entry of appId.xml in assets names a class; an empty or missing
		// value falls back to the UserLogin endpoint.
		String act = AppSystem.getInstance().readXMLFromAssets("appId.xml",
				"activity");
		if(TextUtils.isEmpty(act)){
			result=AddressConfig.getInstance().getAddress("LoginBind")+"Pelmedor.AMP.App.SV.UserAppSV.svc/UserLogin";
			return result;
		}
		Class<IAfterStartpageInterface> cla = null;
		try {
			// The generic cast is unchecked at runtime, so any class that loads selects the CBC
			// UserLoginFC endpoint whatever its type.
			cla = (Class<IAfterStartpageInterface>) Class
					.forName(act);
			if(cla!=null){
				result=AddressConfig.getInstance().getAddress("CBCAddress")+"Pelmedor.AMP.CBC.SV.UserManagerSV.svc/UserLoginFC";
			}else{
				result=AddressConfig.getInstance().getAddress("LoginBind")+"Pelmedor.AMP.App.SV.UserAppSV.svc/UserLogin";
			}
		} catch (ClassNotFoundException e) {
			// A class name that cannot be loaded is logged and falls back to UserLogin. For
			// example, an activity class present in the app gives CBCAddress plus UserLoginFC, and
			// an absent one gives LoginBind plus UserLogin.
			e.printStackTrace();
			result=AddressConfig.getInstance().getAddress("LoginBind")+"Pelmedor.AMP.App.SV.UserAppSV.svc/UserLogin";
		}
		return result;
	}
	
}
