/*
 * Checks that VideoCutTask, run synchronously through doInBackground, returns null and writes no
 * output file when the source path does not exist.
 */
package com.prisario.photoeditor.videoeditor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoCutTaskTest {

    @Test
    public void unreadableSourceSavesNothing() {
        VideoData data = new VideoData();
        data.setPath("/sdcard/missing.mp4");
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Called directly on the test thread with the cache folder as target, so no executor is
        // involved.
        String path = new VideoCutTask(null, data, 0, 0, 1000000, "VID_x.mp4", null).doInBackground(dir.getPath());
        assertNull(path);
        assertFalse(new File(dir, "VID_x.mp4").exists());
    }
}
