/*
 * Builds the home tab by handing its own and the host activity's container views to Placer, which
 * draws the configured layout. It then drives pull-to-refresh by posting requests on the shared
 * EventControler bus, and ends the spinner on a StopRefreshEvent or a GET_LEVELONE_OK message. Two
 * handlers split the work: handler reparses the menu and layout XML files in the app's files
 * directory and redraws every container, while mHandler runs the short timed refresh steps. When
 * no menu is available, a retry panel asks the bus for layout and menu, and a later
 * OnLayoutAndMenuEvent triggers the redraw. It also follows the city reported by the location
 * component and shows or hides title-bar areas as the fragment is shown or hidden.
 */
package com.jh.placerTemplate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.collect.manager.DataCollectManager;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.common.app.util.CommonUtils;
import com.jh.common.appmanager.AppManager;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.lbscomponentinterface.CityInfoDto;
import com.jh.lbscomponentinterface.callback.IResultDeal;
import com.jh.lbscomponentinterface.event.CurrentCityEvent;
import com.jh.lbscomponentinterface.event.SelectCityEvent;
import com.jh.lbscomponentinterface.interfaces.ILBSInterfaceManager;
import com.jh.net.NetworkUtils;
import com.jh.persistence.file.FileUtil;
import com.jh.placerTemplate.PlacerTemplateApp;
import com.jh.placerTemplate.analytical.layout.LayoutConfigLoader;
import com.jh.placerTemplate.analytical.menu.MenuConfigLoader;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplate.event.StopRefreshEvent;
import com.jh.placerTemplate.placer.Placer;
import com.jh.placerTemplate.placer.WidgetControler;
import com.jh.placerTemplate.util.PlacerSharePreferences;
import com.jh.publicInterfaces.IPublicRedEvent;
import com.jh.reddotcomponent.manager.RedDotViewManager;
import com.jh.templateinterface.event.CarouselFigureReqEvent;
import com.jh.templateinterface.event.LevelOneReqEvent;
import com.jh.templateinterface.event.OnCreateEvent;
import com.jh.templateinterface.event.OnLayoutAndMenuEvent;
import com.jh.templateinterface.event.OnLayoutAndMenuIOEvent;
import com.jh.templateinterface.event.OnResumeEvent;
import com.jh.templateinterface.event.RefreshListViewEvent;
import com.jh.templateinterface.event.SettingPerSonalEvent;
import com.jh.templateinterface.event.ShowRightIconEvent;
import com.jh.templateinterface.event.StopRefreshListViewEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.model.CarouselFigureDto;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.turnviewinterface.IGetTurnViewData;
import com.jh.turnviewinterface.domain.CarouselFigureReqEventDto;
import com.jh.utils.PublicParams;
import com.pelmedor.commonlib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered on the event bus in onCreate, so each onEventMainThread overload below receives its
 * event type until onDestroy unregisters it.
 */
public class TabFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener, IResultDeal{
	/**默认获取轮播图静默获取*/
	protected static final int AUTO_GET_DATA = 0x112;
	/**
	 * Ends the header refresh and hides the loading panel; StopRefreshEvent removes any pending
	 * copy so the refresh is not completed twice.
	 */
	public static final int GET_LEVELONE_OK = 0X111;
	public View mainView;
	private PullToRefreshView pullToRefreshView;
	private LinearLayout loading_ll;
	private Animation loadAnimation;
	private Context context;

	private ArrayList<Object> orgData;

	private List<SideiItemDto> listDto;

	private LinearLayout netnotdate;

	private boolean isFirstIn = true;

	private String curUserId;

	private ArrayList<CarouselFigureDto> hots;

	private int currentMenuNum=0;
	private int lastMenuNum=0;
	private String layoutType;

	private boolean isFristLoding=true;

	private LinearLayout rectangle;

	private ArrayList<JHMenuItem> menuItems;

	/**
	 * Kept alongside PlacerTemplateApp.isHaveMenu: setNetNotdate shows content if either is true,
	 * and both are cleared together when drawing fails.
	 */
	private boolean isHaveMenu=false;

	private OnResumeEvent event;

	private LinearLayout bottomView;
	private LinearLayout ll_top;
	private LinearLayout ll_title_right;
	private boolean ishasNewlayout=false;
	private ScrollView homescrollview;

