/*
 * Keeps the item views of the more menu, each identified by the string tag stored under
 * VIEW_TAG_KEY, and rebuilds the LinearLayout root from them. setViewVisibility is the entry
 * point: it reports button visibility through the callback, resets items to their defaults,
 * applies the show and hide tag lists, then re-adds the items to the root. Items must be
 * registered with addView before any of them can be shown.
 */
package com.jh.jhwebview.morebutton;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** 主界面-更多按钮帮助 */
public class MoreButtonHelper {
	/** View的Tag集合Key */
	public static final int VIEW_TAG_KEY = 0x7fffffff;
	/** 复制地址 */
	public static final String TAG_COPY_URL = "copy_url";
	/** 分享 */
	public static final String TAG_MORE_SHARE = "more_share";
	/** 浏览器打开 */
	public static final String TAG_OPEN_URL = "open_url";

	private MoreButtonCallback mCallback;
	private LinearLayout mLinearRoot;
	/** 是否整个更多隐藏 */
	private boolean isHideMore = false;
	
	private List<View> mViews = new ArrayList<View>();
	/**
	 * Tags that are visible after each reset; it starts with the copy, share and browser-open
	 * items.
	 */
	private List<String> mDefaultShow = new ArrayList<String>();
	
	public MoreButtonHelper(MoreButtonCallback callback, LinearLayout root){
		mCallback = callback;
		mLinearRoot = root;
		initDefaultShow();
	}
	
	private void initDefaultShow(){
		addDefaultShow(TAG_COPY_URL);
		addDefaultShow(TAG_MORE_SHARE);
		addDefaultShow(TAG_OPEN_URL);
	}
	
	public boolean isHideMore() {
		return isHideMore;
	}

	/**
	 * When true, setViewVisibility only forwards the requested button state and leaves the items
	 * untouched.
	 */
	public void setHideMore(boolean isHideMore) {
		this.isHideMore = isHideMore;
	}

	/** 刷新View */
	public void refreshViews(){
		try {
			// Removing every child first keeps items from being added twice; the order follows
			// mViews.
			mLinearRoot.removeAllViews();
			for (View view : mViews) {
				mLinearRoot.addView(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/** 添加View */
	public void addView(View view){
		this.mViews.add(view);
	}
	/** 获取View */
	public View getView(String viewTag){
		if(mViews!=null){
			for (View view : mViews) {
				if(view.getTag(VIEW_TAG_KEY).equals(viewTag))
					return view;
			}
		}
		return null;
	}
	/** 添加默认显示ViewTag */
	public void addDefaultShow(List<String> viewTag){
		if(viewTag!=null && viewTag.size()>0)
			mDefaultShow.addAll(viewTag);
	}
	/** 添加默认显示ViewTag */
	public void addDefaultShow(String viewTag){
		if(TextUtils.isEmpty(viewTag))
			Log.e("MoreListAdapter", "Add default show view tag is null or empty!");
		else
			mDefaultShow.add(viewTag);
	}
	
	/** 设置View的可见性 */
	public void setViewVisibility(boolean isShowMoreButton, List<String> showTags, List<String> hiddenTags){
		if(isHideMore){//完全重置隐藏更多按钮
			if(mCallback!=null)
				mCallback.controlMoreButton(isShowMoreButton);
		} else {
			if(isShowMoreButton){//显示更多按钮
				if(mCallback!=null)
					mCallback.controlMoreButton(true);
				// The reset runs before the lists are applied, so tags absent from both lists fall
				// back to the default set.
				clearViewsVisibility();
				if(showTags!=null){
					for (String showItem : showTags) {
						setVisibility(showItem, View.VISIBLE);
					}
				}
				// Hidden tags are applied after shown ones, so a tag in both lists ends up GONE.
				if(hiddenTags!=null){
					for (String hiddenItem : hiddenTags) {
						setVisibility(hiddenItem, View.GONE);
					}
				}
				refreshViews();
			} else {//隐藏更多按钮
				if(mCallback!=null)
					mCallback.controlMoreButton(false);
			}
		}
		
	}
	
	private void setVisibility(String tag, int visibility){
		// Only the first view with a matching tag is changed; an unknown tag changes nothing.
		for (View view : mViews) {
			if(view.getTag(VIEW_TAG_KEY)==tag
					|| (tag!=null && tag.equals(view.getTag(VIEW_TAG_KEY)))){
				view.setVisibility(visibility);
				break;
			}
		}
	}
	
	private void clearViewsVisibility(){
		for (View view : mViews) {
			view.setVisibility(View.GONE);
			for (String tag : mDefaultShow) {
				if(view.getTag(VIEW_TAG_KEY)==tag){
					view.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}
}
