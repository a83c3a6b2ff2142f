/*
 * Shows a second-level column screen whose widgets are drawn by a Placer from the menu item named
 * by the "oneColum" intent extra, inside a pull-to-refresh container. onCreate builds the views,
 * titles the screen and draws the widgets, while onResume posts a RefreshEvent and installs the
 * shared menu click handler. Refreshes run over the event bus: header pulls post RefreshEvent and
 * end through REFRESH_OK on mHandler, while footer pulls post RefreshListViewEvent and end when a
 * matching StopRefreshListViewEvent arrives. Menu clicks are debounced, checked against the
 * authority component and then routed to a content screen, another instance of this screen, a
 * more-menu screen or the default handler.
 */
package com.jh.placerTemplateTwoStage.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.authoritycomponentinterface.IGetAuthority;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.fragment.JHFragmentActivity;
import com.jh.net.NetworkUtils;
import com.jh.placerTemplate.activity.RectangleContentActivity;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplateTwoStage.Interface.IrectangleTwoStageActivity;
import com.jh.placerTemplateTwoStage.placer.Placer;
import com.jh.placerTemplateTwoStage.placer.WidgetControler;
import com.jh.placerTemplateTwoStage.utils.RefreshEvent;
import com.jh.placerTemplateTwoStage.utils.Util;
import com.jh.templateinterface.constants.TemplateConstants;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.event.RefreshListViewEvent;
import com.jh.templateinterface.event.StopRefreshListViewEvent;
import com.jh.templateinterface.interfaces.IActivityLayout;
import com.jh.templateinterface.menu.clickbinder.DefaultMenuClickHandler;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.turnviewinterface.IGetTurnViewData;
import com.jh.turnviewinterface.ITurnViewPic;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;
import com.pelmedor.moremenu.MoreMenuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the refresh listeners, the class implements IActivityLayout and
 * IrectangleTwoStageActivity, whose methods let callers add views, end the header refresh and
 * switch pull-to-refresh modes.
 */
