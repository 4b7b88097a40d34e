/*
 * Runs the collage editor on three picked photos and checks what it shows, how a drag swaps cells,
 * the saved PNG, and free mode. pickThree creates three solid-colour photos, picks them on the
 * select screen, and opens the editor with the intent it starts. It records the colour of each
 * image in the order the editor received them. The tests compare pixel colours with a small
 * tolerance, and they wait through awaitSlow because images load off the main thread.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.prisario.gallery.database.DeviceMedia;
import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.puzzle.PuzzleTestPhotos;
import com.prisario.photoeditor.puzzle.editor.template.TableLayout;
import com.prisario.photoeditor.puzzle.select.PuzzleSelectActivity;
import com.prisario.photoeditor.puzzle.select.SelectImage;
import com.prisario.photoeditor.puzzle.share.PuzzleShareActivity;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives bitmaps real pixels, so the colour checks work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PuzzleTestPhotos.CallingBackScanner.class)
public class PuzzleActivityTest
{
	private List<String> photos;
	private PuzzleSelectActivity select;
	private PuzzleActivity editor;
	/**
	 * The colour each picked image shows, in the editor's order.
	 */
	private final int[] colors = new int[3];

	@Before
	public void pickThree() throws Exception
	{
		photos = PuzzleTestPhotos.create(3);
		Object[] picked = PuzzleTestPhotos.pickAll(3);
		select = (PuzzleSelectActivity) picked[0];
		Intent intent = (Intent) picked[1];
		// The done button must have started the editor with the picked images.
		assertEquals(PuzzleActivity.class.getName(), intent.getComponent().getClassName());
		ArrayList<SelectImage> images = intent.getParcelableArrayListExtra("images");
		for (int i = 0; i < 3; i++)
		{
			// Each image's path is looked up among the created photos, and its index selects the
			// colour the photo was filled with.
			colors[i] = PuzzleTestPhotos.COLORS[photos.indexOf(images.get(i).path)];
		}
		editor = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
	}

	/**
	 * The template's table is the first child of the first child of the container. This waits
	 * until all three cells show a bitmap.
	 */
	private TableLayout table() throws Exception
	{
		ViewGroup holder = (ViewGroup) ((ViewGroup) editor.findViewById(IdRes.template_container)).getChildAt(0);
		TableLayout table = (TableLayout) holder.getChildAt(0);
		DeviceMedia.awaitSlow(() -> shown(table.getChildAt(0)) != 0 && shown(table.getChildAt(1)) != 0 && shown(table.getChildAt(2)) != 0);
		return table;
	}

	/**
	 * Returns the centre pixel of the cell's bitmap, or 0 while it has none. A decoded JPEG pixel
	 * is opaque, so it is never 0.
	 */
	private static int shown(View cell)
	{
		ImageView view = (ImageView) cell;
		if (!(view.getDrawable() instanceof BitmapDrawable))
		{
			return 0;
		}
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static void touch(View view, int action, View at)
	{
		long now = SystemClock.uptimeMillis();
		// The point is the centre of the at view in its parent's coordinates, which is the table
		// the event is sent to.
		MotionEvent event = MotionEvent.obtain(now, now, action, (at.getLeft() + at.getRight()) / 2f, (at.getTop() + at.getBottom()) / 2f, 0);
		view.dispatchTouchEvent(event);
		// Obtained events are recycled once they have been dispatched.
		event.recycle();
	}

	@Test
	public void opensTheTemplateWithThreeCells() throws Exception
	{
		TableLayout table = table();
		assertEquals(3, table.getChildCount());
		for (int i = 0; i < 3; i++)
		{
			// Cell i shows picked image i.
			assertTrue(PuzzleTestPhotos.near(colors[i], shown(table.getChildAt(i))));
		}
	}

	@Test
	public void dragSwapsTwoCells() throws Exception
	{
		TableLayout table = table();
		View first = table.getChildAt(0);
		View second = table.getChildAt(1);
		// Press on cell 0, move inside it, then move to cell 1 and release there.
		touch(table, MotionEvent.ACTION_DOWN, first);
		// A real drag moves within its first cell before it leaves it.
		long now = SystemClock.uptimeMillis();
		MotionEvent inside = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, first.getLeft() + 2, first.getTop() + 2, 0);
		table.dispatchTouchEvent(inside);
		touch(table, MotionEvent.ACTION_MOVE, second);
		touch(table, MotionEvent.ACTION_UP, second);

		// The first two cells swap their colours, while the third keeps its own.
		DeviceMedia.awaitSlow(() -> PuzzleTestPhotos.near(colors[1], shown(first)) && PuzzleTestPhotos.near(colors[0], shown(second)));
		assertTrue(PuzzleTestPhotos.near(colors[2], shown(table.getChildAt(2))));
		// Both swapped cells still open their menu on a tap.
		assertTrue(first.performClick() && second.performClick());
		// Each click opens the cell menu as a popup, and the latest popup must be showing.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void savesThePngThatTheShareScreenShows() throws Exception
	{
		TableLayout table = table();
		// Saving runs off the main thread. Its end is seen when the share screen's intent is
		// started.
		editor.findViewById(IdRes.save).performClick();
		Intent[] share = new Intent[1];
		// The lambda saves the intent it found, so it can be used after the wait.
		DeviceMedia.awaitSlow(() -> (share[0] = shadowOf(editor).getNextStartedActivity()) != null);
		assertEquals(PuzzleShareActivity.class.getName(), share[0].getComponent().getClassName());

		String path = share[0].getStringExtra("path");
		assertTrue(path.endsWith(".png"));
		Bitmap png = BitmapFactory.decodeFile(path);
		// The PNG is as wide as the table, so each cell's centre can be sampled at the same
		// coordinates.
		assertEquals(table.getWidth(), png.getWidth());
		for (int i = 0; i < 3; i++)
		{
			View cell = table.getChildAt(i);
			int color = png.getPixel((cell.getLeft() + cell.getRight()) / 2, (cell.getTop() + cell.getBottom()) / 2);
			assertTrue(PuzzleTestPhotos.near(colors[i], color));
		}

		// The share screen opens with the intent the editor started.
		PuzzleShareActivity shareActivity = Robolectric.buildActivity(PuzzleShareActivity.class, share[0]).setup().get();
		ImageView shown = shareActivity.findViewById(IdRes.share_image);
		// Glide's drawable, not the error placeholder.
		DeviceMedia.awaitSlow(() -> shown.getDrawable() instanceof GlideDrawable);
		// Home ends the collage flow: the select screen hands the saved file to its caller.
		shareActivity.findViewById(IdRes.share_home).performClick();
		// Home finishes the editor, and the select screen returns the saved file's path as its
		// result data.
		assertTrue(editor.isFinishing());
		assertEquals(new File(path).getPath(), shadowOf(select).getResultIntent().getData().getPath());
	}

	@Test
	public void freeModePlacesThreeStickers() throws Exception
	{
		// Free mode builds a sticker view in the free container.
		editor.findViewById(IdRes.freeTab).performClick();
		StickerView stickers = (StickerView) ((ViewGroup) editor.findViewById(IdRes.free_container)).getChildAt(0);
		// Centres from puzzle/free/xml/free_3.xml, as shares of the view.
		float[][] centres = { { 0.25f, 0.25f }, { 0.75f, 0.25f }, { 0.5f, 0.75f } };
		// This idles the main looper again before each check, so queued sticker and background
		// work has run before the bitmap is drawn.
		DeviceMedia.awaitSlow(() -> {
			shadowOf(editor.getMainLooper()).idle();
			// The bitmap may be null before layout, and the condition then reports false.
			Bitmap bitmap = stickers.createBitmap();
			for (int i = 0; i < 3; i++)
			{
				// Each sticker centre is a share of the bitmap. In a 400 by 400 bitmap, the third
				// sticker is sampled at (200, 300).
				if (bitmap == null || !PuzzleTestPhotos.near(colors[i], bitmap.getPixel((int) (centres[i][0] * bitmap.getWidth()), (int) (centres[i][1] * bitmap.getHeight()))))
				{
					return false;
				}
			}
			// The first bundled background shows around the stickers.
			return PuzzleTestPhotos.near(0xFFFFF3E0, bitmap.getPixel(2, bitmap.getHeight() - 3));
		});
		// The second background is picked, then the first again before the second has loaded:
		// the first stays.
		RecyclerView backgrounds = editor.findViewById(IdRes.free_recycler);
		// Position 1 is the first bundled background, and position 2 is the second.
		View first = backgrounds.findViewHolderForAdapterPosition(1).itemView;
		backgrounds.findViewHolderForAdapterPosition(2).itemView.performClick();
		// Picking the first again straight after the second is the case where the later choice
		// must win over the slower load.
		first.performClick();
		// Two seconds of sleeping and idling give the second background time to land, if it would.
		for (int i = 0; i < 20; i++)
		{
			Thread.sleep(100);
			shadowOf(editor.getMainLooper()).idle();
		}
		Bitmap bitmap = stickers.createBitmap();
		// The corner pixel still shows the first background's colour.
		assertTrue(PuzzleTestPhotos.near(0xFFFFF3E0, bitmap.getPixel(2, bitmap.getHeight() - 3)));
	}
}
