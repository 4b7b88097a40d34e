/*
 * Shows the picker's photos in day groups. The constructor wires a PhotoPickGroupAdapter and its
 * header decoration. PageFragment then calls createLayoutManager on each attach and loadData off
 * the UI thread, and onDataLoaded hands the result to the adapter.
 */
package com.prisario.gallery.core;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.activity.PhotoPickGroupAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.view.recyclerview.GroupHeaderDecoration;

import java.util.List;

/**
 * The picker's photos, by day; a tap returns the photo.
 */
public class PhotoPageFragment extends PageFragment {

    private final PhotoPickGroupAdapter adapter;

    public PhotoPageFragment(BaseActivity activity) {
        super(activity);
        adapter = new PhotoPickGroupAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GroupHeaderDecoration(activity, adapter));
    }

    @Override
    protected GridLayoutManager createLayoutManager() {
        // The column count comes from the view-size setting passed through ViewUtils.adjustForRtl,
        // and it is read again each time the page is attached.
        final GridLayoutManager layoutManager = new GridLayoutManager(activity,
                ViewUtils.adjustForRtl(activity, AppSettings.getInstance().getViewSize()));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header row fills the whole row: with 4 columns a header spans 4 and a photo
                // spans 1.
                return adapter.isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        return layoutManager;
    }

    @Override
    protected Object loadData() {
        return ImageDatabase.getInstance().queryPhotoGroupsByDate();
    }

    @Override
    protected void onDataLoaded(Object data) {
        // The object is whatever queryPhotoGroupsByDate returned in loadData, passed on as a raw
        // List.
        adapter.setGroups((List) data);
    }
}
