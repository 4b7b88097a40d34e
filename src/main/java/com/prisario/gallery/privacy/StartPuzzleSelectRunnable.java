/*
 * Starts the puzzle selection screen with the paths of up to the first 9 entities, in iteration
 * order. The request code is 2 and the save_dir extra is null.
 */
package com.prisario.gallery.privacy;

import android.app.Activity;
import android.content.Intent;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.puzzle.select.PuzzleSelectActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class StartPuzzleSelectRunnable implements Runnable {
    final List entities;
    final BaseActivity activity;

    StartPuzzleSelectRunnable(List list, BaseActivity activity) {
        this.entities = list;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The puzzle screen accepts at most 9 images
        ArrayList arrayList = new ArrayList(Math.min(9, entities.size()));
        Iterator it = entities.iterator();
        while (it.hasNext()) {
            arrayList.add(((ImageEntity) it.next()).getPath());
            // Stops copying once 9 paths are collected, so with 12 entities only the first 9 are
            // sent.
            if (arrayList.size() == 9)
                break;
        }
        Activity activity = this.activity;
        Intent intent = new Intent(activity, PuzzleSelectActivity.class);
        intent.putStringArrayListExtra("images", arrayList);
        // The cast keeps the String overload of putExtra for the null value.
        intent.putExtra("save_dir", (String) null);
        // The result comes back to the activity's onActivityResult under request code 2.
        activity.startActivityForResult(intent, 2);
    }
}
