/*
 * Lets the user pick photos from device albums, either a single photo when the action is
 * PICTURE_SELECT_ACTIVITY_SELECT_ONE, or up to nine for a collage. initViews wires the tab pager,
 * the horizontal strip of selected photos and the buttons. It routes any SELECTED_PATH entries
 * through addPhoto and registers a MediaObserver on external images so that media changes call
 * reloadPhotos. addPhoto is the single way photos get added: it checks the limit and aspect ratio,
 * then crops, returns a result or appends. Back presses close the preview first, then the open
 * album, and only then leave. Starting a collage launches GridCollageActivity for result.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import lib.photo.editor.DrawableResources;
import lib.photo.editor.IdResources;
import lib.photo.editor.LayoutResources;
import lib.photo.editor.StringResources;
import lib.photo.editor.adapter.PictureTabAdapter;
import lib.photo.editor.adapter.SelectedPhotoAdapter;
import lib.photo.editor.fragment.AllPhotosFragment;
import lib.photo.editor.fragment.SelectedPhotosFragment;
import lib.photo.editor.model.observer.AlbumManager;
import lib.photo.editor.model.observer.MediaObserver;
import lib.photo.editor.model.listener.AlbumSelectListener;
import lib.photo.editor.view.AlbumSelector;
import lib.photo.editor.view.PreviewController;
import lib.photo.editor.util.ImageCropper;
import lib.photo.editor.util.PhotoQuery;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.OriginalPhoto;
import com.prisario.photoeditor.entity.Photo;
import com.lb.library.ToastUtil;
import com.lb.library.thread.ThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectActivity extends BaseActivity implements View.OnClickListener, AlbumSelectListener {
    /**
     * Default -1. Value 0 makes single selection crop and shows the single-confirm icon; value 1
     * allows starting a collage.
     */
    private int moduleId;
    private String action;
    private AppCompatImageView confirmButton;
    private RecyclerView selectedRecycler;
    private Toolbar toolbar;
    private PreviewController previewController;
    private AlbumSelector albumController;
    private PictureTabAdapter tabAdapter;
    private SelectedPhotoAdapter selectedAdapter;
    private MediaObserver mediaObserver;
    /**
     * Set when the cropper is launched so repeated picks are ignored until onResume clears it.
     */
    private boolean cropping;
    /**
     * Default -1; only 0 or 1 is forwarded to the collage screen together with openGroupName.
     */
    private int openKey;
    private String openGroupName;

    @Override
    protected int getLayoutId() {
        return LayoutResources.activity_picture_select;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        action = getIntent().getAction();
        moduleId = getIntent().getIntExtra("MODULE_ID", -1);
        openKey = getIntent().getIntExtra("OPEN_KEY", -1);
        openGroupName = getIntent().getStringExtra("OPEN_GROUP_NAME");
        toolbar = findViewById(IdResources.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        confirmButton = findViewById(IdResources.confirm_button);
        confirmButton.setOnClickListener(this);
        TabLayout tabLayout = findViewById(IdResources.tab_layout);
        ViewPager viewPager = findViewById(IdResources.view_pager);
        tabLayout.setupWithViewPager(viewPager);
        tabAdapter = new PictureTabAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        selectedRecycler = findViewById(IdResources.selected_recycler);
        selectedRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        selectedAdapter = new SelectedPhotoAdapter(this);
        selectedRecycler.setAdapter(selectedAdapter);
        TextView selectedCountText = findViewById(IdResources.selected_count);
        selectedCountText.setText(String.format(getString(StringResources.selected_count), 0));
        TextView collageText = findViewById(IdResources.start_collage);
        collageText.setOnClickListener(this);
        selectedAdapter.setCountViews(selectedCountText, collageText);
        View tabLayoutView = findViewById(IdResources.tab_container);
        View tabViewLine = findViewById(IdResources.tab_divider);
        View removeText = findViewById(IdResources.remove_all);
        removeText.setOnClickListener(this);
        // Select-one mode hides the tabs, the selected strip, the counter, remove-all and collage
        // controls, because each accepted pick ends in addPhoto's direct crop-or-return branch.
        if (action != null && action.equals("PICTURE_SELECT_ACTIVITY_SELECT_ONE")) {
            tabLayoutView.setVisibility(View.GONE);
            tabViewLine.setVisibility(View.GONE);
            selectedRecycler.setVisibility(View.GONE);
            removeText.setVisibility(View.GONE);
            collageText.setVisibility(View.GONE);
            selectedCountText.setVisibility(View.GONE);
        }
        previewController = new PreviewController(this);
        albumController = new AlbumSelector(this);
        // Preselected paths go through addPhoto, so they face the same nine-photo limit and ratio
        // checks as manual picks.
        ArrayList<String> picPaths = getIntent().getStringArrayListExtra("SELECTED_PATH");
        if (picPaths != null && picPaths.size() > 0) {
            for (String path : picPaths) addPhoto(path);
        }
        mediaObserver = new MediaObserver();
        // Registered with notifyForDescendants true so changes below the images URI also notify;
        // onDestroy unregisters it.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        mediaObserver.setListener(new MediaObserver.ChangeListener() {
            @Override
            public void onMediaChanged() {
                reloadPhotos();
            }
        });

    }

    /**
     * The album query and file checks run on ThreadPool and their UI updates are posted back with
     * runOnUiThread. The album refresh and the selected-tab reload below run at once on the
     * calling thread, before that query finishes.
     */
    private void reloadPhotos() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Album> albumList = PhotoQuery.queryAlbums(getContentResolver());
                AlbumManager.getInstance().setAlbums(albumList);
                List<Photo> allSelected = selectedAdapter.getPhotos();
                // selected photos whose files were deleted meanwhile
                final ArrayList<Photo> unAvailableList = new ArrayList<>();
                if (allSelected != null && !allSelected.isEmpty()) {
                    for (Photo item : allSelected) {
                        File file = new File(item.getPath());
                        // A selected photo whose file no longer exists is collected here and
                        // removed from the strip on the UI thread.
                        if (!file.exists()) unAvailableList.add(item);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (unAvailableList.size() > 0) selectedAdapter.removePhotos(unAvailableList);
                        // Looks up the page-0 fragment by the tag tabAdapter builds for the pager;
                        // it is skipped while that page has not been created.
                        AllPhotosFragment fragment = (AllPhotosFragment) getSupportFragmentManager().a(tabAdapter.getFragmentTag(IdResources.view_pager, 0));
                        if (fragment != null) fragment.setAlbums(albumList);
                    }
                });
            }
        });
        if (albumController.isOpen()) albumController.refresh();
        SelectedPhotosFragment fragment = (SelectedPhotosFragment) getSupportFragmentManager().a(tabAdapter.getFragmentTag(IdResources.view_pager, 1));
        if (fragment != null) fragment.reload();
    }

    @Override
    public void onAlbumSelected(Album album) {
        albumController.open(album);
        toolbar.d(album.getName());
    }

    public void showPreview(ArrayList<OriginalPhoto> photos, int position) {
        previewController.show(photos, position);
    }

    public void addPhoto(String path) {
        // With nine photos already selected, a tenth is rejected with a toast.
        if (selectedAdapter.getItemCount() >= 9) {
            ToastUtil.show(this, getString(StringResources.select_limit, 9));
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only the image size is read, so no bitmap memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: 4000x3000 gives 1.33 and is accepted, while 1000x4000 gives exactly 0.25 and is
        // rejected because both bounds are exclusive.
        float ratio = options.outWidth / (float) options.outHeight;
        // only aspect ratios between 1:4 and 4:1 are accepted
        if (!(ratio > 0.25f && ratio < 4.0f)) ToastUtil.showLong(this, StringResources.unsupported_ratio);
        else {
            Photo photo = new Photo(path);
            if (action != null && action.equals("PICTURE_SELECT_ACTIVITY_SELECT_ONE")) {
                if (moduleId == 0) {
                    // Ignores picks while a crop is already in progress.
                    if (cropping) return;
                    cropping = true;
                    ImageCropper.crop(this, Uri.parse("file://" + path), 2);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("PHOTO_DATUM", photo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                selectedAdapter.addPhoto(photo);
                // Scrolls toward the end of the strip so the newly added photo comes into view.
                selectedRecycler.smoothScrollToPosition(selectedAdapter.getItemCount());
            }
        }

    }

    /**
     * Shows the confirm button, whose icon depends on moduleId being 0; onBackPressed hides it
     * again when the preview closes.
     */
    public void showAlbumTitle(String title) {
        toolbar.d(title);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setImageResource(moduleId == 0 ? DrawableResources.ic_confirm_single : DrawableResources.ic_confirm_add);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 17 is the collage launch in onClick; its RESULT_OK list replaces the current
        // selection. A result code of 17 from any request is passed on to this activity's caller
        // before finishing.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("PHOTO_DATUM");
            selectedAdapter.setPhotos(photos);
        } else if (resultCode == 17) {
            setResult(17);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (previewController.isShowing()) {
            previewController.hide();
            if (albumController.isOpen()) toolbar.d(albumController.getAlbumName());
            else toolbar.e(StringResources.select_photo);
            confirmButton.setVisibility(View.INVISIBLE);
            return;
        }
        if (albumController.isOpen()) {
            albumController.close();
            toolbar.e(StringResources.select_photo);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdResources.remove_all) {
            if (selectedAdapter.getItemCount() > 0)
                selectedAdapter.clearPhotos();
        } else if (id == IdResources.start_collage) {
            // The collage starts only with at least one selected photo and only when moduleId is
            // 1.
            if (selectedAdapter.getItemCount() > 0 && moduleId == 1) {
                Intent intent = new Intent(this, GridCollageActivity.class);
                intent.putParcelableArrayListExtra("PHOTO_DATUM", selectedAdapter.getPhotos());
                // The two checks forward OPEN_KEY and the group name only for keys 0 and 1; any
                // other key forwards neither.
                if (openKey == 0) {
                    intent.putExtra("OPEN_KEY", 0);
                    intent.putExtra("OPEN_GROUP_NAME", openGroupName);
                }
                if (openKey == 1) {
                    intent.putExtra("OPEN_KEY", 1);
                    intent.putExtra("OPEN_GROUP_NAME", openGroupName);
                }
                startActivityForResult(intent, 17);
            }
        } else if (id == IdResources.confirm_button) {
            // Checks the limit before addPhoto, which checks it again, and adds only while the
            // preview is showing, using the photo currently previewed.
            if (selectedAdapter.getItemCount() >= 9) {
                ToastUtil.show(this, getString(StringResources.select_limit, 9));
                return;
            }
            if (previewController.isShowing()) addPhoto(previewController.getCurrentPath());

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaObserver != null) getContentResolver().unregisterContentObserver(mediaObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the observer while in the background lets onResume ask whether anything changed
        // meanwhile.
        if (mediaObserver != null) mediaObserver.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the cropper resumes this activity, which allows the next crop.
        cropping = false;
        if (mediaObserver != null) {
            mediaObserver.resume();
            // Changes recorded while paused trigger a single reload on return.
            if (mediaObserver.hasChange()) {
                mediaObserver.resume();
                reloadPhotos();
            }
        }
    }
}
