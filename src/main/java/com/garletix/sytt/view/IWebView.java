package com.garletix.sytt.view;

import com.garletix.sytt.GameWebActivity;

/**
 * 游戏页面的 WebView：系统 WebView 或 X5 WebView
 */
public interface IWebView {
    //加载游戏地址，也用于 javascript: 回调前端
    void loadGameUrl(String url);

    void setGameWebActivity(GameWebActivity activity);

    void setLogin(boolean isLogin);

    void onPause();

    void onResume();

    //从父布局移除并销毁
    void onDestroy();
}
