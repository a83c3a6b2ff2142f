/*
 * A screen listing advertiser and red-paper conversations for one scene and user status. Rows come
 * first from the local database, then stay current through three live sources: the MessageManager
 * callback hasMessage, the precision-message observer onMessage, and the onAdListChatChanged
 * event. All three funnel into the adapter on the activity's Handler. Tapping a row marks it read
 * and opens either the red-paper page or the chat screen. A long press asks to delete the row.
 * Whenever the first row changes, a copy of it is pushed to the home list through
 * onAdHomeChatChanged. The registrations made in onCreate and initData are undone in onDestroy.
 */
package com.jh.contactredpapercomponent.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.component.getImpl.ImplerControl;
import com.jh.contactredpapercomponent.AdvertiseMessageHandler;
import com.jh.contactredpapercomponent.adapter.AdViewsListAdapter;
import com.jh.contactredpapercomponent.callback.MessageManager;
import com.jh.contactredpapercomponent.callback.PrecisionMessageHandler;
import com.jh.contactredpapercomponent.db.AdvertisiterDBOperator;
import com.jh.contactredpapercomponentinterface.model.AdvertiseMessageDto;
import com.jh.exception.JHException;
import com.jh.publiccomtactinterface.MessageObserver;
import com.jh.publiccomtactinterface.model.ContactDTO;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;
import com.jh.publiccontact.activity.BaseActivity;
import com.jh.publiccontact.db.SceneDBHelper;
import com.jh.publiccontact.interfaces.model.EventHandler;
import com.jh.publiccontact.util.AdvertiseSetting;
import com.jh.publiccontact.util.ContactActivityManager;
import com.jh.publiccontact.util.FaceConversionUtil;
import com.jh.publiccontact.util.NotificationUtilAdviews;
import com.jh.publiccontact.view.AlertView;
import com.jh.redpaperinterface.constants.RedpaperConstants;
import com.jh.redpaperinterface.interfaces.IStartRedPaperHtml;
import com.jh.util.LogUtil;
import com.pelmedor.commonlib.R;

import java.util.Date;
import java.util.List;