public class RectangleTwoStageActivity extends JHFragmentActivity implements PullToRefreshView.OnHeaderRefreshListener,
		View.OnClickListener, IActivityLayout, IrectangleTwoStageActivity, PullToRefreshView.OnFooterRefreshListener{

	private LinearLayout ll_title_right;
	private Animation loadAnimation;
	private PullToRefreshView pullToRefreshView;
	/**
	 * Message codes for mHandler: REFRESH_OK hides the loading view and ends the header refresh,
	 * while AUTO_REFRESH_DATA starts a header refresh from code.
	 */
	public static final int REFRESH_OK = 0x111;
	public static final int AUTO_REFRESH_DATA = 0x888;
	private LinearLayout loading_ll;
	private LinearLayout activityView;
	private LinearLayout ll_title_left;
	private Button btnBack;
	/**
	 * Looked up by component name, so it may be null; when it is, every permission check in the
	 * click handler is skipped.
	 */
	private IGetAuthority mIGetAuthority;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IGetTurnViewData mGetTurnViewData = (IGetTurnViewData) ImplerControl
				.getInstance().getImpl("turnview", "IGetTurnViewData", null);
		// The carousel component may be absent, in which case carousel setup is simply skipped.
		if (mGetTurnViewData != null) {
			ITurnViewPic turnViewPic = mGetTurnViewData.getTurnViewPic();
			List<String> CarouselIds = new ArrayList<String>();
			CarouselIds.add("00000000-0000-0000-0000-000000000000");
			turnViewPic.initData(this, "00000000-0000-0000-0000-000000000000",
					CarouselIds);
		}
		// Registration pairs with the unregister in onDestroy and is what delivers
		// StopRefreshListViewEvent to onEventMainThread.
		EventControler.getDefault().register(this);

		setContentView(R.layout.placer_template_rectangle_stage_two_activity);
		initView();
		mIGetAuthority = (IGetAuthority) ImplerControl.getInstance().getImpl("authority", "IGetAuthority", null);
		String oneColumn = getIntent().getStringExtra("oneColum");
		MenuControllerImpl mi = MenuControllerImpl.getInstance();
		// Without the menu controller the column cannot be resolved, so the screen shows a toast
		// and closes; the else branch keeps the drawing code from running.
		if (mi == null) {
			BaseToastV.getInstance(this).showToastShort(
					"操作太快导致数据获取失败,请刷新重试");
			finish();
		} else {
			JHMenuItem item = mi.getMainMenu().get(oneColumn);
			((TextView) findViewById(R.id.title)).setText(item.getName());
			
			// Must run after initView, because ll_title_right and ll_title_left are only assigned
			// there.
			new Placer(oneColumn).draw(
					(LinearLayout)findViewById(R.id.rectangle),
					(LinearLayout)findViewById(R.id.bottomView), ll_title_right,
					ll_title_left);
			WidgetControler.getInstance(this).notifyData();
		}
	}

	private void initView() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.enterpriserefreshview);
		// Both loading more and pull refresh start disabled; setNoAddMore and setNoRefresh below
		// let callers enable them.
		pullToRefreshView.setNoAddMore(true);
		pullToRefreshView.setNoRefresh(true);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		// 返回
		btnBack = (Button) findViewById(R.id.btnBack);
		// 右区域
		ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
		// 左区域
		ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
		activityView = (LinearLayout) findViewById(R.id.activityView);
		btnBack.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted on every resume, not just the first, so the content reloads each time the screen
		// returns to the front.
		EventControler.getDefault().post(new RefreshEvent("", 0));
		// The menu binder is shared with nested column screens, which set their own handler, so
		// this screen takes it back whenever it shows.
		initHomeClick();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WidgetControler.getInstance(this).clean();
		EventControler.getDefault().unregister(this);

		IGetTurnViewData mGetTurnViewData = (IGetTurnViewData) ImplerControl
				.getInstance().getImpl("turnview", "IGetTurnViewData", null);
		if (mGetTurnViewData != null) {
			ITurnViewPic turnViewPic = mGetTurnViewData.getTurnViewPic();
			List<String> CarouselIds = new ArrayList<String>();
			CarouselIds.add("00000000-0000-0000-0000-000000000000");
			turnViewPic.clearTurnView(this, CarouselIds);
			// That key is also the home's. Once this screen's views have left the window, the home's
			// carousel is rebuilt from the cached list and its TurnViewsRepEvent hands it back.
			mHandler.post(new Runnable() {
				public void run() {
					mGetTurnViewData.initTurnView(AppSystem.getInstance().getContext(), 0, null, false);
				}
			});
		}
	}
	/**
	 * Reloads the animation on each call, starts it on the loading image and then makes the
	 * loading view visible.
	 */
	public void loading_ing(View loading) {
		loadAnimation = AnimationUtils.loadAnimation(this,
				R.anim.loading_anim);
		View imageView = loading.findViewById(R.id.custom_content_loading_image);
		imageView.startAnimation(loadAnimation);
		loading.setVisibility(View.VISIBLE);
	}
	public void loading_finish(View loading) {
		loading.setVisibility(View.GONE);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// With no network, a toast is shown, REFRESH_OK ends the header refresh and no RefreshEvent
		// is posted.
		if (!NetworkUtils.isNetworkAvailable(AppSystem.getInstance().getContext())) {
			BaseToastV.getInstance(RectangleTwoStageActivity.this).showToastShort("当前网络连接不可用");
			mHandler.sendEmptyMessage(REFRESH_OK);
		} else {
			EventControler.getDefault().post(new RefreshEvent("", 0));
		}
	}

	@Override
	public void addActivityView(View view) {
		// activityView is null until initView has run, so calls made before that are ignored.
		if (activityView != null) {
			activityView.setVisibility(View.VISIBLE);
			activityView.addView(view);
		}
	}

	/**
	 * Time of the last accepted menu click, shared by every click the handler sees. Example: with
	 * a click accepted at 5000 ms, a click at 5800 ms is rejected (800 <= 1000) and lastClickTime
	 * stays 5000, so a click at 6001 ms is accepted.
	 */
	private long lastClickTime=0;
	private static final int MIN_CLICK_DELAY_TIME = 1000;

	@Override
	public void onClick(View v) {
		// Only the back button is wired to this listener.
		int id = v.getId();
		if (id == R.id.btnBack) {
			finish();
		}
	}

	private void initHomeClick(){
		WidgetControler.getInstance(this).getMenuBinder().setHandler(new DefaultMenuClickHandler(){
			//拦截
			@Override
			public boolean click(Context context, JHMenuItem item) {
			//点击过快拦截
				long currentTime = System.currentTimeMillis();
				if(currentTime - lastClickTime <= MIN_CLICK_DELAY_TIME){
					return false;
				}else{
					lastClickTime=currentTime;
				}
				//权限控制
				if (mIGetAuthority != null) {
					// A cancelled news item is checked with flag 0 first; if showToast returns
					// false, the click is consumed and does nothing more.
					if(item.isNewsCancel()){
						if(!mIGetAuthority.showToast(context, "PlacerAuthority", 0, item.getNavigateNote())){
							return true;	
						}
					}
					int flag=mIGetAuthority.getAuthority(item.getAuthority(), "PlacerAuthority",null);
					if(!mIGetAuthority.showToast(context, "PlacerAuthority", flag, item.getNavigateNote())){
						return true;
					}
					// News columns carry a second authority group in their JSON extended field; if
					// parsing fails, dto stays null and this extra check is skipped.
					if("NewsColumn".equals(item.getBusiness())){
						String extend =item.getExtended().trim();
						SideiItemDto dto = null;
						try {
							dto =GsonUtil.parseMessage(extend,SideiItemDto.class);
						} catch (GsonUtil.JSONException e) {
							e.printStackTrace();
						}
						if(dto!=null){
							flag=mIGetAuthority.getAuthority(dto.getAuthorityGroup(), "PlacerAuthority",null);
							if(!mIGetAuthority.showToast(context, "PlacerAuthority", flag, item.getNavigateNote())){
								return true;
							}
						}
					}
				}
				// A "home" item does not navigate; it schedules AUTO_REFRESH_DATA after 300 ms,
				// which starts a header refresh of this screen.
				if(item.getBusiness().equals("home")){
					mHandler.sendEmptyMessageDelayed(AUTO_REFRESH_DATA, 300);
					return true;
				}else{
					// Routes are tried in order, so a function item with non-empty extended data
					// always opens RectangleContentActivity, even when its business names the
					// stage-two template.
					if (!TextUtils.isEmpty(item.getExtended().trim())&&item.getType().equals("function")&&!TextUtils.isEmpty(item.getBusiness().trim())) {
						ClickEvent event = new ClickEvent("", 0);
						event.setContext(RectangleTwoStageActivity.this);
						event.setObject(item);
						event.setClas(RectangleContentActivity.class);
						EventControler.getDefault().post(event);
					}else if(item.getType().trim().equals("function")&&!TextUtils.isEmpty(item.getBusiness().trim())
							&&item.getBusiness().trim().equals(TemplateConstants.TEMPLATE_STAGETWO_NAME)){
						// Opens a new instance of this screen for the child column id.
						Util.goRectangleTwoStage(RectangleTwoStageActivity.this, item.getId());
					}else if(item.getParentflag() == 1) {
						MoreMenuActivity.StartMoreMenuActivity(context, item.getName(), item.getId(), RectangleContentActivity.class);
					}else{
						return super.click(context, item);
					}
				}
				return true;
			}
			//拦截
			@Override
			public boolean click(Context context, SideiItemDto item) {
				ClickEvent event = new ClickEvent("", 0);
				event.setContext(RectangleTwoStageActivity.this);
				event.setObject(item);
				event.setClas(RectangleContentActivity.class);
				EventControler.getDefault().post(event);
				return true;
			}
			
		});
	}

	/**
	 * Created as an activity field, so it is bound to the thread that built the activity, and
	 * every message is handled there.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_OK:
				if (loading_ll != null && loading_ll.getVisibility() == View.VISIBLE) {
					loading_finish(loading_ll);
				}
				if (pullToRefreshView != null) {
					pullToRefreshView.onHeaderRefreshComplete();
				}
				break;
			case AUTO_REFRESH_DATA:
				// Unlike REFRESH_OK, this case has no null check, so it depends on initView having
				// run.
				pullToRefreshView.headerRefreshing();
				break;
			}
		}
	};

		/**
		 * Ending the refresh goes through REFRESH_OK, so the loading view is hidden and the header
		 * is finished on the handler's thread even when this is called from elsewhere.
		 */
		@Override
		public void onHeaderRefreshComplete() {
			if (mHandler != null) {
				mHandler.sendEmptyMessageDelayed(REFRESH_OK, 0);
			}	
		}
		@Override
		public void setNoRefresh(boolean noRefresh) {
			pullToRefreshView.setNoRefresh(noRefresh);
			
		}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// setTwo(true) and refresh type 2 mark this as a footer load from this screen; the
		// matching StopRefreshListViewEvent ends it.
		RefreshListViewEvent event = new RefreshListViewEvent("", 0);
		event.setTwo(true);
		event.setRefreshType(2);
		EventControler.getDefault().post(event);
		
	}
	@Override
	public void setNoAddMore(boolean noAddMore) {
		pullToRefreshView.setNoAddMore(noAddMore);
	}
public void onEventMainThread(StopRefreshListViewEvent event){
	// Only events marked as from this screen are handled. Both header and footer are ended, and an
	// event whose isLoad is false turns loading more off.
	if(event.isTwo()){
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
		pullToRefreshView.setNoAddMore(!event.isLoad());
	}
	
}
}
