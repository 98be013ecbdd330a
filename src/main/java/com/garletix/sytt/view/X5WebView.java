package com.garletix.sytt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.garletix.sytt.GameWebActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 WebView，API 19 以下使用
 */
public class X5WebView extends WebView implements IWebView {
    private GameWebActivity activity;
    private boolean isLogin;

    public X5WebView(Context context, AttributeSet attrs, ViewGroup parent) {
        super(context, attrs);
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
