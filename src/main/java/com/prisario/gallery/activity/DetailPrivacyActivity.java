/*
 * Runs the single-entry detail page in privacy mode, passing the entry through TempDataStore as
 * DetailActivity does. Two bus subscriptions tie the page to the lock flow: a cancelled lock
 * closes it, and a lock-private event is handed to handleLockPrivate.
 */
package com.prisario.gallery.activity;

import android.content.Intent;

import com.prisario.gallery.event.CancelLockEvent;
import com.prisario.gallery.event.LockPrivateEvent;
import com.prisario.gallery.privacy.TempDataStore;
import com.squareup.otto.Subscribe;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

public class DetailPrivacyActivity extends DetailActivity {

    @Override
    protected boolean isPrivacyMode() {
        return true;
    }

    @Subscribe
    public void onCancelLock(CancelLockEvent event) {
        finish();
    }

    @Subscribe
    public void onLockPrivate(LockPrivateEvent event) {
        handleLockPrivate();
    }

    public static void start(BaseActivity activity, ImageEntity dataEntry) {
        Intent intent = new Intent(activity, DetailPrivacyActivity.class);
        List<ImageEntity> list = new ArrayList<>();
        list.add(dataEntry);
        TempDataStore.putValue("preview_detail", list);
        activity.startActivity(intent);
    }
}
