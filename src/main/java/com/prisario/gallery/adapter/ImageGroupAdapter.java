/*
 * Shows images grouped into titled sections, feeding SectionAdapter one section per
 * ImageGroupEntity. Each section's header is an ImageGroupViewHolder and its images are
 * ImageViewHolder cells. A SelectionManager, either its own or one handed in, holds select mode
 * and the chosen images, and both holder types read and change it directly. Selection changes end
 * in notifyCheckChanged, whose "check" payload makes both bind methods redraw only the check
 * state. getAllImages flattens the sections in display order, and holders use it to open the
 * preview at an image's index.
 */
package com.prisario.gallery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.group.SelectionManager;
import com.prisario.gallery.view.recyclerview.GroupedAdapterListener;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public final class ImageGroupAdapter extends SectionAdapter implements GroupedAdapterListener {
    BaseActivity activity;
    private LayoutInflater inflater;
    private List sections;
    GroupEntity group;
    SelectionManager selection;

    public ImageGroupAdapter(BaseActivity activity, GroupEntity groupEntity) {
        // Starts with an empty list, so section and item counts are 0 before setSections is
        // called.
        this.sections = new ArrayList();
        this.activity = activity;
        this.inflater = this.activity.getLayoutInflater();
        this.group = groupEntity;
        this.selection = new SelectionManager();
    }

    /**
     * An adapter that shares its selection with another (pictures picked across several lists).
     */
    public ImageGroupAdapter(BaseActivity activity, GroupEntity groupEntity, SelectionManager selection) {
        this(activity, groupEntity);
        // The SelectionManager created by the delegated constructor is discarded and replaced
        // here.
        this.selection = selection;
    }

    @Override
    public final RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup) {
        return new ImageGroupViewHolder(this, this.inflater.inflate(R.layout.layout_image_item_header, viewGroup, false));
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup) {
        return new ImageViewHolder(this, this.inflater.inflate(R.layout.layout_image_item, viewGroup, false));
    }

    @Override
    public final void bindHeaderViewHolder(RecyclerView.ViewHolder obj, int i, List list) {
        if (list == null || list.isEmpty()) {
            ImageGroupViewHolder imageGroupViewHolder = (ImageGroupViewHolder) obj;
            // i is the section index; the holder keeps the section for its header-tap handling.
            imageGroupViewHolder.group = (ImageGroupEntity) this.sections.get(i);
            imageGroupViewHolder.position = i;
            imageGroupViewHolder.title.setText(imageGroupViewHolder.group.getTitle());
            imageGroupViewHolder.updateCheckState();
            return;
        }
        ((ImageGroupViewHolder) obj).updateCheckState();
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder obj, int i, int i2, List list) {
        if (list == null || list.isEmpty()) {
            ((ImageViewHolder) obj).bind((ImageEntity) ((ImageGroupEntity) this.sections.get(i)).getImages().get(i2), i2);
            return;
        }
        ((ImageViewHolder) obj).updateCheckState();
    }

    public final void setSections(List list) {
        this.sections = list;
        if (this.selection.getSelectionMode()) {
            // Only in select mode is the selection reconciled, through retainSelection, against
            // every image of the new sections.
            this.selection.retainSelection(getAllImages());
        }
        // Drops the cached position mapping and notifies, so any change to the sections must go
        // through here.
        clearCache();
    }

    @Override
    public final int getSectionCount() {
        return this.sections.size();
    }

    @Override
    public final int getSectionItemCount(int i) {
        return ((ImageGroupEntity) this.sections.get(i)).getImages().size();
    }

    @Override
    public final String getSectionTitle(int i) {
        // i is an adapter position; resolvePosition maps it to its section whether it falls on a
        // header or an image.
        return ((ImageGroupEntity) this.sections.get(resolvePosition(i)[0])).getTitle();
    }

    public final void notifyCheckChanged() {
        // Spans headers and images alike, so header check marks are recomputed after item changes.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public final void selectAll(boolean checked) {
        // Select mode is switched on first so select-all also works from normal mode. true
        // replaces the selection with all images; false empties it.
        if (!this.selection.getSelectionMode()) {
            this.selection.setSelectionMode(true);
        }
        if (!checked) {
            this.selection.clearSelection();
        } else {
            this.selection.replaceSelection(getAllImages());
        }
        notifyCheckChanged();
    }

    public final void exitSelectMode() {
        this.selection.setSelectionMode(false);
        notifyCheckChanged();
    }

    public final SelectionManager getSelection() {
        return this.selection;
    }

    public final void enterSelectMode() {
        this.selection.setSelectionMode(true);
        notifyCheckChanged();
    }

    public final List getAllImages() {
        // Pre-sized to the image total. Images keep section order: sections of 3 and 2 give
        // indexes 0 to 2, then 3 to 4.
        List arrayList = new ArrayList(getTotalItemCount());
        for (int i = 0; i < this.sections.size(); i++) {
            arrayList.addAll(((ImageGroupEntity) this.sections.get(i)).getImages());
        }
        return arrayList;
    }
}
