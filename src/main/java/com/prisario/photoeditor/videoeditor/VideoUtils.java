/*
 * Helpers for the trim screen: createVideoInfo reads the rotation with a shared retriever and the
 * frame size with a short-lived player, and formatDuration turns seconds into an HH:MM:SS label.
 */
package com.prisario.photoeditor.videoeditor;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import java.io.IOException;

public final class VideoUtils {

    /**
     * Created on the first call and reused by every later one.
     */
    public static MediaMetadataRetriever retriever;

    public static VideoInfo createVideoInfo(VideoData videoData) {
        VideoInfo videoInfo;
        if (videoData != null) {
            if (retriever == null) {
                retriever = new MediaMetadataRetriever();
            }
            retriever.setDataSource(videoData.getPath());

            String rotation = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            int r = 0;
            // Null or empty rotation metadata counts as 0; a non-numeric value throws
            // NumberFormatException, which VideoCutActivity treats as unavailable.
            if (rotation != null && !rotation.equals("")) {
                r = Integer.parseInt(rotation);
            }

            int width = 0;
            int height = 0;
            // Dimensions come from a synchronously prepared player that is released right away. After
            // a prepare failure, stop throws, which VideoCutActivity treats as unavailable.
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(videoData.getPath());
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }

            width = player.getVideoWidth();
            height = player.getVideoHeight();
            try {
                player.stop();
            } finally {
                player.release();
            }
            videoInfo = new VideoInfo(width, height, r);
        } else {
            // A null VideoData yields a 0x0 VideoInfo with rotation 0.
            videoInfo = new VideoInfo(0, 0, 0);
        }

        return videoInfo;
    }

    public static String formatDuration(int sec) {
        // Zero and negative input show 00:00:00, and 100 hours or more clamp to 99:59:59. Example:
        // 3725 gives minute 62, then hour 1, minute 2 and sec 5, so 01:02:05.
        if (sec <= 0) {
            return "00:00:00";
        }

        int hour;
        int minute = sec / 60;
        hour = minute / 60;
        if (hour > 99) {
            return "99:59:59";
        }
        minute %= 60;
        sec = sec - hour * 3600 - minute * 60;

        StringBuilder builder = new StringBuilder();
        builder.append(formatTime(hour));
        builder.append(":");
        builder.append(formatTime(minute));
        builder.append(":");
        builder.append(formatTime(sec));
        return builder.toString();
    }

    private static String formatTime(int time) {
        String text;
        // Pads 0 to 9 with a leading zero; other values, negatives included, print as they are.
        if (time >= 0 && time < 10) {
            text = Integer.toString(time);
            return new StringBuilder("0").append(text).toString();
        } else {
            text = String.valueOf(time);
            return text;
        }
    }
}
