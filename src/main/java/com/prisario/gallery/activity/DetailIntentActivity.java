/*
 * Opens the detail page for one entry by wrapping it in a single-item list under the TempDataStore
 * key that DetailActivity reads, so the single-item layout is the one shown.
 */
package com.prisario.gallery.activity;

import android.content.Intent;

import com.prisario.gallery.privacy.TempDataStore;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

public class DetailIntentActivity extends DetailActivity {

    public static void start(BaseActivity baseActivity, ImageEntity dataEntry) {
        Intent intent = new Intent(baseActivity, DetailIntentActivity.class);
        List<ImageEntity> list = new ArrayList<>();
        list.add(dataEntry);
        TempDataStore.putValue("preview_detail", list);
        baseActivity.startActivity(intent);
    }
}
