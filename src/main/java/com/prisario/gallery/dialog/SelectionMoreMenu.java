/*
 * Builds the more-actions popup for a multi-selection and shows it above an anchor view at the
 * right edge of the screen. All five entries share one caller listener. Set-as is removed when
 * more than one item is selected or when HiddenImageLoader reports a pending entity. Favorite
 * switches to the remove label when every selected entity has hasDuration set. The content is
 * rebuilt on each show, so it reflects the list as it is at that moment.
 */
package com.prisario.gallery.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.MenuPopup;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.group.HiddenImageLoader;
import com.lb.library.DensityUtil;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public final class SelectionMoreMenu extends MenuPopup {
	private View.OnClickListener clickListener;
	private List images;

	public SelectionMoreMenu(BaseActivity activity,
			View.OnClickListener clickListener, List images) {
		super(activity);
		this.clickListener = clickListener;
		this.images = images;
	}

	@Override
	public final View createContentView() {
		View contentView = LayoutInflater.from(activity).inflate(
				R.layout.popup_selected_more, null);
		TextView favorite = (TextView) contentView
				.findViewById(R.id.select_more_favorite);
		TextView setu = (TextView) contentView
				.findViewById(R.id.select_more_set_as);
		TextView move = (TextView) contentView
				.findViewById(R.id.select_more_move);
		TextView copy = (TextView) contentView
				.findViewById(R.id.select_more_copy);
		TextView share = (TextView) contentView
				.findViewById(R.id.select_more_share);
		if (images.size() > 1
				|| HiddenImageLoader.getInstance().hasPendingEntity(images)) {
			setu.setVisibility(View.GONE);
		}
		// The flag starts true, so an empty list also gets the remove label.
		boolean flag = true;
		for (ImageEntity e : (List<ImageEntity>) images) {
			if (!e.hasDuration()) {
				flag = false;
				break;
			}
		}
		if (flag) {
			favorite.setText(activity.getString(R.string.remove_collection));
		}
		favorite.setOnClickListener(clickListener);
		setu.setOnClickListener(clickListener);
		move.setOnClickListener(clickListener);
		copy.setOnClickListener(clickListener);
		share.setOnClickListener(clickListener);
		return contentView;
	}

	@Override
	public final void show(View target) {
		contentView = createContentView();
		popupWindow.setContentView(contentView);
		int[] location = new int[2];
		target.getLocationOnScreen(location);
		// Measuring without constraints gives the popup's natural height, which is needed before
		// it can be placed.
		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		// place the popup just above the anchor, at the right edge
		int height = contentView.getMeasuredHeight();
		int dp5 = DensityUtil.dpToPx(activity, 5.0F);
		// y equals the anchor's top minus the popup height plus 5dp, so the popup overlaps the
		// anchor by 5dp. For example, a top of 1800px, a height of 400px and 5dp = 15px at density
		// 3 give y = 1415.
		height = location[1] - height + dp5;
		popupWindow
				.showAtLocation(target, Gravity.TOP | Gravity.RIGHT, 0, height);
	}
}
