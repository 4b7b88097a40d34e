/*
 * Builds the grid-template mode of the puzzle editor: a horizontal list of template thumbnails
 * above a container that shows the chosen grid of photo cells. The constructor counts the original
 * photos, and that count fixes how many templates the adapter offers and which XML and icon assets
 * are used. When a thumbnail is tapped, the adapter calls loadTable, which parses the template,
 * attaches each PuzzleItem to a new PhotoView cell and puts the table into the container. Spacing
 * and the chosen template index are read from and written back to the activity's mode controller.
 * saveState and restoreState carry each cell's zoom matrix, keyed by its SelectImage.
 */
package com.prisario.photoeditor.puzzle.editor.template;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.DimenRes;
import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.LayoutRes;
import com.prisario.photoeditor.puzzle.decoration.DividerDecoration;
import com.prisario.photoeditor.puzzle.editor.PuzzleActivity;
import com.prisario.photoeditor.puzzle.editor.PuzzleEditor;
import com.prisario.photoeditor.puzzle.editor.PuzzleItem;
import com.prisario.photoeditor.puzzle.select.SelectImage;
import com.prisario.photoeditor.view.photoview.PhotoView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PuzzleTemplateEditor implements View.OnClickListener, PuzzleEditor {
    PuzzleActivity activity;
    TemplateAdapter adapter;

    private View rootView;
    private ViewGroup tableContainer;
    private TableLayout tableLayout;
    private TextView titleView;
    private LinearLayoutManager layoutManager;
    private TemplateSpacing spacing;
    /**
     * Shared with TemplateSwapListener and grown by loadTable, which appends copies of the first
     * item when a template has more cells than there are photos.
     */
    final List itemList;
    /**
     * Number of items that are not copies, counted once in the constructor; it picks the template
     * asset set and stays the same even as itemList grows.
     */
    final int imageCount;

    public PuzzleTemplateEditor(PuzzleActivity activity, List itemList) {
        this.activity = activity;
        this.itemList = itemList;
        this.spacing = new TemplateSpacing();
        this.spacing.setSpacing(activity.getModeController().getSpacing());
        this.rootView = activity.getLayoutInflater().inflate(LayoutRes.template_editor, null);
        this.tableContainer = this.rootView.findViewById(IdRes.template_container);
        this.titleView = this.rootView.findViewById(IdRes.spacing_button);
        this.titleView.setOnClickListener(this);
        updateHeader();
        // Only the original (non-copied) items count towards the template size
        int count = 0;
        Iterator iterator = itemList.iterator();
        // The loop leaves only through the branch below, which is where the final imageCount is
        // assigned and the list is built.
        while (true) {
            int count2 = count;
            if (!iterator.hasNext()) {
                this.imageCount = count2;
                RecyclerView recyclerView = this.rootView.findViewById(IdRes.template_list);
                recyclerView.setHasFixedSize(true);
                this.layoutManager = new LinearLayoutManager(activity);
                this.layoutManager.setAutoMeasureEnabled(true);
                // Orientation 0 is horizontal, so the thumbnails scroll sideways.
                this.layoutManager.setOrientation(0);
                recyclerView.setLayoutManager(this.layoutManager);
                int padding = activity.getResources().getDimensionPixelOffset(DimenRes.template_item_spacing);
                DividerDecoration dividerDecoration = new DividerDecoration(-1, padding, 0);
                recyclerView.addItemDecoration(dividerDecoration);
                // Horizontal padding is the full item spacing and vertical padding half of it;
                // e.g. 16 px gives 16 left and right and 8 top and bottom.
                recyclerView.setPadding(padding, padding / 2, padding, padding / 2);
                this.adapter = new TemplateAdapter(this, activity.getLayoutInflater(), this.imageCount);
                recyclerView.setAdapter(this.adapter);
                return;
            }
            count = !((PuzzleItem) iterator.next()).isCopied() ? count2 + 1 : count2;
        }
    }

    @Override
    public final void onClick(View view) {
        // Cycles the spacing and stores it in the mode controller so the next editor starts from
        // it; then updateHeader refreshes the button and the live table's gaps.
        this.spacing.cycleSpacing();
        activity.getModeController().setSpacing(this.spacing.getSpacing());
        updateHeader();
    }

    @Override
    public final Bitmap getBitmap() {
        // No table has loaded yet, e.g. before setContainer runs or when the template asset failed
        // to parse.
        if (this.tableLayout == null) {
            return null;
        }
        TableLayout tableLayout2 = this.tableLayout;
        tableLayout2.prepareForDrawing();
        // The bitmap takes the table's current laid-out size, so this must run after layout;
        // Bitmap.createBitmap throws for a zero width or height.
        Bitmap createBitmap = Bitmap.createBitmap(tableLayout2.getWidth(), tableLayout2.getHeight(), Bitmap.Config.ARGB_8888);
        tableLayout2.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    @Override
    public final void replaceImage(int mode, SelectImage selectImage, String newPath) {
        // Only mode 1 is handled; other modes leave the items untouched. Every item whose
        // SelectImage equals the given one gets the new path, so any item that compares equal is
        // updated as well.
        if (mode == 1) {
            Iterator iterator = this.itemList.iterator();
            while (iterator.hasNext()) {
                PuzzleItem puzzleItem = (PuzzleItem) iterator.next();
                if (puzzleItem.getSelectImage().equals(selectImage)) {
                    puzzleItem.setImagePath(newPath);
                }
            }
        }
    }

    @Override
    public final void setContainer(ViewGroup viewGroup) {
        viewGroup.removeAllViews();
        viewGroup.addView(this.rootView);
        // The table is built only on the first call, or while no table has loaded; later calls
        // reuse the cells and their zoom state. The stored index for this photo count is selected,
        // scrolled to and loaded.
        if (this.tableContainer.getChildCount() == 0) {
            this.adapter.selectedIndex = activity.getModeController().getTemplateIndex(this.imageCount);
            this.layoutManager.scrollToPosition(this.adapter.selectedIndex);
            loadTable(this.adapter.selectedIndex);
        }
    }

    @Override
    public final void restoreState(Object obj) {
        if (obj != null) {
            Map map = (Map) obj;
            // The map is applied only when it holds one entry per item. If saveState skipped items
            // without views, or items shared an equal SelectImage, the map is smaller and nothing
            // is restored.
            if (this.itemList.size() == map.size()) {
                Iterator it = this.itemList.iterator();
                while (true) {
                    Iterator it2 = it;
                    if (it2.hasNext()) {
                        PuzzleItem puzzleItem = (PuzzleItem) it2.next();
                        PhotoView imageView = (PhotoView) puzzleItem.getImageView();
                        if (imageView != null) {
                            imageView.getAttacher().setTransformMatrix((Matrix) map.get(puzzleItem.getSelectImage()));
                        }
                        it = it2;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final Object saveState() {
        // Keyed by SelectImage, so items with equal SelectImages overwrite each other's matrix;
        // items without an attached view are left out.
        Map hashMap = new HashMap();
        Iterator it = this.itemList.iterator();
        while (true) {
            Iterator it2 = it;
            if (!it2.hasNext()) {
                return hashMap;
            }
            PuzzleItem puzzleItem = (PuzzleItem) it2.next();
            ImageView imageView = puzzleItem.getImageView();
            if (imageView != null) {
                // The cast to PhotoView matches loadTable, which attaches only PhotoView cells.
                hashMap.put(puzzleItem.getSelectImage(), ((PhotoView) imageView).getAttacher().getTransformMatrix());
            }
            it = it2;
        }
    }

    public final TableLayout getTableLayout() {
        return this.tableLayout;
    }

    void loadTable(int index) {
        if (!this.itemList.isEmpty()) {
            // E.g. 3 photos and index 2 read puzzle/template/xml/table_3_2.xml.
            String assetPath = "puzzle/template/xml/table_" + this.imageCount + '_' + index + ".xml";
            TemplateTable table = TemplateParser.parseTable(activity.getApplicationContext(), assetPath);
            // A null table, from a missing or bad asset, leaves the previous table and container
            // in place.
            if (table != null) {
                this.tableLayout = new TableLayout(activity);
                int rowCount = table.getRowCount();
                int columnCount = table.getColumnCount();
                this.tableLayout.setGridSize(rowCount, columnCount);
                // Width over height of the grid: 2 rows and 3 columns give 1.5.
                this.tableLayout.setAspectRatio(((float) columnCount) / (((float) rowCount) * 1.0f));
                this.tableLayout.setSpacing(this.spacing.getSpacingPx(activity));
                this.tableLayout.setBackgroundColor(-1);
                List ceils = table.getCeils();
                int size = ceils.size();
                int size2 = this.itemList.size();
                // Cell i gets itemList item i, so a newly loaded template places photos by list
                // order.
                for (int i = 0; i < size; i++) {
                    PuzzleItem puzzleItem;
                    if (i < size2) {
                        puzzleItem = (PuzzleItem) this.itemList.get(i);
                    } else {
                        // Each extra cell gets a copy of the first item. The copy is appended to
                        // the list, so a later template with as many cells reuses it instead of
                        // copying again.
                        puzzleItem = ((PuzzleItem) this.itemList.get(0)).copy();
                        this.itemList.add(puzzleItem);
                    }
                    PhotoView photoView = new PhotoView(activity);
                    puzzleItem.attachImageView(photoView);
                    puzzleItem.refreshView();
                    // Each cell's LayoutParams come from the image element parsed for it.
                    this.tableLayout.addView(photoView, (ViewGroup.LayoutParams) ceils.get(i));
                }
                this.tableLayout.setSwapCallback(new TemplateSwapListener(this));
                // The table's touch container, not the table itself, is what gets shown, and it
                // replaces any earlier one. Width -1 is MATCH_PARENT, height -2 is WRAP_CONTENT,
                // and gravity 16 centers it vertically.
                View templateTouchView = this.tableLayout.getTouchContainer();
                templateTouchView.setBackgroundColor(-1);
                this.tableContainer.removeAllViews();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
                layoutParams.gravity = 16;
                this.tableContainer.addView(templateTouchView, layoutParams);
            }
        }
    }

    /**
     * Sets the spacing icon above the button text and sets its title, then pushes the pixel gap to
     * the table if one exists. The null check matters because the constructor calls this before
     * any table is loaded.
     */
    private void updateHeader() {
        Drawable drawable = activity.getResources().getDrawable(this.spacing.getSpacingNameRes());
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        this.titleView.setText(this.spacing.getSpacingTitleRes());
        if (this.tableLayout != null) {
            this.tableLayout.setSpacing(this.spacing.getSpacingPx(activity));
        }
    }
}
