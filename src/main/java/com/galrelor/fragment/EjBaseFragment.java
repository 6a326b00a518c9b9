/*
 * Gives login fragments findView, which resolves an id by name through AppConfig.resourceId and
 * casts the view to whatever type the caller assigns it to, so a wrong type fails at that
 * assignment.
 */
package com.galrelor.fragment;

import android.app.Fragment;
import android.view.View;

import com.galrelor.config.AppConfig;

/**
 * 登录界面中的 Fragment 的基类
 */
@SuppressWarnings("deprecation")
public abstract class EjBaseFragment extends Fragment {

    /**
     * 按名字查找 root 中的 View
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(View root, String name) {
        return (V) root.findViewById(AppConfig.resourceId(getActivity(), name, "id"));
    }
}
