/*
 * Shows the finished collage file, whose path arrives under the "path" extra, in a zoomable view,
 * with a horizontal row of apps that can receive an image. start() builds the intent that carries
 * the path. onCreate registers the activity with PuzzleActivityStack and onDestroy removes it
 * again. The home button asks that stack to finish all its activities, passing the same path. The
 * share row takes the path from the public path field when a target is tapped.
 */
package com.prisario.photoeditor.puzzle.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.DimenRes;
import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.LayoutRes;
import com.prisario.photoeditor.model.AppModel;
import com.prisario.photoeditor.puzzle.PuzzleActivityStack;
import com.prisario.photoeditor.puzzle.decoration.DividerDecoration;
import com.prisario.photoeditor.puzzle.image.PuzzleImageLoader;
import com.prisario.photoeditor.view.photoview.PhotoView;

public class PuzzleShareActivity extends AppCompatActivity implements View.OnClickListener
{
    private ShareTargetAdapter adapter;
    String path;

    public static void start(Context paramContext, String paramString)
    {
        Intent localIntent = new Intent(paramContext, PuzzleShareActivity.class);
        localIntent.putExtra("path", paramString);
        paramContext.startActivity(localIntent);
    }

    @Override
    public void onClick(View paramView)
    {
        if (paramView.getId() == IdRes.share_back)
            onBackPressed();
        else if (paramView.getId() == IdRes.share_home)
            PuzzleActivityStack.finishAll(this.path);
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(LayoutRes.activity_puzzle_share);
        // A missing extra leaves path null, and that null reaches both the image loader and any
        // share attempt.
        this.path = getIntent().getStringExtra("path");

        PhotoView localPhotoView = findViewById(IdRes.share_image);
        localPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        localPhotoView.setZoomable(true);
        PuzzleImageLoader.loadWithoutDiskCache(localPhotoView, this.path);

        findViewById(IdRes.share_back).setOnClickListener(this);
        findViewById(IdRes.share_home).setOnClickListener(this);
        RecyclerView localRecyclerView = findViewById(IdRes.share_list);
        localRecyclerView.setHasFixedSize(true);
        LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(this);
        localLinearLayoutManager.setAutoMeasureEnabled(true);
        localLinearLayoutManager.setOrientation(0);
        localRecyclerView.setLayoutManager(localLinearLayoutManager);
        int i = getResources().getDimensionPixelOffset(DimenRes.item_spacing);
        localRecyclerView.addItemDecoration(new DividerDecoration(-1, i, 0));
        // The horizontal padding is the full spacing and the vertical padding is half of it. With
        // a spacing of 16 px, that gives 16, 8, 16, 8.
        localRecyclerView.setPadding(i, i / 2, i, i / 2);
        // The adapter queries the share targets in its constructor, so the list reflects the apps
        // installed at this moment.
        this.adapter = new ShareTargetAdapter(this, getLayoutInflater());
        localRecyclerView.setAdapter(this.adapter);
        // Registered here and removed in onDestroy, so the stack holds this activity only while it
        // exists.
        PuzzleActivityStack.addActivity(this);
        if (AppModel.getInstance() != null)
            findViewById(IdRes.share_banner_layout);
    }

    @Override
    protected void onDestroy()
    {
        PuzzleActivityStack.removeActivity(this);
        // Glide's memory cache is cleared after the activity leaves the stack and before
        // super.onDestroy runs.
        Glide.get((Context) this).clearMemory();
        super.onDestroy();
    }

    static
    {
        // Runs once, when the class loads, before any instance's onCreate. This lets AppCompat
        // views use vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
