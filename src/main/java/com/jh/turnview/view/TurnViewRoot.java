/*
 * Wraps a TurnViewPager in an inflated layout with a row of seven indicator dots and keeps the
 * dots in step with the pager. setTurnViewPager swaps the pager in and sizes the dots from its
 * slide list. setTurnViewPoint shows the last num dots and keeps only those in dots, so
 * changePoint, called from the pager's page listener, can highlight position modulo the visible
 * count. Detaching the view cancels the pager's timer.
 */
package com.jh.turnview.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jh.turnviewinterface.ITurnViewPager;
import com.jh.turnviewinterface.domain.TurnViewsDTO;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;

public class TurnViewRoot extends RelativeLayout implements ITurnViewPager{
	private RelativeLayout rl_turnview_root;
	private Context mContext;
	private TurnViewPager mTurnViewPager;
	private RelativeLayout rl_dots;
	private List<View> dots;
	/**
	 * Must equal the number of dot ids looked up in setTurnViewPoint.
	 */
	private static final int viewCount = 7;
	private String mCode;
	
	public String getCode() {
		return mCode;
	}

	public void setCode(String mCode) {
		this.mCode = mCode;
	}

	public TurnViewRoot(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	private void initView(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.turn_view_root , this, true);
		rl_turnview_root = (RelativeLayout)view.findViewById(R.id.rl_turnview_root);
		rl_dots = (RelativeLayout)view.findViewById(R.id.rl_dots);
		dots = new ArrayList<View>();
	}
	
	public void setTurnViewPager(TurnViewPager pager){
		mTurnViewPager = pager;		
		// Removes any previous pager first, so the container holds exactly one pager.
		rl_turnview_root.removeAllViews();
		rl_turnview_root.addView(mTurnViewPager);
		
		if(pager.getHots() != null && pager.getHots().size() != 0){
			setTurnViewPoint(pager.getHots().size());
		}else{
			rl_dots.setVisibility(GONE);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(mTurnViewPager != null){
			mTurnViewPager.cancelTimer();
		}
	}
	
	public void setTurnViewPoint(int num) {
		if (num < 1) {
			rl_dots.setVisibility(GONE);
		} else {
			View dot0 = rl_dots.findViewById(R.id.home_main_v_dot0);
			View dot1 = rl_dots.findViewById(R.id.home_main_v_dot1);
			View dot2 = rl_dots.findViewById(R.id.home_main_v_dot2);
			View dot3 = rl_dots.findViewById(R.id.home_main_v_dot3);
			View dot4 = rl_dots.findViewById(R.id.home_main_v_dot4);
			View dot5 = rl_dots.findViewById(R.id.home_main_v_dot5);
			View dot6 = rl_dots.findViewById(R.id.home_main_v_dot6);

			dots.clear();
			dots.add(dot0);
			dots.add(dot1);
			dots.add(dot2);
			dots.add(dot3);
			dots.add(dot4);
			dots.add(dot5);
			dots.add(dot6);

			// The first seven minus num dots are hidden: num 3 hides dots 0 to 3 and shows 4 to 6;
			// a num above 7 shows all seven.
			for (int j = 0; j < viewCount; j++) {
				if (j < viewCount - num) {
					dots.get(j).setVisibility(GONE);
				} else {
					dots.get(j).setVisibility(VISIBLE);
				}
			}

			// Rebuilt with only the visible dots, in order, so the first one gets the focus and
			// changePoint's modulo indexes visible dots only.
			dots.clear();

			if (dot0.getVisibility() == VISIBLE) {
				dots.add(dot0);
			}

			if (dot1.getVisibility() == VISIBLE) {
				dots.add(dot1);
			}

			if (dot2.getVisibility() == VISIBLE) {
				dots.add(dot2);
			}

			if (dot3.getVisibility() == VISIBLE) {
				dots.add(dot3);
			}

			if (dot4.getVisibility() == VISIBLE) {
				dots.add(dot4);
			}

			if (dot5.getVisibility() == VISIBLE) {
				dots.add(dot5);
			}

			if (dot6.getVisibility() == VISIBLE) {
				dots.add(dot6);
			}
			dots.get(0).setBackgroundResource(R.drawable.vp_index_focus);
			rl_dots.setVisibility(VISIBLE);
		}
	}
	
	public TurnViewPager getTurnViewPager(){
		return mTurnViewPager;
	}
	
	public void changePoint(int position, String code){
		// Ignores calls whose code is empty or different; with 3 dots, position 301 highlights 301
		// % 3 = 2, the third visible dot.
		if(!TextUtils.isEmpty(mCode) && mCode.equals(code)){
			if (dots != null && dots.size() != 0) {
				for (int i = 0; i < dots.size(); i++) {
					dots.get(i).setBackgroundResource(R.drawable.vp_index_normal);
				}
				dots.get(position % dots.size()).setBackgroundResource(R.drawable.vp_index_focus);
			}
		}
	}

	@Override
	public List<TurnViewsDTO> getHots() {
		// These delegates return null or 0, or do nothing, until a pager has been set.
		return mTurnViewPager == null ? null : mTurnViewPager.getHots();
	}

	@Override
	public void setCurrentItem(int position) {
		if(mTurnViewPager != null){
			mTurnViewPager.setCurrentItem(position);
		}
	}

	@Override
	public int getCurrentItem() {
		return mTurnViewPager == null ? 0 : mTurnViewPager.getCurrentItem();
	}
	
}
