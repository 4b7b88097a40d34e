package com.prisario.photoeditor.puzzle.editor;

/**
 * Told by BitmapSaveTask, on the main thread, when a save starts and with the saved path (null
 * when nothing was saved).
 */
public interface SaveListener
{
	void onSaveStart();

	void onSaveFinish(String path);
}
