package com.prisario.photoeditor.model;

/**
 * The app-wide model of the photo editor. Nothing in the tree gives it members: the share screen
 * only asks whether it exists before it looks up its banner slot.
 */
public final class AppModel
{
	private static AppModel instance;

	public static synchronized AppModel getInstance()
	{
		if (instance == null)
		{
			instance = new AppModel();
		}
		return instance;
	}
}
