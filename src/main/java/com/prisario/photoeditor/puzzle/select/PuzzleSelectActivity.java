/*
 * Hosts the photo picker for the puzzle feature. onCreate builds the album list, the photo grid
 * with its bottom selection bar, and the full-screen preview. It preloads the selected paths
 * passed in the intent, minus videos, and starts on the all-photos album. Panels and holders call
 * back into it to switch albums, open the preview or drawer, and reach the bottom bar. With the
 * action_pick_image action it runs in pick mode, returning a single tapped image.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.LayoutRes;
import com.prisario.photoeditor.StringRes;
import com.prisario.photoeditor.puzzle.PuzzleActivityStack;
import com.lb.library.MainHandler;
import com.lb.library.ToastUtil;
import com.lb.library.image.ImageConfig;
import com.lb.library.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拼图使用的照片选择器
 * 
 */
public class PuzzleSelectActivity extends AppCompatActivity
{
	/**
	 * Watches MediaStore images including descendant URIs. It is registered at the end of onCreate
	 * and unregistered in onDestroy.
	 */
	private ContentObserver imageObserver = new ImageChangeObserver(this);

	/**
	 * Removed from MainHandler in onDestroy, so a pending run is dropped when the activity goes
	 * away.
	 */
	Runnable scanTask = new LoadImagesRunnable(this);

	/**
	 * Created late in onCreate; onBackPressed and returnSelectedImage rely on it being set.
	 */
	private PreviewPager previewPager;

	/**
	 * Built lazily by getLoadingHelper on first use.
	 */
	private ProgressController loadingHelper;

	private DrawerLayout drawerLayout;
	FolderPanel folderPanel;
	ImagePanel imagePanel;

	static
	{
		// Turns on AppCompat's support for vector drawables from resources once, when the class
		// loads.
		androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	public final void showAlbum(AlbumInfo albumInfo)
	{
		drawerLayout.closeDrawer(Gravity.RIGHT);
		imagePanel.loadAlbum(albumInfo);
	}

	public final void returnSelectedImage(String path)
	{
		Intent intent = new Intent();
		File file = new File(path);
		intent.setData(Uri.fromFile(file));
		// bucket_id is String.hashCode of the lowercased parent folder path. For
		// /sdcard/DCIM/a.jpg that is "/sdcard/dcim".hashCode().
		intent.putExtra("bucket_id", file.getParent().toLowerCase().hashCode());
		setResult(RESULT_OK, intent);
		previewPager.hide();
		finish();
	}

	public final void showPreview(List<String> images, int firstImage)
	{
		previewPager.show((ViewGroup) findViewById(android.R.id.content), images, firstImage);
	}

	public final void closeDrawer()
	{
		// Opens the drawer on the right edge. The drawer is locked closed against swipes, so this
		// call is the way it gets shown.
		drawerLayout.openDrawer(Gravity.RIGHT);
	}

	public final ProgressController getLoadingHelper()
	{
		if (loadingHelper == null)
		{
			loadingHelper = new ProgressController(this);
		}
		return loadingHelper;
	}

	public final SelectPanel getBottomBar()
	{
		return imagePanel.getBottomBar();
	}

	@Override
	public void onBackPressed()
	{
		// Back closes the preview first, then the drawer, and only then finishes.
		if (previewPager.hide())
		{
			return;
		}
		if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
		{
			drawerLayout.closeDrawer(Gravity.RIGHT);
			return;
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.prisario_activity_list);
		// The image loader is initialized before any panel can start loading thumbnails.
		ImageLoader.getInstance().init(getApplication(), new ImageConfig());

		boolean pickMode = "action_pick_image".equals(getIntent().getAction());
		drawerLayout = findViewById(IdRes.drawerlayout_content);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		this.folderPanel = new FolderPanel(this, findViewById(IdRes.layout_left_panel));
		// The folder query starts here and runs alongside the image load started below.
		folderPanel.loadFolders();

		imagePanel = new ImagePanel(this, findViewById(IdRes.layout_right_panel), pickMode);

		if (!pickMode)
		{
			// Paths selected earlier, passed in under the images extra.
			List<String> list = getIntent().getStringArrayListExtra("images");

			if (!(list == null || list.isEmpty()))
			{
				// 排除视频
				List<String> removeList = new ArrayList<String>();
				boolean exitVideo = false;
				for (String path : list)
				{
					// Looks up each path's media type in MediaStore's files table. Paths with no
					// cursor or no matching row are kept.
					Cursor cursor = getContentResolver().query(
							MediaStore.Files.getContentUri("external"), new String[]
				        		{ MediaStore.Files.FileColumns.MEDIA_TYPE },
								MediaStore.Files.FileColumns.DATA + "=?", new String[]
								{ path }, null);

					if (cursor == null)
					{
						continue;
					}
					if (!cursor.moveToNext())
					{
						cursor.close();
						continue;
					}

					int mediaType = cursor.getInt(0);
					cursor.close();
					// Only video rows are removed. For [a.jpg, b.mp4] only b.mp4 goes, and one
					// toast shows however many were removed.
					if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
					{
						exitVideo = true;
						removeList.add(path);
					}
				}

				if (exitVideo)
				{
					list.removeAll(removeList);
					ToastUtil.show(this, StringRes.p_not_support_video);
				}

				// The remaining paths become the initial selection in the bottom bar.
				imagePanel.getBottomBar().addPaths(list);
			}

		}

		// Starts on the all-photos album (bucket id 0, so no filter).
		imagePanel.loadAlbum(AlbumInfo.createAllAlbum(this));

		previewPager = new PreviewPager(this);
		// Registered here and removed again in onDestroy.
		PuzzleActivityStack.addActivity(this);
		getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
				imageObserver);
	}

	@Override
	protected void onDestroy()
	{
		MainHandler.getInstance().remove(scanTask);
		getContentResolver().unregisterContentObserver(imageObserver);
		PuzzleActivityStack.removeActivity(this);
		// Frees Glide's memory cache as the picker goes away.
		Glide.get((Context) this).clearMemory();
		super.onDestroy();
	}
}
