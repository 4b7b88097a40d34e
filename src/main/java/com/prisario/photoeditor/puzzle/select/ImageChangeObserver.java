package com.prisario.photoeditor.puzzle.select;

import android.database.ContentObserver;

import com.lb.library.MainHandler;

final class ImageChangeObserver extends ContentObserver
{
    final PuzzleSelectActivity activity;

    ImageChangeObserver(PuzzleSelectActivity activity)
    {
        // With no handler, onChange can arrive off the main thread, so the rescan is posted to the
        // main handler.
        super(null);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean paramBoolean)
    {
        // Restart the delayed rescan so a burst of changes triggers a single reload
        MainHandler.getInstance().removeCallbacks(activity.scanTask);
        // Each change within 2000 ms of the last one pushes the reload back again.
        MainHandler.getInstance().postDelayed(activity.scanTask, 2000L);
    }
}
