package com.jh.fragment;

import android.support.v4.app.FragmentActivity;

/** The platform's base screen for activities that host support fragments. */
public class JHFragmentActivity extends FragmentActivity {
}
