/*
 * Shows all images grouped by date in a selectable grid, with a select-all toggle, a
 * selected-count title and a complete button that asks whether to move or copy the selection.
 * onCreate builds the toolbar and the grid, makes this activity the listener of the adapter's
 * selection, and starts run() on TaskExecutor. run queries ImageDatabase off the UI thread and
 * posts the groups back through SelectListRunnable. The selection callbacks keep the title count
 * and the select-all state in step with the adapter.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.adapter.ImageGroupAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.dialog.DialogConfigs;
import com.prisario.gallery.group.SelectionListener;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.concurrent.TaskExecutor;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SelectTouchHelper;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.AlertDialog2;
import com.lb.library.dialog.AlertParams;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public class SelectActivity extends BaseActivity implements View.OnClickListener, SelectionListener, Runnable {
    GalleryRecyclerView recyclerView;
    ImageGroupAdapter adapter;
    GridLayoutManager layoutManager;
    private TextView selectedCountText;
    private ImageView selectAllView;
    private TextView completeText;
    /**
     * Path from the key_path extra; null when the starter gave none.
     */
    String path;
    /**
     * Holds every loaded day group given to the adapter, not only the selected images.
     */
    List selectedItems = new ArrayList();

    // Hands the loaded day groups to the adapter; runs on the UI thread.
    static void onImagesLoaded(SelectActivity activity, List list) {
        activity.selectedItems.clear();
        activity.selectedItems.addAll(list);
        activity.adapter.setSections(activity.selectedItems);
        activity.adapter.clearCache();
        // Posted so the scroll runs on a later UI pass, after the adapter has taken the new
        // sections.
        activity.recyclerView.post(new ScrollToCurrentRunnable(activity));
    }

    @Override
    public final void onSelectionModeChanged(boolean checked) {
        this.selectedCountText.setText(getString(R.string.selected_count, new Object[]{Integer.valueOf(0)}));
        this.selectAllView.setSelected(false);
    }

    @Override
    public void onBackPressed() {
        AndroidUtil.end(this);
    }

    @Override
    public final void onSelectedCountChanged(int selectedCount) {
        this.selectedCountText.setText(getString(R.string.selected_count, new Object[]{Integer.valueOf(selectedCount)}));
        // Select-all shows as ticked only when every item is selected, for example 12 of 12 but
        // not 11 of 12.
        this.selectAllView.setSelected(selectedCount == this.adapter.getTotalItemCount());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_select);
        CustomToolbarLayout titleHolder = findViewById(R.id.custom_toolbar_layout);
        titleHolder.setupWithTitle(this, "");
        View titleView = getLayoutInflater().inflate(R.layout.layout_select_activity_title, null);
        // The title view fills the toolbar, since -1 is MATCH_PARENT for both sizes.
        titleHolder.getToolbar().addView(titleView, new Toolbar.LayoutParams(-1, -1));
        this.recyclerView = findViewById(R.id.recyclerview);
        this.selectAllView = titleView.findViewById(R.id.image_to_select_all);
        this.selectedCountText = titleView.findViewById(R.id.image_to_selected_text);
        this.selectedCountText.setText(getString(R.string.selected_count, new Object[]{Integer.valueOf(0)}));
        this.completeText = titleView.findViewById(R.id.image_to_complete);
        this.path = getIntent().getStringExtra("key_path");
        // The column count is the stored view size setting, passed through ViewUtils.adjustForRtl.
        this.layoutManager = new GridLayoutManager(this, ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize()));
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        // The adapter is created once, and its selection reports back to this activity, which
        // drives the count and select-all callbacks.
        if (this.adapter == null) {
            this.adapter = new ImageGroupAdapter(this, null);
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.getSelection().setListener(this);
        }
        // SelectSpanSizeLookup decides how many columns each grid cell spans.
        this.layoutManager.setSpanSizeLookup(new SelectSpanSizeLookup(this));
        this.recyclerView.addOnItemTouchListener(new SelectTouchHelper(this, this.adapter));

        // The results come back through runOnUiThread.
        TaskExecutor.getInstance().execute(this);
        this.selectAllView.setOnClickListener(this);
        this.completeText.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        // Leaves selection mode as the screen goes away.
        this.adapter.exitSelectMode();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 3 redraw the grid.
        if (3 == requestCode && this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public final void onSelectionChanged() {
        this.adapter.notifyCheckChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_to_complete:
                // With nothing selected, a toast asks for a selection and no dialog opens.
                if (this.adapter.getSelection().getSelectedItems().isEmpty()) {
                    ToastUtil.show(this, getString(R.string.selected_picture));
                    return;
                }
                AlertParams params = DialogConfigs.createDialogConfig(this);
                params.message = getString(R.string.selected_dialog_title);
                params.neutralText = getString(R.string.cancel);
                params.positiveText = getString(R.string.move);
                params.negativeText = getString(R.string.copy);
                // The positive move button goes to ConfirmRemoveListener and the negative copy
                // button to ConfirmDeleteListener; the neutral cancel button gets no listener.
                params.positiveListener = new ConfirmRemoveListener(this);
                params.negativeListener = new ConfirmDeleteListener(this);
                AlertDialog2.showOrCreate(this, params);
                return;
            case R.id.image_to_select_all:
                // Passes the opposite of the view's ticked state, so a ticked select-all deselects
                // everything and an unticked one selects everything.
                this.adapter.selectAll(!v.isSelected());
                return;
            default:
                return;
        }
    }

    @Override
    public void run() {
        // Runs on TaskExecutor's thread so the database query stays off the UI thread.
        List albumList = ImageDatabase.getInstance().queryImagesGroupedByDate();
        runOnUiThread(new SelectListRunnable(this, albumList));
    }
}
