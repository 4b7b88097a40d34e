/*
 * Shows a clickable badge whose count text comes from AppWallManager, and a click opens the app
 * wall. The view registers as a count listener when attached and unregisters when detached, so the
 * manager drops the view once it leaves the window. The count text refreshes on each change
 * callback. Each time the window turns visible after another state, the view replays a scale
 * animation.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.prisario.appwall.AppWallCountView;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.callback.AppWallCountListener;

import photo.album.hd.gallery.quickpic.R;

public class AppWallView extends RelativeLayout implements OnClickListener, AppWallCountListener {

	private AppWallCountView countView;
	private final Animation scaleAnimation;
	/**
	 * Last window visibility seen. It starts at GONE, so the first change to VISIBLE plays the
	 * animation.
	 */
	private int visibility = View.GONE;

	public AppWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.appwall_ainm_scale);
		setOnClickListener(this);
	}

	@Override
	public final void onCountChanged() {
		if (countView != null) {
			// countView stays null until onFinishInflate finds it, so a callback before that does
			// nothing.
			countView.setCount(String.valueOf(AppWallManager.getInstance().getCount()));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// Fills in the count now rather than waiting for the next change callback.
		onCountChanged();
		AppWallManager.getInstance().addCountListener(this);
		super.onAttachedToWindow();
	}

	public void onClick(View view) {
		AppWallManager.getInstance().openAppWall(getContext());
	}

	@Override
	protected void onDetachedFromWindow() {
		AppWallManager.getInstance().removeCountListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		countView = findViewById(R.id.main_gift_count);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (this.visibility != visibility) {
			this.visibility = visibility;
			if (this.visibility == VISIBLE) {
				startAnimation(scaleAnimation);
			}
		}
	}
}
