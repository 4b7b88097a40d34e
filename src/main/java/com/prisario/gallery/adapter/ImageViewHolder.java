/*
 * One image cell of ImageGroupAdapter, showing the thumbnail, a mark with a formatted time for
 * non-image entries, and a checkbox in select mode. The checkbox toggles only this image and
 * refreshes just its section header. A tap elsewhere opens PhotoPreviewActivity over all images of
 * the adapter, passing the selector when select mode is on. A long press starts select mode with
 * this image chosen.
 */
package com.prisario.gallery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.image.ImageLoader;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.DateUtil;
import com.prisario.gallery.view.skinview.ColorImageView;
import com.lb.library.DisplayUtil;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

final class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    final ImageGroupAdapter adapter;
    ImageEntity image;
    /**
     * Index within the section, used to locate the section header's adapter position.
     */
    private int position;
    ColorImageView checkBox;
    ImageView imageView;
    LinearLayout markLayout;
    TextView markTime;
    ImageView selectBg;

    ImageViewHolder(ImageGroupAdapter imageGroupAdapter, View view) {
        super(view);
        this.adapter = imageGroupAdapter;
        this.imageView = view.findViewById(R.id.item_image_view);
        this.selectBg = view.findViewById(R.id.item_image_select_bg);
        this.checkBox = view.findViewById(R.id.item_image_select);
        this.markLayout = view.findViewById(R.id.item_image_mark_view);
        this.markTime = view.findViewById(R.id.item_image_mark_time);
        this.checkBox.setOnClickListener(this);
        this.itemView.setOnClickListener(this);
        this.itemView.setOnLongClickListener(this);
    }

    private void updateCheckBox(boolean checked) {
        // 0 and 8 are View.VISIBLE and View.GONE. The highlight shows only for a checked image,
        // while the checkbox itself is always shown.
        int visibility = 0;
        ImageView imageView = this.selectBg;
        if (!checked) {
            visibility = 8;
        }
        imageView.setVisibility(visibility);
        this.checkBox.setVisibility(View.VISIBLE);
        this.checkBox.setSelected(checked);
        this.checkBox.setChecked(checked);
    }

    final void bind(ImageEntity imageEntity, int i) {
        this.image = imageEntity;
        this.position = i;
        ImageLoader.loadImage(this.adapter.activity, imageEntity, this.imageView);
        if (!imageEntity.isImage()) {
            // The time label is hidden only when the view-size setting is 6 and DisplayUtil does
            // not report a wide screen. The value from getSize is formatted by formatDuration.
            if (AppSettings.getInstance().getViewSize() != 6 || DisplayUtil.isWideScreen(this.adapter.activity)) {
                this.markTime.setVisibility(View.VISIBLE);
                this.markTime.setText(DateUtil.formatDuration(imageEntity.getSize()));
            } else {
                this.markTime.setVisibility(View.GONE);
            }
            this.markLayout.setVisibility(View.VISIBLE);
        } else {
            // Hidden for images because a recycled cell may still show a previous entry's mark.
            this.markLayout.setVisibility(View.GONE);
        }
        updateCheckState();
    }

    @Override
    public final void onClick(View view) {
        // The checkbox receives clicks only in select mode, since updateCheckState hides it
        // otherwise.
        if (view == this.checkBox) {
            // The checkbox's selected flag mirrors the image's selection, so its inverse is the
            // new state.
            boolean selected = !view.isSelected();
            this.adapter.selection.updateSelection(this.image, selected);
            view.setSelected(selected);
            // refresh the header of this item's section
            this.adapter.notifyItemChanged(getAdapterPosition() - this.position - 1, "check");
            // This cell is updated directly rather than through a notify.
            updateCheckBox(selected);
            return;
        }
        List allImages = this.adapter.getAllImages();
        if (this.adapter.selection.getSelectionMode()) {
            // In select mode, a tap opens the preview with the selection manager instead of
            // toggling the image. The index comes from indexOf on the flattened list.
            PhotoPreviewActivity.startWithSelector(this.adapter.activity, allImages, this.adapter.selection, allImages.indexOf(this.image));
        } else {
            PhotoPreviewActivity.startFromActivity(this.adapter.activity, allImages, allImages.indexOf(this.image), this.adapter.group);
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        if (!this.adapter.selection.getSelectionMode()) {
            this.adapter.selection.setSelectionMode(true);
            this.adapter.selection.updateSelection(this.image, true);
            this.adapter.notifyCheckChanged();
        }
        // Returns true in both cases, so the press is consumed and no click follows.
        return true;
    }

    final void updateCheckState() {
        if (this.adapter.selection.getSelectionMode()) {
            updateCheckBox(this.adapter.selection.isSelected(this.image));
            return;
        }
        this.selectBg.setVisibility(View.GONE);
        this.checkBox.setVisibility(View.GONE);
    }
}
