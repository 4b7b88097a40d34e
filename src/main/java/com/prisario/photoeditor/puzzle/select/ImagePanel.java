/*
 * Runs the photo grid side of the picker. It builds a four-column grid with spacing, a SelectPanel
 * bottom bar for chosen photos, and the title buttons. loadAlbum then swaps in an album and starts
 * an ImageLoadTask. The task, adapter and holders read the package-visible fields directly. In
 * pick mode the bottom bar's list is hidden, and a tapped image is returned instead of added to
 * the selection.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.ContentResolver;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.prisario.photoeditor.DimenRes;
import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.puzzle.decoration.GridSpaceDecoration;

import java.util.concurrent.Executors;

public final class ImagePanel implements OnClickListener
{
	PuzzleSelectActivity activity;
	boolean pickMode;

	SelectPanel bottomBar;
	private TextView titleView;
	private GridLayoutManager layoutManager;
	private RecyclerView recyclerView;

	ImageAdapter adapter;
	/**
	 * Written on the main thread in loadAlbum and read by ImageLoadTask on a worker thread, hence
	 * volatile.
	 */
	volatile AlbumInfo album;
	ContentResolver contentResolver;
	/**
	 * Most recent load, kept so the next loadAlbum can cancel it.
	 */
	private ImageLoadTask loadTask;

	public ImagePanel(PuzzleSelectActivity activity, View container, boolean pickMode)
	{
		this.activity = activity;
		this.pickMode = pickMode;

		bottomBar = new SelectPanel(this.activity, container);

		if (pickMode)
		{
			bottomBar.hideList();
		}

		this.recyclerView = container.findViewById(IdRes.layout_image_recyclerview);
		recyclerView.setHasFixedSize(true);

		this.adapter = new ImageAdapter(this, activity.getLayoutInflater());
		this.contentResolver = activity.getContentResolver();

		this.layoutManager = new GridLayoutManager(activity, 4);
		this.recyclerView.setLayoutManager(layoutManager);
		int space = activity.getResources().getDimensionPixelOffset(DimenRes.grid_image_spacing);
		this.recyclerView.addItemDecoration(new GridSpaceDecoration(space));
		this.recyclerView.setAdapter(adapter);

		container.findViewById(IdRes.layout_title_back_container).setOnClickListener(this);
		container.findViewById(IdRes.layout_title_my_folders).setOnClickListener(this);

		this.titleView = container.findViewById(IdRes.layout_title_area);
	}

	public final SelectPanel getBottomBar()
	{
		return bottomBar;
	}

	public final void loadAlbum(AlbumInfo album)
	{
		if (loadTask != null)
		{
			// cancel(false) lets a running query finish but stops its result from reaching the
			// adapter.
			loadTask.cancel(false);
		}
		this.album = album;
		titleView.setText(album.getName());
		loadTask = new ImageLoadTask(this);
		// Each album switch runs its task on a freshly created cached thread pool.
		loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
	}

	@Override
	public final void onClick(View view)
	{
		int id = view.getId();
		if (id == IdRes.layout_title_back_container)
		{
			activity.onBackPressed();
		} else if (id == IdRes.layout_title_my_folders)
		{
			// activity.closeDrawer opens the drawer on the right edge.
			this.activity.closeDrawer();
		}
	}
}
