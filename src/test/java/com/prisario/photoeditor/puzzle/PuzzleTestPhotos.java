package com.prisario.photoeditor.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.database.DeviceMedia;
import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.puzzle.select.PuzzleSelectActivity;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import host.media.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Photos on the device storage for the collage tests and the media provider that lists them.
 */
public final class PuzzleTestPhotos
{
	public static final int[] COLORS = { 0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA, 0xFF00ACC1, 0xFFFB8C00, 0xFF6D4C41, 0xFF546E7A, 0xFFD81B60 };

	/**
	 * count solid-colour JPEGs of 64x48 in DCIM/Camera, colour i for photo i; the media provider
	 * is installed to list them.
	 */
	public static ArrayList<String> create(int count) throws Exception
	{
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ArrayList<String> paths = new ArrayList<>();
		for (int i = 0; i < count; i++)
		{
			BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
			Graphics graphics = picture.getGraphics();
			graphics.setColor(new Color(COLORS[i]));
			graphics.fillRect(0, 0, 64, 48);
			File file = DeviceMedia.jpeg("DCIM/Camera/IMG_" + i + ".jpg", picture, null, null, null);
			file.setLastModified(1_600_000_000_000L + i * 1000L);
			paths.add(file.getAbsolutePath());
		}
		return paths;
	}

	/**
	 * The select screen's grid once it shows count photos.
	 */
	public static RecyclerView grid(Activity activity, int count) throws Exception
	{
		RecyclerView grid = activity.findViewById(IdRes.layout_image_recyclerview);
		DeviceMedia.awaitSlow(() -> grid.getAdapter().getItemCount() == count && grid.getChildCount() > 0);
		return grid;
	}

	public static void tap(RecyclerView grid, int position)
	{
		grid.scrollToPosition(position);
		grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
		grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
		grid.findViewHolderForAdapterPosition(position).itemView.performClick();
	}

	/**
	 * Picks every photo of the grid on a new select screen and presses done; returns the screen
	 * and the editor intent it starts.
	 */
	public static Object[] pickAll(int count) throws Exception
	{
		PuzzleSelectActivity activity = Robolectric.buildActivity(PuzzleSelectActivity.class, new Intent()).setup().get();
		RecyclerView grid = grid(activity, count);
		for (int i = 0; i < count; i++)
		{
			tap(grid, i);
		}
		activity.findViewById(IdRes.select_done).performClick();
		return new Object[] { activity, shadowOf(activity).getNextStartedActivity() };
	}

	/**
	 * Whether the colour is within 24 of the expected one on each channel (JPEG shifts colours a
	 * little).
	 */
	public static boolean near(int expected, int actual)
	{
		for (int shift = 0; shift < 24; shift += 8)
		{
			if (Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) > 24)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * The device's scanner calls back once it has indexed a file; Robolectric's never does.
	 */
	@Implements(MediaScannerConnection.class)
	public static final class CallingBackScanner
	{
		@Implementation
		protected static void scanFile(android.content.Context context, String[] paths, String[] mimeTypes,
				MediaScannerConnection.OnScanCompletedListener callback)
		{
			for (String path : paths)
			{
				callback.onScanCompleted(path, null);
			}
		}
	}
}
