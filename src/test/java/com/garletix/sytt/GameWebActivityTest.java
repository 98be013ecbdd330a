package com.garletix.sytt;

import static com.garletix.sytt.GameStart.awaitLoad;
import static com.garletix.sytt.GameStart.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garletix.sytt.view.X5WebView;
import com.garletix.wdws.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

import gameapi.GameUrlServer;

@RunWith(RobolectricTestRunner.class)
public class GameWebActivityTest {
    static final String VER = "bsymx_baoyu_jfty_android";
    static final String GAME_URL = "https://game.example/h5/index.html?channel=jfty";
    static GameUrlServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new GameUrlServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static GameWebActivity launch(String ver) {
        System.setProperty("game.api.path", server.path(ver));
        return Robolectric.buildActivity(GameWebActivity.class).setup().get();
    }

    static long polls() {
        return ShadowLog.getLogsForTag("GAMEWEBACTIVITY").stream().filter(log -> log.msg.equals("请求获取游戏地址")).count();
    }

    @Test
    public void splashEndStartsGameAndFinishesSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GameWebActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pollsAndLoadsFetchedGameUrl() throws Exception {
        assertEquals(GAME_URL, awaitLoad(webView(launch(VER))));
    }

    @Test
    public void unlistedVerLoadsNothingAndPollingGoesOn() throws Exception {
        GameWebActivity activity = launch("unlisted");
        long end = System.currentTimeMillis() + 10_000;
        while (ShadowLog.getLogsForTag("GAMEWEBACTIVITY").stream().noneMatch(log -> log.msg.startsWith("Liang"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals(2, polls());
    }

    @Test
    public void noNetworkShowsPromptAndStartsNoPolling() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        launch(VER);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("网络不可用，如果继续，请先设置网络！", shadowOf(prompt).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, polls());
    }

    @Test
    public void backKeyAsksAndCancelKeepsGameRunning() {
        GameWebActivity activity = launch(VER);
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
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        GameWebActivity activity;
        try {
            activity = launch(VER);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        ViewGroup parent = activity.findViewById(R.id.web_view);
        long end = System.currentTimeMillis() + 10_000;
        while (parent.getChildCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        X5WebView x5 = (X5WebView) parent.getChildAt(0);
        assertEquals(GAME_URL, awaitLoad((WebView) x5.getView()));
    }
}
