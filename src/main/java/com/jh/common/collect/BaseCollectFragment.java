package com.jh.common.collect;

import android.support.v4.app.Fragment;

/** 需要统计的Fragment的基类 */
public class BaseCollectFragment extends Fragment {
}
