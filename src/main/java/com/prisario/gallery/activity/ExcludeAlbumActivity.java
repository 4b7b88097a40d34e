/*
 * Lists albums, each with a switch that flips its selected state, which ExcludedAlbums saves. A
 * divider row follows the first ExcludedAlbums.countIncluded groups, and tapping it folds away the
 * groups after it. initViews sets up the list and runs the activity itself on TaskExecutor; run
 * loads the groups and hands them to setGroups on the UI thread. allGroups, visibleGroups and
 * hiddenGroups are filled from that load, and the adapter reads only visibleGroups. A switch tap
 * updates the entity at once, saves it in the background and makes onPause post a DataChangeEvent.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.prisario.gallery.core.BaseListAdapter;
import com.prisario.gallery.core.ExcludedAlbums;
import com.prisario.gallery.core.ImageListUtil;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.event.DataChangeEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.image.ImageLoader;
import com.prisario.gallery.concurrent.TaskExecutor;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.lb.library.DensityUtil;
import com.lb.library.FileUtil;
import com.lb.library.DrawableStates;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public class ExcludeAlbumActivity extends BaseActivity implements Runnable {
    private GroupAdapter adapter;
    /**
     * The loaded groups minus special groups, plus the divider entry; rebuildVisibleGroups splits
     * this list at dividerPosition.
     */
    private final List<GroupEntity> allGroups = new ArrayList<>();
    /**
     * The rows the adapter shows, by position: always the prefix of allGroups up to and including
     * the divider, then the hidden groups while expanded.
     */
    private final List<GroupEntity> visibleGroups = new ArrayList<>();
    /**
     * The groups after the divider, as split by the last rebuildVisibleGroups; onToggleExpanded
     * adds or removes exactly these.
     */
    private final List<GroupEntity> hiddenGroups = new ArrayList<>();
    /**
     * The divider's index in allGroups. Because visibleGroups starts with the same prefix, it is
     * also the divider's row position, which getItemViewType relies on.
     */
    private int dividerPosition;
    /**
     * Starts true, so every group is listed on the first load.
     */
    private boolean expanded = true;
    /**
     * Set by any switch tap and never cleared, so every pause after the first tap posts a
     * DataChangeEvent.
     */
    private boolean changed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        ((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).setupWithTitleRes(this, R.string.exclude_album);
        GalleryRecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setFastScrollVisibility(false);
        View emptyView = findViewById(R.id.empty_view);
        TextView tvMessage = emptyView.findViewById(R.id.empty_message);
        TextView tvInfo = emptyView.findViewById(R.id.empty_message_info);
        tvMessage.setText(getString(R.string.image_no_items));
        tvInfo.setText(getString(R.string.image_no_items_info));
        recyclerView.setEmptyView(emptyView);
        recyclerView.setHasFixedSize(false);
        int d1 = DensityUtil.dpToPx(this, 2);
        recyclerView.setPadding(d1, d1, d1, d1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GroupAdapter();
        adapter.setSelectable(false);
        recyclerView.setAdapter(adapter);
        // Loading runs off the UI thread through run, and the list stays empty until setGroups
        // arrives.
        TaskExecutor.getInstance().execute(this);
    }

    @Override
    protected void onPause() {
        if (changed) {
            // Bus subscribers are told about a data change only when a switch was tapped here.
            MainThreadBus.getInstance().post(DataChangeEvent.of(0));
        }
        super.onPause();
    }

    @Override
    public void run() {
        // Runs on the TaskExecutor thread; the list fields are changed only in setGroups, on the
        // UI thread.
        List<GroupEntity> groupEntities = ExcludedAlbums.loadGroups(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setGroups(groupEntities);
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExcludeAlbumActivity.class));
    }

    private void setGroups(List<GroupEntity> groupEntities) {
        // The divider follows the albums switched on: an index into the full loaded list, before
        // hidden groups are removed.
        dividerPosition = ExcludedAlbums.countIncluded(groupEntities);
        GroupEntity dIVIDER = new GroupEntity(10, null);
        // For example, five loaded groups A, B, S, C, D with countIncluded 3 become A, B, S,
        // divider, C, D. This insert needs loadGroups to return a list that can grow.
        groupEntities.add(dividerPosition, dIVIDER);
        allGroups.clear();
        for (GroupEntity data : groupEntities) {
            if (!ImageListUtil.isSpecialGroup(data)) {
                allGroups.add(data);
            }
        }
        // Entries dropped before the divider shift it left: if S is special, allGroups is A, B,
        // divider, C, D and the index moves from 3 to 2.
        dividerPosition = allGroups.indexOf(dIVIDER);
        // The split follows the current expanded state, then the whole list is redrawn.
        rebuildVisibleGroups();
        adapter.notifyDataSetChanged();
    }

    class GroupAdapter extends BaseListAdapter {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Type 2 is the divider row and type 3 every album row, as getItemViewType assigns
            // them.
            if (viewType == 2) {
                return new DividerHolder(ExcludeAlbumActivity.this.getLayoutInflater().inflate(R.layout.layout_album_list_divide_item, viewGroup, false));
            }
            return new AlbumHolder(ExcludeAlbumActivity.this.getLayoutInflater().inflate(R.layout.item_exclude_album_layout, null));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder baseViewHolder, int i, List<Object> list) {
            if (baseViewHolder instanceof DividerHolder) {
                ((DividerHolder) baseViewHolder).refresh();
            } else if (baseViewHolder instanceof AlbumHolder) {
                AlbumHolder albumHolder = (AlbumHolder) baseViewHolder;
                // A full bind loads the cover and text. A non-empty payload, such as "check" from
                // onToggleExpanded, only refreshes the switch of the group already bound.
                if (list == null || list.isEmpty()) {
                    albumHolder.bind(visibleGroups.get(i));
                } else {
                    albumHolder.updateSwitch();
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Comparing against dividerPosition works because visibleGroups repeats allGroups up
            // to the divider.
            return position == dividerPosition ? 2 : 3;
        }

        @Override
        public int getDisplayCount() {
            return visibleGroups.size();
        }
    }

    class AlbumHolder extends BaseListAdapter.BaseViewHolder implements View.OnClickListener {
        GroupEntity group;
        ImageView coverView;
        ImageView sdcardIcon;
        TextView titleView;
        TextView infoView;
        ImageView excludeSwitch;

        AlbumHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.album_item_image);
            sdcardIcon = view.findViewById(R.id.album_item_sdcard);
            titleView = view.findViewById(R.id.album_item_title);
            infoView = view.findViewById(R.id.album_item_extra);
            excludeSwitch = view.findViewById(R.id.exclude_switch);
            // The theme color is read once, when the holder is created, so a row keeps that tint
            // until its holder is recreated.
            excludeSwitch.setImageDrawable(createSwitchDrawable(ColorManager.getInstance().getColor()));
            excludeSwitch.setOnClickListener(this);
        }

        private Drawable createSwitchDrawable(int themeColor) {
            VectorDrawableCompat onVector = VectorDrawableCompat.create(getResources(), R.drawable.vector_switch_on, getTheme());
            DrawableCompat.setTint(onVector, themeColor);
            StateListDrawable switchDrawable = new StateListDrawable();
            // StateListDrawable uses the first added state that matches, so the tinted on entry
            // goes in before the off entry used by default.
            switchDrawable.addState(DrawableStates.STATE_SELECTED, onVector);
            switchDrawable.addState(DrawableStates.STATE_DEFAULT, VectorDrawableCompat.create(getResources(), R.drawable.vector_switch_off, getTheme()));
            switchDrawable.setState(DrawableStates.STATE_DEFAULT);
            return switchDrawable;
        }

        void updateSwitch() {
            // Uses the group stored by bind, so it may run only after a full bind of this holder.
            excludeSwitch.setSelected(group.isSelected());
            // Special groups get no switch and a row dimmed to 40% opacity; others get the switch
            // at full opacity.
            if (ImageListUtil.isSpecialGroup(group)) {
                excludeSwitch.setVisibility(View.GONE);
                itemView.setAlpha(0.4f);
            } else {
                excludeSwitch.setVisibility(View.VISIBLE);
                itemView.setAlpha(1.0f);
            }
        }

        public void bind(GroupEntity groupEntity) {
            ImageLoader.loadGroupImage(ExcludeAlbumActivity.this, groupEntity, coverView);
            // The SD card badge appears only for non-special groups whose path FileUtil places on
            // the SD card.
            boolean sdcard = !ImageListUtil.isSpecialGroup(groupEntity) && FileUtil.isOnSdCard(ExcludeAlbumActivity.this, groupEntity.getPath());
            sdcardIcon.setVisibility(sdcard ? View.VISIBLE : View.GONE);

            // The index keeps one count per album, pictures and videos together.
            int photoCount = groupEntity.getCount();
            int videoCount = 0;
            StringBuilder itemsCount = new StringBuilder();
            String photoText = "", videoText = "";
            // A count of 12 uses photos_format, 1 uses photo_format and 0 leaves the info text
            // empty. With videoCount fixed at 0, no video text or separator is ever added.
            if (photoCount > 1) {
                photoText = getString(R.string.photos_format, String.valueOf(photoCount));
            } else if (photoCount == 1) {
                photoText = getString(R.string.photo_format, String.valueOf(photoCount));
            }
            if (!TextUtils.isEmpty(photoText)) {
                itemsCount.append(photoText);
            }
            if (videoCount > 1) {
                videoText = getString(R.string.videos_format, String.valueOf(videoCount));
            } else if (videoCount == 1) {
                videoText = getString(R.string.video_format, String.valueOf(videoCount));
            }
            if (!TextUtils.isEmpty(videoText)) {
                if (itemsCount.length() > 0) {
                    itemsCount.append(", ");
                }
                itemsCount.append(videoText);
            }
            infoView.setText(itemsCount.toString());
            titleView.setText(groupEntity.getBucketName());
            // The group is stored last, then updateSwitch sets the switch from its selected state.
            group = groupEntity;
            updateSwitch();
        }

        @Override
        public void onClick(View v) {
            // v is the switch itself, so the new state is the opposite of what it shows now.
            boolean selected = !v.isSelected();
            excludeSwitch.setSelected(selected);
            group.setSelected(selected);
            changed = true;
            // Copied to a final local so the background save uses this group even if the holder is
            // rebound before the task runs.
            final GroupEntity clickedGroup = group;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Saving runs off the UI thread; the entity was already updated above, so the
                    // row shows the new state at once.
                    ExcludedAlbums.updateGroup(clickedGroup);
                }
            });
        }
    }

    // Groups up to the divider are always listed; the ones after it only while expanded.
    private void rebuildVisibleGroups() {
        visibleGroups.clear();
        hiddenGroups.clear();

        for (int i = 0, n = allGroups.size(); i < n; i++) {
            // For example, with dividerPosition 2 and five entries, indices 0 to 2 (two albums and
            // the divider) are always visible and indices 3 and 4 go to hiddenGroups.
            if (i <= dividerPosition) {
                visibleGroups.add(allGroups.get(i));
            } else {
                hiddenGroups.add(allGroups.get(i));
            }
        }
        if (expanded) {
            visibleGroups.addAll(hiddenGroups);
        }
    }

    /**
     * Called after expanded has already been flipped, and works on the hiddenGroups left by the
     * last rebuildVisibleGroups.
     */
    public void onToggleExpanded() {
        if (expanded) {
            visibleGroups.addAll(hiddenGroups);
        } else {
            // Collapsing leaves only the prefix up to the divider, and the whole list is then
            // redrawn.
            visibleGroups.removeAll(hiddenGroups);
        }
        if (expanded) {
            // Notifies the rows already listed with the "check" payload, so album rows that are
            // already bound only refresh their switch; the appended rows are notified as inserted.
            int start = visibleGroups.size() - hiddenGroups.size();
            // For example, with 3 rows shown and 5 hidden, the size after appending is 8 and start
            // is 3: rows 0 to 2 get the payload and rows 3 to 7 are inserted. The divider is among
            // the changed rows, so its refresh updates the icon and the count.
            adapter.notifyItemRangeChanged(0, start, "check");
            adapter.notifyItemRangeInserted(start, hiddenGroups.size());
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private class DividerHolder extends BaseListAdapter.BaseViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView countView;

        DividerHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.divide_expand_icon);
            countView = itemView.findViewById(R.id.hide_album_count);
            itemView.setOnClickListener(this);
        }

        void refresh() {
            // The icon's selected state mirrors expanded, and onClick reads it back to flip the
            // state.
            icon.setSelected(expanded);
            countView.setText("(" + hiddenGroups.size() + ")");
            // The hidden count, such as (5), is shown only while the list is collapsed.
            countView.setVisibility(expanded ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            // Deriving the new state from the icon keeps expanded and the icon in step.
            expanded = !icon.isSelected();
            icon.setSelected(expanded);
            onToggleExpanded();
        }
    }
}
