/*
 * One background tile in the free-layout picker, which also follows the download of its image.
 * bind loads the thumbnail, sets the progress view's state from DownloadManager and subscribes to
 * a running download. The three DownloadListener callbacks update the bar only for the url of the
 * row the holder currently shows. A click on the progress view starts a download. A click on a
 * ready tile opens the gallery picker, or applies the background, stores it in the mode controller
 * and moves the adapter's highlight.
 */
package com.prisario.photoeditor.puzzle.editor.free;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.AppConstants;
import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.StringRes;
import com.prisario.photoeditor.model.download.DownloadListener;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.puzzle.editor.PuzzleActivity;
import com.prisario.photoeditor.puzzle.image.PuzzleImageLoader;
import com.prisario.photoeditor.puzzle.select.PuzzleSelectActivity;
import com.lb.library.ToastUtil;

final class FreeItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
    private ImageView icon;
    final FreeLayoutPanel panel;
    private final DownloadProgressView progress;
    private View selection;

    FreeItemHolder(FreeLayoutPanel panel, View itemView) {
        super(itemView);
        this.panel = panel;
        this.icon = itemView.findViewById(IdRes.free_item_icon);
        this.selection = itemView.findViewById(IdRes.free_item_selected);
        this.progress = itemView.findViewById(IdRes.download_progress);
        this.progress.setStateView(itemView.findViewById(IdRes.download_state));
        this.progress.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override  // com.prisario.photoeditor.model.download.DownloadListener
    public void onDownloadStart(String url) {
        // A holder that is detached from the list has no position and ignores the event.
        int position = this.getAdapterPosition();
        if(position == RecyclerView.NO_POSITION) {
            return;
        }
        // Holders are recycled, so the event's url is compared with the url of the row now shown
        // before the bar is changed.
        String current = this.panel.adapter.urls[position];
        if(current != null) {
            if(url.equals(current)) {
                this.progress.setState(2);
                this.progress.setProgress(0f);
            }
        }
    }

    @Override  // com.prisario.photoeditor.model.download.DownloadListener
    public void onDownloadProgress(String url, long downloaded, long total) {
        int position = this.getAdapterPosition();
        if(position == RecyclerView.NO_POSITION) {
            return;
        }
        String current = this.panel.adapter.urls[position];
        if(current != null) {
            if(url.equals(current)) {
                this.progress.setState(2);
                // This is float division, so a total of 0 gives NaN or infinity rather than an
                // exception.
                this.progress.setProgress(((float)downloaded) / ((float)total));
            }
        }
    }

    @Override  // com.prisario.photoeditor.model.download.DownloadListener
    public void onDownloadEnd(String url, boolean success) {
        int position = this.getAdapterPosition();
        if(position == RecyclerView.NO_POSITION) {
            return;
        }
        String current = this.panel.adapter.urls[position];
        if(current != null) {
            if(url.equals(current)) {
                // Bundled and gallery tiles also use state 3, and only state 3 lets a tile click
                // apply the image. A failure returns the tile to 0, the state in which a click on
                // the progress view starts a new download.
                if(success) {
                    this.progress.setState(3);
                    ToastUtil.show(this.panel.activity, StringRes.download_succeeded);
                }
                else {
                    this.progress.setState(0);
                    ToastUtil.show(this.panel.activity, StringRes.download_failed);
                }
            }
        }
    }

    void bind(int position, boolean select) {
        // Position 0 picks from the gallery, 1 and 2 are bundled, the rest are downloaded
        if(position == 0) {
            this.progress.setState(3);
            PuzzleImageLoader.setPlaceholderImage(this.icon, AppConstants.pick_image);
        }
        else {
            // Thumbnails always come from bundled assets, even on downloadable rows, so position 3
            // shows free_2.jpg.
            PuzzleImageLoader.loadSmallThumbnail(this.icon, FreeLayoutParser.iconPath(position - 1));
            // A listener is added on a bind while the url downloads, so one holder can be registered
            // for several urls. The url check in the callbacks filters those out.
            if(position > 2) {
                // State 2 is the state the progress callbacks set while a download runs.
                int state = DownloadManager.getState(this.panel.adapter.urls[position]);
                this.progress.setState(state);
                if(state == 2) {
                    DownloadManager.addListener(this.panel.adapter.urls[position], ((DownloadListener)this));
                }
            }
            else {
                this.progress.setState(3);
            }
        }

        this.selection.setVisibility(select ? View.VISIBLE : View.GONE);
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        if(v.getId() == IdRes.download_progress) {
            // Only state 0 starts a download. The state switches to 1 at once, so repeated taps do
            // not start another download.
            if(this.progress.getState() == 0) {
                this.progress.setState(1);
                DownloadManager.download(this.panel.adapter.urls[this.getAdapterPosition()], ((DownloadListener)this));
            }
        }
        else if(this.progress.getState() == 3) {
            String path;
            if(this.getAdapterPosition() == 0) {
                PuzzleActivity activity = this.panel.activity;
                Intent intent = new Intent(activity, PuzzleSelectActivity.class);
                intent.setAction("action_pick_image");
                // 2 is the same value FreeLayoutPanel.replaceImage checks to treat a result as a
                // background rather than a photo swap.
                activity.startActivityForResult(intent, 2);
                return;
            }

            if(this.getAdapterPosition() <= 2) {
                this.panel.applyImage(FreeLayoutParser.iconPath(this.getAdapterPosition() - 1));
                // For rows 1 and 2 this is the same string that iconPath just produced, read from
                // the names list.
                path = this.panel.adapter.nameAt(this.getAdapterPosition() - 1);
            }
            else {
                path = DownloadManager.getFilePath(this.panel.adapter.urls[this.getAdapterPosition()]);
                this.panel.applyImage(path);
            }

            // Stores the choice where setContainer reads it back the next time the panel is
            // attached.
            this.panel.activity.getModeController().setFreeBackground(path);
            this.panel.adapter.select(path);
        }
    }
}
