/*
 * Tests LoginActivity as the home screen opens it. Each test starts the LocalServer and a
 * HomeActivity, waits for the three extensions, posts DIRECTLOGIN and builds LoginActivity from
 * the intent the home screen started. signIn runs the AssistActivity the login button starts for a
 * result and hands its result back, so the success and cancel paths run end to end. The refusal
 * test calls postLoginInfo directly. stop() destroys the home screen before stopping the server.
 */
package com.norvanex.moduleuser.ui.activitys;

import static cn.vellanex.TestScreens.idle;
import static cn.vellanex.TestScreens.waitFor;
import static cn.vellanex.TestScreens.launchHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.example.moduledatabase.sp.UserPreference;
import com.example.moduledatabase.utils.UserUtil;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.moduleuser.R;
import com.tencent.connect.common.AssistActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import browser.ui.activities.HomeActivity;
import constants.ResultCodes;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    LocalServer server;
    LoginActivity login;
    org.robolectric.android.controller.ActivityController<HomeActivity> homeController;

    @Before
    public void start() throws Exception {
        server = LocalServer.start();
        homeController = launchHome();
        HomeActivity home = homeController.get();
        idle(1000);
        // the bundled extensions install from the local server at the start
        waitFor(() -> home.readyExtensions.size() == 3);
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.DIRECTLOGIN));
        // The login screen is reached only through the intent the home screen recorded, which also
        // proves that DIRECTLOGIN opens LoginActivity.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
    }

    @After
    public void stop() {
        homeController.destroy();
        server.stop();
    }



    /** Presses the login button and answers the QQ sign-in screen with its button (0 sign in, 1 cancel). */
    void signIn(int button) {
        login.findViewById(R.id.bt_login).performClick();
        // The sign-in screen is started for a result; its intent is replayed into a real
        // AssistActivity, whose content view holds the buttons.
        Intent qq = shadowOf(login).getNextStartedActivityForResult().intent;
        AssistActivity assist = Robolectric.buildActivity(AssistActivity.class, qq).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) assist.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(button).performClick();
        // Results are not passed between activities built separately by Robolectric, so the code
        // and data the assist screen set are delivered by hand.
        shadowOf(login).receiveResult(qq, shadowOf(assist).getResultCode(), shadowOf(assist).getResultIntent());
    }

    @Test
    public void qqLoginSignsTheUserIn() throws Exception {
        signIn(0);
        waitFor(() -> login.isFinishing());
        assertEquals(ResultCodes.LOGIN_SUCCESS, shadowOf(login).getResultCode());
        String openId = UserPreference.read("openid", "");
        assertEquals(32, openId.length());
        assertEquals("https://qlogo.example/" + openId + "/100", UserPreference.read("openimg", ""));
        assertEquals("QQ user " + openId.substring(0, 6), UserUtil.getUserInfo().getName());
        assertFalse(UserUtil.getUserInfo().getCookie().isEmpty());
    }

    /**
     * With an empty key, the server's refusal "missing qqkey" appears as a toast, no user is kept,
     * and the screen stays open.
     */
    @Test
    public void aRefusalShowsTheServersMessage() throws Exception {
        login.postLoginInfo(true, "", "https://qlogo.example/a/100", "UID_A");
        waitFor(() -> "missing qqkey".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserUtil.getUserInfo());
        assertFalse(login.isFinishing());
        // with no server to answer, the failure is told too
        String base = System.getProperty(api.ApiUrls.PROPERTY);
        server.stop();
        System.setProperty(api.ApiUrls.PROPERTY, base);
        login.postLoginInfo(true, "KEY", "https://qlogo.example/a/100", "UID_A");
        waitFor(() -> "The login failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserUtil.getUserInfo());
    }

    /**
     * Cancelling on the assist screen shows a dialog saying the login was cancelled; its positive
     * button finishes the login screen with RESULT_CANCELED.
     */
    @Test
    public void aCancelledSignInIsShownAndClosesTheScreen() {
        signIn(1);
        idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The login was cancelled", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }
}
