/*
 * One share-target row. bind shows the app's icon and label and remembers its package and activity
 * names. A tap sends an explicit ACTION_SEND to that component. The intent carries the image at
 * the activity's path both as data and as EXTRA_STREAM. On API 24 and up the URI is a FileProvider
 * content URI with read and write grants; below that it is a file URI.
 */
package com.prisario.photoeditor.puzzle.share;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.StringRes;

import java.io.File;

final class ShareTargetHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener
{
    private String activityName;
    final PuzzleShareActivity activity;
    private ImageView icon;
    private TextView label;
    private String packageName;

    public ShareTargetHolder(PuzzleShareActivity paramPuzzleShareActivity, View paramView)
    {
        super(paramView);
        this.activity = paramPuzzleShareActivity;
        this.icon = ((ImageView)paramView.findViewById(IdRes.share_item_icon));
        this.label = ((TextView)paramView.findViewById(IdRes.share_item_label));
        // The whole row is the click target, not just the icon.
        paramView.setOnClickListener(this);
    }

    /**
     * bind must run before any click, because onClick reads packageName and activityName. If they
     * are null, constructing the ComponentName throws, and the catch below swallows it.
     */
    public final void bind(Drawable paramDrawable, String paramString1, String paramString2, String paramString3)
    {
        this.icon.setImageDrawable(paramDrawable);
        this.label.setText(paramString1);
        this.packageName = paramString2;
        this.activityName = paramString3;
    }

    @Override
    public final void onClick(View paramView)
    {
        try
        {
            Intent localIntent = new Intent("android.intent.action.SEND");
            // The explicit component delivers the intent straight to the tapped app, without a
            // chooser.
            localIntent.setComponent(new ComponentName(this.packageName, this.activityName));
            Uri localUri = null;
            // From API 24 on, file URIs must be shared through the FileProvider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                // FileProvider throws when the file lies outside the provider's configured paths.
                // The catch below then ends the attempt with nothing sent.
                localUri = FileProvider.getUriForFile(this.activity.getApplicationContext(), this.activity.getString(StringRes.file_provider_authority), new File(this.activity.path));
                // The receiving app gets read and write access to the content URI.
                localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // Below API 24, no content URI was made, so the plain file URI is used.
            if (localUri == null)
                localUri = Uri.fromFile(new File(this.activity.path));
            localIntent.setDataAndType(localUri, "image/*");
            localIntent.putExtra("android.intent.extra.STREAM", localUri);
            // This adds FLAG_ACTIVITY_NEW_TASK to the send intent before it is started.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(localIntent);
            return;
        }
        catch (Exception localException)
        {
            // Any failure, such as the target app no longer being installed, is only printed, and
            // the user gets no feedback.
            localException.printStackTrace();
        }
    }
}
