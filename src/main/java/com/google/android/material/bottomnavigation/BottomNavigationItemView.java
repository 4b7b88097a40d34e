/*
 * Draws one bottom navigation item, an icon plus two labels bound to an item object l, and shows
 * its checked state by moving the icon and by scaling, hiding or showing the labels. The
 * constructor inflates the layout and works out the label size ratios c_4, d and e in a(float,
 * float). b(boolean) applies those ratios according to the label mode f_3 and the flag g, and a
 * change to either runs it again only when an item is bound. A badge given to a(BadgeDrawable) is
 * attached to the icon, placed again by d(View) on every icon layout, and removed by d().
 */
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.i;
import androidx.appcompat.view.menu.n;
import androidx.appcompat.widget.h0;

import b.h.m.f0.c_2;
import b.h.m.u;
import b.h.m.w;

import c.a.b.b.d_2;
import c.a.b.b.e_2;
import c.a.b.b.f;
import c.a.b.b.h;
import c.a.b.b.j;

import com.google.android.material.badge.BadgeDrawable;

public class BottomNavigationItemView extends FrameLayout implements n.a_2 {
  /**
   * One-state set that onCreateDrawableState merges in when the bound item is checkable and
   * checked.
   */
  private static final int[] q = {android.R.attr.state_checked};
  /**
   * a(float, float) sets these three together: c_4 is the small label size minus the large one, d
   * is large over small, and e is small over large.
   */
  private float c_4;
  private float d;
  private float e;
  /**
   * Label mode read by b(boolean); as an int field it starts at 0, the shifting case, until d(int)
   * changes it.
   */
  private int f_3;
  private boolean g;
  private i l;
  private ColorStateList m;
  private Drawable n;
  private Drawable o;
  private BadgeDrawable p;
  /**
   * Position set by c(int); it stays -1 until then, and a() returns it for the accessibility info.
   */
  private int k = -1;
  /**
   * Base top margin of the icon in pixels, read once here and used by every layout branch of
   * b(boolean).
   */
  private final int b_4;
  private ImageView h_3;
  private final TextView i_3;
  private final TextView j_2;

  public BottomNavigationItemView(Context context) {
    this(context, null);
  }

