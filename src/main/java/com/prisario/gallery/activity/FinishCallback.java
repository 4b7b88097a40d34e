/*
 * Completion callback for ConfirmDeleteListener's copy call: onDone finishes the SelectActivity it
 * reaches through that listener's activity field.
 */
package com.prisario.gallery.activity;

import com.prisario.gallery.privacy.DoneCallback;

final class FinishCallback implements DoneCallback {
    final ConfirmDeleteListener listener;

    FinishCallback(ConfirmDeleteListener confirmdeletelistener) {
        listener = confirmdeletelistener;
    }

    public final void onDone() {
    	listener.activity.finish();
    }
}
