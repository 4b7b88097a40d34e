/*
 * Shows an image whose data URI came in through an intent, in a pager with timed toolbars, an info
 * line, a banner and per-image actions. onCreate checks the URI and then runs run() on
 * TaskExecutor, off the UI thread. run resolves the URI to a path and looks it up in MediaStore;
 * if that yields nothing, it decodes the stream to confirm the data is an image, and it posts a
 * list of at most one entity to the UI thread through PreviewListRunnable. The entities list and
 * the position field are shared by the paging, info, menu and action handlers, which all act on
 * entities.get(position).
 */
package com.prisario.gallery.activity;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.ads.core.AdListener2;
import com.prisario.gallery.adapter.pager.PhotoPagerAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.MenuPopup;
import com.prisario.gallery.dialog.PhotoPreviewMenu;
import com.prisario.gallery.entity.ExifInfo;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.group.AdManager;
import com.prisario.gallery.privacy.DateUtil;
import com.prisario.gallery.privacy.ImageActions;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.concurrent.TaskExecutor;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtil;
import com.lb.library.StorageUtil;
import com.lb.library.TimeUtil;
import com.lb.library.ToastUtil;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public class PhotoPreviewIntentActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, Runnable {
    ViewPager viewPager;
    PhotoPagerAdapter adapter;
    /**
     * Raw list of ImageEntity objects that every handler casts back; showImages replaces its
     * contents rather than the list object, so the adapter built there wraps this same list.
     */
    ArrayList entities = new ArrayList();
    /**
     * Index of the shown page, kept current by onPageSelected; refreshInfo and every action
     * handler read it.
     */
    int position = 0;
    ViewGroup actionBarLayout;
    private ViewGroup bottomBarLayout, infoLayout, bannerLayout;
    /**
     * Posted on actionBarLayout by scheduleHide and removed again in onDestroy.
     */
    private Runnable hideTask = new HideControlsRunnable(this);
    private Uri uri;
    private MenuPopup menu;
    private TextView timeText;
    private TextView addressText;

    /**
     * Finds the MediaStore Files row whose _data column equals the path from getFilePath and
     * copies its columns into a new ImageEntity. Returns null when no row matches or the query
     * throws. Several values go into fields with other names: width into rotation, height into
     * sortOrder, _size into dateTaken and datetaken into dateAdded. showInfoDialog, refreshInfo
     * and onStartClick read them back from those fields.
     */
    private ImageEntity queryImageEntity(Uri uri) {
        ImageEntity imageEntity = null;
        String data = getFilePath(uri);
        if (data != null) {
            Cursor cursor = null;
            try {
                Uri contentUri = MediaStore.Files.getContentUri("external");
                String selection = "_data=?";
                String[] selectionArgs = new String[]{data};
                cursor = getContentResolver().query(contentUri, null, selection, selectionArgs, null);
                if (cursor == null || cursor.getCount() <= 0) {
                    imageEntity = null;
                } else {
                    if (cursor.moveToFirst()) {
                        imageEntity = new ImageEntity();
                        imageEntity.setPath(cursor.getString(cursor.getColumnIndex("_data")));
                        imageEntity.setMediaType(cursor.getInt(cursor.getColumnIndex("media_type")));
                        imageEntity.setRotation(cursor.getInt(cursor.getColumnIndex("width")));
                        imageEntity.setSortOrder(cursor.getInt(cursor.getColumnIndex("height")));
                        imageEntity.setDateTaken(cursor.getLong(cursor.getColumnIndex("_size")));
                        imageEntity.setDateAdded(cursor.getLong(cursor.getColumnIndex("datetaken")));
                        long duration = 0;
                        try {
                            // Read in its own try so that a failing bookmark column leaves
                            // duration at 0 instead of discarding the whole entity; getColumnIndex
                            // gives -1 for a missing column and getLong then throws.
                            duration = cursor.getLong(cursor.getColumnIndex("bookmark"));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        imageEntity.setDuration(duration);
                    } else {
                        imageEntity = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return imageEntity;
    }

    // Shows the loaded images in the pager; runs on the UI thread.
    static void showImages(PhotoPreviewIntentActivity activity, List list) {
        activity.entities.clear();
        activity.entities.addAll(list);
        activity.adapter = new PhotoPagerAdapter(activity, activity.entities);
        activity.viewPager.setAdapter(activity.adapter);
        // position is still 0 here unless a page has already been selected.
        activity.viewPager.setCurrentItem(activity.position);
        // The page listener is attached after the adapter and current item are set.
        activity.viewPager.addOnPageChangeListener(activity);
        activity.toggleBars();
        activity.refreshInfo();
    }

    private String getFilePath(Uri uri) {
        String path = null;
        if (uri != null) {
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else {
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                    if (cursor == null || cursor.getCount() <= 0) {
                        path = null;
                    } else {
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(cursor.getColumnIndex("_data"));
                        } else {
                            path = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (path == null) {
                    // For a content URI with no _data row, this is the whole URI string, which
                    // queryImageEntity then compares against _data as it stands.
                    path = uri.toString().replace("file://", "");
                }
            }
        }
        return path;
    }

    /**
     * Fills the overlay with the current entity's date, which holds the datetaken value, and its
     * title. A zero date, or a null or "unknow_address" title, blanks the matching text. Does
     * nothing while the list is empty, for example before run has delivered.
     */
    final void refreshInfo() {
        if (this.entities.size() != 0 && this.position >= 0) {
            ImageEntity currentImage = (ImageEntity) this.entities.get(this.position);
            if (currentImage.getDateAdded() != 0) {
                this.timeText.setText(DateUtil.formatDate(currentImage.getDateAdded()));
            } else {
                this.timeText.setText("");
            }
            if (currentImage.getTitle() == null || currentImage.getTitle().equals("unknow_address")) {
                this.addressText.setText("");
            } else {
                this.addressText.setText(currentImage.getTitle());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts the hide countdown before the event reaches any view.
        scheduleHide();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Removing first leaves at most one pending hideTask, so the 5000 ms count from the latest
     * call; for example, touches at 0 s and 3 s make it run at 8 s.
     */
    private void scheduleHide() {
        this.actionBarLayout.removeCallbacks(this.hideTask);
        this.actionBarLayout.postDelayed(this.hideTask, 5000);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.position = position;
        refreshInfo();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    public final void toggleBars() {
        // 0 is View.VISIBLE. When the bars are shown they are hidden and the info line and banner
        // take their place; otherwise the reverse happens and a new hide countdown starts.
        if (this.actionBarLayout.getVisibility() == 0) {
            this.actionBarLayout.setVisibility(View.GONE);
            this.bottomBarLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.actionBarLayout.setVisibility(View.VISIBLE);
        this.bottomBarLayout.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.GONE);
        scheduleHide();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Any open popup menu is closed before the chosen action runs.
        if (menu != null) {
            menu.dismiss();
        }
        // Each action applies to entities.get(position), so the list must already be loaded.
        switch (v.getId()) {
            case R.id.main_rotate:
                ImageActions.rotateImage((ImageEntity) this.entities.get(this.position));
                break;
            case R.id.main_set_up_photos:
                ImageActions.setAsWallpaper((Context) this, (ImageEntity) this.entities.get(this.position));
                break;
            case R.id.main_exif:
                showInfoDialog((ImageEntity) this.entities.get(this.position));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_photo_preview);
        viewPager = findViewById(R.id.preview_view_pager);
        this.actionBarLayout = findViewById(R.id.actionbar_layout);
        this.bottomBarLayout = findViewById(R.id.bottombar_layotu);
        infoLayout = findViewById(R.id.preview_info);
        bannerLayout = findViewById(R.id.main_adv_banner_layout);
        timeText = findViewById(R.id.preview_time);
        // The time and address views become visible only when the matching Settings2 flag is set;
        // otherwise they keep the layout's visibility.
        if (Settings2.showPicTime) {
            timeText.setVisibility(View.VISIBLE);
        }
        addressText = findViewById(R.id.preview_addr);
        if (Settings2.showPicAddr) {
            addressText.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.preview_encrypt).setVisibility(View.GONE);
        this.uri = getIntent().getData();
        // Without a data URI nothing can be loaded, so the activity ends before the banner or the
        // background load starts.
        if (this.uri == null) {
            ToastUtil.show(this, R.string.open_failed);
            AndroidUtil.end(this);
            return;
        }
        AdManager.showBanner(bannerLayout, new AdListener2());
        // run() executes on the executor's thread and posts its result back to the UI thread.
        TaskExecutor.getInstance().execute(this);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending hideTask so it does not run after the activity is destroyed.
        this.actionBarLayout.removeCallbacks(this.hideTask);
        super.onDestroy();
    }

    /**
     * Builds a 320 by 320 dp detail dialog. The file size comes from dateTaken, and width and
     * height come from rotation and sortOrder, matching how queryImageEntity filled them. Each
     * EXIF row is hidden when its value is empty. The dialog is shown before the texts are filled,
     * and an exception while filling leaves the remaining rows with their layout contents.
     */
    private void showInfoDialog(final ImageEntity imageEntity) {
        String size = Formatter.formatFileSize(this, imageEntity.getDateTaken()).toUpperCase();
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_detail_dialog, null);
        ((TextView) dialogView.findViewById(R.id.detail_confirm)).setOnClickListener(new PreviewIntentDismissListener(this, dialog));
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Width and height are set after show(), overriding the window's layout size.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = DensityUtil.dp2px(this, 320.0f);
        attributes.height = DensityUtil.dp2px(this, 320.0f);
        dialog.getWindow().setAttributes(attributes);
        try {
            String imagePath = imageEntity.getPath();
            ((TextView) dialogView.findViewById(R.id.detail_name)).setText(StorageUtil.getFileName(imageEntity.getPath()));
            ((TextView) dialogView.findViewById(R.id.detail_time)).setText(TimeUtil.format(imageEntity.getDateAdded(), "yyyy-MM-dd HH:mm:ss"));
            if (imageEntity.getTitle() == null || imageEntity.getTitle().equals("unknow_address")) {
                dialogView.findViewById(R.id.view_locale).setVisibility(View.GONE);
            } else {
                ((TextView) dialogView.findViewById(R.id.detail_locale)).setText(imageEntity.getTitle());
            }
            ((TextView) dialogView.findViewById(R.id.detail_size)).setText(size);
            ((TextView) dialogView.findViewById(R.id.detail_width)).setText(imageEntity.getRotation() + "");
            ((TextView) dialogView.findViewById(R.id.detail_height)).setText(imageEntity.getSortOrder() + "");
            ((TextView) dialogView.findViewById(R.id.detail_path)).setText(imageEntity.getPath());
            // EXIF is read from the entity's path; for an entity built from a decoded stream in
            // run, that path is the URI string.
            ExifInfo info = ExifInfo.fromFile(imagePath);
            if (!TextUtils.isEmpty(info.getFocalLength())) {
                ((TextView) dialogView.findViewById(R.id.detail_focal_length)).setText(info.getFocalLength());
            } else {
                dialogView.findViewById(R.id.view_focal_length).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info.getFNumber())) {
                ((TextView) dialogView.findViewById(R.id.detail_aperture)).setText(info.getFNumber());
            } else {
                dialogView.findViewById(R.id.view_aperture).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info.getIsoSpeed())) {
                ((TextView) dialogView.findViewById(R.id.detail_iso)).setText(info.getIsoSpeed());
            } else {
                dialogView.findViewById(R.id.view_iso).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info.getWhiteBalanceText(this))) {
                ((TextView) dialogView.findViewById(R.id.detail_white_balance)).setText(info.getWhiteBalanceText(this));
            } else {
                dialogView.findViewById(R.id.view_white_balance).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info.getFlashText(this))) {
                ((TextView) dialogView.findViewById(R.id.detail_flash)).setText(info.getFlashText(this));
            } else {
                dialogView.findViewById(R.id.view_flash).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info.getExposureTime())) {
                ((TextView) dialogView.findViewById(R.id.detail_expoture_time)).setText(info.getExposureTime());
            } else {
                dialogView.findViewById(R.id.view_expoture_time).setVisibility(View.GONE);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Handles the preview buttons and ignores taps that ViewUtils.isRapidClick reports as too
     * fast. Back and menu always work. The other buttons need the first entity's rotation field,
     * which holds the MediaStore width, to be nonzero; with an empty list a toast is shown
     * instead. Entities built in run from a decoded stream never have setRotation called.
     */
    public void onStartClick(View v) {
        if (!ViewUtils.isRapidClick()) {
            switch (v.getId()) {
                case R.id.preview_back:
                    onBackPressed();
                    return;
                case R.id.preview_menu:
                    // Kept in a field so that onClick can dismiss the menu when one of its actions
                    // is chosen.
                    menu = new PhotoPreviewMenu(this, this, (ImageEntity) this.entities.get(this.position));
                    ((PhotoPreviewMenu) menu).hideSlide();
                    menu.show(v);
                    return;
                default:
                    boolean effectiveImage = this.entities != null && this.entities.size() != 0 && ((ImageEntity) this.entities.get(0)).getRotation() != 0;
                    if (!effectiveImage) {
                        ToastUtil.show(this, R.string.can_not_operation);
                        return;
                    }
                    switch (v.getId()) {
                        case R.id.preview_delete:
                            // Delete and collage take lists, so each gets a one-element list
                            // holding the current image.
                            ArrayList<ImageEntity> albums = new ArrayList<ImageEntity>(1);
                            albums.add((ImageEntity) entities.get(position));
                            ImageActions.deleteImages(this, albums);
                            return;
                        case R.id.preview_edit:
                            ImageActions.editImage(this, (ImageEntity) this.entities.get(this.position));
                            return;
                        case R.id.preview_puzzle:
                            ArrayList<ImageEntity> entities = new ArrayList<>();
                            entities.add((ImageEntity) this.entities.get(this.position));
                            ImageActions.makeCollage(this, entities);
                            return;
                        case R.id.preview_share:
                            ImageActions.shareImage((Context) this, (ImageEntity) this.entities.get(this.position));
                            return;
                        default:
                            return;
                    }
            }
        }
    }

    /**
     * Runs on TaskExecutor's thread and tries MediaStore first through queryImageEntity. If that
     * gives nothing, it opens the URI, decodes it as a bitmap and reads _size, then builds a
     * minimal entity whose path is the URI string. The list, which stays empty when decoding
     * fails, is then handed to the UI thread through PreviewListRunnable.
     */
    @Override
    public void run() {
        Bitmap bitmap = null;
        List<ImageEntity> imageList = new ArrayList<ImageEntity>();
        ImageEntity entity = queryImageEntity(this.uri);
        if (entity != null) {
            imageList.add(entity);
        } else {
            String size = "0";
            try {
                // A missing or unreadable URI throws FileNotFoundException, which is caught below
                // and leaves bitmap null.
                ParcelFileDescriptor parcelDescriptor = getContentResolver().openFileDescriptor(this.uri, "r");
                FileDescriptor descriptor = parcelDescriptor.getFileDescriptor();
                FileInputStream inputStream = new FileInputStream(descriptor);
                try {
                    // The bitmap is only tested for null later, so decoding here serves to confirm
                    // that the data is an image.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        parcelDescriptor.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                // A file: URI has no provider, so there is no cursor and size stays as it is.
                Cursor cursor = getContentResolver().query(this.uri, null, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToNext()) {
                            int sizeIndex = cursor.getColumnIndex("_size");
                            // getColumnIndex gives -1 when the provider has no _size column, which
                            // leaves size at "0".
                            if (sizeIndex >= 0) {
                                size = cursor.getString(sizeIndex);
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                entity = new ImageEntity();
                entity.setPath(this.uri.toString());
                // A null _size cell leaves dateTaken unset; otherwise the string is parsed, for
                // example "204800" becomes 204800 bytes.
                if (size != null) {
                    entity.setDateTaken(Long.parseLong(size));
                }
                imageList.add(entity);
            }
            // Reached only when decoding failed; the activity is ended, yet the empty list is
            // still posted below.
            if (entity == null) {
                ToastUtil.show(this, R.string.open_failed);
                AndroidUtil.end(this);
            }
        }
        runOnUiThread(new PreviewListRunnable(this, imageList));
    }

}
