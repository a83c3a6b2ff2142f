/*
 * Keeps, in one shared instance, the rotating picture views keyed by a string id, the picture list
 * for each id, and which owner object registered which parent and child ids. initTurnView builds a
 * fresh root and pager for a key, stopping any old pager's timer, then asks the new pager to load
 * data. setHots stores a list, writes it to the database, creates a root only if none exists, and
 * pushes the data into that pager. initData records ownership so that clearTurnView can later
 * remove and stop every view under the owner's parent id plus the given child ids. clear resets
 * the saved ad state and the first-load flag.
 */
package com.jh.turnview;

import android.content.Context;
import android.widget.AbsListView;

import com.jh.common.app.application.AppSystem;
import com.jh.turnview.adapter.TurnViewPagerAdapter;
import com.jh.turnview.controler.ADsArrangementManager;
import com.jh.turnview.db.TurnNewsDBHelper;
import com.jh.turnview.util.SharedPrefreshUtil;
import com.jh.turnview.view.TurnViewPager;
import com.jh.turnview.view.TurnViewRoot;
import com.jh.turnview.view.ViewPagerScroller;
import com.jh.turnviewinterface.ITurnViewPic;
import com.jh.turnviewinterface.domain.TurnViewsDTO;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class TurnViewPic implements ITurnViewPic {
	
	/**
	 * Single shared instance, created by getInstance on its first call.
	 */
	private static TurnViewPic instance;
	/**
     * 显示滚动视图
     */
    public final static int TURNVIEW = 4097;
    
	/** 默认是true，表示这次需要去获取 */
	private boolean firstLoadAD = true;
	
	/**
	 * Picture list per view id; a pager's adapter reads it when built, so a list stored earlier by
	 * setHots is shown by a view created later.
	 */
	private Map<String, List<TurnViewsDTO>> hotsMap = new HashMap<String, List<TurnViewsDTO>>();
	
	/**
	 * One root per key; replacing or removing an entry must cancel the old pager's timer, as
	 * initView and removeTurnView do.
	 */
	private HashMap<String, TurnViewRoot> turnviewRootMap = new HashMap<String,TurnViewRoot>();
	
	/**
	 * Maps each owner object to its parent id; initData fills it and clearTurnView removes the
	 * entry.
	 */
	private Map<Object, String> objectKey=new HashMap<Object,String>();
	
	/**
	 * Maps each parent id to the deduplicated child ids registered under it.
	 */
	private Map<String,List<String>> parentChildId=new HashMap<String,List<String>>();
	
	@Override
	public void initData(Object object, String parentId,List<String> childId) {
		objectKey.put(object, parentId);
		// Merges new child ids with earlier ones; the HashSet pass drops duplicates but does not
		// keep insertion order, e.g. existing [a, b] plus [b, c] becomes a, b, c in set order.
		List<String> lcid=parentChildId.get(parentId);
		if(lcid==null){
			lcid=new ArrayList<String>();
			lcid.addAll(childId);
		}else{
			lcid.addAll(childId);
			Set<String> set=new HashSet<String>(lcid);
			lcid.clear();
			lcid.addAll(set);
		}
		parentChildId.put(parentId, lcid);
	}
	
	@Override
	public void clearTurnView(Object object,List<String> childId) {
		// Forgets the owner and its parent's child list; if the owner was never registered the
		// parent id is null, no list is found, and only the given child ids are removed.
		String parentId = objectKey.remove(object);
		Set<Map.Entry<Object,String>> objectKeySet = objectKey.entrySet();
		objectKeySet.iterator();
		List<String> lcid=parentChildId.remove(parentId);
		if(lcid==null){
			lcid=new ArrayList<String>();
			lcid.addAll(childId);
		}else{
			lcid.addAll(childId);
			Set<String> set=new HashSet<String>(lcid);
			lcid.clear();
			lcid.addAll(set);
		}
		// removeTurnView skips ids that have no root, so duplicate or unknown ids have no effect.
		for (int i = 0; i < lcid.size(); i++) {
			removeTurnView(lcid.get(i));
		}
	
	}
	/**
	 * 设置首次加载新闻信息
	 */
	@Override
	public void setFirstLoadAD(boolean firstLoadAD) {
		this.firstLoadAD = firstLoadAD;
	}

	/**
	 * 是否首次加载新闻信息
	 */
	@Override
	public boolean getFirstLoadAD() {
		return firstLoadAD;
	}
	
	public static TurnViewPic getInstance(){

		if(instance==null){
			instance=new TurnViewPic();
		}
		return instance;
	}
	
	public void initTurnView( Context context,int fromType,String id,boolean needArrangement){
		String key="";
		// fromType 0 maps every call to one fixed constant key, so all such callers share one
		// view; any other type is keyed by id.
		if(fromType==0){
			key="00000000-0000-0000-0000-000000000000";
		}else{
			key=id;
		}
		// initView always builds a new root, so an earlier view for this key is dropped and its
		// timer stopped before initData runs.
		initView( context, key);
		if(turnviewRootMap.containsKey(key)){
			turnviewRootMap.get(key).getTurnViewPager().initData(fromType, id,needArrangement);
		}
		
	}
	/**
	 * 获取对应的TurnViewRoot
	 * @param id
	 * @return
	 */
	@Override
	public TurnViewRoot getTurnViewPager(String id) {
		TurnViewRoot turnViewRoot=turnviewRootMap.get(id);
		return turnViewRoot;
	}
	
	@Override
	public void removeTurnView(String id) {
		if(turnviewRootMap.containsKey(id)){
			// Stops the removed pager's timer so it no longer scrolls after being dropped.
			turnviewRootMap.remove(id).getTurnViewPager().cancelTimer();
		}
	}
	
	private void initView(Context context,String id) {
		if(turnviewRootMap.containsKey(id)){
			turnviewRootMap.get(id).getTurnViewPager().cancelTimer();
		}
		TurnViewRoot turnviewRoot=new TurnViewRoot(context);
		turnviewRootMap.put(id, turnviewRoot);
		
		// A random code set on both pager and root ties the pair together; initView2 sets no code.
		String code=UUID.randomUUID().toString();
		
		TurnViewPager turnview=new TurnViewPager(context);
		turnview.setCode(code);
		
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
		turnview.setLayoutParams(params);
		
		List<TurnViewsDTO> list=hotsMap.get(id);
		// Uses an empty list when no pictures are stored yet, so the adapter never receives null.
		if(list==null){
			list=new ArrayList<TurnViewsDTO>();
		}
		
		TurnViewPagerAdapter adapter = new TurnViewPagerAdapter(list, context);
		// Installs the custom scroller on the pager before the adapter is attached.
		ViewPagerScroller viewPagerScroller=new ViewPagerScroller(context);
		viewPagerScroller.initViewPagerScroll(turnview);
		
		adapter.setLoadInfo(turnview);
		adapter.setViewId(R.layout.turn_view_pager);
		turnviewRoot.setCode(code);
		turnviewRoot.setTurnViewPager(turnview);
		
		turnview.setAdapter(adapter);
		
	}
	
	private void initView2(Context context,String id) {
		// Unlike initView, builds a root only when the key has none, keeping an existing pager and
		// its timer running.
		TurnViewRoot turnviewRoot=turnviewRootMap.get(id);
		if(turnviewRoot==null){
			// Falls back to the application context when none was given; if that is also null, no
			// view is created and setHots finds no root to refresh.
			if(context==null){
				context=AppSystem.getInstance().getContext();
			}
			if(context!=null){
				TurnViewPager turnview=new TurnViewPager(context);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
				turnview.setLayoutParams(params);
				List<TurnViewsDTO> list=hotsMap.get(id);
				if(list==null){
					list=new ArrayList<TurnViewsDTO>();
				}
				
				TurnViewPagerAdapter adapter = new TurnViewPagerAdapter(list, context);
				ViewPagerScroller viewPagerScroller=new ViewPagerScroller(context);
				viewPagerScroller.initViewPagerScroll(turnview);
				
				adapter.setLoadInfo(turnview);
				adapter.setViewId(R.layout.turn_view_pager);
				turnview.setAdapter(adapter);
				TurnViewRoot newTurnViewRoot=new TurnViewRoot(context);
				newTurnViewRoot.setTurnViewPager(turnview);
				turnviewRootMap.put(id, newTurnViewRoot);
			}
		}
		
	}
	
	@Override
	public void clear(){
		SharedPrefreshUtil.getInstance().resetTurnAD();
		// Restarts ad ordering at index 0 and marks the next load as the first one again.
		ADsArrangementManager.getInstance().setAdOrderIndex(0);
		setFirstLoadAD(true);
	}

	@Override
	public void setHots(List<TurnViewsDTO> dtolist,String id,int code) {
		hotsMap.put(id, dtolist);
		// Saves the list under this id in the database before the view is refreshed.
		TurnNewsDBHelper.getInstance().insertHotNewsIntoPart(dtolist, id);
		initView2(AppSystem.getInstance().getContext(),id);
		if(turnviewRootMap.containsKey(id)){
			TurnViewRoot tvr=turnviewRootMap.get(id);
			if(tvr!=null){
				TurnViewPager turnViewPager=tvr.getTurnViewPager();
				if(turnViewPager!=null){
					// Passes the caller's code and the id on to the pager so it can load the new
					// list.
					turnViewPager.initDataOfSetHot(code,id);
				}
			}
		}
	}
	
	
	public Map<String, List<TurnViewsDTO>> getHotsMap() {
		return hotsMap;
	}

	
	
}
