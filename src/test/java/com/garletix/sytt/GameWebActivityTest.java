/*
 * Robolectric tests of GameWebActivity against a local game-URL server that is started once for
 * the class, with the server picked per launch through the game.api.path property. Each test
 * launches the activity and runs the main looper until the fetched page loads. It then drives the
 * page's GameJsInterface or a Platform notifier, and checks the next URL the WebView loads, the
 * latest dialog, log lines tagged GAMEWEBACTIVITY, or the fields User and Payment keep. Test
 * helpers come from GameStart.
 */
package com.garletix.sytt;

import static com.garletix.sytt.GameStart.await;
import static com.garletix.sytt.GameStart.awaitLoad;
import static com.garletix.sytt.GameStart.takeLoad;
import static com.garletix.sytt.GameStart.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garletix.sytt.view.GameJsInterface;
import com.garletix.sytt.view.X5WebView;
import com.garletix.wdws.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lduc.Payment;
import com.lduc.Platform;
import com.lduc.User;
import com.lduc.entity.UserInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

import gameapi.GameUrlServer;

@RunWith(RobolectricTestRunner.class)
public class GameWebActivityTest {
    /**
     * The version key the server is asked for. The tests expect it to give GAME_URL, while another
     * key such as "unlisted" gets no page.
     */
    static final String VER = "bsymx_baoyu_jfty_android";
    static final String GAME_URL = "https://game.example/h5/index.html?channel=jfty";
    /**
     * What the tests expect to be reloaded after a logout, an account switch or a failed login:
     * GAME_URL with "&version=3" appended.
     */
    static final String RELOAD = GAME_URL + "&version=3";
    /**
     * Shared by every test and stopped only after the last one.
     */
    static GameUrlServer server;
    ActivityController<GameWebActivity> controller;
    WebView web;
    GameJsInterface page;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new GameUrlServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The path is set before setup(), which runs create through resume, so each launch reaches the
     * server for its own ver.
     */
    static ActivityController<GameWebActivity> launch(String ver) {
        System.setProperty("game.api.path", server.path(ver));
        return Robolectric.buildActivity(GameWebActivity.class).setup();
    }

    // The game activity with the fetched game page loaded, and the object that the page calls.
    GameWebActivity loadGame() throws InterruptedException {
        controller = launch(VER);
        web = webView(controller.get());
        // awaitLoad gives up after 10 s and then returns null, so a slow or failed fetch fails
        // this equality.
        assertEquals(GAME_URL, awaitLoad(web));
        // The shadow returns the registered object as Object, and this cast gives the test the
        // real bridge methods.
        page = (GameJsInterface) shadowOf(web).getJavascriptInterface(GameJsInterface.NAME);
        return controller.get();
    }

    /**
     * Counts exact matches only, so a message that differs by a character counts as 0.
     */
    static long logged(String msg) {
        return ShadowLog.getLogsForTag("GAMEWEBACTIVITY").stream().filter(log -> log.msg.equals(msg)).count();
    }

