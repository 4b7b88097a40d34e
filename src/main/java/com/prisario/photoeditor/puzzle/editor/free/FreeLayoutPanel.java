/*
 * Free-layout editor in which the photos float as movable stickers over a chosen background inside
 * one StickerView, with a background picker strip below. setContainer builds that view once and
 * applies the stored or default background. It then places each PuzzleItem using positions parsed
 * from an XML asset chosen by photo count. saveState and restoreState carry each sticker's matrix
 * keyed by its SelectImage, and replaceImage swaps either the background or the photo of matching
 * items.
 */
package com.prisario.photoeditor.puzzle.editor.free;

import android.graphics.Bitmap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.photoeditor.DimenRes;
import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.LayoutRes;
import com.prisario.photoeditor.puzzle.editor.PuzzleActivity;
import com.prisario.photoeditor.puzzle.editor.PuzzleEditor;
import com.prisario.photoeditor.puzzle.editor.PuzzleItem;
import com.prisario.photoeditor.puzzle.image.PuzzleImageLoader;
import com.prisario.photoeditor.puzzle.select.SelectImage;
import com.prisario.photoeditor.puzzle.decoration.DividerDecoration;
import com.prisario.photoeditor.view.sticker.StickerImageTarget;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FreeLayoutPanel implements PuzzleEditor {
    /**
     * The PuzzleItem list. Its size picks the layout file and must match a saved state's size for
     * that state to be restored.
     */
    final List items;
    PuzzleActivity activity;
    FreeItemAdapter adapter;
    final RecyclerView recycler;
    private ViewGroup container;
    private View view;
    /**
     * Null until setContainer runs. Before that, getBitmap returns null, applyImage does nothing,
     * and restoreState cannot be used.
     */
    StickerView sticker;

    public FreeLayoutPanel(PuzzleActivity activity, List items) {
        super();
        this.activity = activity;
        this.items = items;
        this.view = activity.getLayoutInflater().inflate(LayoutRes.free_panel, null);
        this.container = ((ViewGroup)this.view.findViewById(IdRes.free_container));
        this.recycler = this.view.findViewById(IdRes.free_recycler);
        this.recycler.setHasFixedSize(true);
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        layout.setAutoMeasureEnabled(true);
        layout.setOrientation(0);
        this.recycler.setLayoutManager(layout);
        int offset = activity.getResources().getDimensionPixelOffset(DimenRes.item_spacing);
        this.recycler.addItemDecoration(new DividerDecoration(-1, offset, 0));
        this.recycler.setPadding(offset, offset / 2, offset, offset / 2);
        this.adapter = new FreeItemAdapter(this, activity.getLayoutInflater());
        this.recycler.setAdapter(this.adapter);
    }

    @Override  // com.prisario.photoeditor.puzzle.editor.PuzzleEditor
    public Bitmap getBitmap() {
        return this.sticker == null ? null : this.sticker.createBitmap();
    }

    @Override  // com.prisario.photoeditor.puzzle.editor.PuzzleEditor
    public void replaceImage(int resultCode, final SelectImage oldImage, String newImage) {
        // A result of 2 is a background pick. Any other value replaces the photo in every item
        // whose SelectImage equals oldImage.
        if(resultCode == 2) {
            this.applyImage(newImage);
            this.adapter.select(newImage);
            this.activity.getModeController().setFreeBackground(newImage);
        }
        else {
            for (Object item : this.items) {
                if (((PuzzleItem) item).getSelectImage().equals(oldImage)) {
                    ((PuzzleItem) item).setImagePath(newImage);
                }
            }
        }
    }

    /**
     * The callback falls back to the default background if this path fails to load.
     */
    void applyImage(String image) {
        if(this.sticker != null) {
            PuzzleImageLoader.loadStickerImage(this.sticker, image, new BitmapLoadCallback(this, image));
        }
    }

    @Override  // com.prisario.photoeditor.puzzle.editor.PuzzleEditor
    public void setContainer(ViewGroup parent) {
        parent.removeAllViews();
        parent.addView(this.view);
        // The sticker view is built only on the first attach. Later calls just move this panel's
        // view into the new parent, keeping the stickers and their positions.
        if(this.container.getChildCount() == 0) {
            // Reset so that the adapter.select call below changes the highlight starting from the
            // default row.
            this.adapter.selected = 1;
            this.sticker = StickerView.create(this.activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            // 17 is Gravity.CENTER, and -1 is MATCH_PARENT.
            params.gravity = 17;
            this.container.removeAllViews();
            this.container.addView(((View)this.sticker), ((ViewGroup.LayoutParams)params));
            String imgPath = this.activity.getModeController().getFreeBackground();
            if (imgPath == null) {
                imgPath = FreeLayoutParser.iconPath(0);
            }
            this.adapter.select(imgPath);
            this.applyImage(imgPath);
            // For example, four items read puzzle/free/xml/free_4.xml. The file needs at least one
            // image entry per item, because entry i places item i.
            String xmlPath = "puzzle/free/xml/free_" + this.items.size() + ".xml";
            List layouts = FreeLayoutParser.loadLayouts(this.activity, xmlPath);
            for(int i = 0; i < this.items.size(); i++) {
                PuzzleItem item = (PuzzleItem)this.items.get(i);
                StickerImageTarget target = new StickerImageTarget();
                FreeLayoutInfo layoutInfo = ((FreeLayoutInfo)layouts.get(i));
                this.sticker.addSticker(target, layoutInfo);
                item.attachSticker(this.activity, target);
                item.refreshView();
            }
        }
    }

    @Override  // com.prisario.photoeditor.puzzle.editor.PuzzleEditor
    public void restoreState(Object state) {
        // Posted rather than run directly, so the matrices are applied after work already queued
        // on the sticker view.
        this.sticker.post(new MatrixRestoreTask(this, state));
    }

    @Override  // com.prisario.photoeditor.puzzle.editor.PuzzleEditor
    public Object saveState() {
        // Items with no sticker are left out, and items that share a SelectImage keep only the
        // last matrix. Either case makes the map smaller than the item list.
        HashMap map = new HashMap();
        for (Object item : this.items) {
            StickerImageTarget target = ((PuzzleItem) item).getStickerView();
            if (target != null) {
                map.put(((PuzzleItem) item).getSelectImage(), target.getMatrix());
            }
        }

        return map;
    }
}
