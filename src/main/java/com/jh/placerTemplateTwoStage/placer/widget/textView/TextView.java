/*
 * Text widget built from a parsed Text model. The widget constructor copies text, size, colour,
 * weight, margins and padding into the view. notifyData later binds a main-menu click when the
 * menu holds an entry under this widget's id. That binding goes through the MenuBinder shared by
 * the WidgetControler singleton.
 */
package com.jh.placerTemplateTwoStage.placer.widget.textView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jh.placerTemplate.analytical.layout.model.Text;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplateTwoStage.placer.WidgetControler;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;

import java.util.HashMap;

public class TextView extends com.jh.placerTemplate.placer.widget.textView.TextView  {

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
    public TextView(Context context) {
		super(context);

	}

    public TextView(Context context, Widget widget){
        super(context);
        this.context = context;
        // The cast throws ClassCastException if the model is not a Text; WidgetControler only
        // passes Text models to this constructor.
        this.widget = (Text) widget;
        init();
    }
    
    
	private void init() {
        setText(widget.text);
        setTextSize(widget.textSize);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, so
        // a bad layout value makes construction fail.
        setTextColor(Color.parseColor(widget.textColor));
        // Width and height wrap the content; the weight only spreads extra space when the parent
        // is a LinearLayout.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,widget.weight);
        layoutParams.setMargins(widget.marginLeft,widget.marginTop,widget.marginRight,widget.marginBottom);
        setPadding(widget.paddingLeft,widget.paddingTop,widget.paddingRight,widget.paddingBottom);
        setLayoutParams(layoutParams);
    }
	
	@Override
	public void notifyData() {
		HashMap<String, JHMenuItem> map = MenuControllerImpl.getInstance().getMainMenu();
		// With no entry under this id nothing is bound, and the view keeps whatever click state it
		// had.
		if (map.containsKey(widget.id)) {
			JHMenuItem menuItem=map.get(widget.id);
			// getInstance returns the existing controller, so getContext only matters if no
			// controller has been created yet.
			MenuBinder binder=WidgetControler.getInstance(getContext()).getMenuBinder();
			binder.setClickListener(this,menuItem);
			initMenuitem(menuItem);
		}
	}

	private void initMenuitem(JHMenuItem menuItem) {
	}

	public String getWidgetID() {
		return widget.id;
	}
}
