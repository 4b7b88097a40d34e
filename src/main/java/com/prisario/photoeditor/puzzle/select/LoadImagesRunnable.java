package com.prisario.photoeditor.puzzle.select;

import java.util.concurrent.Executors;

final class LoadImagesRunnable implements Runnable
{
    final PuzzleSelectActivity activity;

    LoadImagesRunnable(PuzzleSelectActivity paramMainActivity)
    {
        this.activity = paramMainActivity;
    }

    @Override
    public final void run()
    {
        ImagePanel localImagePanel = activity.imagePanel;
        // Images load on a new cached pool created on every run, while folders load on the calling
        // thread right after the task starts.
        new ImageLoadTask(localImagePanel).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        activity.folderPanel.loadFolders();
    }
}
