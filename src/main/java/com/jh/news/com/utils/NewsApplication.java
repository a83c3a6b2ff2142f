/*
 * Turns pushed message packets into news, reply, comment, praise and system notifications, in-app
 * news dialogs and message-centre records. handleMessage parses each message's JSON into an
 * AppMessage and branches on its app type, or on the packet's product types for merged counts.
 * Each notification kind has its own list holding at most one pending runnable, because a new
 * arrival first drops any waiting entry. A main-looper Handler drains each list one runnable at a
 * time, 5 seconds apart, and a per-kind boolean records whether that drain loop is idle. A lazily
 * created singleton holds the shared context, the settings preferences, UI callbacks registered by
 * screens and a cached thread pool, and static helpers open news content screens.
 */
package com.jh.news.com.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.DependencyManage.ContactReflection;
import com.jh.authoritycomponentinterface.IGetAuthority;
import com.jh.common.app.application.AppSystem;
import com.jh.common.application.PublicApplication;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.IActivityPause;
import com.jh.common.messagecenter.DefaultMessageHandler;
import com.jh.common.messagecenter.IMessageHandler;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.component.Components;
import com.jh.component.format.Format;
import com.jh.component.format.FormatConfigLoader;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.exception.JHException;
import com.jh.messagecentercomponentinterface.event.BusinessMessageClickEvent;
import com.jh.news.com.message.AppMessage;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.imageandtest.activity.AtlasContentActivity;
import com.jh.news.imageandtest.db.OneLevelColumnHelper;
import com.jh.news.msg2center.NewsMSG2MSGCenterHelper;
import com.jh.news.news.activity.MyCommentActivity;
import com.jh.news.news.activity.MyCommentAndFavouriteActivity_new;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.db.NewsMessageDBHelper;
import com.jh.news.news.model.IPartArrive;
import com.jh.news.news.model.IRemoveHotPoint;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.news.mycommentandfavourite.ToNewsContentByNewsStatus;
import com.jh.news.start.activity.IFaceTheme;
import com.jh.news.usercenter.model.MessageMerge;
import com.jh.news.usercenter.model.User;
import com.jh.news.v4.PartDTO;
import com.jh.news.v4.newui.CustomShared;
import com.jh.news.v4.newui.RecommentsDotImpl;
import com.jh.news.v4.newui.RedPointManagement;
import com.jh.news.v4.newui.ToastNewsDialogImpl;
import com.jh.newspubliccomponent.plug_in.CommerciaPlug_in;
import com.jh.newspubliccomponent.plug_in.StartpagePlug_in;
import com.jh.publiccomtactinterface.model.MessageBody;
import com.jh.reddotcomponent.manager.RedDotDataManager;
import com.jh.reddotcomponentinterface.model.RedDotNumModel;
import com.jh.settingcomponentinterface.constants.SettingConstants;
import com.jh.templateinterface.event.LevelOneReqEvent;
import com.jh.templateinterface.event.NewsAllMessageEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GUID;
import com.jh.util.GsonUtil;
import com.jh.webviewinterface.interfaces.IOAMessageInfoManager;
import com.pelmedor.PlacerTemplateInterface.Interface.IPlacerExternal;
import com.pelmedor.commonlib.R;
import com.template.SocketMessageControler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives packets from the message centre through handleMessage(MessagePacket), which is where
 * every branch below starts. The UI pieces it drives are plugged in through setters: the dialog,
 * the red dot and the theme callback. Any of them may be null, and the code checks for that before
 * calling them.
 */
public class NewsApplication implements IMessageHandler {
	
	private List<String> words;
	private IPartArrive partArrive;
	private IRemoveHotPoint removeHotPoint;
	private boolean mBKeyRight = true;
	private static NewsApplication mInstance = null;
	private String toastStr = "";
	private boolean exceptionLoad = false;
	/**
	 * Static so the static helpers can use it. The constructor sets it, and getUser sets it again
	 * if it is still null, but handleMessage and the runnables use it without a null check.
	 */
	public static Context mContext;
	public static String baoliao;
	public static boolean isOwner;
	/**
	 * What codes for delayHandler, one per notification kind. Each code selects both the list that
	 * the handler drains and the idle flag that it resets.
	 */
	public final static int STATISTICSMSG = 0X0111;
	public final static int NEWSMSG = 0X0222;
	public final static int TOASTNEWSDIALOG = 0X333;
	public final static int RECOMMENTS = 0X444;
	public final static int COMMENTSUBMISSION = 0X555;
	public final static int PRAISE = 0X666;
	/**
	 * Notification ids passed to showNotificationToMSGCenter, one per kind. CommentSubmission
	 * compares its id with NOTIFY_ID_PRAISE to choose between the praise title and the comment
	 * title.
	 */
	public final static int NOTIFY_ID_SYSTEM = 22131;
	public final static int NOTIFY_ID_NEWS = 11232;
	public final static int NOTIFY_ID_RECOMMENT = 33212;
	public final static int NOTIFY_ID_SAMEAPP = 66131;
	public final static int NOTIFY_ID_COMMENT = 44131;
	public final static int NOTIFY_ID_COMMENTMERGE = 88191;
	public final static int NOTIFY_ID_RECOMMENTMERGE = 99131;
	public final static int NOTIFY_ID_PRAISEMERGE = 77232;
	public final static int NOTIFY_ID_PRAISE = 55232;
	private DefaultMessageHandler messageHandler;
	private IAddResult newsAddResult;
	private IOAMessageInfoManager oaManager;
	
	/**
	 * Scratch holders rebuilt by saveDataToSystemMsg on every call, so after each call they hold
	 * only the latest system message.
	 */
	private MessageBody body;
	private ArrayList<String> bodys;
	private ArrayList<List<String>> bodys2;
	private String appId;
	/**
	 * Read on the first packet in handleMessage. The queued runnables and aboveOneMin read
	 * switches from it without a null check, which relies on handleMessage having run first; it
	 * always has, because only handleMessage queues those runnables.
	 */
	private SharedPreferences notifySoundSp;
	private ToastNewsDialogImpl newsDialogImpl;
	private RecommentsDotImpl dotImpl;

	private IFaceTheme faceTheme;
	public static boolean isInitActivityStart;
	
	public void setfaceTheme(IFaceTheme faceTheme){
		this.faceTheme = faceTheme;
	}
	
	/**
	 * Forwards the id to the registered theme callback and does nothing when none is registered.
	 */
	public void notifyThemeChanged(int themeId){
		if(faceTheme != null){
			faceTheme.faceChange(themeId);
		}
	}

	public NewsApplication() {
		mContext = AppSystem.getInstance().getContext();
	}

	public ToastNewsDialogImpl getNewsDialogImpl() {
		return newsDialogImpl;
	}

