/*
 * Drives the puzzle photo picker screen with photos made by PuzzleTestPhotos, checking the pick
 * limit, the empty hint and single-image pick mode. Each test builds the activity from a prepared
 * intent and taps cells of the photo grid. It then reads the bottom bar's selection, view
 * visibility, the latest toast or the activity result.
 */
package com.prisario.photoeditor.puzzle.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.IdRes;

import com.prisario.photoeditor.puzzle.PuzzleTestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleSelectActivityTest
{
	@Test
	public void refusesTheTenthPick() throws Exception
	{
		// Nine of the ten photos plus a video file make a ten-entry seed under the "images" extra;
		// the screen keeps only the nine photos, so the selection is already full when a grid cell
		// is tapped.
		ArrayList<String> seed = new ArrayList<>(PuzzleTestPhotos.create(10).subList(0, 9));
		// The video is an empty file in the same folder as the photos; only its name marks it as a
		// video.
		File video = new File(new File(seed.get(0)).getParentFile(), "VID_0.mp4");
		video.createNewFile();
		seed.add(video.getPath());
		Intent intent = new Intent().putStringArrayListExtra("images", seed);
		PuzzleSelectActivity activity = Robolectric.buildActivity(PuzzleSelectActivity.class, intent).setup().get();
		PuzzleTestPhotos.tap(PuzzleTestPhotos.grid(activity, 10), 0);

		// The video is dropped from the seed, and the tenth photo is refused.
		assertEquals(9, activity.getBottomBar().getSelection().size());
		assertFalse(activity.getBottomBar().getSelection().containsPath(video.getPath()));
		assertEquals(activity.getString(com.prisario.photoeditor.StringRes.p_photos_max_hint), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hintShowsWhileNothingIsPicked() throws Exception
	{
		PuzzleTestPhotos.create(1);
		PuzzleSelectActivity activity = Robolectric.buildActivity(PuzzleSelectActivity.class, new Intent()).setup().get();
		View hint = activity.findViewById(IdRes.select_empty);
		assertTrue(hint.isShown());
		PuzzleTestPhotos.tap(PuzzleTestPhotos.grid(activity, 1), 0);
		assertFalse(hint.isShown());

		// Idling the main looper lets the selection strip lay out its first child before that
		// child's delete button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView strip = activity.findViewById(IdRes.select_list);
		strip.getChildAt(0).findViewById(IdRes.select_item_delete).performClick();
		assertTrue(hint.isShown());
	}

	@Test
	public void returnsOnePickedImage() throws Exception
	{
		ArrayList<String> photos = PuzzleTestPhotos.create(2);
		// The "action_pick_image" action makes a single tap finish the screen with RESULT_OK and
		// the photo's path as result data; the test expects grid cell 1 to hold the first created
		// photo.
		PuzzleSelectActivity activity = Robolectric.buildActivity(PuzzleSelectActivity.class, new Intent("action_pick_image")).setup().get();
		PuzzleTestPhotos.tap(PuzzleTestPhotos.grid(activity, 2), 1);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(photos.get(0), shadowOf(activity).getResultIntent().getData().getPath());
	}
}
