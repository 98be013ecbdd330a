package com.garletix.sytt.view;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garletix.sytt.GameWebActivity;

/**
 * 系统 WebView，API 19 及以上使用
 */
public class SystemWebview extends WebView implements IWebView {
    private GameWebActivity activity;
    private boolean isLogin;

    public SystemWebview(Context context, ViewGroup parent) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void loadGameUrl(String url) {
        loadUrl(url);
    }

    @Override
    public void setGameWebActivity(GameWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    @Override
    public void onDestroy() {
        ((ViewGroup) getParent()).removeView(this);
        destroy();
    }
}