  public BottomNavigationItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BottomNavigationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Resources resources = getResources();
    // Inflating with attachToRoot true makes the layout's views children of this view, so the
    // findViewById lookups must come after it.
    LayoutInflater.from(context).inflate(h.a, this, true);
    setBackgroundResource(e_2.a);
    this.b_4 = resources.getDimensionPixelSize(d_2.h);
    this.h_3 = (ImageView)findViewById(f.e);
    this.i_3 = (TextView)findViewById(f.t);
    this.j_2 = (TextView)findViewById(f.f);
    w.i(this.i_3, 2);
    w.i(this.j_2, 2);
    setFocusable(true);
    a(this.i_3.getTextSize(), this.j_2.getTextSize());
    ImageView icon = this.h_3;
    // Each icon layout places the badge again through d(View), but only while the icon is visible
    // (0 is View.VISIBLE); without a badge d(View) does nothing.
    if (icon != null)
      icon.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
              if (BottomNavigationItemView.this.h_3.getVisibility() == 0) {
                BottomNavigationItemView itemView = BottomNavigationItemView.this;
                itemView.d(itemView.h_3);
              }
            }
      }); 
  }

  /**
   * Gives the icon's parent as a FrameLayout only when the view is the icon and the static flag
   * badge.a_2.a is true; in every other case it gives null.
   */
  private FrameLayout a(View view) {
    ImageView icon = this.h_3;
    return (view == icon && com.google.android.material.badge.a_2.a) ? (FrameLayout)icon.getParent() : null;
  }

  /**
   * Example: small 12 and large 14 give c_4 = -2, d = 14 / 12 ≈ 1.167 and e = 12 / 14 ≈ 0.857, so
   * each label can be scaled to the other's size.
   */
  private void a(float smallSize, float largeSize) {
    this.c_4 = smallSize - largeSize;
    this.d = largeSize * 1.0F / smallSize;
    this.e = smallSize * 1.0F / largeSize;
  }

  private void a(View view, float scaleX, float scaleY, int visibility) {
    view.setScaleX(scaleX);
    view.setScaleY(scaleY);
    view.setVisibility(visibility);
  }

  private void a(View view, int topMargin, int gravity) {
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
    layoutParams.topMargin = topMargin;
    layoutParams.gravity = gravity;
    view.setLayoutParams(layoutParams);
  }

  private void b(View view) {
    if (!e())
      return; 
    if (view != null) {
      setClipChildren(false);
      setClipToPadding(false);
      com.google.android.material.badge.a_2.a(this.p, view, a(view));
    } 
  }

  /**
   * Clipping is turned back on, and p is cleared even when view is null, so afterwards e() is
   * false and b, c and d(View) return at once.
   */
  private void c(View view) {
    if (!e())
      return; 
    if (view != null) {
      setClipChildren(true);
      setClipToPadding(true);
      com.google.android.material.badge.a_2.b(this.p, view, a(view));
    } 
    this.p = null;
  }

  private void d(View view) {
    if (!e())
      return; 
    com.google.android.material.badge.a_2.c(this.p, view, a(view));
  }

  private boolean e() {
    return (this.p != null);
  }

  public int a() {
    return this.k;
  }

  public void a(int size) {
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.h_3.getLayoutParams();
    layoutParams.width = size;
    layoutParams.height = size;
    this.h_3.setLayoutParams(layoutParams);
  }

  /**
   * The tint is always stored. It reaches the current icon copy o only when an item is bound and o
   * exists; otherwise a(Drawable) applies it to the next copy it builds.
   */
  public void a(ColorStateList tint) {
    this.m = tint;
    if (this.l != null) {
      Drawable drawable = this.o;
      if (drawable != null) {
        androidx.core.graphics.drawable.a_2.a(drawable, tint);
        this.o.invalidateSelf();
      } 
    } 
  }

  /**
   * An identical reference returns early. n keeps the caller's drawable for that check, while o
   * and the view get a copy made by newDrawable() and mutate(), so changes to the copy stay off
   * other holders of the drawable. A null icon clears the image but leaves o as it was.
   */
  public void a(Drawable icon) {
    if (icon == this.n)
      return; 
    this.n = icon;
    if (icon != null) {
      Drawable.ConstantState constantState = icon.getConstantState();
      if (constantState != null)
        icon = constantState.newDrawable(); 
      icon = androidx.core.graphics.drawable.a_2.i(icon).mutate();
      this.o = icon;
      ColorStateList tint = this.m;
      if (tint != null)
        androidx.core.graphics.drawable.a_2.a(icon, tint); 
    } 
    this.h_3.setImageDrawable(icon);
  }

  /**
   * l is stored first so that a(CharSequence) and onCreateDrawableState can read it. An item's own
   * content description replaces the one taken from the title just above. Visibility becomes 0
   * (VISIBLE) or 8 (GONE).
   */
  @Override
  public void a(i itemData, int menuType) {
    this.l = itemData;
    a(itemData.isCheckable());
    b(itemData.isChecked());
    setEnabled(itemData.isEnabled());
    a(itemData.getIcon());
    a(itemData.getTitle());
    setId(itemData.getItemId());
    if (!TextUtils.isEmpty(itemData.getContentDescription()))
      setContentDescription(itemData.getContentDescription()); 
    h0.a(this, !TextUtils.isEmpty(itemData.getTooltipText()) ? itemData.getTooltipText() : itemData.getTitle());
    setVisibility(itemData.isVisible() ? 0 : 8);
  }

  void a(BadgeDrawable badge) {
    this.p = badge;
    ImageView icon = this.h_3;
    if (icon != null)
      b(icon); 
  }

  /**
   * Both labels always get the same text. It becomes the content description only when no item is
   * bound or the item has none, and h0.a receives the item's tooltip text when there is one.
   */
  public void a(CharSequence sequence) {
    this.i_3.setText(sequence);
    this.j_2.setText(sequence);
    i itemData = this.l;
    if (itemData == null || TextUtils.isEmpty(itemData.getContentDescription()))
      setContentDescription(sequence); 
    i tooltipSource = this.l;
    h0.a(this, (tooltipSource != null && !TextUtils.isEmpty(tooltipSource.getTooltipText())) ? this.l.getTooltipText() : sequence);
  }

  /**
   * The argument is not read: refreshDrawableState runs onCreateDrawableState again, and that
   * method reads checkability from the bound item.
   */
  public void a(boolean checkable) {
    refreshDrawableState();
  }

  public void b(int backgroundRes) {
    b(backgroundRes == 0 ? null : b.h.d.a_2.c(getContext(), backgroundRes));
  }

  public void b(ColorStateList list) {
    if (list != null) {
      this.i_3.setTextColor(list);
      this.j_2.setTextColor(list);
    } 
  }

  public void b(Drawable drawable) {
    w.a(this,
        (drawable != null && drawable.getConstantState() != null)
            ? drawable.getConstantState().newDrawable().mutate() : drawable);
  }

  /**
   * The pivots sit at the horizontal centre and the text baseline, so a scaled label stays centred
   * on its baseline. Gravity 49 is TOP | CENTER_HORIZONTAL and 17 is CENTER, and visibility 4 is
   * INVISIBLE.
   */
  public void b(boolean checked) {
    TextView textView = this.j_2;
    textView.setPivotX((textView.getWidth() / 2));
    textView.setPivotY(textView.getBaseline());
    textView = this.i_3;
    textView.setPivotX((textView.getWidth() / 2));
    textView.setPivotY(textView.getBaseline());
    // Mode -1 follows the shifting flag, 0 shifts, 1 always shows labels, 2 hides them.
    int mode = this.f_3;
    // When shifting, a checked item puts the icon at the top and shows the large label at full
    // size. An unchecked one centres the icon and hides a half-size large label. The small label
    // stays invisible in both cases.
    if (mode == 0 || (mode == -1 && this.g)) {
      if (checked) {
        a(this.h_3, this.b_4, 49);
        a(this.j_2, 1.0F, 1.0F, 0);
      } else {
        a(this.h_3, this.b_4, 17);
        a(this.j_2, 0.5F, 0.5F, 4);
      } 
      this.i_3.setVisibility(4);
    } else if (mode == 1 || mode == -1) {
      if (checked) {
        // The icon margin moves by the size difference. For example, with b_4 = 8 and sizes 12 and
        // 14 it becomes 8 + (12 - 14) = 6. The hidden label is already scaled to the size of the
        // visible one.
        a(this.h_3, (int)(this.b_4 + this.c_4), 49);
        a(this.j_2, 1.0F, 1.0F, 0);
        TextView smallLabel = this.i_3;
        float scale = this.d;
        a(smallLabel, scale, scale, 4);
      } else {
        a(this.h_3, this.b_4, 49);
        TextView largeLabel = this.j_2;
        float scale = this.e;
        a(largeLabel, scale, scale, 4);
        a(this.i_3, 1.0F, 1.0F, 0);
      } 
    } else if (mode == 2) {
      a(this.h_3, this.b_4, 17);
      this.j_2.setVisibility(8);
      this.i_3.setVisibility(8);
    } 
    refreshDrawableState();
    setSelected(checked);
  }

  @Override
  public boolean b() {
    return false;
  }

  @Override
  public i c() {
    return this.l;
  }

  public void c(int position) {
    this.k = position;
  }

  public void c(boolean shifting) {
    if (this.g != shifting) {
      this.g = shifting;
      if (this.l != null)
        b(this.l.isChecked()); 
    } 
  }

  void d() {
    c(this.h_3);
  }

  public void d(int mode) {
    if (this.f_3 != mode) {
      this.f_3 = mode;
      if (this.l != null)
        b(this.l.isChecked()); 
    } 
  }

  /**
   * A new appearance can change the large label's size, so the ratios are worked out again;
   * layouts use them from the next b(boolean) call on.
   */
  public void e(int textAppearance) {
    androidx.core.widget.i.d(this.j_2, textAppearance);
    a(this.i_3.getTextSize(), this.j_2.getTextSize());
  }

  public void f(int textAppearance) {
    androidx.core.widget.i.d(this.i_3, textAppearance);
    a(this.i_3.getTextSize(), this.j_2.getTextSize());
  }

  @Override
  public int[] onCreateDrawableState(int extraSpace) {
    // One extra slot is requested because q may add one state.
    int[] arrayOfInt = super.onCreateDrawableState(extraSpace + 1);
    i itemData = this.l;
    if (itemData != null && itemData.isCheckable() && this.l.isChecked())
      FrameLayout.mergeDrawableStates(arrayOfInt, q); 
    return arrayOfInt;
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    super.onInitializeAccessibilityNodeInfo(info);
    Drawable badge = this.p;
    // When a visible badge is present, the description is the item's content description, or its
    // title when that is empty, followed by ", " and the badge's b() text.
    if (badge != null && badge.isVisible()) {
      CharSequence title = this.l.getTitle();
      info.setContentDescription((!TextUtils.isEmpty(this.l.getContentDescription()) ? this.l.getContentDescription()
          : title) + ", " + this.p.b());
    } 
    c_2 nodeInfo = c_2.a(info);
    nodeInfo.b(c_2.c_3.a(0, 1, a(), 1, false, isSelected()));
    if (isSelected()) {
      nodeInfo.e(false);
      nodeInfo.b(c_2.a_2.g);
    } 
    nodeInfo.g(getResources().getString(j.g));
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    this.i_3.setEnabled(enabled);
    this.j_2.setEnabled(enabled);
    this.h_3.setEnabled(enabled);
    w.a(this, enabled ? u.a(getContext(), 1002) : null);
  }
}
