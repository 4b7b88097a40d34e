/*
 * Completion callback for ConfirmRemoveListener's move call: onDone finishes the SelectActivity
 * held by that listener, which closes that activity.
 */
package com.prisario.gallery.activity;

import com.prisario.gallery.privacy.DoneCallback;

final class RemoveFinishCallback implements DoneCallback {
    final ConfirmRemoveListener listener;

    RemoveFinishCallback(ConfirmRemoveListener confirmremovelistener) {
        listener = confirmremovelistener;
    }

    public final void onDone() {
        listener.activity.finish();
    }
}
