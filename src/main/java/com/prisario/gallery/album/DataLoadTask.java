/*
 * Delivers a background-loaded result to its page on the UI thread, but only while that page is
 * still shown.
 */
package com.prisario.gallery.album;

final class DataLoadTask implements Runnable {
    final BaseMenuPage page;
    final Object data;

    DataLoadTask(BaseMenuPage page, Object data) {
        this.page = page;
        this.data = data;
    }

    public final void run() {
        if (!page.attached.get()) {
            page.onDataLoaded(data);
        }
    }
}
