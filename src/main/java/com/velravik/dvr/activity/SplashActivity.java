/*
 * Splash screen that configures analytics and push services, shows its layout and, after 2000 ms,
 * runs SplashJumpTask on a Timer thread. visible follows onStart and onStop, and destroyed follows
 * onCreate and onDestroy, recording the lifecycle state whenever the delayed task runs.
 */
package com.velravik.dvr.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.huawei.android.pushagent.api.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 程序启动欢迎页面
 *
 */
public class SplashActivity extends BaseActivity {

	boolean visible;
	boolean destroyed;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.openActivityDurationTrack(false);// 禁止默认的页面统计方式

		MobclickAgent.updateOnlineConfig(context);// 更新在线配置
		Log.LOG = true;

		// 百度应用统计
		StatService.setLogSenderDelayed(3);
		StatService.setSendLogStrategy(context, SendStrategyEnum.APP_START, 1);
		StatService.setDebugOn(false);

		// 华为Push
		PushManager.requestToken(context);

		setContentView(2130903081);
		final Timer timer = new Timer();
		final TimerTask task = new SplashJumpTask(this);
		// The task runs off the UI thread 2000 ms later, whether or not the activity is still
		// showing. The two flags record that state.
		timer.schedule(task, 2000);
		destroyed = false;
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * Returning true marks every key, Back included, as handled, so the splash cannot be left
	 * early.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// 屏蔽所有按键
		return true;
	}

	@Override
	protected void onStart() {
		// visible is true only between onStart and onStop.
		visible = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		visible = false;
		super.onStop();
	}
}
