/*
 * Hosts one page at a time inside a FrameLayout and forwards menu creation, menu clicks, back
 * presses and the title and bottom views to that page. showPage removes the outgoing page before
 * showing the new one in the same container.
 */
package com.prisario.gallery.album;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.gallery.base.BaseActivity;

public final class PageContainer extends BaseMenuPage {
    private ViewGroup container;
    private BaseMenuPage currentPage;

    public PageContainer(BaseActivity activity) {
        super(activity);
        container = new FrameLayout(activity);
        rootView = container;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreateMenu(Menu menu) {
        // Menu and view calls assume a page has already been shown; only handleBack checks for
        // null.
        currentPage.onCreateMenu(menu);
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {
        currentPage.onMenuItemSelected(item);
    }

    public void showPage(BaseMenuPage currentPage) {
        if (this.currentPage != null) {
            // Removing first lets the outgoing page release its bus registration before the new
            // page is shown.
            this.currentPage.remove();
        }
        this.currentPage = currentPage;
        this.currentPage.show(container);
    }

    @Override
    public boolean handleBack() {
        return currentPage != null ? currentPage.handleBack() : false;
    }

    @Override
    public View getTitleView() {
        return currentPage.getTitleView();
    }

    @Override
    public View getBottomView() {
        return currentPage.getBottomView();
    }
}
