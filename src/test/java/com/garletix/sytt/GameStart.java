package com.garletix.sytt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garletix.wdws.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import gameapi.GameUrlServer;

/**
 * The start, with Robolectric as the host: the stand-in game-URL API on a free loopback port, the
 * splash as the launcher opens it, then the game activity it starts, until the fetched game page
 * is loaded. What the app logs goes to standard output.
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

    // Runs the main looper until the web view has been asked to load a page, or 10 s have passed.
    static String awaitLoad(WebView webView) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(webView).getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(webView).getLastLoadedUrl();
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

        GameWebActivity game = Robolectric.buildActivity(GameWebActivity.class, next).setup().get();
        WebView webView = webView(game);
        System.out.println("web view loads: " + awaitLoad(webView));
        server.stop();
    }
}
