package com.prisario.photoeditor.videoeditor;

/**
 * Told by VideoCutTask on the UI thread: progress in whole percents, then the saved file's path
 * (null when the save failed).
 */
interface VideoSaveCallback {

    void onProgress(int progress);

    void onSaveFinished(boolean succeed, String resultPath);
}