	private String version;

	private LinearLayout ll_title_left;

	private TextView tv_location;

	private ILBSInterfaceManager mLbsManager;

	/**
	 * True while the fragment is shown (set in onHiddenChanged); decides whether a
	 * CurrentCityEvent is handled at once or deferred.
	 */
	private boolean inHome;

	/**
	 * Set when a city event arrives while hidden, then consumed once by dealNewCity on a later
	 * resume if the activity reports home.
	 */
	private boolean hasCurrentCityEvent;

	private TextView tv_o2o_line;

	private int partStyle;

	private String isNewApk;

	private IPublicRedEvent mIPublicRedEvent;
	
	/**
	 * Set by the retry panel click so the next OnLayoutAndMenuEvent takes the redraw branch
	 * instead of only setting flags.
	 */
	private boolean isLoadingLayout=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		isFrist = true;
		// currentThreadTimeMillis counts time the calling thread has run, so the 3000 ms gap
		// tested in onHeaderRefresh is measured in main-thread run time since creation.
		createTime = SystemClock.currentThreadTimeMillis();
		EventControler.getDefault().register(this);
		RedDotViewManager.getInstance().initData("Placer");//XML解析之前调用

		// The lookup can yield null when the location component is absent, so location startup
		// here only runs when an implementation is found.
		mLbsManager = (ILBSInterfaceManager) ImplerControl.getInstance()
				.getImpl("lbscomponent", "ILBSInterfaceManager", null);
		if(mLbsManager != null){
			mLbsManager.getStartLocation().startLocation(0);
		}
		
