/*
 * Launch screen that either requests permissions through PermissionUtil (API 23 and up) or sends
 * message 0 to WelcomeHandler after 2000 ms. startMainActivity then opens MainActivity and ends
 * this screen.
 */
package com.prisario.gallery.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.MyApplication;
import com.lb.library.AndroidUtil;

import photo.album.hd.gallery.quickpic.R;

public class WelcomeActivity extends BaseActivity {

	Handler handler = new WelcomeHandler(this);

	/**
	 * Clears pending handler messages first, so a delayed message still in the queue cannot act
	 * after MainActivity has been started.
	 */
	static void startMainActivity(WelcomeActivity activity) {
		activity.handler.removeCallbacksAndMessages(null);
		AndroidUtil.start(activity, MainActivity.class);
		AndroidUtil.end(activity);
	}

	public final void startDelayed() {
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	public final void initApplication() {
		startMainActivity(this);
	}

	public final void onPermissionsDenied() {
		MyApplication application = (MyApplication) getApplication();
		application.exitApp();

	}

    static void doNothing(){

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// When this instance is not the root of its task, it ends at once without requesting
		// permissions or scheduling anything.
		if (!isTaskRoot()) {
			AndroidUtil.end(this);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				PermissionUtil.checkAndRequestPermissions(this);
			} else {
				handler.sendEmptyMessageDelayed(0, 2000);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtil.handlePermissionResult(this, requestCode, grantResults);
	}

	@Override
	protected void onDestroy() {
		// Drops any delayed message so the handler cannot act on a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
