/*
 * Loads the photo through BitmapExtra. Each filter button renders the whole source through a
 * ColorMatrix into a new bitmap, which the image view then shows. The source itself is never
 * changed, so filters do not stack. Only the latest filtered bitmap is kept, and save hands it, or
 * a copy of the source, to BitmapExtra.finishWith.
 */
package com.prisario.photoeditor.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.LayoutRes;

/**
 * The filter screen. It reads the photo from the file named by the BITMAP extra, shows it with the
 * chosen colour filter, and on done writes the result to the same file and returns its path under
 * the same extra.
 */
public class PhotoEditorFilterActivity extends AppCompatActivity implements View.OnClickListener {
    private Bitmap source;
    private Bitmap filtered;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityFilter);
        source = BitmapExtra.read(this);
        // With no readable photo the screen closes at once, before any listener is set.
        if (source == null) {
            finish();
            return;
        }
        imageView = findViewById(IdRes.filterImage);
        imageView.setImageBitmap(source);
        findViewById(IdRes.backButton).setOnClickListener(this);
        findViewById(IdRes.saveButton).setOnClickListener(this);
        findViewById(IdRes.filterNone).setOnClickListener(this);
        findViewById(IdRes.filterMono).setOnClickListener(this);
        findViewById(IdRes.filterSepia).setOnClickListener(this);
        findViewById(IdRes.filterVivid).setOnClickListener(this);
        findViewById(IdRes.filterInvert).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.backButton) {
            finish();
        } else if (id == IdRes.saveButton) {
            // Clearing the field hands the result off, so no later call to show can recycle the
            // bitmap being saved.
            Bitmap result = filtered != null ? filtered : source.copy(Bitmap.Config.ARGB_8888, false);
            filtered = null;
            BitmapExtra.finishWith(this, result);
        } else {
            show(id == IdRes.filterNone ? null : matrix(id));
        }
    }

    private static ColorMatrix matrix(int id) {
        ColorMatrix matrix = new ColorMatrix();
        if (id == IdRes.filterMono) {
            // Saturation 0 turns each pixel grey.
            matrix.setSaturation(0f);
        } else if (id == IdRes.filterSepia) {
            // Sepia greys the pixel first, then scales red, green and blue by 1, 0.9 and 0.7: a
            // grey of 200 becomes 200, 180, 140.
            matrix.setSaturation(0f);
            ColorMatrix tint = new ColorMatrix();
            tint.setScale(1f, 0.9f, 0.7f, 1f);
            matrix.postConcat(tint);
        } else if (id == IdRes.filterVivid) {
            matrix.setSaturation(1.6f);
        } else if (id == IdRes.filterInvert) {
            // Each colour channel becomes 255 minus itself and alpha is kept: red 200 becomes 55.
            matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
        }
        return matrix;
    }

    /**
     * Shows the source through the matrix; null shows it as it is.
     */
    private void show(ColorMatrix matrix) {
        // The previous filtered bitmap is recycled only after the view shows the new one, so the
        // view never holds a recycled bitmap.
        Bitmap old = filtered;
        filtered = null;
        if (matrix != null) {
            filtered = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(filtered).drawBitmap(source, 0, 0, paint);
        }
        imageView.setImageBitmap(filtered != null ? filtered : source);
        if (old != null) {
            old.recycle();
        }
    }
}
