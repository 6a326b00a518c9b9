/*
 * Puts a floating icon with a pop-up menu over the current Activity once the user has logged in
 * and the float switch is on. show builds a fresh view each time and removes any earlier one
 * first. menuEntry sets each menu item's visibility and link from AppConfig switches and URLs, and
 * hide detaches the stored view. The single instance remembers only the last view added, and like
 * any view work these calls belong on the main thread.
 */
package com.galrelor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrelor.config.AppConfig;

/**
 * 悬浮窗：登录后在游戏界面上显示一个图标，点击展开菜单，菜单项由服务器的开关控制
 */
public class FloatWindowManager {

    /**
     * The view most recently added by show, or null; hide uses it to find the parent it must be
     * removed from.
     */
    private View mFloatView;

    private static class Holder {
        private static final FloatWindowManager INSTANCE = new FloatWindowManager();
    }

    public static FloatWindowManager getInstance() {
        return Holder.INSTANCE;
    }

    private FloatWindowManager() {
    }

    public void show(Activity activity) {
        // Both switches are read at call time. Before login, or with the float off, show does
        // nothing and leaves any earlier view where it was.
        if (!AppConfig.isShowFloatWindow() || !AppConfig.isLoginSuccess()) {
            return;
        }
        // Removing the previous float first means repeated show calls never stack two icons or
        // leave one behind on an older Activity.
        hide();
        // Inflated with a null root, so its layout params come from the addView call below.
        View floatView = LayoutInflater.from(activity).inflate(AppConfig.resourceId(activity, "ej_float_view", "layout"), null);
        TextView logo = floatView.findViewById(AppConfig.resourceId(activity, "float_view", "id"));
        // The icon text is picked from one of two string resources, depending on the new-logo
        // switch.
        logo.setText(WrapStringUtil.getString(AppConfig.isShowFloatLogoNew() ? "ej_float_logo_new" : "ej_float_logo"));
        final View menu = floatView.findViewById(AppConfig.resourceId(activity, "ll_menu", "id"));
        // Tapping the icon toggles the menu between visible and gone.
        logo.setOnClickListener(v -> menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        menuEntry(activity, floatView, "tv_account", AppConfig.isShowFloatUser(), AppConfig.getUserInfoUrl());
        menuEntry(activity, floatView, "tv_libao", AppConfig.isShowFloatGiftBag(), AppConfig.getGiftBagUrl());
        menuEntry(activity, floatView, "tv_kefu", AppConfig.isShowFloatCs(), AppConfig.getCustomerServiceUrl());
        menuEntry(activity, floatView, "tv_tuijian", AppConfig.isShowFloatRecommend(), AppConfig.getRecommendUrl());
        menuEntry(activity, floatView, "tv_fudian", AppConfig.isShowFloatAnnouncement(), AppConfig.getAnnouncementUrl());
        // Added to the Activity's content FrameLayout and pinned to the top corner on the start
        // side, which is the right side in right-to-left layouts.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mFloatView = floatView;
    }

    private void menuEntry(final Activity activity, View floatView, String name, boolean isShow, final String url) {
        View entry = floatView.findViewById(AppConfig.resourceId(activity, name, "id"));
        // An entry whose switch is off is GONE, so it takes no space in the menu.
        entry.setVisibility(isShow ? View.VISIBLE : View.GONE);
        entry.setOnClickListener(v -> {
            // A null or empty URL makes the tap do nothing; otherwise the link is handed to
            // whatever app handles ACTION_VIEW.
            if (!TextUtils.isEmpty(url)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    public void hide() {
        // The parent check lets hide be called when nothing is shown, or after the Activity has
        // already dropped the view.
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        mFloatView = null;
    }
}
