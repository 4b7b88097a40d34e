/*
 * Done callback used on the move path; once ImageActions reports the move done it ends the
 * MoveActivity reached through the confirm listener.
 */
package com.prisario.gallery.activity;

import com.prisario.gallery.privacy.DoneCallback;
import com.lb.library.AndroidUtil;

final class MoveSuccessCallback implements DoneCallback {

    final MoveConfirmListener confirmation;

    MoveSuccessCallback(MoveConfirmListener confirmation) {
        this.confirmation = confirmation;
    }

    @Override
    public void onDone() {
        AndroidUtil.end(confirmation.activity);
    }

}
