/*
 * Wires up the album list. The constructor sets up a vertical RecyclerView with a divider
 * decoration and a FolderAdapter. loadFolders starts a FolderLoadTask that queries through
 * contentResolver and fills that adapter. Fields left package-visible are read by the task, the
 * adapter and the view holders.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.ContentResolver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.puzzle.decoration.DividerDecoration;

import java.util.concurrent.Executors;

public final class FolderPanel
{
	PuzzleSelectActivity activity;
	private RecyclerView recyclerView;

	FolderAdapter adapter;
	ContentResolver contentResolver;
	
	public FolderPanel(PuzzleSelectActivity activity, View folderPannel) 
	{
		this.activity = activity;
		this.recyclerView = folderPannel.findViewById(IdRes.layout_folder_recyclerview);

		this.adapter = new FolderAdapter(this, activity.getLayoutInflater());
		this.contentResolver = activity.getContentResolver();

		this.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		this.recyclerView.addItemDecoration(new DividerDecoration(0xffeeeeee, 1, 1));
		
		this.recyclerView.setAdapter(adapter);
	}
	
	public final void loadFolders()
	{
		// Each call creates a new cached thread pool to run the task, instead of using AsyncTask's
		// default executor.
		new FolderLoadTask(this).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
	}
}
