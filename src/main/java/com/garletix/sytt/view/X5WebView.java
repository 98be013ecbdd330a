/*
 * Same wiring as SystemWebview but on the X5 WebView classes: JavaScript is on, progress goes to
 * the activity's bar, the finished page goes to hideGameBg, and the view is added full size to the
 * given parent. The callbacks dereference the activity field, so setGameWebActivity must run
 * before any load. It also registers the bridge the page calls, which takes effect from the next
 * page load. onPause and onResume are inherited from the X5 WebView.
 */
package com.garletix.sytt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.garletix.sytt.GameWebActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 WebView，API 19 以下使用
 */
public class X5WebView extends WebView implements IWebView {
    private GameWebActivity activity;
    private boolean isLogin;

    /**
     * attrs goes to the X5 base unchanged. parent must be non-null, since the constructor attaches
     * itself there.
     */
    public X5WebView(Context context, AttributeSet attrs, ViewGroup parent) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        //加载进度显示在进度条上，页面加载完成后去掉加载背景
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                activity.loadProgressBar.setProgress(newProgress);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                activity.hideGameBg();
            }
        });
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void loadGameUrl(String url) {
        loadUrl(url);
    }

    @Override
    public void setGameWebActivity(GameWebActivity activity) {
        this.activity = activity;
        addJavascriptInterface(new GameJsInterface(activity), GameJsInterface.NAME);
    }

    @Override
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * The view is detached from its parent, then destroyed. Once detached, getParent() is null, so
     * a repeated call throws.
     */
    @Override
    public void onDestroy() {
        ((ViewGroup) getParent()).removeView(this);
        destroy();
    }
}
