/*
 * Checks the official SDK's float window and its update check, both driven by the init and
 * SdkUpdate answers. setUp logs out so each test starts with no login. The init helper answers
 * both requests, runs FusionSdk init and consumes the update request. The float appears on
 * onResume only after login and goes away on onPause, with its menu entries shown according to the
 * init flags; the update dialog's cancel button and cancelability follow updatetype.
 */
package com.galrelor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galrelor.TestEnv;
import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.widget.CommonProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The float window and the update check of the official SDK. */
@RunWith(RobolectricTestRunner.class)
public class FloatAndUpdateTest {

    private static final String INIT = "/Api/Common/SdkInit";
    private static final String UPDATE = "/Api/Common/SdkUpdate";
    private static final String NO_UPDATE = "{\"newversion\":false,\"updatetype\":\"0\"}";

    private Activity mGame;
    private final TestEnv.Callbacks mCallbacks = new TestEnv.Callbacks();

    @Before
    public void setUp() throws Exception {
        TestEnv.startServer();
        mGame = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.sdkInitParams(mGame, "1001", "key");
        // Login state is held in AppConfig, so it is cleared here to keep one test's login from
        // carrying into the next.
        AppConfig.logout();
    }

    /** Waits for the update check's answer to show its dialog over the request's progress dialog. */
    private static Dialog updateDialog() throws Exception {
        TestEnv.await(() -> !(ShadowDialog.getLatestDialog() instanceof CommonProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    private void init(String initData, String updateData) throws Exception {
        TestEnv.answer(INIT, true, "ok", initData);
        TestEnv.answer(UPDATE, true, "ok", updateData);
        FusionSdk.getInstance().init(mGame, mCallbacks);
        assertEquals("success", mCallbacks.next());
        TestEnv.take(UPDATE);
        TestEnv.await(() -> true);
    }

    private void login() throws Exception {
        TestEnv.answer("/Api/Common/Login", true, "ok", "{\"uid\":\"1\",\"uname\":\"a\",\"userurl\":\"http://sdk/user\"}");
        CommonApiRequest.getDefault().accountLogin(mGame, "a", "p", mCallbacks);
        assertEquals("success", mCallbacks.next());
    }

    private View view(String name) {
        // The float views are looked up in the game activity's own view tree, where a missing
        // float gives null.
        return mGame.findViewById(AppConfig.resourceId(mGame, name, "id"));
    }

    @Test
    public void floatShowsAfterLoginWithTheServersMenu() throws Exception {
        init("{\"sdkfloat\":true,\"userfloat\":\"1\",\"servicefloat\":\"0\",\"libaonew\":\"1\"}", NO_UPDATE);
        FusionSdk.getInstance().onResume(mGame);
        // Before login, onResume adds no float.
        assertNull(view("float_view"));

        login();
        FusionSdk.getInstance().onResume(mGame);
        TextView logo = (TextView) view("float_view");
        // The logo text gains NEW when the init answer sets libaonew to 1.
        assertEquals("菜单 NEW", logo.getText().toString());
        assertEquals(View.GONE, view("ll_menu").getVisibility());
        logo.performClick();
        assertEquals(View.VISIBLE, view("ll_menu").getVisibility());
        assertEquals(View.VISIBLE, view("tv_account").getVisibility());
        // userfloat 1 shows the account entry and servicefloat 0 hides the service entry.
        assertEquals(View.GONE, view("tv_kefu").getVisibility());
        view("tv_account").performClick();
        // The account entry opens the userurl from the login answer.
        assertEquals("http://sdk/user", shadowOf(mGame).getNextStartedActivity().getDataString());

        FusionSdk.getInstance().onPause(mGame);
        // onPause removes the float from the game's views.
        assertNull(view("float_view"));
    }

    @Test
    public void floatStaysHiddenWhenTheServerTurnsItOff() throws Exception {
        // sdkfloat false keeps the float away even after login, and with both new flags at 0 the
        // logo carries no NEW mark.
        init("{\"sdkfloat\":false,\"servicenew\":\"0\",\"libaonew\":\"0\"}", NO_UPDATE);
        login();
        FusionSdk.getInstance().onResume(mGame);
        assertNull(view("float_view"));
        assertFalse(AppConfig.isShowFloatLogoNew());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        init("{}", "{\"newversion\":true,\"updatecontent\":\"修复问题\",\"versionurl\":\"http://sdk/app.apk\",\"updatetype\":\"1\"}");
        Dialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        // updatetype 1 makes the dialog impossible to cancel and hides its cancel button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(AppConfig.resourceId(mGame, "button_cancel", "id")).getVisibility());
        TextView content = dialog.findViewById(AppConfig.resourceId(mGame, "result_updata", "id"));
        assertEquals("修复问题", content.getText().toString());
        // Tapping update opens versionurl, and the dialog stays shown afterwards.
        dialog.findViewById(AppConfig.resourceId(mGame, "button_updata", "id")).performClick();
        assertEquals("http://sdk/app.apk", shadowOf(mGame).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void optionalUpdateCanBeDismissedAndNoNewVersionShowsNothing() throws Exception {
        init("{}", "{\"newversion\":true,\"updatecontent\":\"新版本\",\"versionurl\":\"http://sdk/app.apk\",\"updatetype\":\"0\"}");
        Dialog dialog = updateDialog();
        // updatetype 0 leaves the dialog cancelable, and its cancel button closes it.
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(AppConfig.resourceId(mGame, "button_cancel", "id")).performClick();
        assertFalse(dialog.isShowing());

        // After the dialog record is reset and a check finds no new version, the latest dialog is
        // the request's progress dialog, so no update dialog came after it.
        ShadowDialog.reset();
        init("{}", NO_UPDATE);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonProgressDialog);
    }
}
