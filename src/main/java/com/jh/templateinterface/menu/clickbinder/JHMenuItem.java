/*
 * Mutable, serializable bean that holds the settings of one menu entry. It carries link and icon
 * strings, the class name and target used for reflective launching, ordering and level numbers,
 * parent links for nested entries, flags for cancel, update, default load and unread badges, and a
 * free-form string map. Every field is read and written through a plain getter and setter pair
 * with no checks or defaults, so each value is whatever the caller last set. Unset reference
 * fields stay null, except the custom value map. Only toString does more, formatting a fixed
 * subset of fields.
 */
package com.jh.templateinterface.menu.clickbinder;

import com.jh.templateinterface.model.SideiItemDto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class JHMenuItem implements Serializable {

	

	/**
	 * Public marker string for submenu entries; nothing in this class compares against it, so
	 * callers must match it themselves.
	 */
	public final static String SUBMENU = "submenu";

	private String   URL;//链接地址
	private String   invokeClassName;//反射需要的类
	private String   iconum;// :"1",//置顶时这个还存在。
	private String   icon ;	// :"icon/240.gif",//图标
	private String   name ;	//名字
	private String   constructor  ;  // :"URL",//构造
	private String   invokeActivity ;//反射内容
	private String   id  ;
	private String   msgType  ;
	private String  moreentry;// "url" 一定要与更多服务器返回的一样
	/**
	 * These ints default to 0 when never set, so items whose order or level was never assigned
	 * cannot be told apart from ones set to 0.
	 */
	private int 	 order;
	private int			menuLevel;
	private int			 appnum;
	private boolean		isMenuCancel;
	private String      relationId;
	private String      type;//应用类型:1.原生,2.第三方,-1.其它
	private String		localUrl;// //扫描爬虫网页存储的本地路径
	// 判断子菜单等级数
	private String 		parentid;
	private int  parentflag; // 0  是一级菜单   1代表是 2级           2代表次菜单下级有连接
	private String Package; // 客户端需要的参数
	
	// 定位
	private String modular;
	private String navigateNote;
	private String authority;
	private boolean isUpdate;
	private boolean isNewsCancel;
	// 导航信息
	private String extended;	
	private String level;	
	private String iconUrl; 
	
	private String business;
	
	private String hascontent;
	
	private boolean DefaultLoad;
	
	private List<SideiItemDto> sideiItemDtos;
	
	/**
	 * The unread count and the red dot flag are independent: setting one never updates the other.
	 */
	private int noReadCount;
	private boolean redpoint;
	
	/**
	 * Created empty at construction, so getCustomValues returns null only after setCustomValues
	 * was given null.
	 */
	private HashMap<String, String> customValues = new HashMap<String,String>();

	
	/**
	 * Fixed stream version: keep it unchanged only while the field layout stays compatible, or
	 * items serialized earlier will fail to load.
	 */
	private static final long serialVersionUID = 8138483185091211561L;
   
	/**
	 * Accessors of the boolean field isMenuCancel drop its is prefix, giving the bean property
	 * name menuCancel.
	 */
	public boolean isMenuCancel() {
		return isMenuCancel;
	}

	public void setMenuCancel(boolean isMenuCancel) {
		this.isMenuCancel = isMenuCancel;
	}
	
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public boolean isNewsCancel() {
		return isNewsCancel;
	}

	public void setNewsCancel(boolean isNewsCancel) {
		this.isNewsCancel = isNewsCancel;
	}

	public String getModular() {
		return modular;
	}

	public void setModular(String modular) {
		this.modular = modular;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public String getNavigateNote() {
		return navigateNote;
	}

	public void setNavigateNote(String navigateNote) {
		this.navigateNote = navigateNote;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public int getParentflag() {
		return parentflag;
	}

	public void setParentflag(int parentflag) {
		this.parentflag = parentflag;
	}

	/**
	 * Accessors for the capitalized field Package; the setter parameter is renamed because package
	 * is a reserved word in Java.
	 */
	public String getPackage() {
		return Package;
	}

	public void setPackage(String package1) {
		Package = package1;
	}

	/**
	 * Returns the stored map itself, not a copy, so entries a caller adds or removes change this
	 * item.
	 */
	public HashMap<String, String> getCustomValues() {
		return customValues;
	}

	/**
	 * Stores the caller's map by reference, so later changes the caller makes to it show up here.
	 */
	public void setCustomValues(HashMap<String, String> customValues) {
		this.customValues = customValues;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getMoreentry() {
		return moreentry;
	}

	public void setMoreentry(String moreentry) {
		this.moreentry = moreentry;
	}

	/**
	 * The no-argument constructor leaves every field at its default, so items are built by calling
	 * setters one by one.
	 */
	public JHMenuItem(){
		
	}
	
	/**
	 * 反射需要的类
	 */
   public String getInvokeClassName() {
	   return invokeClassName;
   }
   
   public void setInvokeClassName(String className){
	   invokeClassName = className;
   }
   
   public String getIcon(){
	   return icon;
   }

   public void setIcon(String icon){
	   this.icon = icon;
   }
   
   public String getName(){
	   return name;
   }
   public void setName(String name){
	   this.name = name;
   }
   public String getInvokeActivity(){
	   return invokeActivity;
   }
   public void setInvokeActivity(String invokeActivity){
	   this.invokeActivity = invokeActivity;
   }
   public String getId(){
	   return id;
   }
   public void setId(String id){
	   this.id = id;
   }
   public String getConstructor(){
	   return constructor;
   }
   public void setConstructor(String constructor){
	   this.constructor = constructor;
   }
   
   @Override
   public String toString() {
	   // Only invokeClassName, icon, name, constructor, invokeActivity, id, URL, moreentry and
	   // order are printed; all other fields are left out of this text.
	   return "JHMenuItem [invokeClassName=" + invokeClassName + ", icon="
			+ icon + ", name=" + name + ", constructor=" + constructor
			+ ", invokeActivity=" + invokeActivity + ", id=" + id + ", URL="
			   + URL + ", moreentry="+moreentry + ", order=" + order + "]";
   }

	public String getURL() {
		return URL;
	}

	/**
	 * The parameter is spelled uRL so it differs from the upper-case field URL.
	 */
	public void setURL(String uRL) {
		URL = uRL;
	}

	public int getMenuLevel() {
		return menuLevel;
	}

	public void setMenuLevel(int menuLevel) {
		this.menuLevel = menuLevel;
	}

	public String getIconum() {
		return iconum;
	}

	public void setIconum(String iconum) {
		this.iconum = iconum;
	}

	public String getRelationId() {
		return relationId;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public int getAppnum() {
		return appnum;
	}

	public void setAppnum(int appnum) {
		this.appnum = appnum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<SideiItemDto> getSideiItemDtos() {
		return sideiItemDtos;
	}

	public void setSideiItemDtos(List<SideiItemDto> sideiItemDtos) {
		this.sideiItemDtos = sideiItemDtos;
	}

	public String getExtended() {
		return extended;
	}

	public void setExtended(String extended) {
		this.extended = extended;
	}

	public boolean isRedpoint() {
		return redpoint;
	}

	public void setRedpoint(boolean redpoint) {
		this.redpoint = redpoint;
	}

	public int getNoReadCount() {
		return noReadCount;
	}

	public void setNoReadCount(int noReadCount) {
		this.noReadCount = noReadCount;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public String getHascontent() {
		return hascontent;
	}

	public void setHascontent(String hascontent) {
		this.hascontent = hascontent;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public boolean isDefaultLoad() {
		return DefaultLoad;
	}

	/**
	 * Writes the capitalized field DefaultLoad; the parameter name differs from it only in case.
	 */
	public void setDefaultLoad(boolean defaultLoad) {
		DefaultLoad = defaultLoad;
	}

	/**
	 * @return the localUrl
	 */
	public String getLocalUrl() {
		return localUrl;
	}

	/**
	 * @param localUrl the localUrl to set
	 */
	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}
	
	
}