		// newVersion is a field initialized at declaration, so it already holds its key when
		// onCreate runs; "0" is returned if nothing was stored.
		isNewApk = PlacerSharePreferences.getInstance(getActivity()).getString(newVersion, "0");
		PackageManager packageManager = getActivity().getPackageManager();
		PackageInfo info = null;
		try {
			info = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version= info.versionName;
		mIPublicRedEvent = (IPublicRedEvent) ImplerControl.getInstance().
				getImpl("CPlusMessage", "IPublicRedEvent", null);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; the bottom bar and title areas are looked up on the activity in
		// initView, not in this view.
		mainView = getActivity().getLayoutInflater().inflate(R.layout.placer_template_rectangle_activity, null);

		EventControler.getDefault().post(new SettingPerSonalEvent("", 0));
		initView();
		
		//绘制矩形
		bottomView.removeAllViews();
		// bottomView belongs to the activity and is cleared first so a new draw does not add to
		// the children of an earlier one.
		Placer.draw(rectangle, bottomView, ll_top, ll_title_right, ll_title_left);
		WidgetControler.getInstance(context).notifyData();
		// Without a menu the retry panel is shown; otherwise, after 500 ms, OnCreateEvent is
		// posted and the header refresh is started programmatically.
		if (!PlacerTemplateApp.isHaveMenu) {
			setNetNotdate();
		}else {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					OnCreateEvent event = new OnCreateEvent("", 0);
					event.setContext(context);
					EventControler.getDefault().post(event);
					pullToRefreshView.headerRefreshing();
					AppManager.setRootActivity(getActivity());
					if (mIPublicRedEvent != null) {
						mIPublicRedEvent.selectAll();
					}
				}
			}, 500);	
		}
		return mainView;
	}


	private void initView() {
		// Read from assets once per view; compared against "11" when a CurrentCityEvent arrives.
		layoutType = AppSystem.getInstance().readXMLFromAssets("appId.xml", "layoutType");
		pullToRefreshView = (PullToRefreshView) mainView.findViewById(R.id.enterpriserefreshview);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		boolean isHaveList=LayoutConfigLoader.newInstance().isHaveList();
		// Load-more at the footer is turned off when the layout config reports no list.
		pullToRefreshView.setNoAddMore(!isHaveList);
		loading_ll = (LinearLayout) mainView.findViewById(R.id.InLoading_ll);
		netnotdate = (LinearLayout) mainView.findViewById(R.id.netnotdate);
		rectangle = (LinearLayout) mainView.findViewById(R.id.rectangle);
		// These containers live in the host activity's layout, so they are found there;
		// tv_location is the only one null-checked here.
		bottomView = (LinearLayout) getActivity().findViewById(R.id.bottomView);
		tv_o2o_line=(TextView) getActivity().findViewById(R.id.tv_o2o_line);
		ll_top=(LinearLayout) getActivity().findViewById(R.id.ll_top);
		ll_title_right=(LinearLayout) getActivity().findViewById(R.id.ll_title_right);
		ll_title_left=(LinearLayout) getActivity().findViewById(R.id.ll_title_left);
		tv_location=(TextView) getActivity().findViewById(R.id.tv_location);

		if (tv_location != null) {
			tv_location.setOnClickListener(this);
		}

		if (mLbsManager != null) {
			CityInfoDto cityInfo = mLbsManager.getLBSManager().getCacheCity();
			String name = cityInfo.getName();
			// Names over four characters are cut and marked, e.g. "ABCDEFG" becomes "ABCD…";
			// setName repeats the cut, which leaves "ABCD…" unchanged since its first four
			// characters are the same.
			if(name.length()>4){
				name = name.substring(0, 4)+"…";
			}
			setName(name);
			refresh(cityInfo.getCode());
			if (isHome()) {
				mLbsManager.getLBSManager().dealNewCity(context);
			}

		}

		homescrollview=(ScrollView) mainView.findViewById(R.id.homescrollview);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	
		if(isFirstIn){//如果是第一次防止重复作刷新(onResume和onShow)
			curUserId = ContextDTO.getCurrentUserId();
			isFirstIn = false;
		}else{
			postOnResumeEvent();
			// Later resumes post OnResumeEvent, and a changed, non-null user id schedules
			// AUTO_REFRESH_DATA in 300 ms; a null id (no user) triggers no refresh and leaves
			// curUserId as it was.
			if(ContextDTO.getCurrentUserId()!=null&&!ContextDTO.getCurrentUserId().equals(curUserId)){
				mHandler.sendEmptyMessageDelayed(AUTO_REFRESH_DATA, 300);
				curUserId = ContextDTO.getCurrentUserId();
			}
		}
		// Paired with the exit call in onPause using the same page code.
		DataCollectManager.collectDataEntrancePager("0x0003");
		// Handles a city change that arrived while the tab was hidden.
		dealNewCity();
	}

	@Override
	public void onPause() {
		super.onPause();
		DataCollectManager.collectDataExitPager("0x0003");
	}

	/**
	 * StopRefreshEvent Event事件
	 * 
	 * @param event
	 */
	public void onEventMainThread(StopRefreshEvent event) {
		// Second-level events are ignored; refresh type 2 is the footer load posted by
		// onFooterRefresh, and load-more is turned off only when the load succeeded and isLoad is
		// false.
		if(!"twolevel".equalsIgnoreCase(event.getLevel())){
			if(event.getRefreshType() == 2){
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.setNoAddMore(event.isSuccess() && !event.isLoad());
			}
			pullToRefreshView.onHeaderRefreshComplete();
			mHandler.removeMessages(GET_LEVELONE_OK);
		}

	}

	public static final int AUTO_REFRESH_DATA = 0x888;
	private long createTime;
	/**
	 * Set true in onCreate and cleared once AUTO_GET_DATA has run.
	 */
	private boolean isFrist;
	/**
	 * Last value passed to onHiddenChanged; onHeaderRefresh requests layout only while this is
	 * false.
	 */
	private boolean hidden;

	private void postOnResumeEvent() {
		event = new OnResumeEvent("", 0);
		event.setContext(context);
		EventControler.getDefault().post(event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventControler.getDefault().unregister(this);
		// Each widget view held by WidgetControler is also unregistered from the bus when the
		// fragment is destroyed.
		for (int i = 0; i < WidgetControler.getInstance(context).getViews().size(); i++) {
			EventControler.getDefault().unregister(WidgetControler.getInstance(context).getViews().get(i)); 
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		IGetTurnViewData mGetTurnViewData = (IGetTurnViewData) ImplerControl
				.getInstance().getImpl("turnview", "IGetTurnViewData", null);
		if (mGetTurnViewData != null) {
			// Removes the turn view registered under this fixed id when the fragment's view goes
			// away.
			mGetTurnViewData.getTurnViewPic().removeTurnView("00000000-0000-0000-0000-000000000000");
		}
	}

	public void onEventMainThread(CurrentCityEvent event) {

		if (mLbsManager == null) {
			return;
		}
		// Only tag 0 with a payload counts; shown with layoutType other than "11" handles the new
		// city now, hidden defers it via hasCurrentCityEvent.
		if (event.getTag() == 0 && event.getObj() != null) {
			if (inHome) {
				if (!layoutType.equals("11")) {
					mLbsManager.getLBSManager().dealNewCity(context);
				}
			} else {
				hasCurrentCityEvent = true;
			}
		}
	}

	public void onEventMainThread(SelectCityEvent event) {
		// Passes this fragment as the IResultDeal that receives the selection result.
		mLbsManager.getOnResult().onResult(this, event);
	}
	
	public void onEventMainThread(OnLayoutAndMenuEvent event) {
		//重置老版本到原来请求的版本
		FileUtil.copyFile(AppSystem.getInstance().getContext().getFilesDir()+"/"+"menuUrl_old"+".xml", AppSystem.getInstance().getContext().getFilesDir()+"/"+"menuUrl"+".xml");
		FileUtil.copyFile(AppSystem.getInstance().getContext().getFilesDir()+"/"+"layoutUrl_old"+".xml", AppSystem.getInstance().getContext().getFilesDir()+"/"+"layoutUrl"+".xml");
		FileUtil.copyFile(AppSystem.getInstance().getContext().getFilesDir()+"/"+"Layout_two_stage_old"+".xml", AppSystem.getInstance().getContext().getFilesDir()+"/"+"Layout_two_stage_"+".xml");
		// With nothing loading and no retry pending, the event only marks PublicParams flags, so a
		// header refresh at least 3000 ms after creation redraws; after a retry click the layout
		// version is saved and the redraw runs in 300 ms.
		if (!PublicParams.isLoading && !isLoadingLayout) {
			PublicParams.isLoading = true;
			PublicParams.isNewLayout = true;//是否取到新layout的标志
			isLoadingLayout=false;
		}else {//取到了新layout
			SharedPreferencesUtil.getInstance().saveLayoutVersion(event.getVersion());
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 300);
			OnCreateEvent onCreateEvent = new OnCreateEvent("", 0);
			onCreateEvent.setContext(context);
			EventControler.getDefault().post(onCreateEvent);
			loading_finish(loading_ll);
		}
	};




	/**
	 * 当一个frament被隐藏或者或者显示的时候被调用；true隐藏。false显示。刚开始时frament默认的事显示的
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Stored for onHeaderRefresh; the casts below need the host to be MainActivity.
		this.hidden = hidden;
		if (!hidden) {
			ll_title_right.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.VISIBLE);
			ShowRightIconEvent showRightIconEvent=new ShowRightIconEvent("",0);
			showRightIconEvent.setContext(context);
			EventControler.getDefault().post(showRightIconEvent);

			inHome = true;
			((MainActivity)context).showLbsView();

		} else {
			ll_title_right.setVisibility(View.GONE);
			ll_title_left.setVisibility(View.GONE);
			inHome = false;
			((MainActivity)context).hideLbsView();
		}
		super.onHiddenChanged(hidden);
	}

	



	private void setNetNotdate() {
		// Either menu flag shows the drawn content; otherwise the retry panel's click shows
		// loading, sets isLoadingLayout, stores layout version "-1" and asks for layout and menu.
		if (PlacerTemplateApp.isHaveMenu||isHaveMenu) {
			netnotdate.setVisibility(View.GONE);
			rectangle.setVisibility(View.VISIBLE);
		} else {
			rectangle.setVisibility(View.GONE);
			netnotdate.setVisibility(View.VISIBLE);
			netnotdate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					loading_ing(loading_ll);
					netnotdate.setVisibility(View.GONE);
					isLoadingLayout=true;
					SharedPreferencesUtil.getInstance().saveLayoutVersion("-1");
					EventControler.getDefault().post(new OnLayoutAndMenuIOEvent("", 0));
				}
			});
		}
	}
	
	public void loading_ing(View view) {
		// The animation is reloaded on each call; the given view must contain
		// custom_content_loading_image.
		loadAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
		View image = view.findViewById(R.id.custom_content_loading_image);
		image.startAnimation(loadAnimation);
		view.setVisibility(View.VISIBLE);
	}

	public void loading_finish(View view) {
		view.setVisibility(View.GONE);
	}


	private String newVersion = "newVersion";
	/**
	 * handleMessage ignores msg.what, and 0 is the only message sent to it; menu and layout are
	 * parsed only when both files exist, and menuItems is refreshed from the menu controller.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			File menuFile=new File(AppSystem.getInstance().getContext().getFilesDir()+"/"+"menuUrl"+".xml");
			File layoutFile=new File(AppSystem.getInstance().getContext().getFilesDir()+"/"+"layoutUrl"+".xml");
			File Layout_two_stage_=new File(AppSystem.getInstance().getContext().getFilesDir()+"/"+"Layout_two_stage_"+".xml");
			if (menuFile.exists() && layoutFile.exists()) {
				MenuConfigLoader.newInstance().pase(menuFile);
				LayoutConfigLoader.newInstance().pase(layoutFile);
				ArrayList<JHMenuItem> menuItems=MenuControllerImpl.getInstance().getMenuItems();
				TabFragment.this.menuItems= menuItems;
			}

			if (Layout_two_stage_.exists()) {
				com.jh.placerTemplateTwoStage.analytical.layout.LayoutConfigLoader.newInstance().pase(Layout_two_stage_);
			}
			WidgetControler.getInstance(context).initMapDraw();
			// All five containers are emptied so Placer draws into empty views.
			rectangle.removeAllViews();
			bottomView.removeAllViews();
			ll_top.removeAllViews();
			ll_title_right.removeAllViews();
			ll_title_left.removeAllViews();
			boolean drawResult = Placer.draw(rectangle, bottomView, ll_top, ll_title_right, ll_title_left);
			// A failed draw, or an interrupted reDraw below, clears both menu flags and shows the
			// retry panel.
			if (!drawResult) {
				PlacerTemplateApp.isHaveMenu = false;
				isHaveMenu = false;
				setNetNotdate();
			}else{
				WidgetControler.getInstance(context).notifyData();
				// With the app flag set, setNetNotdate hides the retry panel and shows the
				// rectangle.
				if (PlacerTemplateApp.isHaveMenu) {
					setNetNotdate();
				}
				try {
					((MainActivity) context).reDraw();
				} catch (InterruptedException e) {
					e.printStackTrace();
					PlacerTemplateApp.isHaveMenu = false;
					isHaveMenu = false;
					setNetNotdate();
					return;
				}
				// After a successful redraw, carousel and level-one data are requested again and
				// red dots are reselected.
				mHandler.postAtTime(new Runnable() {
					@Override
					public void run() {
						CarouselFigureReqEventDto reqEventDto = new CarouselFigureReqEventDto();
						reqEventDto.setPartNum(0);
						reqEventDto.setRefresh(true);
						reqEventDto.setPosType(0);
						CarouselFigureReqEvent carouselEvent = new CarouselFigureReqEvent("",0);
						carouselEvent.setObject(reqEventDto);
						EventControler.getDefault().post(carouselEvent);
						EventControler.getDefault().post(new LevelOneReqEvent("", 0));
						if (mIPublicRedEvent != null) {
							mIPublicRedEvent.selectAll();
						}
					}
				},300);
			}

		}
	};
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_LEVELONE_OK:
				if(loading_ll != null && loading_ll.getVisibility() == View.VISIBLE){
					loading_finish(loading_ll);
				}
				if(pullToRefreshView != null)pullToRefreshView.onHeaderRefreshComplete();
				break;
			// Requests carousel part 0 and level-one data; if isHasEvent returns false for
			// LevelOneReqEvent, GET_LEVELONE_OK is sent at once to end the spinner instead of
			// waiting for StopRefreshEvent.
			case AUTO_GET_DATA:
				CarouselFigureReqEventDto reqEventDto = new CarouselFigureReqEventDto();
				reqEventDto.setPartNum(0);
				reqEventDto.setRefresh(true);
				reqEventDto.setPosType(0);
				CarouselFigureReqEvent carouselEvent = new CarouselFigureReqEvent("",0);
				carouselEvent.setObject(reqEventDto);
				EventControler.getDefault().post(carouselEvent);
				EventControler.getDefault().post(new LevelOneReqEvent("", 0));
				isFrist = false;
				if (!EventControler.getDefault().isHasEvent(LevelOneReqEvent.class)) {
					mHandler.sendEmptyMessage(GET_LEVELONE_OK);
				}
				break;
			case AUTO_REFRESH_DATA:
				pullToRefreshView.headerRefreshing();
				break;
			default:
				break;
			}

		};
	};



	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Offline, the refresh ends at once through GET_LEVELONE_OK after a toast.
		if (!NetworkUtils.isNetworkAvailable(AppSystem.getInstance().getContext())) {
			showToastString("当前网络连接不可用");
			mHandler.sendEmptyMessage(GET_LEVELONE_OK);
		} else {
			RefreshListViewEvent event = new RefreshListViewEvent("", 0);
			event.setRefreshType(1);
			EventControler.getDefault().post(event);

			long nowTime = SystemClock.currentThreadTimeMillis();
			long gapTime = nowTime - createTime;
			// Example: created at 1000 and refreshed at 5200 gives a gap of 4200, so with
			// isNewLayout set the flag is cleared and a redraw runs in 300 ms; otherwise a layout
			// request is sent if shown and AUTO_GET_DATA is rescheduled, pending ones removed so
			// quick repeated pulls send one.
			if (gapTime >= 3000 && PublicParams.isNewLayout) {
				PublicParams.isNewLayout = false;
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 300);
			} else {
				if (!hidden) {//Fragment没有隐藏才去请求布局
					EventControler.getDefault().post(new OnLayoutAndMenuIOEvent("", 0));
				}
				mHandler.removeMessages(AUTO_GET_DATA);
				mHandler.sendEmptyMessageDelayed(AUTO_GET_DATA, 300);
			}
		}
	}
	private void showToastString(String text) {
		BaseToastV.getInstance(AppSystem.getInstance().getContext()).showToastShort(text);
	}

	/**
	 * Maps the theme index to a style, e.g. 0x03 gives ThemeBlue_squ; any index outside 1 to 5
	 * falls back to ThemeRed_squ.
	 */
	public int getThemeId(Context context){
		int indexColor=CommonUtils.getThemeIndex(context);
		switch (indexColor) {
		case 0x01:
			return R.style.ThemeRed_squ;
		case 0x02:
			return R.style.ThemeGreen_squ;
		case 0x03:
			return R.style.ThemeBlue_squ;
		case 0x04:
			return R.style.ThemeBlack_squ;
		case 0x05:
			return R.style.ThemeWhite_squ;

		default:
			return R.style.ThemeRed_squ;
		}
	}
	/**
	 * Scrolls to the top, then starts a header refresh in 300 ms; homescrollview must have been
	 * found by initView.
	 */
	public void refresh() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				homescrollview.scrollTo(0, 0);
			}
		});
		mHandler.sendEmptyMessageDelayed(AUTO_REFRESH_DATA, 300);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		RefreshListViewEvent event = new RefreshListViewEvent("", 0);
		// Type 2 marks a footer load, matching the check in the StopRefreshEvent handler.
		event.setRefreshType(2);
		EventControler.getDefault().post(event);
	}
	
	public void onEventMainThread(StopRefreshListViewEvent event){
		// Second-level events are skipped; load-more is turned off when isLoad is false.
		if(!event.isTwo()){
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.setNoAddMore(!event.isLoad());
		}
	};

	@Override
	public void onClick(View v) {
		// Only the location label starts city selection, for a result on the host activity.
		if (R.id.tv_location == v.getId()) {
			mLbsManager.getStartCitySelectActivity().startCitiesActivityForResult((Activity) context);
		}

	}
	public void setName(String name) {
		if(name.length()>4){
			name = name.substring(0, 4)+"…";
		}
		if (tv_location != null) {
			tv_location.setText(name);
		}
	}

	public void refresh(String code) {

	}

	/**
	 * Requires the host activity to be MainActivity.
	 */
	private boolean isHome(){
		return ((MainActivity)getActivity()).isHome();
	}



	public void dealNewCity(){
		// Consumes the deferred flag once, so a city is handled only on the first resume after it
		// arrived.
		if(hasCurrentCityEvent && isHome()){
			hasCurrentCityEvent = false;
			mLbsManager.getLBSManager().dealNewCity(context);
		}

	}

}
