/*
 * Shows the widget's src picture as soon as it is built. On notifyData it becomes a click target
 * for the menu item whose id matches the widget id, through the shared WidgetControler binder.
 */
package com.jh.placerTemplate.placer.widget.imageView;

import android.content.Context;

import com.jh.common.image.ImageLoader;
import com.jh.placerTemplate.analytical.layout.model.Image;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.INotifyData;
import com.jh.placerTemplate.placer.WidgetControler;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;
import com.pelmedor.commonlib.R;

/** A picture of the home; it opens the menu item of its id when the menu has one. */
public class ImageView extends android.widget.ImageView implements INotifyData {
	protected Context context;
	protected Widget widget;

	public ImageView(Context context, Widget widget) {
		super(context);
		this.context = context;
		this.widget = widget;
		// The picture loads at once, independent of the menu, with default_rebo passed as the
		// fallback drawable.
		ImageLoader.load(context, this, ((Image) widget).src, R.drawable.default_rebo);
	}

	protected MenuBinder getMenuBinder() {
		return WidgetControler.getInstance(context).getMenuBinder();
	}

	@Override
	public void notifyData() {
		JHMenuItem item = WidgetControler.getMenuItem(widget.id);
		// Without a matching item, no listener is set here.
		if (item != null) {
			getMenuBinder().setClickListener(this, item);
		}
	}
}