public class AdvertisiterListActivity extends BaseActivity implements AdvertiseMessageHandler,
		AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener,
		MessageObserver<NewlyContactsDto> {
	private View noData;
	private ListView mListView;
	private AdViewsListAdapter mAdapter;
	/**
	 * Read from the "user_status" extra, defaulting to 0. The values 0 and 1 choose which read
	 * flag, home-list name and empty-list event apply, and hasMessage acts only when it is 0.
	 */
	private int userStatus;
	private ConcurrenceExcutor excutor;
	private String currentUserId;
	private String sceneType;
	private String sceneName;
	/**
	 * Row picked by the last long press. The delete confirm listener reads it.
	 */
	private NewlyContactsDto delDto;
	private AlertView mAlertView;
	private AdvertiseSetting setting = AdvertiseSetting.getInstance();
	private static final String NO_ACTION = "NO_ACTION";
	private LinearLayout loadingLayout;
	/**
	 * Id of the last message handed to hasMessage. onMessage copies it onto the incoming session
	 * when it is non-empty.
	 */
	private String msgId;

	/**
	 * A value of 1, from the "fromType" extra, makes onBackPressed relaunch the home screen.
	 */
	private int fromType = 0;
	/**
	 * Kept as fields so that onDestroy removes exactly the same event registration that initData
	 * added.
	 */
	private EventHandler.Event[] evts;
	private EventHandler handler;
	/**
	 * Created when the activity is constructed, so it is bound to that thread's looper. Callbacks
	 * arriving on other threads post their adapter changes through it.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cc_activity_advertisiter_list);
		ContactActivityManager.addActivity(this);
		PrecisionMessageHandler.getInstance().addNewlyContactObserver(this);
		mActionBar.setLogo(android.R.color.transparent);
		mActionBar.setIcon(android.R.color.transparent);
		if (null != getIntent()) {
			fromType = getIntent().getIntExtra("fromType", 0);
		}
		initView();
		initData();
	}

	private void initView() {
		noData = this.findViewById(R.id.rl_reload);
		noData.setClickable(false);
		TextView tvHint = (TextView) this.findViewById(R.id.tv_hint);
		tvHint.setText(getString(R.string.str_contact_nodata));
		mListView = (ListView) this.findViewById(R.id.lv_contacts);
		excutor = new ConcurrenceExcutor(10);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
	}

	private void initData() {
		mAdapter = new AdViewsListAdapter(this);
		mListView.setAdapter(mAdapter);
		MessageManager.getInstance().addHandler(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		sceneType = getIntent().getStringExtra("scene_type");
		sceneName = getIntent().getStringExtra("scene_name");
		userStatus = getIntent().getIntExtra("user_status", 0);
		if (null == sceneName) {
			sceneName = "";
		}
		mActionBar.setTitle(sceneName);
		currentUserId = ContextDTO.getCurrentUserId();
		// Must run after mAdapter, sceneType, userStatus and currentUserId are set, since the
		// database query and the adapter fill both use them.
		showCache();

		mAlertView = new AlertView(this);
		mAlertView.setTitle(R.string.str_delete);
		mAlertView.setContent("确认删除该聊天吗?");
		mAlertView.setCanceledOnTouchOutside(true);
		mAlertView.setOnConfirmListener(new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The index is taken before notifyDelData removes the row, because afterwards
				// indexOf can no longer find it. For example, deleting the first of three rows
				// gives index 0, two rows remain, and the new first row is sent to the home list.
				int index = mAdapter.getList().indexOf(delDto);
				mAdapter.notifyDelData(delDto);
				updateHomeMsgList(index);
				mAdapter.notifyDataSetChanged();
				// The stored row is removed using the current user, the other side's id, the ad
				// user id, the row's own status and this screen's scene.
				AdvertisiterDBOperator.getInstance().deleteAdviewsListItemContent(currentUserId,
						delDto.getOthersideuserid(), delDto.getToADUserId(), delDto.getUserStatus(), sceneType);
			}
		});

		try {
			evts = new EventHandler.Event[] { EventHandler.Event.onAdListChatChanged };
			handler = new EventHandler() {

				@Override
				public void onAdListChatChanged(Object... args) {
					if (args != null && args.length > 0 && args[0] instanceof NewlyContactsDto) {
						// A second argument equal to NO_ACTION suppresses the refresh. With (dto)
						// alone or (dto, anything else), the session is marked read and refreshed.
						if (args.length <= 1 || !NO_ACTION.equals(args[1])) {
							NewlyContactsDto session = (NewlyContactsDto) args[0];
							session.setRead(true);
							refreshSessionList(session);
						}
					}

				}
			};
			EventHandler.addEventHandler(evts, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queries the database on the calling thread and toggles the empty view by row count. When
	 * there are rows, emoji are preloaded before the adapter receives the rows.
	 */
	private void showCache() {
		List<NewlyContactsDto> advertisiters = AdvertisiterDBOperator.getInstance()
				.getAdvertisiters(currentUserId, sceneType, userStatus);
		loadingLayout.setVisibility(View.GONE);
		if (advertisiters.size() == 0) {
			noData.setVisibility(View.VISIBLE);
		} else {
			noData.setVisibility(View.GONE);
		}
		if (null != advertisiters && advertisiters.size() > 0) {
			FaceConversionUtil.preLoadEmoji(mContext, advertisiters);
		}
		mAdapter.notifyAddChatData(advertisiters);
	}

	/**
	 * Only index 0 with rows left sends anything home. The current first row is cloned and given
	 * the fixed scene type, the name for status 1 or 0, and the read flag. Any other index with
	 * rows left sends nothing, for example deleting row 2 of 3. An empty list falls through to the
	 * branch below.
	 */
	private void updateHomeMsgList(int index) {
		if (index == 0 && 0 < mAdapter.getCount()) {
			NewlyContactsDto newlyDto = mAdapter.getList().get(0);
			try {
				// The clone keeps the overwritten scene type and name off the adapter's own row.
				NewlyContactsDto dto = newlyDto.clone();
				dto.setSceneType("20e19515-81a9-4e43-9c62-5fb3dd4e3895");
				if (userStatus == 1) {
					dto.setName("红包助手");
				} else if (userStatus == 0) {
					dto.setName("红包");
				}
				dto.setRead(true);
				EventHandler.notifyEvent(EventHandler.Event.onAdHomeChatChanged, dto);
			} catch (Exception e) {

			}
		} else if (mAdapter.getCount() == 0) {
			// List is empty: tell the home page there is no message left and leave
			if (userStatus == 0) {
				EventHandler.notifyEvent(EventHandler.Event.onAdHomeChatChanged, "no_ad_msg");
			} else if (userStatus == 1) {
				EventHandler.notifyEvent(EventHandler.Event.onAdHomeChatChanged, "no_ad_cs_msg");
			}
			// With no rows left, the screen closes itself.
			onBackPressed();
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final NewlyContactsDto newlyDto = mAdapter.getList().get(position);
		// Rows of message type 20 open the red-paper page; every other type opens the advertiser
		// chat screen.
		if (newlyDto.getMsgType() == 20) {
			newlyDto.setRead(true);
			mAdapter.notifyDataSetChanged();
			// The read flag is set in memory and the row is redrawn at once, while the database
			// write runs on the executor.
			excutor.appendTask(new BaseTask() {

				@Override
				public void doTask() throws JHException {
					AdvertisiterDBOperator.getInstance().updateRead(newlyDto);
				}
			});
			// The other side's user id is passed as the message id parameter, together with the
			// source "notice".
			Intent intent = getStartRedPacketInstent(newlyDto.getOthersideuserid(), "notice");
			if (null != intent) {
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, AdvertisiterChatActivity.class);
			ContactDTO contact = new ContactDTO();
			contact.setName(newlyDto.getName());
			contact.setUrl(newlyDto.getHeadsculpture());
			contact.setUserid(newlyDto.getOthersideuserid());
			contact.setMsgId(newlyDto.getMsgId());
			contact.setToADUserId(newlyDto.getToADUserId());
			contact.setUserAppId(newlyDto.getUserAppId());
			newlyDto.setRead(true);
			mAdapter.notifyDataSetChanged();
			excutor.appendTask(new BaseTask() {

				@Override
				public void doTask() throws JHException {
					AdvertisiterDBOperator.getInstance().updateRead(newlyDto);
				}
			});
			intent.putExtra("ContactDTO", contact);
			intent.putExtra("scene_type", sceneType);
			intent.putExtra("user_status", newlyDto.getUserStatus());
			startActivity(intent);
		}
	}

	@Override
	public boolean hasMessage(AdvertiseMessageDto dto) {
		if (null != dto && userStatus == 0) {
			setting.setHasNewMessage(ContextDTO.getCurrentUserId(), false);
			msgId = dto.getMsgid();
			final NewlyContactsDto newlyDto = advertiseToNewlyContacts(dto);
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					int index = mAdapter.getList().indexOf(newlyDto);
					mAdapter.notifyAddChatData(newlyDto, index);
					if (mAdapter.getCount() >= 0) {
						noData.setVisibility(View.GONE);
					} else {
						noData.setVisibility(View.GONE);
					}
				}
			});
			excutor.appendTask(new BaseTask() {
				@Override
				public void doTask() throws JHException {
					SceneDBHelper.getInstance().updateRead(sceneType, true);
					setAdMsgRead(userStatus, setting);
				}
			});
		}
		return false;
	}

	private NewlyContactsDto advertiseToNewlyContacts(AdvertiseMessageDto dto) {
		NewlyContactsDto newlyDto = new NewlyContactsDto();
		newlyDto.setOthersideuserid(dto.getFromid());
		newlyDto.setName(dto.getUserName());
		newlyDto.setHeadsculpture(dto.getIconPath());
		newlyDto.setRead(false);
		// Only the first content entry is used, so content must hold at least one entry.
		AdvertiseMessageDto.MessageDetal detal = dto.getContent().get(0);
		newlyDto.setImg(detal.getImg());
		newlyDto.setUrl(detal.getUrl());
		newlyDto.setMsgContent(detal.getText());
		newlyDto.setDate(dto.getDate());
		newlyDto.setMsgId(dto.getMsgid());
		newlyDto.setSceneType(dto.getSceneType());
		newlyDto.setMsgType(dto.getType());
		newlyDto.setLoginUserId(dto.getLoginUserId());
		newlyDto.setUserStatus(dto.getUserStatus());
		return newlyDto;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ContactActivityManager.removeActivity(this);
		if (fromType == 1) {
			Class<?> clzz;
			try {
				String msgClazz = AdvertiseSetting.getInstance().getMsgHomePaper();
				clzz = Class.forName(msgClazz);
				Intent intent = new Intent(mContext, clzz);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationUtilAdviews.getInstance().cancelNotification();
		setAdMsgRead(userStatus, setting);
		AdvertiseSetting.getInstance().setHasNewMessage(ContextDTO.getCurrentUserId(), false);
	}

	/**
	 * Status 1 sets the ADCS read flag, status 0 sets the read flag of the fixed scene, and any
	 * other status changes nothing.
	 */
	public static void setAdMsgRead(int userStatus, AdvertiseSetting setting) {
		String loginUserId = ContextDTO.getCurrentUserId();
		if (userStatus == 1) {
			setting.setADCSIsRead(loginUserId, true);
		} else if (userStatus == 0) {
			setting.setSceneMsgHasRead(loginUserId, "20e19515-81a9-4e43-9c62-5fb3dd4e3895", true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registrations made in onCreate and initData, so no callbacks reach a
		// destroyed activity and the screen list does not keep it.
		ContactActivityManager.removeActivity(this);
		EventHandler.removeEventHandler(evts, handler);
		MessageManager.getInstance().removeHandler(this);
		PrecisionMessageHandler.getInstance().removeNewlyContactObserver(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// The "session" extra may be absent; refreshSessionList ignores null.
			NewlyContactsDto session = (NewlyContactsDto) intent.getSerializableExtra("session");
			refreshSessionList(session);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		delDto = mAdapter.getList().get(position);
		mAlertView.show();
		return true;
	}

	/**
	 * Posts to the Handler, which stamps the current login user onto the session, fills a missing
	 * date with the current time and hands the session to the adapter at its found index. The home
	 * list and empty view are then updated.
	 */
	private void refreshSessionList(final NewlyContactsDto session) {
		if (null != session) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					session.setLoginUserId(ContextDTO.getCurrentUserId());
					int index = mAdapter.getList().indexOf(session);
					if (session.getDate() == null) {
						session.setDate(new Date());
					}
					mAdapter.notifyAddChatData(session, index);
					// Always 0, so the home list receives whatever row is now first.
					updateHomeMsgList(0);
					noData.setVisibility(View.GONE);
				}
			});
		}

	}

	@Override
	public boolean onMessage(List<NewlyContactsDto> messages) {
		if (messages != null) {
			setting.setHasNewMessage(ContextDTO.getCurrentUserId(), false);
			NewlyContactsDto session = messages.get(0);
			setAdMsgRead(userStatus, setting);
			if (session.getUserStatus() == userStatus) {
				session.setRead(false);
				if (!TextUtils.isEmpty(msgId)){
					session.setMsgId(msgId);
				}
				refreshSessionList(session);
			}
		}
		return false;
	}

	public Intent getStartRedPacketInstent(String msgId, String from) {

		Intent intent = null;

		Context context = AppSystem.getInstance().getContext();
		IStartRedPaperHtml iStartRedPaperHtml = (IStartRedPaperHtml) ImplerControl.getInstance().getImpl(
				RedpaperConstants.REDPAPERCOMPONENTNAME, "IStartRedPaperHtml", null);
		if (iStartRedPaperHtml != null) {
			intent = iStartRedPaperHtml.getStartRedPaperHtmlInstent(context, msgId, from);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			LogUtil.println("--ContactReflection.java setRootActivity error ");
		}

		return intent;
	}

}
