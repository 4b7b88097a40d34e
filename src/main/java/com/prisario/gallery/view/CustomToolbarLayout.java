/*
 * Vertical layout that inflates a spacer above a Toolbar and installs the toolbar as a
 * BaseActivity's support action bar. onFinishInflate takes the first two children as the spacer
 * and the toolbar, so setupToolbar and setTitle depend on it having run. setupToolbar sizes the
 * spacer, sets the title and navigation icon, and keeps the ActionBar. setTitle then goes through
 * that ActionBar.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.os.Build;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import com.prisario.gallery.base.BaseActivity;
import com.lb.library.DisplayUtil;

import photo.album.hd.gallery.quickpic.R;

public class CustomToolbarLayout extends LinearLayout {

	private Space spacer;
	private Toolbar toolbar;
	private ActionBar actionBar;

	public CustomToolbarLayout(Context context) {
		this(context, null);
	}

	public CustomToolbarLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(LinearLayout.VERTICAL);
		// Adds the inflated children to this view; onFinishInflate later picks them out by
		// position.
		inflate(getContext(), R.layout.layout_custom_toolbar, this);
	}

	public final Toolbar getToolbar() {
		return toolbar;
	}

	public final void setupWithTitleRes(BaseActivity baseActivity, int title) {
		setupWithTitle(baseActivity, baseActivity.getString(title));
	}

	public final void setupWithTitle(BaseActivity baseActivity, String title) {
		// Uses a back arrow whose click goes to a ToolbarBackListener built from this layout and
		// the activity.
		setupToolbar(baseActivity, title, R.drawable.vector_back, new ToolbarBackListener(this, baseActivity));
	}

	public final void setupToolbar(BaseActivity activity, String title, int iconRes, OnClickListener listener) {
		View spacer = this.spacer;
		// on KitKat and newer the spacer takes the status bar's height
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// From KitKat on, the spacer takes the status bar's height; on older releases it keeps
			// its layout height.
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(getContext()));
			if (spacer != null) {
				spacer.setLayoutParams(layoutParams);
			}
		}
		toolbar.setTitle(title);
		activity.setSupportActionBar(toolbar);
		actionBar = activity.getSupportActionBar();
		// An icon of 0 means no navigation icon is set, and the listener is ignored.
		if (iconRes != 0) {
			toolbar.setNavigationIcon(iconRes);
			toolbar.setNavigationOnClickListener(listener);
		}
	}

	public final void setTitle(String title) {
		// Before setupToolbar has run there is no ActionBar, so the title goes straight to the
		// toolbar.
		if (actionBar != null) {
			actionBar.setTitle(title);
		} else {
			toolbar.setTitle(title);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children are taken by position, so the inflated layout must put a Space first and a
		// Toolbar second or these casts throw.
		spacer = (Space) getChildAt(0);
		toolbar = (Toolbar) getChildAt(1);
		toolbar.setTitleTextAppearance(getContext(), R.style.M_Toolbar_Title);
	}

}
