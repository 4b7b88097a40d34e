package com.prisario.photoeditor.photoeditor.mosaic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.LayoutRes;
import com.prisario.photoeditor.model.BitmapUtils;
import com.prisario.photoeditor.photoeditor.BitmapExtra;

/**
 * The mosaic screen. It reads the photo from the file named by the BITMAP extra; a finger paints
 * mosaic tiles, or blur, over it. On done the result goes to the same file, and its path comes
 * back under the same extra.
 */
public class MosaicActivity extends AppCompatActivity implements View.OnClickListener {
    private MosaicView mosaicView;
    private Bitmap mosaic;
    private Bitmap blur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMosaic);
        Bitmap source = BitmapExtra.read(this);
        if (source == null) {
            finish();
            return;
        }
        Bitmap photo = source.copy(Bitmap.Config.ARGB_8888, true);
        source.recycle();
        mosaic = BitmapUtils.pixelate(photo);
        blur = BitmapUtils.blur(photo);
        mosaicView = findViewById(IdRes.mosaicView);
        mosaicView.setPhoto(photo, mosaic);
        findViewById(IdRes.backButton).setOnClickListener(this);
        findViewById(IdRes.saveButton).setOnClickListener(this);
        findViewById(IdRes.mosaicBrush).setOnClickListener(this);
        findViewById(IdRes.blurBrush).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.backButton) {
            finish();
        } else if (id == IdRes.saveButton) {
            BitmapExtra.finishWith(this, mosaicView.getPhoto());
        } else if (id == IdRes.mosaicBrush) {
            mosaicView.setBrush(mosaic);
        } else if (id == IdRes.blurBrush) {
            mosaicView.setBrush(blur);
        }
    }
}
