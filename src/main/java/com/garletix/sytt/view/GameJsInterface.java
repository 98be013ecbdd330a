/*
 * Lets page JavaScript call GameWebActivity: a WebView registers one instance under NAME, and the
 * page's calls arrive on a WebView background thread. Each method hands the matching activity
 * method to runOnUiThread, so the activity work runs on the main thread. The two JSON methods
 * parse on the calling thread, so the Runnable captures a finished map and bad JSON throws before
 * anything is posted.
 */
package com.garletix.sytt.view;

import android.webkit.JavascriptInterface;

import com.garletix.sytt.GameWebActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 前端调用的 Java 接口，页面中为 window.android；调用转到 GameWebActivity 的主线程
 */
public class GameJsInterface {
    public static final String NAME = "android";
    /**
     * The anonymous TypeToken keeps the generic type Gson needs to build a Map<String, String>.
     * Scalar values become strings, so an amount of 1.2 arrives as "1.2", and a null json gives a
     * null map.
     */
    private static final Type MAP = new TypeToken<Map<String, String>>() {}.getType();

    private final GameWebActivity activity;

    public GameJsInterface(GameWebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void login() {
        // runOnUiThread runs the Runnable at once when already on the main thread and otherwise
        // queues it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.login();
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.logout();
            }
        });
    }

    //json 为对象，其值转成 Map<String, String>
    @JavascriptInterface
    public void savePlayerInfo(String json) {
        final Map<String, String> map = new Gson().fromJson(json, MAP);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.savePlayerInfo(map);
            }
        });
    }

    @JavascriptInterface
    public void megatronPay(String json) {
        final Map<String, String> map = new Gson().fromJson(json, MAP);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.megatronPay(map);
            }
        });
    }
}
