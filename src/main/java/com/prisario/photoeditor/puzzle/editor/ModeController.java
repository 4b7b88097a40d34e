package com.prisario.photoeditor.puzzle.editor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The collage editor's choices, kept in preferences so the next collage starts with them: the
 * mode (0 template, 1 free), the cell spacing in dp, the template per photo count and the free
 * background.
 */
public final class ModeController
{
	private final SharedPreferences preferences;

	public ModeController(PuzzleActivity activity)
	{
		this.preferences = activity.getSharedPreferences("puzzle_mode", Context.MODE_PRIVATE);
	}

	public final int getMode()
	{
		return this.preferences.getInt("mode", 0);
	}

	public final void setMode(int mode)
	{
		this.preferences.edit().putInt("mode", mode).apply();
	}

	/**
	 * 4 dp until changed, like TemplateSpacing.
	 */
	public final int getSpacing()
	{
		return this.preferences.getInt("spacing", 4);
	}

	public final void setSpacing(int spacing)
	{
		this.preferences.edit().putInt("spacing", spacing).apply();
	}

	public final int getTemplateIndex(int imageCount)
	{
		return this.preferences.getInt("template_" + imageCount, 0);
	}

	public final void setTemplateIndex(int imageCount, int index)
	{
		this.preferences.edit().putInt("template_" + imageCount, index).apply();
	}

	/**
	 * Null until set.
	 */
	public final String getFreeBackground()
	{
		return this.preferences.getString("free_background", null);
	}

	public final void setFreeBackground(String path)
	{
		this.preferences.edit().putString("free_background", path).apply();
	}
}