    @Test
    public void splashEndStartsGameAndFinishesSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time passes the splash's 1500 ms delay, after which onSplashStop
        // starts the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GameWebActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pollsAndLoadsFetchedGameUrl() throws Exception {
        loadGame();
    }

    @Test
    public void unlistedVerLoadsNothingAndPollingGoesOn() throws Exception {
        GameWebActivity activity = launch("unlisted").get();
        // The test waits for a log line starting with "Liang" as the sign that the first fetch for
        // the unlisted key has answered.
        await(() -> ShadowLog.getLogsForTag("GAMEWEBACTIVITY").stream().anyMatch(log -> log.msg.startsWith("Liang")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
        // Two fetch requests, the first at launch and one more within the 3 s of looper time, show
        // that polling goes on after an unusable answer.
        assertEquals(2, logged("请求获取游戏地址"));
    }

    @Test
    public void noNetworkShowsPromptAndPollsOnceNetworkIsSetOn() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The current network is saved first so it can be restored later.
        shadowOf(manager).setActiveNetworkInfo(null);
        controller = launch(VER);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("网络不可用，如果继续，请先设置网络！", shadowOf(prompt).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // With no network, none of the 4 s of looper time leads to a fetch.
        assertEquals(0, logged("请求获取游戏地址"));

        // 设置 opens the settings, where the network is set on; then the game comes back.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the positive button opens the settings, the latest dialog must still be showing.
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        shadowOf(manager).setActiveNetworkInfo(network);
        // Leaving for the settings and coming back is played as pause, stop and restart.
        controller.pause().stop().restart();
        web = webView(controller.get());
        // Stop and restart load lockResult calls, which this clears so that awaitLoad waits for
        // the game URL itself.
        takeLoad(web);
        controller.resume();
        assertEquals(GAME_URL, awaitLoad(web));
        // The resumed fetch both loads the page and dismisses the prompt.
        assertFalse(prompt.isShowing());
    }

    @Test
    public void backKeyAsksAndCancelKeepsGameRunning() {
        GameWebActivity activity = launch(VER).get();
        // Back is consumed (true) and, since Platform reports no exit dialog of its own, the game
        // asks for confirmation.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void belowSdk19MakesX5ViewOnceQbSdkInitFinishes() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is faked at 18 for the launch only and restored in finally, so later tests see
        // the real level even if launch throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        GameWebActivity activity;
        try {
            activity = launch(VER).get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        ViewGroup parent = activity.findViewById(R.id.web_view);
        // The X5 view is added only after QbSdk init finishes, so the parent starts empty.
        await(() -> parent.getChildCount() > 0);
        X5WebView x5 = (X5WebView) parent.getChildAt(0);
        // getView() yields the inner android WebView whose loads the shadow records.
        assertEquals(GAME_URL, awaitLoad((WebView) x5.getView()));
    }

    @Test
    public void loginSendsAccountToPageAndFailedLoginReloads() throws Exception {
        GameWebActivity activity = loadGame();
        page.login();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_loginbg).getVisibility());
        String call = takeLoad(web);
        // The result reaches the page as javascript:loginResult('<json>').
        assertTrue(call, call.startsWith("javascript:loginResult('") && call.endsWith("')"));
        // "javascript:loginResult('" is 24 characters, and length - 2 drops the closing "')",
        // which leaves just the JSON.
        JsonObject account = JsonParser.parseString(call.substring(24, call.length() - 2)).getAsJsonObject();
        assertTrue(account.get("uid").getAsString().startsWith("stand-in-"));
        assertFalse(account.get("token").getAsString().isEmpty());
        // Here 7 is the channel number that Extend reports.
        assertEquals(7, account.get("channelId").getAsInt());
        // The test fires the failure notifier directly, as the SDK's login screen would.
        Platform.getInstance().loginNotifier.onFailed("-1", "failed");
        assertEquals(RELOAD, takeLoad(web));
    }

    @Test
    public void logoutAndAccountSwitchReloadWithVersion() throws Exception {
        loadGame();
        page.logout();
        assertEquals(RELOAD, takeLoad(web));
        Platform.getInstance().switchAccountNotifier.onSuccess(new UserInfo("other", "token"));
        // takeLoad cleared the logout reload, so this RELOAD comes from the switch alone.
        assertEquals(RELOAD, takeLoad(web));
    }

    @Test
    public void savePlayerInfoReportsByScene() throws Exception {
        loadGame();
        User user = User.getInstance();
        for (String scene : new String[]{"1", "2", "3"}) {
            page.savePlayerInfo("{\"roleId\":\"r" + scene + "\",\"scene_Id\":\"" + scene + "\"}");
            assertEquals("r" + scene, user.roleInfo.getGameRoleID());
            // Only scene "2" marks a role creation, while scenes 1 and 3 report a role without
            // creation.
            assertEquals(scene.equals("2"), user.roleCreated);
        }
        user.roleInfo = null;
        page.savePlayerInfo("{\"roleId\":\"r4\",\"scene_Id\":\"4\"}");
        // Scene 4 reports nothing, so roleInfo stays null.
        assertNull(user.roleInfo);
        // With no scene_Id the exception reaches the caller, because runOnUiThread runs the call
        // at once on the test's main thread, and no role is reported.
        assertThrows(NumberFormatException.class, () -> page.savePlayerInfo("{\"roleId\":\"r5\"}"));
        assertNull(user.roleInfo);
    }

    @Test
    public void megatronPaySendsOrderWithReportedRoleAndGetsUnpaid() throws Exception {
        loadGame();
        page.savePlayerInfo("{\"zoneId\":\"s1\",\"roleId\":\"r1\",\"roleLevel\":\"12\",\"scene_Id\":\"1\"}");
        page.megatronPay("{\"amount\":1.2,\"subject\":\"60 gems\",\"cpOrderNo\":\"cp-1\",\"productId\":\"gem60\",\"extraInfo\":\"x\"}");
        Payment payment = Payment.getInstance();
        // count 1 is set by the activity and amount 1.2 is parsed back from the string "1.2". The
        // expected string follows OrderInfo's field order.
        assertEquals("{\"cpOrderID\":\"cp-1\",\"goodsName\":\"60 gems\",\"count\":1,\"amount\":1.2,\"goodsID\":\"gem60\",\"extrasParams\":\"x\"}",
                new Gson().toJson(payment.orderInfo));
        // Pay uses the same role object last reported, which carries level "12" from roleLevel.
        assertSame(User.getInstance().roleInfo, payment.roleInfo);
        assertEquals("12", payment.roleInfo.getGameRoleLevel());
        // Payment.pay answers every order through onFailed, so exactly one failure line is logged.
        assertEquals(1, logged("支付失败"));
    }

    @Test
    public void pageProgressShowsAndFinishedPageHidesLoading() throws Exception {
        GameWebActivity activity = loadGame();
        // The test calls the registered clients directly, as the WebView would during a load.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, activity.loadProgressBar.getProgress());
        shadowOf(web).getWebViewClient().onPageFinished(web, GAME_URL);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_gamebg).getVisibility());
        assertEquals(View.INVISIBLE, activity.loadProgressBar.getVisibility());
    }

    @Test
    public void stopAndRestartTellPageTheLock() throws Exception {
        loadGame();
        controller.pause().stop();
        // Stopping tells the page lockResult('false'), and the restart after it tells the page
        // lockResult('true').
        assertEquals("javascript:lockResult('false')", takeLoad(web));
        controller.restart();
        assertEquals("javascript:lockResult('true')", takeLoad(web));
    }
}
