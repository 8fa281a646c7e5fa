/*
 * Abstract base for fragments: onCreateView inflates the layout the subclass names, records the
 * inflater's context, binds the annotated fields to views in that layout, and then calls the
 * subclass's init hook before returning the view.
 */
package com.dormerex.mubiaonews.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.kymjs.kjframe.ui.AnnotateUtil;

/**
 * Fragment基类：加载布局，绑定控件，然后调用init()
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext = null;

    /**
     * 布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化
     */
    public abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mContext = inflater.getContext();
        // Binding must happen before init(), so that code in init can already use the annotated
        // view fields.
        AnnotateUtil.initBindView(this, view);
        init();
        return view;
    }
}
