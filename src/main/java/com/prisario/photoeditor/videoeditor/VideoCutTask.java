package com.prisario.photoeditor.videoeditor;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Saves the part of a video from startUs, durationUs long, as fileName in the folder given to
 * execute (DCIM/Camera when that is null). The samples of every track are copied as they are, with
 * no re-encoding: MediaExtractor reads them from the sync frame at or before the start up to the
 * end of the range, and MediaMuxer writes them to an MP4 with times moved to begin at zero and the
 * source's rotation. Progress is the share of the range copied, in whole percents. The result is
 * the saved path, or null when the copy failed (the partial file is deleted).
 */
final class VideoCutTask extends AsyncTask<String, Integer, String> {

    private final VideoData data;
    private final int rotation;
    private final long startUs;
    private final long durationUs;
    private final String fileName;
    private final VideoSaveCallback callback;

    VideoCutTask(VideoCutActivity activity, VideoData data, int rotation, long startUs,
            long durationUs, String fileName, VideoSaveCallback callback) {
        this.data = data;
        this.rotation = rotation;
        this.startUs = startUs;
        this.durationUs = durationUs;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... saveDir) {
        File dir = saveDir.length > 0 && saveDir[0] != null ? new File(saveDir[0]) : new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File output = new File(dir, fileName);
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean saved = false;
        try {
            dir.mkdirs();
            extractor.setDataSource(data.getPath());
            muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[extractor.getTrackCount()];
            int bufferSize = 1 << 20;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(format);
            }
            muxer.setOrientationHint(rotation);
            muxer.start();
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            int progress = -1;
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0
                    && extractor.getSampleTime() <= startUs + durationUs) {
                long timeUs = extractor.getSampleTime();
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                info.offset = 0;
                info.presentationTimeUs = timeUs - firstUs;
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                // Samples from the sync frame before the start count as 0.
                int percent = (int) Math.max(0, (timeUs - startUs) * 100 / durationUs);
                if (percent != progress) {
                    progress = percent;
                    publishProgress(percent);
                }
                extractor.advance();
            }
            muxer.stop();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!saved) {
            output.delete();
            return null;
        }
        return output.getAbsolutePath();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        callback.onProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String path) {
        callback.onSaveFinished(path != null, path);
    }
}
