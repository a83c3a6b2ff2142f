/*
 * One shared factory turns layout widgets into views and remembers each view in notifys, so
 * notifyData can refresh them all once the menu is ready. Carousels are also kept in views and
 * registered on the event bus. initMapDraw must run before a redraw to unregister those carousels
 * and forget the old views. The static helpers look up menu items by widget id and build the
 * icon-and-name cell that the bottom bar, grid and scroll widgets share.
 */
package com.jh.placerTemplate.placer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.common.app.application.AppSystem;
import com.jh.common.app.util.CommonUtils;
import com.jh.common.image.ImageLoader;
import com.jh.eventControler.EventControler;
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
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplate.placer.widget.bottomMenu.view.NewsMainMenuView;
import com.jh.placerTemplate.placer.widget.carouselFigureView.CarouselFigureView;
import com.jh.placerTemplate.placer.widget.gridView.GridView;
import com.jh.placerTemplate.placer.widget.listView.ListView;
import com.jh.placerTemplate.placer.widget.scrollView.ScrollView;
import com.jh.placerTemplate.placer.widget.titleView.TitleView;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;

/**
 * Home widget factory: builds the view of each layout widget, keeps them for notifyData, and
 * keeps the carousels, which listen on the event bus, in views.
 */
public class WidgetControler {
	private static WidgetControler instance;
	/**
	 * Every view built since the last initMapDraw, in drawing order.
	 */
	private ArrayList<INotifyData> notifys = new ArrayList<INotifyData>();
	/**
	 * The subset of notifys that is registered on the event bus and must leave it before a redraw.
	 */
	private ArrayList<INotifyData> views = new ArrayList<INotifyData>();
	private MenuBinder menuBinder;

	private WidgetControler(Context context) {
		// The binder is built from the context of the first getInstance call; later contexts are
		// ignored, because the instance is never rebuilt.
		menuBinder = new MenuBinder(context);
	}

	public static synchronized WidgetControler getInstance(Context context) {
		if (instance == null) {
			instance = new WidgetControler(context);
		}
		return instance;
	}

	public View draw(Widget widget, Context context) {
		INotifyData view = null;
		// Title is tested before Text because it extends Text; in the other order, every Title
		// would become a plain text view.
		if (widget instanceof Title) {
			view = new TitleView(context, widget);
		} else if (widget instanceof Text) {
			view = new com.jh.placerTemplate.placer.widget.textView.TextView(context, widget);
		} else if (widget instanceof Image) {
			view = new com.jh.placerTemplate.placer.widget.imageView.ImageView(context, widget);
		} else if (widget instanceof BottomMenu) {
			view = new NewsMainMenuView(context, widget);
		} else if (widget instanceof Grid) {
			view = new GridView(context, widget);
		} else if (widget instanceof Scroll) {
			view = new ScrollView(context, widget);
		} else if (widget instanceof List) {
			view = new ListView(context, widget);
		} else if (widget instanceof WebView) {
			view = new com.jh.placerTemplate.placer.widget.webView.WebView(context, widget);
		} else if (widget instanceof CarouselFigure) {
			// Only carousels join the bus, since their content arrives through TurnViewsRepEvent.
			view = new CarouselFigureView(context, widget);
			views.add(view);
			EventControler.getDefault().register(view);
		}
		// An unknown widget type leaves view null, so it is neither kept nor drawn.
		if (view != null) {
			notifys.add(view);
		}
		// Every INotifyData built here is also a View, so the cast holds for each non-null result.
		return (View) view;
	}

	public void notifyData() {
		for (INotifyData notify : notifys) {
			notify.notifyData();
		}
	}

	/** Before a redraw: the widgets of the last drawing are dropped, their carousels leave the bus. */
	public void initMapDraw() {
		for (INotifyData view : views) {
			EventControler.getDefault().unregister(view);
		}
		// Both lists are cleared, so views of the old drawing are not notified again.
		views.clear();
		notifys.clear();
	}

	public ArrayList<INotifyData> getViews() {
		return views;
	}

	public MenuBinder getMenuBinder() {
		return menuBinder;
	}

	/** The menu item a widget id names, null when the menu has none. */
	public static JHMenuItem getMenuItem(String id) {
		MenuControllerImpl menu = MenuControllerImpl.getInstance();
		return menu == null ? null : menu.getMainMenu().get(id);
	}

	/** A menu entry: its icon for the current theme over its name, clicking through the binder. */
	public static View menuCell(Context context, JHMenuItem item, MenuBinder binder) {
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER);
		// These 12s are raw pixels, unlike the icon size below, which scales with density.
		cell.setPadding(0, 12, 0, 12);
		ImageView icon = new ImageView(context);
		String[] icons = item.getIconUrl() == null ? new String[0] : item.getIconUrl().split(";");
		int theme = CommonUtils.getThemeIndex(AppSystem.getInstance().getContext());
		// iconUrl holds one URL per theme, separated by ';'. The theme index picks one, falling
		// back to the first when the index is past the end, and everything from "?id=" on is
		// dropped. For example, "a.png?id=1;b.png" gives "b.png" for theme 1 and "a.png" for theme
		// 5.
		String url = icons.length == 0 ? null : icons[theme < icons.length ? theme : 0].split("\\?id=")[0];
		ImageLoader.load(context, icon, url, R.drawable.default_rebo);
		// 40 dp in pixels; density 2.0 gives an 80-pixel square icon.
		int size = (int) (40 * context.getResources().getDisplayMetrics().density);
		cell.addView(icon, new LinearLayout.LayoutParams(size, size));
		TextView name = new TextView(context);
		name.setText(item.getName());
		name.setGravity(Gravity.CENTER);
		cell.addView(name);
		// The whole cell, not only the icon, receives the click.
		binder.setClickListener(cell, item);
		return cell;
	}
}
