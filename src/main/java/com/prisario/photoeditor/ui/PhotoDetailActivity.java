/*
 * Shows one image from the intent's uri with actions to go back, share, delete, set as, or
 * confirm. At creation the uri is resolved to a file path, which feeds the folder label and
 * deletion. The bitmap loads asynchronously through DetailBitmapListener. Back, ok and a
 * successful delete all leave through doBackOperation, which sets a result and finishes.
 */
package com.prisario.photoeditor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.LayoutRes;
import com.prisario.photoeditor.StringRes;
import com.prisario.photoeditor.model.BitmapUtils;
import com.prisario.photoeditor.model.LoadBitmapTask;

import java.io.File;
import java.util.concurrent.Executors;

public class PhotoDetailActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imageView;
    Bitmap bitmap;
    String imagePath;
    Uri imageUri;

    /**
     * Returns to the caller with the given result code; attachUri controls whether the image uri
     * goes into the result intent.
     */
    final void doBackOperation(int result, boolean attachUri) {
        Intent backIntent = new Intent();
        if (attachUri) backIntent.setData(imageUri);
        setResult(result, backIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED but still carries the uri, while the ok button reports
        // RESULT_OK with it.
        doBackOperation(RESULT_CANCELED, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.backButton) {
            onBackPressed();
        } else if (v.getId() == IdRes.shareButton) {
            // Failures from startActivity, such as no app that can handle the share, are only
            // printed.
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                share.setType("image/*");
                startActivity(share);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == IdRes.deleteButton) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            // Confirming runs DeleteConfirmListener; the negative button has no listener and only
            // closes the dialog.
            builder.setTitle(StringRes.deleteTitle)
                    .setMessage(StringRes.deleteMessage)
                    .setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this))
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } else if (v.getId() == IdRes.setAsButton) {
            try {
                Intent at = new Intent(Intent.ACTION_ATTACH_DATA);
                at.setDataAndType(imageUri, "image/*");
                // The mime type is sent both as the intent type and as an extra, and the read
                // grant lets the chosen app open the uri.
                at.putExtra("mimeType", "image/*");
                at.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(at, getString(StringRes.setAsChooserTitle)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == IdRes.okButton) {
            doBackOperation(RESULT_OK, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityPhotoDetail);

        imageUri = getIntent().getData();
        // The path can be null. Deletion then reports failure, and the folder label below is
        // skipped.
        imagePath = BitmapUtils.getRealPathFromUri(this.getApplicationContext(), imageUri);

        imageView = findViewById(IdRes.photoImage);
        findViewById(IdRes.backButton).setOnClickListener(this);
        findViewById(IdRes.shareButton).setOnClickListener(this);
        findViewById(IdRes.deleteButton).setOnClickListener(this);
        findViewById(IdRes.setAsButton).setOnClickListener(this);
        findViewById(IdRes.okButton).setOnClickListener(this);

        TextView fileFolder = findViewById(IdRes.folderText);
        // With a null path, new File throws NullPointerException, which is caught, so the label
        // keeps its layout text.
        try {
            fileFolder.setText(getString(StringRes.folderFormat,
                    new File(imagePath).getParent()));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The view stays empty until the asynchronous load delivers a bitmap.
        imageView.setImageBitmap(null);
        DetailBitmapListener loadCallback = new DetailBitmapListener(this);
        new LoadBitmapTask(getApplicationContext(), loadCallback)
                .executeOnExecutor(Executors.newCachedThreadPool(), imageUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the loaded bitmap to release its pixel memory, and nulls the field so it is not
        // used again.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
