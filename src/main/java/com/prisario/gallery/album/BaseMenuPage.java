/*
 * Base for the album screens. Each subclass supplies its views and back handling, and may supply
 * data loaded off the UI thread. show registers the page for theme color updates, marks it shown,
 * attaches rootView to the given container and hands the page itself to the shared executor. run
 * then calls loadData on that thread and posts the result back through DataLoadTask to
 * onDataLoaded. remove undoes show: it unregisters the page, marks it hidden and detaches
 * rootView.
 */
package com.prisario.gallery.album;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.concurrent.TaskExecutor;
import com.prisario.gallery.view.skinview.SkinView;

import java.util.concurrent.atomic.AtomicBoolean;

import photo.album.hd.gallery.quickpic.R;

public abstract class BaseMenuPage implements View.OnClickListener, SkinView, Runnable {
    public BaseMenuPage(BaseActivity activity) {
        this.activity = activity;
    }

    protected BaseActivity activity;

    protected View rootView;

    protected View titleView;

    protected View bottomView;

    /**
     * The flag is set before detaching, so a load still in flight drops its result instead of
     * calling onDataLoaded on a removed page.
     */
    public void remove() {
        ColorManager.getInstance().unregister(this);
        attached.set(true);
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    // true while the page is not shown; pending loads are then skipped
    AtomicBoolean attached = new AtomicBoolean(true);

    public void onCreateMenu(Menu menu) {
    }

    public void onMenuItemSelected(MenuItem menuItem) {
    }

    public void show(ViewGroup viewGroup) {
        ColorManager.getInstance().register(this);
        attached.set(false);
        if (rootView == null) {
            titleView = getTitleView();
        }
        // rootView must already be set by the subclass, since its parent is read here. It is added
        // only when it has no parent, so calling show again does not add it twice.
        if (rootView.getParent() == null) {
            viewGroup.addView(rootView);
        }
        loadAsync();
    }

    protected void onDataLoaded(Object data) {
    }

    protected Object loadData() {
        return null;
    }

    public abstract boolean handleBack();

    @Override
    public void setColor(int primaryColor) {
        // The background is rebuilt with the manager's current color filter only when the subclass
        // created a bottom bar.
        if (bottomView != null) {
            Drawable dravable = activity.getResources().getDrawable(R.drawable.down_pop_background);
            dravable.setColorFilter(ColorManager.getInstance().createColorFilter());
            bottomView.setBackgroundDrawable(dravable);
        }
    }

    public View getTitleView() {
        return titleView;
    }

    public View getBottomView() {
        return bottomView;
    }

    protected final void loadAsync() {
        TaskExecutor.getExecutor().execute(this);
    }

    @Override
    public void run() {
        // Runs on the executor thread. The flag is checked here to skip the query for a removed
        // page. DataLoadTask checks it again, because the page can be removed while loadData runs.
        if (!attached.get()) {
            Object data = loadData();
            activity.runOnUiThread(new DataLoadTask(this, data));
        }
    }
}
