package com.prisario.photoeditor.puzzle.share;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.LayoutRes;

import java.util.List;

final class ShareTargetAdapter extends RecyclerView.Adapter
{
    final PuzzleShareActivity activity;
    private LayoutInflater inflater;
    private PackageManager packageManager;
    private List targets;

    public ShareTargetAdapter(PuzzleShareActivity paramPuzzleShareActivity, LayoutInflater paramLayoutInflater)
    {
        this.activity = paramPuzzleShareActivity;
        this.inflater = paramLayoutInflater;
        this.packageManager = paramPuzzleShareActivity.getPackageManager();

        Intent localIntent = new Intent("android.intent.action.SEND", null);
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.setType("image/*");
        // The query runs with flag 0 and is not repeated later, so apps installed or removed
        // afterwards are not reflected until a new adapter is built.
        this.targets = this.packageManager.queryIntentActivities(localIntent, 0);
    }

    @Override
    public final int getItemCount()
    {
        // A null result is shown as an empty list rather than failing.
        return this.targets != null ? this.targets.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        return new ShareTargetHolder(this.activity, this.inflater.inflate(LayoutRes.item_share_target, paramViewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder paramet, int paramInt)
    {
        ShareTargetHolder localShareTargetHolder = (ShareTargetHolder)paramet;
        ResolveInfo localResolveInfo = (ResolveInfo)this.targets.get(paramInt);
        // The icon and label are loaded from PackageManager on every bind. The package and class
        // names are what the holder uses to address the app.
        localShareTargetHolder.bind(localResolveInfo.loadIcon(this.packageManager), localResolveInfo.loadLabel(this.packageManager).toString(), localResolveInfo.activityInfo.packageName, localResolveInfo.activityInfo.name);
    }
}
