/*
 * Done callback used on the copy path; when the copy reports done it finishes the MoveActivity
 * held by the confirm listener.
 */
package com.prisario.gallery.activity;

import com.prisario.gallery.privacy.DoneCallback;
import com.lb.library.AndroidUtil;

final class MoveFailCallback implements DoneCallback {

    final MoveConfirmListener confirmation;

    MoveFailCallback(MoveConfirmListener confirmation) {
        this.confirmation = confirmation;
    }

    @Override
    public void onDone() {
        AndroidUtil.end(confirmation.activity);
    }

}
