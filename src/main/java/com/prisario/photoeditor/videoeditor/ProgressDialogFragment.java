/*
 * Dialog that cannot be cancelled, showing save progress as a bar and a percent text.
 */
package com.prisario.photoeditor.videoeditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.LayoutRes;

public final class ProgressDialogFragment extends BaseVideoDialog {

    TextView messageText;
    ProgressBar progressBar;

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    /**
     * Posts to messageText so the views change on the UI thread whichever thread calls this;
     * onCreateView must have run first, since messageText is read here.
     */
    public final void setProgress(int progress) {
        messageText.post(new ProgressUpdater(this, progress));
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutRes.dialogProgress, container, false);
        progressBar = contentView.findViewById(IdRes.progressBar);
        messageText = contentView.findViewById(IdRes.progressText);
        return contentView;
    }

    public final void onStart() {
        super.onStart();
        // Runs after super.onStart so it overrides the base's cancel-on-outside-touch setting.
        getDialog().setCancelable(false);
    }
}
