/*
 * Skin picker screen that shows ColorManager's default colours in a grid through SkinAdapter, with
 * a column count chosen from device type and orientation. On a fresh start it may also show an
 * interstitial ad.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.ads.AdManager;
import com.prisario.ads.core.request.AdRequest;
import com.prisario.ads.core.request.AdRequestBuilder;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.lb.library.DisplayUtil;

import java.util.Random;

import photo.album.hd.gallery.quickpic.R;

public class SkinActivity extends BaseActivity {

	SkinAdapter adapter;
	private GalleryRecyclerView recyclerView;

	/**
	 * Columns are 5 for tablet landscape, 4 for tablet portrait, 4 for phone landscape and 3 for
	 * phone portrait; the count starts at 4 and only two cases change it.
	 */
	private int getSpanCount() {
		int count = 4;
		if (DisplayUtil.isTablet(this)) {
			if (DisplayUtil.isLandscape(this)) {
				count = 5;
			}
		} else {
			if (!DisplayUtil.isLandscape(this)) {
				count = 3;
			}
		}
		return count;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A new GridLayoutManager is set so that the column count follows the new orientation.
		recyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_skin);

		((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).setupWithTitleRes(this, R.string.skin);

		recyclerView = findViewById(R.id.recyclerview);
		recyclerView.setHasFixedSize(true);
		recyclerView.addItemDecoration(new SpacingItemDecoration(4));
		recyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount()));
		adapter = new SkinAdapter(this, this, ColorManager.getInstance().getDefaultColors());
		recyclerView.setAdapter(adapter);

		// Runs only on a fresh launch, not on recreation. The ad shows whenever
		// isInterstitialOpened() is false, and otherwise only when nextInt(2) == 0, a one-in-two
		// draw.
		if (savedInstanceState == null) {
			AdRequest config = new AdRequestBuilder().unitId("ADMOB_INTERSTITIAL_MAIN");
			if (!AdManager.with(config).isInterstitialOpened()) {
				AdManager.with(config).showInterstitial(this);
			} else if (new Random().nextInt(2) == 0) {
				AdManager.with(config).showInterstitial(this);
			}
		}
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, SkinActivity.class);
		context.startActivity(intent);
	}
}
