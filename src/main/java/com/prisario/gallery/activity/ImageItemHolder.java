/*
 * View holder for one image cell in the photo pick grid. The constructor hides the selection
 * overlay and badge and registers the holder as its own click listener, and the adapter sets
 * entity on every bind. A click returns that entity's file as a Uri to whoever started the
 * adapter's activity, then finishes that activity.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.AndroidUtil;

import java.io.File;

import photo.album.hd.gallery.quickpic.R;

final class ImageItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageEntity entity;
    ImageView imageView;
    LinearLayout markLayout;
    TextView markTime;
    final PhotoPickGroupAdapter adapter;

    ImageItemHolder(PhotoPickGroupAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        imageView = itemView.findViewById(R.id.item_image_view);
        itemView.findViewById(R.id.item_image_select_bg).setVisibility(View.GONE);
        itemView.findViewById(R.id.item_image_select).setVisibility(View.GONE);
        markLayout = itemView.findViewById(R.id.item_image_mark_view);
        markTime = itemView.findViewById(R.id.item_image_mark_time);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ImageItemHolder holder = this;
        PhotoPickGroupAdapter adapter = holder.adapter;
        ImageEntity entity = holder.entity;
        BaseActivity activity = adapter.activity;
        Intent intent = new Intent();
        // entity must already be set by bindItemViewHolder; fromFile builds a file scheme Uri from
        // the stored path.
        intent.setData(Uri.fromFile(new File(entity.getPath())));
        // -1 is Activity.RESULT_OK, so the caller's onActivityResult receives the Uri as the
        // intent's data.
        activity.setResult(-1, intent);
        AndroidUtil.end(activity);
    }
}
