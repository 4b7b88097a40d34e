/*
 * Feeds the horizontal strip of fixed album groups shown above the album list. AlbumPage hands it
 * the group list through setGroups, which replaces the list and redraws every item.
 * createItemViewHolder inflates one card per group. bindItemViewHolder sizes each card from the
 * screen width, loads the group's cover with Glide, and fills in the count and name. The bound
 * GroupEntity is stored on the holder so its click handler knows which group to open.
 */
package com.prisario.gallery.album;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.prisario.gallery.adapter.HeaderAdapter;
import com.prisario.gallery.adapter.HeaderViewHolder;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.transform.MediaTypeTransformation;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

final class AlbumHeaderAdapter extends HeaderAdapter {

    final AlbumPage page;
    private LayoutInflater inflater;
    private List groups;

    public AlbumHeaderAdapter(AlbumPage albumPage) {

        page = albumPage;
        this.inflater = albumPage.activity.getLayoutInflater();
    }

    @Override
    public final HeaderViewHolder createItemViewHolder(ViewGroup parent) {
        return new AlbumHeaderHolder(page, this.inflater.inflate(R.layout.layout_album_header_item, null));
    }

    @Override
    public final void bindItemViewHolder(HeaderViewHolder headerViewHolder, int position, List extra) {
        AlbumHeaderHolder headerHolder = (AlbumHeaderHolder) headerViewHolder;
        boolean isDesk = DisplayUtil.isLandscape(page.activity);
        int padding = DensityUtil.dp2px(page.activity, 4.0f);

        // Subtracts four paddings from the screen width and divides by 2.5 in portrait or 3.5 in
        // landscape, so the last visible card is cut off. Example: a 1080 px screen at 2 px per dp
        // gives padding 8, then (1080 - 32) / 2.5 = 419.2, cast down to 419 px.
        int itemWidth = (int) ((DisplayUtil.getScreenWidth(page.activity) - (padding << 2)) / (isDesk ? 3.5d : 2.5d));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerHolder.squareLayout.getLayoutParams();
        params.width = itemWidth;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        GroupEntity entity = (GroupEntity) groups.get(position);

        BaseActivity activity = page.activity;
        ImageView image = headerHolder.image;
        int defaultRes;

        // Picks the image shown if the cover fails to load, using the group ids AlbumPage assigns:
        // 1 favorite, 2 video, 3 collage, 4 address. Any other id falls back to the generic error
        // image.
        if (entity.getId() == 1) {
            defaultRes = R.drawable.album_img_favorite;
        } else if (entity.getId() == 2) {
            defaultRes = R.drawable.album_img_video;
        } else if (entity.getId() == 3) {
            defaultRes = R.drawable.album_img_collage;
        } else if (entity.getId() == 4) {
            defaultRes = R.drawable.album_img_local;
        } else {
            defaultRes = R.drawable.image_error;
        }
        // Media type 0 loads the cover untouched; any other type adds a MediaTypeTransformation
        // built from that type. Both branches cache the transformed result on disk.
        if (entity.getMediaType() == 0) {
            Glide.with(activity)
                    .load(entity.getPath())
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.image_placeholder)
                    .error(defaultRes)
                    .into(image);
        } else {
            Glide.with(activity)
                    .load(entity.getPath())
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.image_placeholder)
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new MediaTypeTransformation(activity,
                            entity.getMediaType())})
                    .error(defaultRes)
                    .into(image);
        }
        headerHolder.extra.setText("(" + entity.getCount() + ")");
        headerHolder.title.setText("" + entity.getBucketName());
        // Kept so AlbumHeaderHolder.onClick can open the group this card shows.
        headerHolder.entity = entity;
    }

    public final void setGroups(List groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    protected final int getContentCount() {
        // Reports zero items until setGroups has been called with a list.
        int count = groups != null ? groups.size() : 0;
        return count;
    }
}