	public void setNewsDialogImpl(ToastNewsDialogImpl newsDialogImpl) {
		this.newsDialogImpl = newsDialogImpl;
	}
	
	public void setDotImpl(RecommentsDotImpl dotImpl) {
		this.dotImpl = dotImpl;
	}

	public RecommentsDotImpl getDotImpl() {
		return dotImpl;
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so the
	 * queues, idle flags and callbacks are shared by every caller.
	 */
	public static NewsApplication getInstance() {
		if (mInstance == null) {
			mInstance = new NewsApplication();
		}
		return mInstance;
	}

	public void setKeyRight(boolean b) {
		mBKeyRight = b;
	}

	private static User mUser;

	/**
	 * Rereads the user from preferences on every call and overwrites mUser. It therefore returns
	 * the stored user, not an object given earlier to setUser.
	 */
	public static User getUser() {
		if (mContext == null) {
			mContext = AppSystem.getInstance().getContext();
		}
		mUser = User.getUserPreferences(mContext);
		return mUser;
	}

	public static void setUser(User u) {
		mUser = u;

	}

	private static ExecutorService mThreadPool;

	/**
	 * Builds a cached pool on first use, and builds a new one when the old pool was shut down or
	 * has terminated. Callers therefore get a usable pool even after shutdown().
	 */
	public static ExecutorService getmThreadPool() {
		if (mThreadPool == null) {
			mThreadPool = Executors.newCachedThreadPool();
		} else if (mThreadPool.isShutdown() || mThreadPool.isTerminated()) {
			mThreadPool = Executors.newCachedThreadPool();
		}

		return mThreadPool;

	}

	/**
	 * getmThreadPool replaces a dead pool before returning it. This check therefore sees a pool
	 * that is already fresh, unless another thread shuts the pool down between the two calls.
	 */
	public static boolean isThreadOk() {
		boolean isOk = true;
		if (getmThreadPool().isShutdown() || getmThreadPool().isTerminated()) {
			isOk = false;
		}
		return isOk;
	}

	/**
	 * shutdownNow interrupts running tasks and discards queued ones. Setting the field to null
	 * lets the next getmThreadPool call create a fresh pool.
	 */
	public static void shutdown() {
		if (mThreadPool != null) {
			try {
				mThreadPool.shutdownNow();
				mThreadPool = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public List<String> getWords() {
		return words;
	}

	public void setWords(List<String> words) {
		this.words = words;
	}


	public IPartArrive getPartArrive() {
		return partArrive;
	}

	public void setPartArrive(IPartArrive partArrive) {
		this.partArrive = partArrive;
	}
	
	public void setRemoveHotPoint(IRemoveHotPoint removeHotPoint) {
		this.removeHotPoint = removeHotPoint;
	}
	
	public IRemoveHotPoint getRemoveHotPoint() {
		return removeHotPoint;
	}
	@Override
	public void handleMessage(MessagePacket packet) {
		// Mode 0 is Context.MODE_PRIVATE. The file holds the switches for the dialog, pushes and
		// comment sounds that the runnables read later.
		if(notifySoundSp == null){
			notifySoundSp = mContext.getSharedPreferences("notifiOnOff", 0);
		}
		// A null packet or a null message list is ignored without any effect.
		if (packet != null && packet.getMessages()!=null) {
			for (JHMessage message : packet.getMessages()) {
				// One event per message carries the raw message and the packet's product types.
				// Most branches later pass it to the message centre and save it to the news
				// message database.
				NewsAllMessageEvent Messageevent = new NewsAllMessageEvent(
						"", 0);
				Messageevent.setMessage(message);
				Messageevent.setProductType(packet.getProductType());
				Messageevent.setProductSecondType(packet.getProductSecondType());
				
				// Each message has its own try block, so a parse failure or a runtime error in one
				// message is logged and the loop moves on to the next message.
				try {
					AppMessage newNews = GsonUtil.parseMessage(
							message.getContent(), AppMessage.class);
					// App type 1 is a news item. It may raise a dialog or a notification, and
					// unless it is filtered out below it always updates red points, the socket
					// notice, the message centre and the database.
					if (newNews.getAppType() == 1) {
						boolean isShow =   newNews.isIsShow();
						// Looks the placer implementation up by name. The result may be null, and
						// then no menu item is checked.
						IPlacerExternal mPlacerExternal = (IPlacerExternal)ImplerControl.getInstance().getImpl(
								"placerTemplate", "IPlacerExternal", null);
						List<Object> object = null;
						if(mPlacerExternal != null){
							object =  mPlacerExternal.getJHMenuItemByPartId(newNews.getFirstPartId());
						}
						boolean isCanShow = true;
						// Uses the extended JSON of the first menu item for the news part to find
						// its authority group. isCanShow stays true when there is no menu item, no
						// authority component, or a parse error. It becomes false only when
						// getAuthority returns a value other than 1.
						if(object != null && object.size() > 0){
							JHMenuItem itme = (JHMenuItem) object.get(0);
							try {
								String str = itme.getExtended();
								SideiItemDto sidrei = GsonUtil.fromJson(str, SideiItemDto.class);
								if(mGetAuthority == null){
									isCanShow = true;
								}else{
									if (mGetAuthority.getAuthority(sidrei.getAuthorityGroup(), "PlacerAuthority",null) == 1){
										isCanShow = true;
									}else{
										isCanShow = false;
									}
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						// Messages whose first part is not in the local column table, or whose
						// user lacks authority, are dropped completely. continue skips the
						// red-point, message-centre and database steps as well.
						if(!OneLevelColumnHelper.getInstance().isExists(newNews.getFirstPartId())||!isCanShow){
							continue;
						}
						if (isShow) {
							// The in-app dialog is used only when the app is in the foreground,
							// the dialog switch is on, at least a minute has passed since the last
							// dialog, and a dialog implementation is registered. Otherwise the
							// news goes out as a system notification.
							if (isRunningForeground(mContext)
									&& aboveOneMin() && newsDialogImpl != null) {
								ToastNewsDialog newsDialog = new ToastNewsDialog(
										newNews);
								// Holds at most one pending entry. A dialog still waiting is
								// replaced by the newer one, so only the latest news is shown when
								// the next tick comes.
								if (!toastNewsList.isEmpty()) {
									toastNewsList.remove(0);
								}
								toastNewsList.add(newsDialog);
								// True means the drain loop is idle, so this arrival starts it at
								// once. When the flag is false a loop is already ticking and will
								// pick up the entry within 5 seconds.
								if (delayToastDialogNotify) {
									delayToastDialogNotify = false;
									delayHandler.sendEmptyMessage(TOASTNEWSDIALOG);
								}

							} else {
								Intent in = new Intent();
								// True only when the news carries no authority groups and no gold
								// groups, so the notification can open the content directly.
								boolean bFlag = getMessageNewsStatus(newNews);
								if (bFlag) {
									NewsRunnable newsRunnable;
									// Builds the content intent by news type: atlas, forum,
									// commercial, or a plain article. Each type passes its own
									// request code to the notification.
									if (newNews.getNewsType() == AppMessage.newsType_atlas) {
									
										in = AtlasContentActivity.getIntent(NewsApplication.mContext, newNews.getBizId(), newNews.getTitle(), newNews.getPartId(), newNews.getDetailUrl(), newNews.getShareUrl());
										newsRunnable = new NewsRunnable(
												newNews.getTitle(), in,
												17);
									}else if(newNews.getNewsType() == AppMessage.newsType_forum){
										// A missing part name falls back to the name of the parent
										// column of the first part. The same fallback is used in
										// the branches below.
										String partName = newNews.getPartName();
										if (TextUtils.isEmpty(partName)) {
											partName = OneLevelColumnHelper.getInstance().getParentName(newNews.getFirstPartId()); 
										}
										in = NewsContentActivity.getIntentDetail(NewsApplication.mContext, 
												newNews.getBizId(), partName, "fromNote", 
												newNews.getTitle(), newNews.getPartId(), newNews.getDetailUrl(),newNews.getShareUrl());
										newsRunnable = new NewsRunnable(
												newNews.getTitle(), in,
												21);
									}else if(newNews.getNewsType() == AppMessage.newsType_commercia){
										String partName = newNews.getPartName();
										if (TextUtils.isEmpty(partName)) {
											partName = CommerciaPlug_in.getInstance().
													getParentName(newNews.getFirstPartId()); 
										}
										in = CommerciaPlug_in.getInstance().getCommerciaActivityIntent(NewsApplication.mContext, 
												newNews.getBizId(), partName, "fromNote", 
												newNews.getTitle(), newNews.getPartId(), newNews.getDetailUrl(),newNews.getShareUrl());
										newsRunnable = new NewsRunnable(
												newNews.getTitle(), in,
												23);
										
									}else {
										String partName = newNews.getPartName();
										if (TextUtils.isEmpty(partName)) {
											partName = OneLevelColumnHelper.getInstance().getParentName(newNews.getFirstPartId()); 
										}
										// Publish method 2 opens the content through the video
										// variant of the intent, with the extra flag set to true.
										if(newNews.getPublishMethod() == 2){
											in = NewsContentActivity.getIntentDetailToVideo(NewsApplication.mContext, 
													newNews.getBizId(), partName, "fromNote", 
													newNews.getTitle(), newNews.getPartId(), newNews.getDetailUrl(),newNews.getShareUrl(),true);
										}else{
											in = NewsContentActivity.getIntentDetail(NewsApplication.mContext, 
													newNews.getBizId(), partName, "fromNote", 
													newNews.getTitle(), newNews.getPartId(), newNews.getDetailUrl(),newNews.getShareUrl());
										}
										
										newsRunnable = new NewsRunnable(
												newNews.getTitle(), in,
												18);
									}

									if (!newsList.isEmpty()) {
										newsList.remove(0);

									}
									newsList.add(newsRunnable);
									if (delayNewsNotify) {
										delayNewsNotify = false;
										delayHandler.sendEmptyMessage(NEWSMSG);
									}
								} else {
									// Restricted news does not open content. Its notification
									// leads to the message-centre shell when one is installed, or
									// otherwise to the screen configured for the layout, with the
									// news passed as extras.
									Class<?> marketMainActivity = getMessageCenterActivity();
									if (marketMainActivity != null) {
										in.setClass(mContext,marketMainActivity);
										in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									} else {
										ReturnNewsDTO returnDto = new ReturnNewsDTO();
										returnDto.setNewsId(newNews.getBizId());
										returnDto.setAuthorityGroup(newNews
												.getAuthorityGroup());
										returnDto
												.setGold(newNews.getGold());
										returnDto.setNewsState(newNews
												.getNewsType());
										returnDto
												.setDetailUrl(newNews.getDetailUrl());
										returnDto.setShareUrl(newNews.getShareUrl());
										returnDto
												.setTitle(newNews.getTitle());
										returnDto.setContent(newNews
												.getContent());
										returnDto.setPublishMethod(newNews.getPublishMethod());
										PartDTO partDto = new PartDTO();
										String PartName = newNews.getPartName();
										if (TextUtils.isEmpty(PartName)) {
											PartName = OneLevelColumnHelper.getInstance().getParentName(newNews.getFirstPartId()); 
										}
										partDto.setPartName(PartName);
										HashMap<String, Format> formats = FormatConfigLoader.newInstance().getFormats();

										// The layout type read from appId.xml selects the format.
										// If no format matches, format is null, and the exception
										// is caught by the per-message catch, which ends handling
										// of this message.
										String layout = AppSystem.getInstance().readXMLFromAssets("appId.xml", "layoutType");
										Format format = formats.get(layout);
										String cls = format.getActivity();
										try {
											// A missing class is logged and the intent keeps no
											// component, but it is still queued.
											Class<?> clas = Class.forName(cls);
											in.setClass(mContext, clas);
										} catch (ClassNotFoundException e) {
											e.printStackTrace();
										}
										in.putExtra("msgNews", returnDto);
										in.putExtra("msgPart", partDto);
										in.putExtra("msgNewsType",
												newNews.getNewsType());
										in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									}
									// The restricted path shares the news list and idle flag with
									// the open path, so the two replace each other's pending
									// entry.
									NewsRunnable newsRunnable = new NewsRunnable(
											newNews.getTitle(), in,
											18);

									if (!newsList.isEmpty()) {
										newsList.remove(0);

									}
									newsList.add(newsRunnable);
									if (delayNewsNotify) {
										delayNewsNotify = false;
										delayHandler.sendEmptyMessage(NEWSMSG);
									}
								}
							}
						}

						// Reached for every type-1 message that passed the filter, whether a
						// dialog or notification was queued or not, because isShow false skips
						// only the display step.
						String firstPartId = newNews.getFirstPartId();
						String partId = newNews.getPartId();
						RedPointManagement.getInstance().saveState(
								firstPartId, partId);
						CommerciaPlug_in.getInstance().saveState(firstPartId,
								partId);
						SocketMessageControler.newsNotice(newNews);
						NewsMSG2MSGCenterHelper.MSGToMSGCenter(Messageevent,
								R.drawable.newsmsg_news, newNews.getTitle(),
								AppSystem.getInstance().getContext()
										.getString(R.string.have_a_newst_news),
								"jhtwnews", 0);
						NewsMessageDBHelper.getInstance().saveNewsMessage(
								Messageevent);
					} else if (newNews.getAppType() == 2) {

						// App type 2 only asks listeners to reload the first-level columns.
						// Nothing is shown or saved.
						EventControler.getDefault().post(
								new LevelOneReqEvent("",0));
					} else if (newNews.getAppType() == 4) {
						// App type 4 is a system message. Null content is sent to the contact
						// layer as an empty string.
						String content = "";
						if (newNews.getContent() != null) {
							content = newNews.getContent();
						}
						saveDataToSystemMsg(content);
						SharedPreferences contactSP = mContext
								.getSharedPreferences(
										SettingConstants.getSP_TABLE_NAME(), 0);
						// The per-user contact switch decides whether a notification is queued. It
						// defaults to on when the key is absent, and it is treated as on when the
						// preferences object is null.
						boolean canOpen = true;
						if (contactSP != null) {
							canOpen = contactSP.getBoolean(
									SettingConstants.getCONTACT_KEY()
											+ ContextDTO.getCurrentUserId(),
									true);
						}
						if (canOpen) {
							String sum = "";
							// Child types 0, 1 and 2 all use the summary. Any other child type
							// leaves the notification text empty.
							if (newNews.getChildType() == 0) {
								sum = newNews.getSummary();
							} else if (newNews.getChildType() == 1) {
								sum = newNews.getSummary();
							} else if (newNews.getChildType() == 2) {
								sum = newNews.getSummary();
							}
							StatisticsRunnable statisticsRunnable = new StatisticsRunnable(
									newNews.getTitle(), sum);
							if (!statisticsList.isEmpty()) {
								statisticsList.remove(0);
							}
							statisticsList.add(statisticsRunnable);
							if (delayStatisticsNotify) {
								delayStatisticsNotify = false;
								delayHandler.sendEmptyMessage(STATISTICSMSG);
							}
						}
						String cnt = "";
						// The same rule as above for the message-centre text: child types outside
						// 0 to 2 give an empty string.
						if (newNews.getChildType() == 0
								|| newNews.getChildType() == 1
								|| newNews.getChildType() == 2) {
							cnt = newNews.getSummary();
						}
						NewsMSG2MSGCenterHelper.MSGToMSGCenter(Messageevent,
								R.drawable.newsmsg_submission, cnt,
								newNews.getTitle(),
								"jhtwnews", 0);
						NewsMessageDBHelper.getInstance().saveNewsMessage(
								Messageevent);
						// Goes on with the next message of the packet.
						continue;
					} else if (newNews.getAppType() == 5) {
						// App type 5 is a reply to the user. It marks the recommendation red dot
						// in memory and in per-user preferences, then queues a reply notification.
						String content = "";
						if (newNews.getContent() != null) {
							content = newNews.getContent();
						}
						saveDataToSystemMsg(content);
						if (dotImpl != null) {
							dotImpl.receivedRecomments();
						}
						CustomShared.getIntance(mContext).saveBoolean(
								"recommentsreddot"
										+ ContextDTO.getCurrentUserId(), true);
						RecommentRunnable recommentRunnable = new RecommentRunnable(
								newNews);
						if (!recommentsList.isEmpty()) {
							recommentsList.remove(0);
						}
						recommentsList.add(recommentRunnable);
						if (delayRecommentsNotify) {
							delayRecommentsNotify = false;
							delayHandler.sendEmptyMessage(RECOMMENTS);
						}
						NewsMSG2MSGCenterHelper.MSGToMSGCenter(Messageevent,
								R.drawable.newsmsg_comment,
								newNews.getContent(),
								AppSystem
										.getInstance()
										.getContext()
										.getString(R.string.have_a_newst_comment),
								"jhtwreplaycomment", 0);
						NewsMessageDBHelper.getInstance().saveNewsMessage(
								Messageevent, ContextDTO.getCurrentUserId());
						
						// Adds a red dot without a number to the more entry of the news module.
						RedDotNumModel numModel = new RedDotNumModel();
						numModel.setHideNum(true);
						
						RedDotDataManager.getInstance().addRedNum("news", "more", numModel);
					} else if (newNews.getAppType() == 6) {
						String content = "";
						if (newNews.getContent() != null) {
							content = newNews.getContent();
						}
						saveDataToSystemMsg(content);
						// App type 6 is a comment. It is queued with NOTIFY_ID_COMMENT, which
						// selects the comment title when the notification runs.
						CommentSubmission commentSubmission = new CommentSubmission(
								newNews, NOTIFY_ID_COMMENT);
						if (!commentSubmissionList.isEmpty()) {
							commentSubmissionList.remove(0);
						}
						commentSubmissionList.add(commentSubmission);
						if (delaySubmissionNotify) {
							delaySubmissionNotify = false;
							delayHandler.sendEmptyMessage(COMMENTSUBMISSION);
						}
						NewsMSG2MSGCenterHelper.MSGToMSGCenter(Messageevent,
								R.drawable.newsmsg_comment,
								newNews.getContent(),
								AppSystem
										.getInstance()
										.getContext()
										.getString(R.string.have_a_newst_comment),
								"jhtwreplaycomment", 0);
						NewsMessageDBHelper.getInstance().saveNewsMessage(
								Messageevent, ContextDTO.getCurrentUserId());
					} else if (newNews.getAppType() == 7) {
						String content = "";
						if (newNews.getContent() != null) {
							content = newNews.getContent();
						}
						saveDataToSystemMsg(content);
						// App type 7 reuses CommentSubmission, but NOTIFY_ID_PRAISE selects the
						// praise title, and it goes to its own list and loop.
						CommentSubmission commentSubmission = new CommentSubmission(
								newNews, NOTIFY_ID_PRAISE);
						if (!praiseList.isEmpty()) {
							praiseList.remove(0);
						}
						praiseList.add(commentSubmission);
						if (delayPraiseNotify) {
							delayPraiseNotify = false;
							delayHandler.sendEmptyMessage(PRAISE);
						}
						NewsMSG2MSGCenterHelper.MSGToMSGCenter(Messageevent,
								R.drawable.newsmsg_comment,
								newNews.getContent(),
								AppSystem
										.getInstance()
										.getContext()
										.getString(R.string.have_a_newst_praise),
								"jhtwreplaycomment", 0);
						NewsMessageDBHelper.getInstance().saveNewsMessage(
								Messageevent, ContextDTO.getCurrentUserId());

					} else if (newNews.getAppType() == 8) {
						// App type 8 advertises another app. It is shown at once without queueing.
						String pkgName = newNews.getAndroidPackageName();
						PackageInfo pkgInfo = null;
						try {
							pkgInfo = mContext.getPackageManager()
									.getPackageInfo(pkgName, 0);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						// A missing package gives NameNotFoundException, which leaves pkgInfo
						// null. The notification then opens the download URL with a VIEW intent.
						// An installed package is launched instead.
						if (pkgInfo == null) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(newNews
									.getDownLoadUrl());
							intent.setData(content_url);
							NewsMSG2MSGCenterHelper.showNotificationToMSGCenter(
									"jhtwnews", "", newNews.getTitle(), "",
									intent, NOTIFY_ID_SAMEAPP, NOTIFY_ID_SAMEAPP);

						} else {
							PackageManager packageManager = mContext
									.getPackageManager();
							Intent intent = new Intent();
							intent = packageManager
									.getLaunchIntentForPackage(pkgName);
							NewsMSG2MSGCenterHelper.showNotificationToMSGCenter(
									"jhtwnews", "", newNews.getTitle(), "",
									intent, NOTIFY_ID_SAMEAPP, NOTIFY_ID_SAMEAPP);
						}
					} else if (Integer.parseInt(Messageevent.getProductType()) == 5&&Integer.parseInt(Messageevent.getProductSecondType()) == 6) {
							MessageMerge messageMerge = GsonUtil.parseMessage(
									Messageevent.getMessage().getContent(),
									MessageMerge.class);
							Intent startIntent = new Intent(mContext,MyCommentActivity.class);
							startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							String title = AppSystem
									.getInstance()
									.getContext()
									.getString(R.string.have_a_newst_comment);
							// The summary embeds the merged count; a count of 3 gives a text that
							// begins with 有3条新评论啦. This text becomes both the notification body
							// and the system message.
							String summary = "有" + messageMerge.getNum()
									+ "条新评论啦,赶快点击查看!";
							NewsMSG2MSGCenterHelper.showNotificationToMSGCenter(
									"jhtwreplaycomment",
									summary, title, summary, startIntent,
									NOTIFY_ID_COMMENTMERGE, NOTIFY_ID_COMMENTMERGE);
							saveDataToSystemMsg(summary);
							NewsMSG2MSGCenterHelper.MSGToMSGCenter(
									Messageevent, R.drawable.newsmsg_comment,
									summary,
									title,
									"jhtwreplaycomment",
									0);
							NewsMessageDBHelper.getInstance().saveNewsMessage(
									Messageevent, ContextDTO.getCurrentUserId());
					} else if (Integer.parseInt(Messageevent.getProductType()) == 5&&Integer.parseInt(Messageevent.getProductSecondType()) == 7) {
						// Merged praise opens the message-centre shell. When no shell is
						// installed, the intent is left without a component.
						MessageMerge messageMerge = GsonUtil.parseMessage(
								Messageevent.getMessage().getContent(),
								MessageMerge.class);
						Intent startIntent = new Intent();
						Class<?> marketMainActivity = getMessageCenterActivity();
						if (marketMainActivity != null) {
							startIntent.setClass(mContext,
									marketMainActivity);
							startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}

						String title = AppSystem
								.getInstance()
								.getContext()
								.getString(R.string.have_a_newst_praise);
						String summary = "有" + messageMerge.getNum()
								+ "条赞啦,赶快点击查看!";
						NewsMSG2MSGCenterHelper.showNotificationToMSGCenter(
								"jhtwreplaycomment",
								summary, title, summary, startIntent,
								NOTIFY_ID_PRAISEMERGE, NOTIFY_ID_PRAISEMERGE);
						saveDataToSystemMsg(summary);
						NewsMSG2MSGCenterHelper.MSGToMSGCenter(
								Messageevent, R.drawable.newsmsg_comment,
								summary,
								title,
								"jhtwreplaycomment",
								0);
						NewsMessageDBHelper.getInstance().saveNewsMessage(
								Messageevent, ContextDTO.getCurrentUserId());
					}else if(Integer.parseInt(Messageevent.getProductType()) == 5&&Integer.parseInt(Messageevent.getProductSecondType()) == 5){
						MessageMerge messageMerge = GsonUtil.parseMessage(
								Messageevent.getMessage().getContent(),
								MessageMerge.class);
						Intent startIntent = new Intent(mContext,MyCommentActivity.class);
						startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						String title = AppSystem
								.getInstance()
								.getContext()
								.getString(R.string.have_a_newst_comment);
						String summary = "有" + messageMerge.getNum()
								+ "条新评论啦,赶快点击查看!";
						NewsMSG2MSGCenterHelper.showNotificationToMSGCenter(
								"jhtwreplaycomment",
								summary, title, summary, startIntent,
								NOTIFY_ID_RECOMMENTMERGE, NOTIFY_ID_RECOMMENTMERGE);
						saveDataToSystemMsg(summary);
						if (dotImpl != null) {
							dotImpl.receivedRecomments();
						}
						CustomShared.getIntance(mContext).saveBoolean(
								"recommentsreddot"
										+ ContextDTO.getCurrentUserId(), true);
						RedDotNumModel numModel = new RedDotNumModel();
						numModel.setHideNum(true);
						
						RedDotDataManager.getInstance().addRedNum("news", "more", numModel);
						NewsMSG2MSGCenterHelper.MSGToMSGCenter(
								Messageevent, R.drawable.newsmsg_comment,
								summary,
								title,
								"jhtwreplaycomment",
								0);
						NewsMessageDBHelper.getInstance().saveNewsMessage(
								Messageevent, ContextDTO.getCurrentUserId());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Prefers the single-shell message centre over the tab shell. It returns null when neither is
	 * present or when the class cannot be loaded.
	 */
	private Class<?> getMessageCenterActivity() {
		Class<?> marketMainActivity = null;
		try {
			if (Components.hasMCShell()) {
				marketMainActivity =Class.forName("com.jh.mcshellComponent.activity.ShellActivity");
			}else if(Components.hasMCTabShell()){
				marketMainActivity =Class.forName("com.jh.mctabshellComponent.activity.ShellActivity");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return marketMainActivity;
	}

	/**
	 * True only when the dialog switch is on and more than 60000 ms have passed since
	 * ToastNewsDialog last stored its time. For example, a dialog at t and a news item at t plus
	 * 45 seconds gives false, so that news goes to a notification instead.
	 */
	public boolean aboveOneMin() {
		boolean isNewsOpen = notifySoundSp.getBoolean("newsdialogKey", true);
		boolean bPush = true;
		if (System.currentTimeMillis()
				- CustomShared.getIntance(mContext).getLong("toastnewsdialog") > 60000) {
			bPush = true;
		} else {
			bPush = false;
		}
		if (!isNewsOpen || !bPush) {
			return false;
		}
		return true;

	}

	/**
	 * Open access needs both lists to be null or empty. For example, an empty authority list with
	 * a null gold list gives true, while one gold group gives false.
	 */
	protected boolean getMessageNewsStatus(AppMessage newNews) {
		boolean bFlag = false;

		if ((newNews.getAuthorityGroupFromJson() == null || newNews.getAuthorityGroupFromJson().size() == 0)
				&& (newNews.getGoldGroupFromJson() == null || newNews.getGoldGroupFromJson().size() == 0)) {
			bFlag = true;
		}

		return bFlag;
	}

	public boolean isExceptionLoad() {
		return exceptionLoad;
	}

	public void setExceptionLoad(boolean exceptionLoad) {
		this.exceptionLoad = exceptionLoad;
	}

	/**
	 * 是否有wifi链接
	 * 
	 * @return
	 */
	public boolean hasWifi() {
		// Checks only the adapter state. WIFI_STATE_ENABLED gives true, and every other state,
		// enabling included, gives false.
		boolean hasWifi = false;
		WifiManager mWifiMng = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		switch (mWifiMng.getWifiState()) {
		case WifiManager.WIFI_STATE_ENABLED:
			hasWifi = true;
			break;
		default:
			break;
		}
		return hasWifi;
	}

	private static String defaultNewsId;
	private static String defaultNewsName;

	/**
	 * Caches the id once it is non-empty. An empty or missing value returns null and is read again
	 * from assets on the next call.
	 */
	public static String getDefaultNewsId() {
		if (TextUtils.isEmpty(defaultNewsId)) {
			String id = AppSystem.getInstance().readXMLFromAssets("appId.xml",
					"appId");
			if (TextUtils.isEmpty(id)) {
				return null;
			} else {
				defaultNewsId = id;
				return defaultNewsId;
			}
		} else {
			return defaultNewsId;
		}
	}

	/**
	 * Caches the app name in the same way as the id. An empty name returns null and is retried on
	 * the next call.
	 */
	public static String getDefaultNewspaperName() {
		if (TextUtils.isEmpty(defaultNewsName)) {
			String name = AppSystem.getInstance().getAPPName();
			if (TextUtils.isEmpty(name)) {
				return null;
			} else {
				defaultNewsName = name;
				return defaultNewsName;
			}
		} else {
			return defaultNewsName;
		}
	}

	public static boolean existDefaultNewsId() {
		return getDefaultNewsId() != null;
	}

	/**
	 * Compares the package of the top task with this app. Inside the app it counts as foreground
	 * unless the current activity implements IActivityPause and reports that it is paused. A null
	 * activity counts as foreground.
	 */
	public boolean isRunningForeground(Context context) {
		boolean result = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks.isEmpty()) {
			return false;
		}
		ComponentName cn = tasks.get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(mContext.getPackageName())) {
			// Requires the application context to be a PublicApplication; any other context throws
			// ClassCastException here.
			Activity activity = ((PublicApplication) context
					.getApplicationContext()).getCurrentActivity();
			if(activity != null){
				if (activity instanceof IActivityPause) {
					IActivityPause a = (IActivityPause) activity;
					if (!a.isPause()) {
						result = true;
					}
				}else{
					result = true;
				}
			}else{
				result = true;
			}
		}
		return result;
	}

	@Override
	public void handleMessage(long packId) {
	}

	// Posts the queued notification runnables one at a time, 5 seconds apart
	private Handler delayHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Every branch works the same way. A non-empty list posts its head and re-sends the
			// same code after 5000 ms. An empty list sets the idle flag so that the next arrival
			// restarts the loop. For example, one arrival runs at once, a second arrival 2 seconds
			// later runs at the 5-second tick, and a third arrival before that tick replaces the
			// second.
			if (msg.what == STATISTICSMSG) {
				if (!statisticsList.isEmpty()) {
					delayHandler.post(statisticsList.remove(0));
					delayHandler.sendEmptyMessageDelayed(STATISTICSMSG, 5000L);
				} else {
					delayStatisticsNotify = true;
				}
			} else if (msg.what == NEWSMSG) {
				if (!newsList.isEmpty()) {
					delayHandler.post(newsList.remove(0));
					delayHandler.sendEmptyMessageDelayed(NEWSMSG, 5000L);
				} else {
					delayNewsNotify = true;
				}
			} else if (msg.what == TOASTNEWSDIALOG) {
				if (!toastNewsList.isEmpty()) {
					delayHandler.post(toastNewsList.remove(0));
					delayHandler.sendEmptyMessageDelayed(TOASTNEWSDIALOG, 5000L);
				} else {
					delayToastDialogNotify = true;
				}
			} else if (msg.what == RECOMMENTS) {
				if (!recommentsList.isEmpty()) {
					delayHandler.post(recommentsList.remove(0));
					delayHandler.sendEmptyMessageDelayed(RECOMMENTS, 5000L);
				} else {
					delayRecommentsNotify = true;
				}
			} else if (msg.what == COMMENTSUBMISSION) {
				if (!commentSubmissionList.isEmpty()) {
					delayHandler.post(commentSubmissionList.remove(0));
					delayHandler
							.sendEmptyMessageDelayed(COMMENTSUBMISSION, 5000L);
				} else {
					delaySubmissionNotify = true;
				}
			} else if (msg.what == PRAISE) {
				if (!praiseList.isEmpty()) {
					delayHandler.post(praiseList.remove(0));
					delayHandler.sendEmptyMessageDelayed(PRAISE, 5000L);
				} else {
					delayPraiseNotify = true;
				}
			} else if (msg.what == 1000) {

			} else if (msg.what == 1001) {
			}
		}
	};

	/**
	 * Builds the DTO that the content screen expects from the pushed fields. The part name falls
	 * back to the parent column name when it is missing.
	 */
	public void immediatelyView(Context comtext, AppMessage newNews) {
		ReturnNewsDTO news = new ReturnNewsDTO();
		news.setNewsId(newNews.getBizId());
		news.setAuthorityGroup(newNews.getAuthorityGroup());
		news.setGold(newNews.getGold());
		news.setTitle(newNews.getTitle());
		news.setDetailUrl(newNews.getDetailUrl());
		news.setShareUrl(newNews.getShareUrl());
		news.setNewsState(newNews.getNewsType());
		news.setPublishMethod(newNews.getPublishMethod());
		PartDTO partDTO = new PartDTO();
		if (TextUtils.isEmpty(newNews.getPartName())) {
			partDTO.setPartName(OneLevelColumnHelper.getInstance().getParentName(newNews.getFirstPartId()));
		} else {
			partDTO.setPartName(newNews.getPartName());
		}
		// Casts the context to Activity, so a context that is not an Activity throws
		// ClassCastException.
		ToNewsContentByNewsStatus.gotoContentWithMessage((Activity) comtext,
				news, partDTO);
	}

	/**
	 * A tap on a news row of the message centre opens what the notification of that message
	 * opens: a reply the comment screen, other news their content; other rows are not news.
	 */
	public boolean onEventPostPro(BusinessMessageClickEvent event) {
		try {
			// A parse failure or a failure to start the screen returns false. Replies of app type
			// 5 open the comment and favourite screen whether or not they have a business id.
			AppMessage newNews = GsonUtil.parseMessage(event.getJson(), AppMessage.class);
			if (newNews.getAppType() == 5) {
				event.getContext().startActivity(new Intent(event.getContext(), MyCommentAndFavouriteActivity_new.class));
			} else if (!TextUtils.isEmpty(newNews.getBizId())) {
				immediatelyView(event.getContext(), newNews);
			} else {
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Builds the notification for a system message. It opens the message-centre shell, bringing it
	 * to the top of a new task.
	 */
	private class StatisticsRunnable implements Runnable {
		private String title;
		private String summary;

		public StatisticsRunnable(String title, String summary) {
			this.title = title;
			this.summary = summary;
		}

		@Override
		public void run() {
			Intent startIntent = new Intent();
			Class<?> marketMainActivity = null;
			try {
				if (Components.hasMCShell()) {
					marketMainActivity =Class.forName("com.jh.mcshellComponent.activity.ShellActivity");
				}else if(Components.hasMCTabShell()){
					marketMainActivity =Class.forName("com.jh.mctabshellComponent.activity.ShellActivity");
				}
				// When no shell is present the intent has no component. When the class cannot be
				// loaded, the catch also skips adding the two flags.
				if (marketMainActivity != null)
					startIntent.setClass(mContext,marketMainActivity);
				startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			NewsMSG2MSGCenterHelper.showNotificationToMSGCenter("jhtwnews",
					summary, title, summary, startIntent, NOTIFY_ID_SYSTEM,
					NOTIFY_ID_SYSTEM);
		}
	}

	private boolean delayStatisticsNotify = true;

	private List<Runnable> statisticsList = new ArrayList<Runnable>();

	/**
	 * Before showing the reply notification, applies the comment switch to the global notification
	 * settings.
	 */
	private class RecommentRunnable implements Runnable {
		private AppMessage newNews;

		public RecommentRunnable(AppMessage newNews) {
			this.newNews = newNews;
		}

		@Override
		public void run() {
			notifiOnOff(notifySoundSp.getBoolean("commentbackKey", true));
			String title = mContext.getResources().getString(
					R.string.have_a_newst_comment);
			Intent startIntent = new Intent(mContext,MyCommentAndFavouriteActivity_new.class);
			
			startIntent
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			NewsMSG2MSGCenterHelper.showNotificationToMSGCenter("jhtwreplaycomment",
					newNews.getContent(), title, newNews.getContent(),
					startIntent, NOTIFY_ID_RECOMMENT, NOTIFY_ID_RECOMMENT);
		}

	}

	private boolean delayRecommentsNotify = true;

	private List<Runnable> recommentsList = new ArrayList<Runnable>();

	private boolean delaySubmissionNotify = true;

	private List<Runnable> commentSubmissionList = new ArrayList<Runnable>();

	private boolean delayPraiseNotify = true;

	private List<Runnable> praiseList = new ArrayList<Runnable>();

	/**
	 * A field initializer, so the lookup runs once when the singleton is built. A null result
	 * makes every type-1 message pass the authority check.
	 */
	private IGetAuthority mGetAuthority = (IGetAuthority) ImplerControl.getInstance().getImpl(
			"authority", "IGetAuthority", null);
	
	/**
	 * Sets the global notification configuration from the switch of the kind being shown, so the
	 * most recent notification decides the setting for all later ones.
	 */
	private void notifiOnOff(boolean isOpen){
		NotifyManager.getManager().setAllConfig(isOpen);
	}

	/**
	 * Shows the in-app news dialog and stores the time that aboveOneMin measures against. When the
	 * dialog implementation has been removed, nothing is shown and no time is stored.
	 */
	private class ToastNewsDialog implements Runnable {
		private AppMessage newNews;

		public ToastNewsDialog(AppMessage newNews) {
			this.newNews = newNews;
		}

		@Override
		public void run() {
			if (newsDialogImpl != null) {
				newsDialogImpl.receivedNews(newNews);
				CustomShared.getIntance(mContext).saveLong("toastnewsdialog",
						System.currentTimeMillis());
			}

		}
	}

	private boolean delayToastDialogNotify = true;

	private List<Runnable> toastNewsList = new ArrayList<Runnable>();

	/**
	 * One class serves both comments and praise. notifyId selects the title and is also the
	 * notification id.
	 */
	private class CommentSubmission implements Runnable {

		private AppMessage newNews;
		private int notifyId;

		public CommentSubmission(AppMessage newNews, int notifyId) {
			this.newNews = newNews;
			this.notifyId = notifyId;
		}

		@Override
		public void run() {
			notifiOnOff(notifySoundSp.getBoolean("commentbackKey", true));
			int id;
			if (notifyId == NOTIFY_ID_PRAISE) {
				id = R.string.have_a_newst_praise;
			} else {
				id = R.string.have_a_newst_comment;
			}
			String title = mContext.getApplicationContext().getString(id);
			boolean bFlag = getMessageNewsStatus(newNews);
			// Open news gets a content intent built by news type, in the same way as in
			// handleMessage.
			if (bFlag) {
				Intent intent;
				if (newNews.getNewsType() == AppMessage.newsType_atlas) {
					intent = AtlasContentActivity.getIntent(NewsApplication.mContext, newNews.getBizId(), newNews.getTitle(), newNews.getPartId(), newNews.getDetailUrl(), newNews.getShareUrl());
					NewsMSG2MSGCenterHelper.showNotificationToMSGCenter(
							"jhtwreplaycomment", newNews.getContent(), title,
							newNews.getContent(), intent, 17,
							notifyId);
				}else if(newNews.getNewsType() == AppMessage.newsType_commercia){
					String partName = newNews.getPartName();
					if (TextUtils.isEmpty(partName)) {
						partName = CommerciaPlug_in.getInstance().getParentName(newNews.getFirstPartId());
					}
					intent = CommerciaPlug_in.getInstance().getCommerciaActivityIntent(NewsApplication.mContext, 
							newNews.getBizId(), partName, "fromNote", 
							newNews.getTitle(), newNews.getPartId(), newNews.getDetailUrl(),newNews.getShareUrl());
					NewsMSG2MSGCenterHelper.showNotificationToMSGCenter(
							"jhtwreplaycomment", newNews.getContent(), title,
							newNews.getContent(), intent, 23,
							notifyId);
				} else{
					String partName = newNews.getPartName();
					if (TextUtils.isEmpty(partName)) {
						partName = OneLevelColumnHelper.getInstance().getParentName(newNews.getFirstPartId()); 
					}
					if(newNews.getPublishMethod() == 2){
						intent = NewsContentActivity.getIntentDetailToVideo(NewsApplication.mContext, 
								newNews.getBizId(), partName, "fromNote", 
								newNews.getTitle(), newNews.getPartId(), newNews.getDetailUrl(),newNews.getShareUrl(),true);
					}else{
						intent = NewsContentActivity.getIntentDetail(NewsApplication.mContext, 
								newNews.getBizId(), partName, "fromNote", 
								newNews.getTitle(), newNews.getPartId(), newNews.getDetailUrl(),newNews.getShareUrl());
					}
					
					NewsMSG2MSGCenterHelper.showNotificationToMSGCenter(
							"jhtwreplaycomment", newNews.getContent(), title,
							newNews.getContent(), intent, 18,
							notifyId);
				}
			}
			else {
				// Restricted news is not opened directly. In the foreground it opens the message
				// centre or the configured screen with an empty part name. In the background it
				// opens the start page.
				if (isRunningForeground(mContext)) {
					Intent in = new Intent();
					Class<?> marketMainActivity = getMessageCenterActivity();
					if (marketMainActivity != null) {
						in.setClass(mContext,marketMainActivity);
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					} else {
						ReturnNewsDTO returnDto = new ReturnNewsDTO();
						returnDto.setNewsId(newNews.getBizId());
						returnDto.setAuthorityGroup(newNews.getAuthorityGroup());
						returnDto.setGold(newNews.getGold());
						PartDTO partDto = new PartDTO();
						partDto.setPartName("");
						HashMap<String, Format> formats = FormatConfigLoader
								.newInstance().getFormats();
						String layout = AppSystem.getInstance().readXMLFromAssets(
								"appId.xml", "layoutType");
						Format format = formats.get(layout);
						String cls = format.getActivity();
						try {
							Class<?> clas = Class.forName(cls);
							in.setClass(mContext, clas);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
						in.putExtra("msgNews", returnDto);
						in.putExtra("msgPart", partDto);
						in.putExtra("msgNewsType", newNews.getNewsType());
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					NewsMSG2MSGCenterHelper.showNotificationToMSGCenter(
							"jhtwreplaycomment", newNews.getContent(), title,
							newNews.getContent(), in, 18,
							notifyId);
				} else {
					Intent in = new Intent();
					in.setClass(mContext.getApplicationContext(), StartpagePlug_in.getInstance().getStartActivity());
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					NewsMSG2MSGCenterHelper.showNotificationToMSGCenter(
							"jhtwreplaycomment", newNews.getContent(), title,
							newNews.getContent(), in, 18,
							notifyId);
				}
			}

		}
	}

	private boolean delayNewsNotify = true;

	private List<Runnable> newsList = new ArrayList<Runnable>();

	/**
	 * The title goes in as both the text and the ticker, and the fixed news string goes in as the
	 * heading. The per-type request code chosen in handleMessage is passed through.
	 */
	private class NewsRunnable implements Runnable {

		private String title;
		private Intent intent;
		private int requestCode;

		public NewsRunnable(String title, Intent intent, int requestCode) {
			this.title = title;
			this.intent = intent;
			this.requestCode = requestCode;
		}

		@Override
		public void run() {
			// The push switch, on by default, is applied to the global notification settings
			// before this news notification is shown.
			notifiOnOff(notifySoundSp.getBoolean("pushKey", true));
			String content = mContext.getApplicationContext().getString(
					R.string.have_a_newst_news);
			NewsMSG2MSGCenterHelper.showNotificationToMSGCenter(
					"jhtwnews", title, content, title,
					intent, requestCode, NOTIFY_ID_NEWS);
		}
	}

	/**
	 * Returns null when the system gives no process list or when no process has the given pid.
	 */
	public String getProcessName(Context cxt, int pid) {
		ActivityManager am = (ActivityManager) cxt
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		if (runningApps == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}

	/**
	 * Wraps the text as a type-1 system_msg body from news, with a new GUID and the current time.
	 * It serialises the body to JSON and hands it to the contact layer as a list holding a list of
	 * strings.
	 */
	private void saveDataToSystemMsg(String content) {
		body = new MessageBody();
		body.setMessage(content);
		body.setMsgId(GUID.getGUID());
		body.setSceneType("system_msg");
		body.setFromeWhere("news");
		body.setType(1);
		body.setDate(new Date().getTime());

		// The lists are reused and cleared on every call, so each callback receives exactly one
		// message.
		if (bodys == null) {
			bodys = new ArrayList<String>();
		} else {
			bodys.clear();
		}
		if (bodys2 == null) {
			bodys2 = new ArrayList<List<String>>();
		} else {
			bodys2.clear();
		}
		bodys.add(GsonUtil.format(body));
		bodys2.add(bodys);
		ContactReflection.callBack(bodys2, null, null);
	}

	/**
	 * 跳转到内容界面，处理进入到内容界面后的操作
	 * 
	 * @param context
	 *            上下文
	 * @param newsJson
	 *            资讯的json串
	 * @param position
	 *            位置
	 * @param columnName
	 *            栏目名称
	 * @param fromWhere
	 *            从什么地方进入（新闻的信息）
	 * @param requestCode
	 *            跳转后需要接受结果的标识
	 * @param imgUrlCover
	 *            相册和漫画的封面地址
	 */
	public static void gotoNewsNewsContent(Object context, String newsJson,
			int position, String columnName, String fromWhere,
			Integer requestCode, String imgUrlCover) {
		try {
			ReturnNewsDTO returnNewsDTO = GsonUtil
					.parseMessage(newsJson, ReturnNewsDTO.class);
			List<ReturnNewsDTO> returnNewsDTOs = new ArrayList<ReturnNewsDTO>();
			returnNewsDTOs.add(returnNewsDTO);
			// News state 2 opens the atlas viewer with a one-item list starting at index 0 and the
			// given cover. Every other state opens the news content screen with the caller's
			// position and request code. Parse errors are logged and nothing opens.
			if (returnNewsDTO.getNewsState() == 2) {
				// 如果内容属于相册和漫画的
				AtlasContentActivity.ShowAtlasContentActivity((Context) context,
						0, returnNewsDTOs, false,
						0, AtlasContentActivity.AtlasType.Image, 0, null, -1, imgUrlCover);
			} else {
				NewsContentActivity.startNewsContentActivity(context,
						returnNewsDTOs, position, columnName, fromWhere,
						requestCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
