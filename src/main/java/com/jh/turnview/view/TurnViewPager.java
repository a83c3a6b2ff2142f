/*
 * Runs an auto-advancing image carousel: it loads a slide list for a part id, fills each page with
 * an image, title and ad badge, and reacts to taps by opening a web page or posting a click event.
 * initData takes slides from a shared map or the local database, or fetches them through a
 * background task when online and refreshing. Every path ends in notifyUI, which posts a
 * TurnViewsRepEvent, sizes the dots on the registered TurnViewRoot, hands the list to the adapter
 * and starts the Timer. ScrollTask increments currentItem on the Timer thread and posts it to
 * mHandler, so page changes run on the main looper. A touch stops the timer on down and restarts
 * it on up or cancel.
 */
package com.jh.turnview.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.app.util.BaseToast;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.image.ImageLoader;
import com.jh.common.login.ILoginService;
import com.jh.common.utils.CPlusSharePreference;
import com.jh.common.utils.ElementJudgeUtil;
import com.jh.component.Components;
import com.jh.eventControler.EventControler;
import com.jh.onlive.reflect.JHWebReflection;
import com.jh.turnview.TurnViewPic;
import com.jh.turnview.adapter.TurnViewPagerAdapter;
import com.jh.turnview.adapter.ViewPagerAdapter;
import com.jh.turnview.db.TurnNewsDBHelper;
import com.jh.turnview.dto.RequestTurnViewDto;
import com.jh.turnview.dto.RequestTurnViewOfCPlusDto;
import com.jh.turnview.dto.ResultTurnViewDto;
import com.jh.turnview.task.GetTurnViewPicOfCPlusTask;
import com.jh.turnview.task.GetTurnViewPicTask;
import com.jh.turnview.task.LoadADsTask;
import com.jh.turnviewinterface.ITurnViewPager;
import com.jh.turnviewinterface.constants.TurnViewConstants;
import com.jh.turnviewinterface.domain.TurnViewsDTO;
import com.jh.turnviewinterface.event.TurnViewClickEvent;
import com.jh.turnviewinterface.event.TurnViewsRepEvent;
import com.jh.turnviewinterface.task.ICallBack;
import com.jh.utils.NetUtils;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 多页轮播图
 */
public class TurnViewPager extends ViewPager implements ViewPagerAdapter.ILoadProNextPartInfo,ITurnViewPager{
	// 目前轮播图定位在多少屏上
	private int currentItem = 0;
	// 轮播间隔时间
	private int delay = 5000;
	// 指定第一个轮播图开始的时间
	private int startTime = 5000;
	
	/**
	 * Touch-down coordinates; each move event is compared with them to decide whether the drag is
	 * mostly horizontal.
	 */
	private float downX, downY;

	/**
	 * One listener is shared by every slide image; it finds the slide from the image's view tag,
	 * not from its position.
	 */
	private TurnImageOnClick turnImageOnClick;
	// 轮播图适配器
	private TurnViewPagerAdapter adapter;

	/**
	 * Replaced by each resumeTimer call and stopped by cancelTimer, which a touch-down also
	 * triggers.
	 */
	private Timer timer;

	private static final int viewCount = 7;

	/**
	 * Shared map from part id to slide list, taken from the TurnViewPic singleton in init and
	 * checked before the database.
	 */
	private Map<String, List<TurnViewsDTO>> hotsMap;

	/**
	 * Current slide list, reassigned by initData, the request callbacks and getTurnViewsDTOs; it
	 * is null when neither the map nor the database has the part.
	 */
	private List<TurnViewsDTO> hots;

	/**
	 * Size of hots, recomputed in loadPart and notifyUI; adapter positions are reduced modulo this
	 * value.
	 */
	private int hotCounts;

	private Context context;

	/**
	 * Set in loadPart to true only when there is more than one slide; it gates touch interception
	 * and the timer restart after a touch.
	 */
	private boolean isScrollable;

	/** 当前轮播的partid */
	private String partId;
	/** mCode */
	private String mCode;

	/**
	 * Receives startTimer and stopTimer; both calls do nothing while it is null.
	 */
	private TurnViewAutoListener turnViewAutoListener;

	public String getPartId() {
		return partId;
	}

	public String getCode() {
		return mCode;
	}
	
	public void setCode(String mCode) {
		this.mCode = mCode;
	}

