package com.prisario.gallery.core;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.concurrent.TaskExecutor;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.MediaChangeEvent;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.squareup.otto.Subscribe;

import photo.album.hd.gallery.quickpic.R;

/**
 * One page of the picker: a grid loaded off the UI thread, loaded again after each media scan
 * while the page is on screen.
 */
public abstract class PageFragment extends FrameLayout implements Runnable {

    protected final BaseActivity activity;
    protected final GalleryRecyclerView recyclerView;
    // Otto finds @Subscribe methods only on the registered object's own class, not on a parent.
    private final Object busListener = new Object() {
        @Subscribe
        public void onMediaChange(MediaChangeEvent event) {
            PageFragment.this.onMediaChange(event);
        }
    };

    public PageFragment(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        activity.getLayoutInflater().inflate(R.layout.layout_recyclerview, this);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setEmptyView(findViewById(R.id.empty_view));
    }

    protected abstract GridLayoutManager createLayoutManager();

    /**
     * Reads the page's data; runs off the UI thread.
     */
    protected abstract Object loadData();

    protected abstract void onDataLoaded(Object data);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        recyclerView.setLayoutManager(createLayoutManager());
        MainThreadBus.getInstance().register(busListener);
        TaskExecutor.getExecutor().execute(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        MainThreadBus.getInstance().unregister(busListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        final Object data = loadData();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.destroyed) {
                    onDataLoaded(data);
                }
            }
        });
    }

    @Subscribe
    public void onMediaChange(MediaChangeEvent event) {
        TaskExecutor.getExecutor().execute(this);
    }
}
