package com.jh.placerTemplate.activity;

import com.jh.fragment.JHFragmentActivity;

/** The screen a component opens a clicked column's content in (ClickEvent.getClas()). */
public class RectangleContentActivity extends JHFragmentActivity {
}
