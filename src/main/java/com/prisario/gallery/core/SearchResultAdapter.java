/*
 * Lays out search hits in one list: an albums header and album rows, then a pictures header and
 * picture rows, and each section is left out when it is empty. groupSelector holds the album
 * selection and imageSelector the picture selection. Holder reads both to draw check marks, and a
 * long press turns one of them on. setData, selectAll and the exit methods also change them, then
 * redraw through a "check" payload.
 */
package com.prisario.gallery.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.group.GroupSelection;
import com.prisario.gallery.group.SelectionManager;
import com.prisario.gallery.image.ImageLoader;
import com.prisario.gallery.view.skinview.ColorImageView;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * The search results: a header and the found albums, then a header and the found pictures. A tap
 * opens an album or views a picture; a long press selects albums or pictures (one kind at a time),
 * and while selecting a tap toggles.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER = 0, GROUP = 1, IMAGE = 2;

    private final BaseActivity activity;
    private final GroupEntity group;
    private final SelectionManager imageSelector = new SelectionManager();
    private final GroupSelection groupSelector = new GroupSelection();
    private List<ImageEntity> images = new ArrayList<>();
    private List<GroupEntity> groups = new ArrayList<>();

    /**
     * group is the album the viewer keeps to when a picture is opened.
     */
    public SearchResultAdapter(BaseActivity activity, GroupEntity group) {
        this.activity = activity;
        this.group = group;
    }

    public SelectionManager getImageSelector() {
        return imageSelector;
    }

    public GroupSelection getGroupSelector() {
        return groupSelector;
    }

    public void clear() {
        setData(new ArrayList<ImageEntity>(), new ArrayList<GroupEntity>());
    }

    /**
     * Selections keep only what is still found.
     */
    public void setData(List<ImageEntity> images, List<GroupEntity> groups) {
        this.images = images;
        this.groups = groups;
        if (imageSelector.getSelectionMode()) {
            imageSelector.retainSelection(images);
        }
        if (groupSelector.isSelecting()) {
            groupSelector.retainAll(groups);
        }
        // Every row is rebound, since new counts shift the second header and all the picture rows.
        notifyDataSetChanged();
    }

    public List<ImageEntity> getImages() {
        return images;
    }

    public int getImageCount() {
        return images.size();
    }

    public int getGroupCount() {
        return groups.size();
    }

    /**
     * The rows the album section takes: its header plus one per album, or none when no album was
     * found, so the pictures header then sits at position 0.
     */
    private int groupRows() {
        return groups.isEmpty() ? 0 : groups.size() + 1;
    }

    @Override
    public int getItemCount() {
        // Example: 2 albums and 3 pictures give 3 + 4 = 7 rows: 0 header, 1–2 albums, 3 header,
        // 4–6 pictures.
        return groupRows() + (images.isEmpty() ? 0 : images.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below groupRows() belong to the album section, whose first row is its header;
        // the first row after that section is the pictures header.
        if (position < groupRows()) {
            return position == 0 ? HEADER : GROUP;
        }
        return position == groupRows() ? HEADER : IMAGE;
    }

    public boolean isHeader(int position) {
        return getItemViewType(position) == HEADER;
    }

    public boolean isGroupItem(int position) {
        return getItemViewType(position) == GROUP;
    }

    public void refreshSelection() {
        // The "check" payload sends each bound row to the payload onBindViewHolder, which redraws
        // only the check state instead of reloading thumbnails.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Selects or clears every item of the kind being selected.
     */
    public void selectAll(boolean select) {
        // The choice depends only on whether albums are being selected; in every other case the
        // pictures' selector has every found picture set to select.
        if (groupSelector.isSelecting()) {
            if (select) {
                groupSelector.replaceSelection(groups);
            } else {
                groupSelector.clear();
            }
        } else {
            imageSelector.setSelectedAll(images, select);
        }
        refreshSelection();
    }

    public void exitImageSelect() {
        imageSelector.setSelectionMode(false);
        refreshSelection();
    }

    public void exitGroupSelect() {
        groupSelector.setSelecting(false);
        refreshSelection();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.layout_image_item_header, parent, false)) {
            };
        } else if (viewType == GROUP) {
            return new Holder(activity.getLayoutInflater().inflate(R.layout.item_group_screens, parent, false), true);
        }
        return new Holder(activity.getLayoutInflater().inflate(R.layout.layout_image_item, parent, false), false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A header's title is chosen by position: position 0 is the albums header only when albums
        // were found; any other header, or position 0 with no albums, is the pictures header.
        if (holder instanceof Holder) {
            ((Holder) holder).bind(position);
        } else {
            ((TextView) holder.itemView.findViewById(R.id.item_header_title))
                    .setText(position == 0 && !groups.isEmpty() ? R.string.albums : R.string.picture);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Any payload on a Holder means only the selection changed; headers and empty payloads go
        // through the full bind.
        if (!payloads.isEmpty() && holder instanceof Holder) {
            ((Holder) holder).updateCheckState();
        } else {
            onBindViewHolder(holder, position);
        }
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        final boolean groupItem;
        final ImageView imageView;
        final ColorImageView check;
        final View selectBg;
        /**
         * Only the field for the row's kind is set, by bind; clicks use it to act on the item the
         * row shows now.
         */
        GroupEntity groupEntity;
        ImageEntity imageEntity;

        Holder(View view, boolean groupItem) {
            super(view);
            this.groupItem = groupItem;
            imageView = view.findViewById(groupItem ? R.id.group_item_image : R.id.item_image_view);
            check = view.findViewById(groupItem ? R.id.group_item_check : R.id.item_image_select);
            selectBg = view.findViewById(R.id.item_image_select_bg);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        void bind(int position) {
            if (groupItem) {
                // Album rows start at position 1, after the albums header, hence the minus one.
                groupEntity = groups.get(position - 1);
                ImageLoader.loadGroupImage(activity, groupEntity, imageView);
                ((TextView) itemView.findViewById(R.id.group_item_title)).setText(groupEntity.getBucketName());
                ((TextView) itemView.findViewById(R.id.group_item_count)).setText(String.valueOf(groupEntity.getCount()));
            } else {
                // Pictures start after the album rows and the pictures header: with 2 albums,
                // position 4 is picture 0.
                imageEntity = images.get(position - groupRows() - 1);
                ImageLoader.loadImage(activity, imageEntity, imageView);
            }
            updateCheckState();
        }

        void updateCheckState() {
            // A row shows its check only while its own kind is being selected, and shows it ticked
            // only when its item is in that selection.
            boolean selecting = groupItem ? groupSelector.isSelecting() : imageSelector.getSelectionMode();
            boolean selected = groupItem ? groupSelector.isSelected(groupEntity) : imageSelector.isSelected(imageEntity);
            check.setVisibility(selecting ? View.VISIBLE : View.GONE);
            check.setSelected(selecting && selected);
            check.setChecked(selecting && selected);
            // Only layouts that hold item_image_select_bg get the highlight behind a selected
            // item; for the others findViewById gives null and this step is skipped.
            if (selectBg != null) {
                selectBg.setVisibility(selecting && selected ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Each tap takes the first branch that fits. While albums are selected, a tap on a
            // picture matches no branch and only redraws its check, and the same goes for a tap on
            // an album while pictures are selected.
            if (groupItem && groupSelector.isSelecting()) {
                groupSelector.updateSelection(groupEntity, !groupSelector.isSelected(groupEntity));
            } else if (!groupItem && imageSelector.getSelectionMode()) {
                imageSelector.updateSelection(imageEntity, !imageSelector.isSelected(imageEntity));
            } else if (groupItem && !imageSelector.getSelectionMode()) {
                AlbumImageActivity.start(activity, groupEntity);
                return;
            } else if (!groupItem && !groupSelector.isSelecting()) {
                // The viewer gets the whole found picture list, opened at the tapped picture's
                // index.
                PhotoPreviewActivity.startFromActivity(activity, images, images.indexOf(imageEntity), group);
                return;
            }
            updateCheckState();
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unhandled while either selection is on, so a
            // second long press changes nothing.
            if (groupSelector.isSelecting() || imageSelector.getSelectionMode()) {
                return false;
            }
            if (groupItem) {
                groupSelector.setSelecting(true);
                groupSelector.updateSelection(groupEntity, true);
            } else {
                imageSelector.setSelectionMode(true);
                imageSelector.updateSelection(imageEntity, true);
            }
            // Every row of the selected kind now shows its check box, not only the pressed one, so
            // all rows are redrawn.
            refreshSelection();
            return true;
        }
    }
}
