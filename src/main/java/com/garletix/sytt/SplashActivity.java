/*
 * Splash on a white background that opens GameWebActivity and finishes itself once the base splash
 * stops.
 */
package com.garletix.sytt;

import android.content.Intent;
import android.graphics.Color;

import com.lduc.GameSplashActivity;

//以下为启动加载界面
public class SplashActivity extends GameSplashActivity {
	@Override
	public void onSplashStop() {
		startActivity(new Intent(this, GameWebActivity.class));
		finish();
	}

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}
}
