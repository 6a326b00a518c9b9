/*
 * Hosts one login fragment in the activity's content view, chosen once in onCreate. startAction is
 * the entry point: it stores the fragment class as a Serializable extra and adds NEW_TASK when the
 * caller is not an Activity, as Android requires for starting an activity from outside one. Back
 * press reports a login cancel through the SDK callback before finishing.
 */
package com.galrelor.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.fragment.EjSelfLoginFragment;
import com.galrelor.fusion_base.utils.ClazzUtil;
import com.galrelor.log.Logger;
import com.galrelor.sdk.OfficialSdk;

/**
 * 官方登录界面：显示指定的 Fragment，否则显示 ExtraView 中的第三方登录 Fragment，否则显示账号登录
 */
@SuppressWarnings("deprecation")
public class EjLoginActivity extends Activity {

    private static final String EXTRA_FRAGMENT_CLASS = "fragment_class";

    public static void startAction(Context context, Class<? extends EjBaseFragment> fragmentClass) {
        Intent intent = new Intent(context, EjLoginActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the fragment manager restores the fragment already shown, so returning
        // here avoids stacking a second one on top.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = null;
        Class<?> fragmentClass = (Class<?>) getIntent().getSerializableExtra(EXTRA_FRAGMENT_CLASS);
        if (fragmentClass != null) {
            try {
                // A failure here is only logged and leaves fragment null, so the ExtraView and
                // account-login fallbacks below still apply.
                fragment = (Fragment) ClazzUtil.newInstance(fragmentClass.getName());
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        OfficialSdk.ExtraView extraView = OfficialSdk.getInstance().getExtraView();
        if (fragment == null && extraView != null) {
            fragment = extraView.getOtherLoginFragment();
        }
        show(fragment != null ? fragment : new EjSelfLoginFragment());
    }

    /**
     * 切换到账号登录
     */
    public void entrySelfLogin() {
        show(new EjSelfLoginFragment());
    }

    /**
     * replace rather than add, so only one login fragment is ever in the content view.
     */
    private void show(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        OfficialSdk.getInstance().getSdkCallback().loginCancel();
        finish();
    }
}
