package com.garletix.sytt;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.garletix.sytt.view.GameJsInterface;
import com.garletix.wdws.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import gameapi.GameUrlServer;

/**
 * The start, with Robolectric as the host: the stand-in game-URL API on a free loopback port, the
 * splash as the launcher opens it, then the game activity it starts, until the fetched game page
 * is loaded; then the page's calls, the back key and the screen going off and on, read from
 * standard input. What the app logs goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    // Runs the main looper, then returns what the web view was last asked to load, or null, and
    // clears it so that the next load shows.
    static String takeLoad(WebView webView) {
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(webView).getLastLoadedUrl();
        ReflectionHelpers.setField(shadowOf(webView), "lastUrl", null);
        return url;
    }

    // Runs the main looper until done holds or 10 s have passed.
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // takeLoad, once the web view is asked to load something or 10 s have passed.
    static String awaitLoad(WebView webView) throws InterruptedException {
        await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return takeLoad(webView);
    }

    static WebView webView(GameWebActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.web_view)).getChildAt(0);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        GameUrlServer server = new GameUrlServer();
        System.setProperty("game.api.path", server.path("bsymx_baoyu_jfty_android"));
        System.out.println("game-URL API: " + System.getProperty("game.api.path"));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", started " + next.getComponent().getClassName());

        ActivityController<GameWebActivity> game = Robolectric.buildActivity(GameWebActivity.class, next).setup();
        WebView webView = webView(game.get());
        System.out.println("web view loads: " + awaitLoad(webView));

        // Each line: a page call (name and, for savePlayerInfo and megatronPay, a JSON object),
        // back, stop or restart.
        Object page = shadowOf(webView).getJavascriptInterface(GameJsInterface.NAME);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (String line; (line = in.readLine()) != null; ) {
            String[] call = line.trim().split("\\s+", 2);
            if (call[0].equals("back")) {
                game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else if (call[0].equals("stop")) {
                game.pause().stop();
            } else if (call[0].equals("restart")) {
                game.restart().resume();
            } else {
                for (Method method : page.getClass().getMethods()) {
                    if (method.getName().equals(call[0]) && method.isAnnotationPresent(JavascriptInterface.class)) {
                        try {
                            method.invoke(page, (Object[]) Arrays.copyOfRange(call, 1, call.length));
                        } catch (Exception e) {
                            System.out.println(line + ": " + (e.getCause() != null ? e.getCause() : e));
                        }
                    }
                }
            }
            String url = takeLoad(webView);
            if (url != null) {
                System.out.println("web view loads: " + url);
            }
            if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
                dialog = ShadowAlertDialog.getLatestAlertDialog();
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
            }
        }
        server.stop();
    }
}
