/*
 * Builds template widget views from parsed layout models and keeps the views it builds so they can
 * be refreshed together later. One process-wide instance is created by getInstance with the first
 * context passed in. It owns the subscriber list, the carousel list, a list-view map keyed by
 * widget id, and one MenuBinder. draw picks a view class for each widget, records the view and
 * subscribes it, and notifyData then pushes a refresh to every subscribed view. clean empties the
 * records so a new layout can be drawn, while the binder survives.
 */
package com.jh.placerTemplateTwoStage.placer;

import android.content.Context;
import android.view.View;

import com.jh.placerTemplate.analytical.layout.model.BottomMenu;
import com.jh.placerTemplate.analytical.layout.model.CarouselFigure;
import com.jh.placerTemplate.analytical.layout.model.Grid;
import com.jh.placerTemplate.analytical.layout.model.Image;
import com.jh.placerTemplate.analytical.layout.model.List;
import com.jh.placerTemplate.analytical.layout.model.Scroll;
import com.jh.placerTemplate.analytical.layout.model.Text;
import com.jh.placerTemplate.analytical.layout.model.Title;
import com.jh.placerTemplate.analytical.layout.model.WebView;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.INotifyData;
import com.jh.placerTemplateTwoStage.placer.widget.bottomMenu.view.NewsMainMenuView;
import com.jh.placerTemplateTwoStage.placer.widget.carouselFigureView.CarouselFigureView;
import com.jh.placerTemplateTwoStage.placer.widget.gridView.GridView;
import com.jh.placerTemplateTwoStage.placer.widget.imageView.ImageView;
import com.jh.placerTemplateTwoStage.placer.widget.listView.ListView;
import com.jh.placerTemplateTwoStage.placer.widget.scrollView.ScrollView;
import com.jh.placerTemplateTwoStage.placer.widget.textView.TextView;
import com.jh.placerTemplateTwoStage.placer.widget.titleView.TitleView;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Widget控制器
 *
 */
public class WidgetControler implements Isubscribe {

	private Context context;// 上下文
	/**
	 * Set once; later getInstance calls reuse it, and their context argument is ignored.
	 */
	private static WidgetControler instance = null;// WidgetControler实例
	/**
	 * Every non-null view returned by draw, in drawing order; notifyData walks this list.
	 */
	private ArrayList<INotifyData> notifys = new ArrayList<INotifyData>();
	/**
	 * Only carousel views are added here, and getViews exposes them.
	 */
	private ArrayList<INotifyData> views = new ArrayList<INotifyData>();
	/**
	 * Keyed by widget id; a second list widget with the same id replaces the earlier entry.
	 */
	private Map<String, INotifyData> mapListView = new HashMap<String, INotifyData>();
	private MenuBinder menuBinder;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	private WidgetControler(Context context) {
		this.context = context;
		// Built from the first context only, since the constructor runs once.
		menuBinder=new MenuBinder(this.context);
	}

	public static synchronized WidgetControler getInstance(Context context) {
		if (instance == null) {
			instance = new WidgetControler(context);
		}
		return instance;
	}

	/**
	 * The checks are separate ifs, not else-ifs, so a widget matching more than one model type
	 * ends up with the view of the last match. A widget of none of these types leaves view null:
	 * nothing is subscribed and null is returned. The view is built with the caller's context, not
	 * the stored one.
	 */
	public View draw(Widget widget, Context context) {
		INotifyData view = null;
		if (widget instanceof Image) {
			view = new ImageView(context, widget);
		}
		if (widget instanceof BottomMenu) {
			view = new NewsMainMenuView(context, widget);
		}
		if (widget instanceof Text) {
			view = new TextView(context, widget);
		}
		if (widget instanceof CarouselFigure) {
			view = new CarouselFigureView(context, widget);
			views.add(view);
		}
		if (widget instanceof Grid) {
			view = new GridView(context, widget);
		}
		if (widget instanceof List) {
			view = new ListView(context, widget);
			mapListView.put(widget.id, view);
		}
		if (widget instanceof Scroll) {
			view = new ScrollView(context, widget);
		}
		if (widget instanceof Title) {
			view = new TitleView(context, widget);
		}
		if (widget instanceof WebView) {
			view = new com.jh.placerTemplateTwoStage.placer.widget.webView.WebView(context, widget);
		}
		// Subscribing puts the new view in notifys, so a later notifyData reaches it.
		subscribe(view);
		// The cast assumes each view class above is an Android View.
		return (View) view;

	}

	/**
	 * Calls notifyData on each subscriber in the order they were drawn.
	 */
	public void notifyData() {
		for (INotifyData notify : notifys) {
			notify.notifyData();
		}
	}

	@Override
	public void subscribe(INotifyData subscriber) {
		// Null is dropped, which covers the unknown-widget case from draw.
		if (subscriber != null) {
			notifys.add(subscriber);
		}
	}

	public MenuBinder getMenuBinder() {
		return menuBinder;
	}

	/**
	 * Returns the live list, so changes made by the caller affect the controller.
	 */
	public ArrayList<INotifyData> getViews() {
		return views;
	}
	
	/**
	 * Empties notifys, views and mapListView. menuBinder is kept.
	 */
	public void clean(){
		if(notifys != null && notifys.size() > 0){
			notifys.clear();
		}
		if(views != null && views.size() > 0)
			views.clear();
		mapListView.clear();
	}
}
