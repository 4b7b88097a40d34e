/*
 * DialogProgress.show takes a task id, a done count and a total; only a task's first report starts
 * the dialog activity, and later reports update or close it. The test checks the shown count and
 * that a report with done equal to total finishes the dialog, even when that report comes before
 * the dialog is created.
 */
package com.prisario.file.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.prisario.file.task.TaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photo.album.hd.gallery.quickpic.R;

@RunWith(RobolectricTestRunner.class)
public class DialogProgressTest {

    @Test
    public void showsTheCountUntilTheTaskEnds() {
        Application app = RuntimeEnvironment.getApplication();
        TaskManager.getInstance().init(app);
        // A second report before the dialog is up opens no second dialog.
        DialogProgress.show(app, 1, 0, 3);
        DialogProgress.show(app, 1, 1, 3);
        // Two reports for task 1 started one activity only; the second lookup finds nothing.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        DialogProgress dialog = Robolectric.buildActivity(DialogProgress.class, intent).setup().get();
        // The dialog shows "1 / 3", the later report, although it was started by the report of 0,
        // so it reads the task's latest progress.
        assertEquals("1 / 3", ((TextView) dialog.findViewById(R.id.file_progress_count)).getText().toString());
        DialogProgress.show(app, 1, 3, 3);
        // A report with done equal to total finishes the open dialog.
        assertTrue(dialog.isFinishing());

        // A task that ends before its dialog is up closes the dialog as it opens.
        DialogProgress.show(app, 2, 0, 1);
        intent = shadowOf(app).getNextStartedActivity();
        DialogProgress.show(app, 2, 1, 1);
        // Task 2 ended before its dialog was created, so the dialog finishes as soon as it is set
        // up.
        assertTrue(Robolectric.buildActivity(DialogProgress.class, intent).setup().get().isFinishing());
    }
}
