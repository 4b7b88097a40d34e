/*
 * A base for popup menus shown below an anchor near the top right of the window. A subclass
 * supplies the menu view through createContentView and handles its taps through onClick. Each call
 * to show builds that view afresh, measures it and places the popup. The popup takes focus and
 * closes on outside touches.
 */
package com.prisario.gallery.base;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;

public class MenuPopup implements View.OnClickListener {
    public PopupWindow popupWindow;
    public View contentView;
    public BaseActivity activity;
    public View anchorView;

    public MenuPopup(BaseActivity activity) {
        this.activity = activity;
        popupWindow = new PopupWindow(activity);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is what lets outside touches close a PopupWindow on older Android
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The base version returns null, and show uses the result straight away, so a subclass must
     * return a view.
     */
    public View createContentView() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }


    public void show(View anchorView) {
        contentView = createContentView();
        contentView.setMinimumWidth(DensityUtil.dp2px(activity, 160.0F));
        this.anchorView = anchorView;
        // A view reused from an earlier show may still sit in the old popup. It is detached first
        // because a view can have only one parent.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        popupWindow.setContentView(contentView);

        //计算坐标,设置位置
        int[] p = new int[2];
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        int anchorHeight = anchorView.getHeight();
        int appWidth = DisplayUtil.getScreenWidth(anchorView.getContext());
        // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the view's natural
        // width, at least the 160dp minimum set above.
        contentView.measure(0, 0);
        // Example: a 1080px screen and a 400px menu give p[0] = 680, which is then negated to an x
        // offset of -680. p[1] is the anchor's bottom edge in screen coordinates.
        p[0] = appWidth - contentView.getMeasuredWidth();
        p[1] = anchorLocation[1] + anchorHeight;
        p[0] = -p[0];
        // In landscape the x offset is half the anchor's width instead of the computed p[0]. The y
        // offset is the same in both cases.
        if (!DisplayUtil.isLandscape(activity))
            popupWindow.showAtLocation(this.anchorView, Gravity.TOP | Gravity.RIGHT, p[0], p[1]);
        else
            popupWindow.showAtLocation(this.anchorView, Gravity.TOP | Gravity.RIGHT, this.anchorView.getWidth() / 2, p[1]);
    }

    public final void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
