package com.prisario.photoeditor.puzzle.select;

final class LoadImagesRunnable implements Runnable
{
    final PuzzleSelectActivity activity;

    LoadImagesRunnable(PuzzleSelectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        ImagePanel localImagePanel = activity.imagePanel;
        // The shown album loads again, replacing any load still running, while folders load on the
        // calling thread right after the task starts.
        localImagePanel.loadAlbum(localImagePanel.album);
        activity.folderPanel.loadFolders();
    }
}