	public TurnViewPager(Context context) {
		super(context);
		// hots starts as an empty list, so getHots returns non-null before any data has loaded.
		turnImageOnClick = new TurnImageOnClick();
		hots = new ArrayList<TurnViewsDTO>();
		init(context);
	}

	public TurnViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		turnImageOnClick = new TurnImageOnClick();
		hots = new ArrayList<TurnViewsDTO>();
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		hotsMap = TurnViewPic.getInstance().getHotsMap();
		// The handler is bound to the main looper because ScrollTask sends its messages from the
		// Timer thread, and setCurrentItem must run on the UI thread.
		mHandler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case TURNVIEW:
					int currentItem = msg.arg1;
					setCurrentItem(currentItem);
					break;
				}
			}
		};
		setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				// Moves the dot highlight on the TurnViewRoot registered for this part; mCode is
				// passed so only a root whose code matches reacts.
				if (TurnViewPic.getInstance().getTurnViewPager(partId) != null) {
					TurnViewPic.getInstance().getTurnViewPager(partId)
							.changePoint(position, mCode);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	public void setHots(List<TurnViewsDTO> hots) {
		this.hots = hots;
	}

	@Override
	public List<TurnViewsDTO> getHots() {
		return hots;
	}

	public int getViewPagerCount() {
		return hotCounts;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// With a single slide the pager never intercepts, so swipes reach its children and
		// parents.
		if (!isScrollable) {
			return false;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Takes the gesture from the parent and stops auto-scrolling while a finger is down.
			this.getParent().requestDisallowInterceptTouchEvent(true);
			cancelTimer();
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = ev.getX();
			float currentY = ev.getY();
			// A mostly horizontal drag (dx 30, dy 10) keeps the parent from intercepting; a mostly
			// vertical one releases it so the parent can scroll.
			if (Math.abs(currentX - downX) > Math.abs(currentY - downY)) {
				this.getParent().requestDisallowInterceptTouchEvent(true);

			} else {
				this.getParent().requestDisallowInterceptTouchEvent(false);
			}
			// A single-slide pager always releases the gesture to the parent, whatever the
			// direction.
			if (!isScrollable) {
				this.getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;

		case MotionEvent.ACTION_UP:
			// The timer is restarted only for multi-slide lists, matching notifyUI, which starts
			// it only when there are at least two slides.
			if (isScrollable) {
				resumeTimer();
			}
			
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isScrollable) {
				resumeTimer();
			}
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public void setTurnViewAutoListener(TurnViewAutoListener turnViewAutoListener) {
		this.turnViewAutoListener = turnViewAutoListener;
	}

	/**
	 * These forward to the listener only; they neither start nor stop this pager's own Timer.
	 */
	public void startTimer() {
		if(turnViewAutoListener != null){
			turnViewAutoListener.startTimer();
		}
	}

	public void stopTimer() {
		if(turnViewAutoListener != null){
			turnViewAutoListener.stopTimer();
		}
	}

	public static final int TURNVIEW = 0x1001;
	private Handler mHandler;

	
	public interface TurnViewAutoListener{
		void startTimer();
		void stopTimer();
	}
	
	/**
	 * 开始轮播图切换
	 */
	public synchronized void resumeTimer() {
		// The old Timer is cancelled before a new one is created, so only one ScrollTask advances
		// the pages; a cancelled Timer cannot be scheduled again.
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}

		timer = new Timer();
		// The first advance comes startTime ms after the call and then one every delay ms, 5000 ms
		// for each by default.
		timer.schedule(new ScrollTask(), startTime, delay);

	}
	/**
	 * 取消轮播
	 */
	public synchronized void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}
	
	private class ScrollTask extends TimerTask {

		@Override
		public void run() {
			// Holds the same lock as resumeTimer and cancelTimer; with currentItem 300 it posts
			// arg1 301, and the handler applies it on the main thread.
			synchronized (TurnViewPager.this) {
				currentItem++;
				Message message = mHandler.obtainMessage();
				message.what = TURNVIEW;
				message.arg1 = currentItem;
				mHandler.sendMessage(message);
			}
		}

	}
	@Override
	public void loadPart(int position, View view) {

		// With three slides, adapter position 301 maps to 301 % 3 = 1, the second slide; with an
		// empty list the page is left unbound.
		hotCounts = hots.size();
		if (hotCounts == 0) {
			return;
		}
		TurnViewsDTO hot = hots.get(position % hotCounts);
		ImageView iv = (ImageView) view.findViewById(R.id.turn_view_iv);
		ImageView turn_ad_iv = (ImageView) view.findViewById(R.id.turn_ad_iv);
		TextView title = (TextView) view.findViewById(R.id.turn_view_title);
		if (hotCounts == 1) {
			isScrollable = false;
		} else {
			isScrollable = true;
		}
		String titleStr = hot.getTitle();
		String imageUrl = hot.getImageUrl();
		// The placeholder is set before the async load so a reused page does not briefly show its
		// previous image.
		iv.setImageResource(R.drawable.default_rebo);
		iv.setBackgroundResource(R.drawable.default_rebo);
		if (hot.getIsAD()) {
			turn_ad_iv.setVisibility(View.VISIBLE);
		} else {
			turn_ad_iv.setVisibility(View.GONE);
		}
		title.setText(titleStr);

		ImageLoader.load(context, iv, imageUrl, R.drawable.default_rebo);
		// The slide and its whole list are stored on the image so TurnImageOnClick can read them
		// without knowing the page position.
		iv.setTag(R.id.scrollgridview_default_news, hot);
		iv.setTag(R.id.scrollgridview_part_list, hots);
		iv.setOnClickListener(turnImageOnClick);
	}

	public void initDataOfSetHot(int posType, String posBizId){
		// Sets the part, adapter and slides from the map only; unlike initData it does not post an
		// event or refresh the pager.
		partId = posType == 0 ? "00000000-0000-0000-0000-000000000000" : posBizId;
		// 初始绑定adapter
		adapter = (TurnViewPagerAdapter) getAdapter();
		hots = hotsMap.get(partId);
	}
	
	public void initData(int posType, String posBizId, boolean isRefresh) {
		partId = posType == 0 ? "00000000-0000-0000-0000-000000000000" : posBizId;
		// 初始绑定adapter
		adapter = (TurnViewPagerAdapter) getAdapter();
		hots = hotsMap.get(partId);
		// When offline, cached data is shown. When online, only posType 0 with isRefresh asks the
		// server, and the task type depends on whether the CPlus component is present.
		if (!NetUtils.isNetworkConnected(context)) {
			notifyUI(getTurnViewsDTOs(partId));
		} else {
			if (posType == 0 && isRefresh) {
				if (Components.hasCPlus()) {
					requestMainTurnViewDataOfCPlus(posType, partId);
				} else {
					requestMainTurnViewData(posType, partId);
				}
			} else {
				notifyUI(getTurnViewsDTOs(partId));
			}

		}
	}

	private ConcurrenceExcutor concurrenceExcutor = ConcurrenceExcutor.getInstance();

	/**
	 * On success a non-null result replaces hots and is saved to the database under partId; the
	 * pager then shows whatever getTurnViewsDTOs resolves, map first. A null result changes
	 * nothing, and a failure shows the cached list.
	 */
	private void requestMainTurnViewDataOfCPlus(int posType, String posBizId) {
		RequestTurnViewOfCPlusDto dto = new RequestTurnViewOfCPlusDto();
		RequestTurnViewOfCPlusDto.ReqDto reqDto = new RequestTurnViewOfCPlusDto().new ReqDto();
		reqDto.setAppId(AppSystem.getInstance().getAppId());
		reqDto.setClientType("2");
		reqDto.setCount("5");
		reqDto.setIsAnonymousUser("1");
		reqDto.setPosType(String.valueOf(posType));
		reqDto.setPosBizId(posBizId);
		CPlusSharePreference loginSP = CPlusSharePreference.getInstance(context);
		reqDto.setUserId(loginSP.getLoginAccount());
		dto.setArg(reqDto);
		GetTurnViewPicOfCPlusTask getTurnViewPicTask = new GetTurnViewPicOfCPlusTask(dto, new ICallBack<ResultTurnViewDto>() {
			@Override
			public void success(ResultTurnViewDto obj) {
				if (obj != null) {
					hots = obj.getNewsDTOs();
					TurnNewsDBHelper.getInstance().insertHotNewsIntoPart(hots, partId);
					notifyUI(getTurnViewsDTOs(partId));
				}
			}

			@Override
			public void fail(ResultTurnViewDto obj) {
				notifyUI(getTurnViewsDTOs(partId));
			}
		});
		concurrenceExcutor.addTask(getTurnViewPicTask);
	}

	/**
	 * Same flow as the CPlus request, but with typed fields, an anonymous flag taken from the
	 * login service and the user id from ContextDTO.
	 */
	private void requestMainTurnViewData(int posType, String posBizId) {
		RequestTurnViewDto dto = new RequestTurnViewDto();
		RequestTurnViewDto.ReqDto reqDto = new RequestTurnViewDto().new ReqDto();
		reqDto.setAppId(AppSystem.getInstance().getAppId());
		reqDto.setClientType(2);
		reqDto.setCount(5);
		reqDto.setIsAnonymousUser(!ILoginService.getIntance().isUserLogin());
		reqDto.setUserId(ContextDTO.getCurrentUserId());
		
		reqDto.setPosType(posType);
		reqDto.setPosBizId(posBizId);
		dto.setArg(reqDto);
		GetTurnViewPicTask getTurnViewPicTask = new GetTurnViewPicTask(dto, new ICallBack<ResultTurnViewDto>() {
			@Override
			public void success(ResultTurnViewDto obj) {
				if (obj != null) {
					hots = obj.getNewsDTOs();
					TurnNewsDBHelper.getInstance().insertHotNewsIntoPart(hots, partId);
					notifyUI(getTurnViewsDTOs(partId));
				}
			}

			@Override
			public void fail(ResultTurnViewDto obj) {
				notifyUI(getTurnViewsDTOs(partId));
			}
		});
		concurrenceExcutor.addTask(getTurnViewPicTask);
	}
	/**
	 * @param partNum   运营推广：      当 type=1 的时候，才会显示广告
	 * @param isRefresh     是否刷新功能标识
	 */
	@Deprecated
	public void initData(int posType, String posBizId, int partNum, boolean isRefresh) {
		// When not refreshing, posType 0 shows cached data and posType 1 first checks the ad
		// element. When refreshing, the request runs first and its success path takes the same
		// posType branch.
		partId = posType == 0 ? "00000000-0000-0000-0000-000000000000" : posBizId;
		// 初始绑定adapter
		adapter = (TurnViewPagerAdapter) getAdapter();
		hots = hotsMap.get(partId);
		if (!NetUtils.isNetworkConnected(context)) {
			notifyUI(getTurnViewsDTOs(partId));
		} else {
			if (!isRefresh) {
				if (posType == 0) {
					notifyUI(getTurnViewsDTOs(partId));
				} else if (posType == 1) {

					ElementJudgeUtil.adElement(new ElementJudgeUtil.IElementJudgeBack() {

						@Override
						public void success() {
							// A shared first-load flag in TurnViewPic means only the first pager
							// that passes the check loads ads; it is cleared right after the task
							// is queued.
							if (TurnViewPic.getInstance().getFirstLoadAD()) {
								queryADsTask(partId, partNum);
								TurnViewPic.getInstance().setFirstLoadAD(false);
							} else {
								notifyTurnNewsAdapter(partId);
							}
						}

						@Override
						public void faild(int elementType, String msg) {
							// When the ad element check fails, the current hots are stored under
							// the part and the cached list is shown.
							TurnNewsDBHelper.getInstance().insertHotNewsIntoPart(hots, partId);
							notifyUI(getTurnViewsDTOs(partId));
						}
					});
				}
			} else {
				RequestTurnViewDto dto = new RequestTurnViewDto();
				RequestTurnViewDto.ReqDto reqDto = new RequestTurnViewDto().new ReqDto();
				reqDto.setAppId(AppSystem.getInstance().getAppId());
				reqDto.setClientType(2);
				reqDto.setCount(5);
				reqDto.setIsAnonymousUser(!ILoginService.getIntance().isUserLogin());
				reqDto.setUserId(ContextDTO.getCurrentUserId());
				reqDto.setPosType(posType);
				reqDto.setPosBizId(posBizId);
				dto.setArg(reqDto);
				GetTurnViewPicTask getTurnViewPicTask = new GetTurnViewPicTask(dto, new ICallBack<ResultTurnViewDto>() {
					@Override
					public void success(ResultTurnViewDto obj) {
						if (obj != null) {
							hots = obj.getNewsDTOs();
							TurnNewsDBHelper.getInstance().insertHotNewsIntoPart(hots, partId);

							if (posType == 0) {
								notifyUI(getTurnViewsDTOs(partId));
							} else if (posType == 1) {

								ElementJudgeUtil.adElement(new ElementJudgeUtil.IElementJudgeBack() {
									@Override
									public void success() {
										if (TurnViewPic.getInstance().getFirstLoadAD()) {
											queryADsTask(partId, partNum);
											TurnViewPic.getInstance().setFirstLoadAD(false);
										} else {
											notifyTurnNewsAdapter(partId);
										}
									}
									@Override
									public void faild(int elementType, String msg) {
										TurnNewsDBHelper.getInstance().insertHotNewsIntoPart(hots, partId);
										notifyUI(getTurnViewsDTOs(partId));
									}
								});
							}
						}
					}

					@Override
					public void fail(ResultTurnViewDto obj) {
						notifyUI(getTurnViewsDTOs(partId));
					}
				});
				concurrenceExcutor.addTask(getTurnViewPicTask);
			}

		}
	}

	/**
	 * Looks in the shared map first and falls back to the database; it also assigns hots, which
	 * notifyUI then uses for its count and for the adapter.
	 */
	private List<TurnViewsDTO> getTurnViewsDTOs(String partId) {
		hots = hotsMap.get(partId);
		if (hots == null) {
			hots = TurnNewsDBHelper.getInstance().getPartHotSpotNewsDTO(partId);
		}
		return hots;
	}

	private void notifyUI(List<TurnViewsDTO> turnViewsDTO) {
		// The event is posted even for a null or empty list, so listeners also learn that a part
		// has no slides before the pager hides itself.
		TurnViewsRepEvent event = new TurnViewsRepEvent("", 0);
		event.setTurnViewsDTO(turnViewsDTO);
		event.setPartId(partId);
		EventControler.getDefault().post(event);

		hotCounts = hots == null ? 0 : hots.size();
		if (TurnViewPic.getInstance().getTurnViewPager(partId) != null) {
			TurnViewPic.getInstance().getTurnViewPager(partId).setTurnViewPoint(hotCounts);
		}
		if (hots == null || hotCounts == 0) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		// Needs an adapter to be set on the pager before initData runs, since adapter is read from
		// getAdapter there.
		adapter.setParts(hots);
		adapter.notifyDataSetChanged();
		// Starts in the middle so the user can swipe both ways: with 3 slides this is page 300,
		// and 300 % 3 = 0 shows the first slide.
		setCurrentItem(hotCounts * 100);
		if (hotCounts > 1) {
			resumeTimer();
		}
	}

	@Deprecated
	protected void queryADsTask(final String partId, int partNum) {

		// Asks for twice partNum ads, for example 6 when partNum is 3; both outcomes refresh the
		// pager through notifyTurnNewsAdapter.
		LoadADsTask loadAdsTask = new LoadADsTask(partNum * 2, 1, new ICallBack<List<AdvertiseResponseDTO>>() {
			@Override
			public void success(List<AdvertiseResponseDTO> obj) {
				notifyTurnNewsAdapter(partId);
			}
			@Override
			public void fail(List<AdvertiseResponseDTO> obj) {
				notifyTurnNewsAdapter(partId);
			}
		});
		concurrenceExcutor.appendTask(loadAdsTask);

	}
	
	@Deprecated
	private void notifyTurnNewsAdapter(String partId) {
		// Returns without a refresh while hots is null.
		if (hots != null) {
			notifyUI(getTurnViewsDTOs(partId));
		}
	}

	class TurnImageOnClick implements OnClickListener {

		@Override
		public void onClick(View v) {

			// Type 0 opens the slide's link in the web view; type 1 posts a TurnViewClickEvent,
			// attaching the root context only when it is an Activity; other types are ignored.
			final TurnViewsDTO turnViewsDTO = (TurnViewsDTO) v.getTag(R.id.scrollgridview_default_news);
			Context context = getRootView().getContext();
			
			if (turnViewsDTO.getTurnViewType() == 0) {
				JHWebViewData webViewData = new JHWebViewData(turnViewsDTO.getLinkUrl(), turnViewsDTO.getTitle());
				JHWebReflection.startJHWebview(context, webViewData, true);
			} else if (turnViewsDTO.getTurnViewType() == 1) {
				TurnViewClickEvent event = new TurnViewClickEvent("轮播图点击事件", 0);
				if (context instanceof Activity) {
					event.setContext((Activity) context);
				}
				event.setBizType(TurnViewConstants.TurnViewBizType.valueOf(turnViewsDTO.getBizType()));
				event.setTurnViewsDTO(turnViewsDTO);
				// 有处理者时分发事件，否则提示不支持
				if(EventControler.getDefault().postEventPro(event)){
					EventControler.getDefault().post(event);
				}else{
					BaseToast.getInstance(context, "不支持此功能!").show();
				}
			}
		}
	}
}
