/*
 * Bottom popup for editing one PuzzleItem, with replace, flip, rotate and close buttons and a
 * horizontal effect list run by MenuAdapter. The constructor builds the popup, wires each button
 * to onClick and selects the item's current effect index. A touch interceptor treats taps in the
 * top-left and top-right screen corners as back and save, dismissing the popup first. Every
 * dismissal ends in refreshActivity on the item. The item's context must be a PuzzleActivity,
 * because replace, save and back all cast it.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.RectF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.prisario.photoeditor.AppConstants;
import com.prisario.photoeditor.DimenRes;
import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.LayoutRes;
import com.prisario.photoeditor.StyleRes;
import com.prisario.photoeditor.puzzle.select.SelectImage;
import com.prisario.photoeditor.puzzle.decoration.DividerDecoration;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;

public final class PuzzleMenu implements View.OnClickListener, View.OnTouchListener, PopupWindow.OnDismissListener {
    /**
     * Set on ACTION_DOWN and read on ACTION_UP, so a gesture counts only if it started inside a
     * corner area.
     */
    private boolean leftTouched;
    private boolean rightTouched;
    /**
     * Corner rectangles in the popup's touch coordinates. They stay empty until the first
     * ACTION_DOWN computes them.
     */
    private RectF rightArea = new RectF();
    private RectF leftArea = new RectF();
    private PopupWindow popup;
    private View contentView;
    /**
     * These three fields are package-private because MenuAdapter and MenuHolder read them
     * directly.
     */
    MenuAdapter adapter;
    PuzzleItem editor;
    boolean supportsGles2;

    public PuzzleMenu(PuzzleItem item) {
        super();
        // OpenGL ES 2.0 or newer is needed for the effects
        this.supportsGles2 = ((ActivityManager) item.getContext().getSystemService("activity")).getDeviceConfigurationInfo().reqGlEsVersion >= 0x2000;
        this.editor = item;
        this.popup = new PopupWindow(item.getContext());
        this.popup.setFocusable(true);
        this.popup.setBackgroundDrawable(item.getContext().getResources().getDrawable(AppConstants.menu_background));
        this.popup.setOutsideTouchable(true);
        // -1 is MATCH_PARENT, so the popup spans the full width.
        this.popup.setWidth(-1);
        this.popup.setHeight(item.getContext().getResources().getDimensionPixelOffset(DimenRes.menu_height));
        LayoutInflater inflater = LayoutInflater.from(item.getContext());
        this.contentView = inflater.inflate(LayoutRes.popup_menu, null);
        this.popup.setAnimationStyle(StyleRes.popup_animation);
        this.popup.setContentView(this.contentView);
        this.popup.setOnDismissListener(this);
        this.popup.setTouchInterceptor(this);
        this.contentView.findViewById(IdRes.menu_replace).setOnClickListener(this);
        this.contentView.findViewById(IdRes.menu_flip_horizontal).setOnClickListener(this);
        this.contentView.findViewById(IdRes.menu_flip_vertical).setOnClickListener(this);
        this.contentView.findViewById(IdRes.menu_rotate).setOnClickListener(this);
        this.contentView.findViewById(IdRes.menu_close).setOnClickListener(this);
        RecyclerView recycler = this.contentView.findViewById(IdRes.menu_recycler);
        recycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(item.getContext());
        layoutManager.setAutoMeasureEnabled(true);
        // 0 is horizontal orientation.
        layoutManager.setOrientation(0);
        recycler.setLayoutManager(layoutManager);
        int spacing = item.getContext().getResources().getDimensionPixelOffset(DimenRes.item_spacing);
        recycler.addItemDecoration(new DividerDecoration(-1, spacing, 0));
        recycler.setPadding(spacing, spacing / 2, spacing, spacing / 2);
        this.adapter = new MenuAdapter(this, inflater);
        recycler.setAdapter(this.adapter);
        // Makes the list show the item's effect as checked. Any index other than 0 also calls
        // setEffect with that same value.
        this.adapter.select(item.getEffectIndex());
    }

    public void showAt(View v) {
        // 0x50 is Gravity.BOTTOM, so the popup sits at the bottom edge of v's window.
        this.popup.showAtLocation(v, 0x50, 0, 0);
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        if(v.getId() == IdRes.menu_replace) {
            // Replace passes the item's SelectImage to the activity's picker.
            PuzzleActivity activity = (PuzzleActivity)this.editor.getContext();
            SelectImage image = this.editor.getSelectImage();
            activity.pickImage(image);
        }
        else if(v.getId() == IdRes.menu_flip_horizontal) {
            this.editor.toggleFlipHorizontal();
        }
        else if(v.getId() == IdRes.menu_flip_vertical) {
            this.editor.toggleFlipVertical();
        }
        else if(v.getId() == IdRes.menu_rotate) {
            this.editor.rotate();
        }
        else if(v.getId() == IdRes.menu_close) {
            this.popup.dismiss();
        }
    }

    @Override  // android.widget.PopupWindow$OnDismissListener
    public void onDismiss() {
        this.editor.refreshActivity();
    }

    @Override  // android.view.View$OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(this.rightArea.isEmpty()) {
                // Square areas at the top corners of the screen, relative to the popup
                Context context = this.editor.getContext();
                float size = ((float)DensityUtil.dp2px(context, 56f));
                int screenWidth = DisplayUtil.getScreenWidth(context);
                // Touch coordinates are relative to the popup, which sits at the bottom, so the
                // screen's top edge is at a negative y. For example, a 1920 px screen and a 400 px
                // popup give top = -1520, and with size 168 px the right area spans y from -1520
                // to -1352.
                int top = this.popup.getHeight() - DisplayUtil.getScreenHeight(context);
                float right = ((float)screenWidth);
                this.rightArea.set(right - size, ((float)top), right, ((float)top) + size);
                this.leftArea.set(0f, ((float)top), size, ((float)top) + size);
            }

            this.rightTouched = this.rightArea.contains(event.getX(), event.getY());
            this.leftTouched = this.leftArea.contains(event.getX(), event.getY());
        }
        else if(event.getAction() == MotionEvent.ACTION_UP) {
            if(this.rightTouched) {
                this.popup.dismiss();
                ((PuzzleActivity)this.editor.getContext()).save();
            }
            else if(this.leftTouched) {
                this.popup.dismiss();
                ((PuzzleActivity)this.editor.getContext()).onBackPressed();
            }
        }

        // Returning true consumes the whole gesture, including moves, so the popup does not also
        // handle a corner tap as an outside touch. All other touches pass through unchanged.
        if(!this.leftTouched && !this.rightTouched) {
            return false;
        }

        return true;
    }
}
