package com.dormerex.mubiaohuinews.fragment;

import android.app.Fragment;

/**
 * 名称 热点fragment
 */
public class HotFragment extends Fragment {
}
