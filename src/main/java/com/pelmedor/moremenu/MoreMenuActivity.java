/*
 * Lists the child items of one menu item. The static starter puts the title, the parent item's id
 * and a target Class into the Intent. onCreate builds a vertical layout in code, with the title on
 * top and one menu cell per child item. A click on a cell posts a ClickEvent on the default
 * EventControler bus, carrying this activity, the item and the target.
 */
package com.pelmedor.moremenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplate.placer.WidgetControler;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.menu.clickbinder.DefaultMenuClickHandler;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;

/**
 * The "more" screen of a menu item: its sub-items (parentid = its id); a click is posted as a
 * ClickEvent that names the target activity.
 */
public class MoreMenuActivity extends Activity {

	public static void StartMoreMenuActivity(Context context, String name, String id, Class<?> target) {
		Intent intent = new Intent(context, MoreMenuActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("id", id);
		// A Class object is Serializable, so target travels as a serializable extra and is read
		// back with getSerializableExtra.
		intent.putExtra("target", target);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Class<?> target = (Class<?>) getIntent().getSerializableExtra("target");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("name"));
		layout.addView(title);
		MenuBinder binder = new MenuBinder(this);
		binder.setHandler(new DefaultMenuClickHandler() {
			@Override
			public boolean click(Context context, JHMenuItem item) {
				ClickEvent event = new ClickEvent("", 0);
				event.setContext(MoreMenuActivity.this);
				event.setObject(item);
				event.setClas(target);
				EventControler.getDefault().post(event);
				return true;
			}
		});
		String id = getIntent().getStringExtra("id");
		for (JHMenuItem item : MenuControllerImpl.getInstance().getMenuItems()) {
			// Written as id.equals, so items with a null parentid are skipped, but the id extra
			// must be present. Only direct children match, and they appear in the order
			// getMenuItems returns them.
			if (id.equals(item.getParentid())) {
				layout.addView(WidgetControler.menuCell(this, item, binder));
			}
		}
		setContentView(layout);
	}
}
