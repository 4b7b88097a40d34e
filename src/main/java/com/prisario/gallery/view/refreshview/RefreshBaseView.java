/*
 * Pull-to-refresh container that places a header view above a GalleryRecyclerView and hides it
 * with a negative top margin until the user drags down while the list is at its top. Moves are
 * intercepted in onInterceptTouchEvent, turned into a halved drag offset in onMove and handed to
 * the subclass through onOffsetChanged; on release the subclass picks an animation target through
 * startAnimation. One ObjectAnimator moves the header margin and height toward that target, and
 * once the header is back at its hidden size resetHeader returns state to 0. The shared state int
 * is set by resetState (0), setPullReady (1), startLoading (2), startRefreshing (3) and
 * cancelRefresh (4), and states 2, 3 and 4 block dragging and release handling.
 */
package com.prisario.gallery.view.refreshview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

public abstract class RefreshBaseView extends LinearLayout {
    protected Context context;
    protected View headerView;
    protected GalleryRecyclerView recyclerView;

    protected ObjectAnimator animator;

    protected OnRefreshListener refreshListener;

    /**
     * Drag position in pixels, starting at restOffset; the subclass uses it as the header top
     * margin, so restOffset means hidden and 0 means fully shown.
     */
    protected int offset;
    protected int state = 0;
    /**
     * Selects the branch of the animator update listener (-3, -2 or -1); resetHeader puts it back
     * to -2.
     */
    protected int animTarget = -2;

    private boolean pullEnabled = true;

    /**
     * Negative 30dp in pixels. The header is -restOffset tall and sits at a top margin of
     * restOffset, which places it exactly out of view.
     */
    protected int restOffset = -dpToPx(30);

    public RefreshBaseView(Context context) {
        this(context, null);
    }

    public RefreshBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // initAnimator targets headerView, so the header has to be created first.
        initHeader();
        initAnimator();
    }

    /**
     * Adds half of the finger movement to offset, so a 40px drag moves the header 20px. The
     * lowered offset is kept even when it falls below restOffset, but then the header is not
     * updated and the drag listener is not told.
     */
    private void onMove(float delta) {
        if (state == 2 || state == 3 || state == 4 || animator.isRunning()) return;
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        offset += delta * 0.5;
        if (offset < restOffset) return;
        if (dragListener != null) {
            dragListener.onDrag(offset);
        }
        onOffsetChanged(lp, offset);
        headerView.setLayoutParams(lp);
        headerView.invalidate();
        invalidate();
    }

    private void initAnimator() {
        // Animates from 0 to 1; the listener uses the fraction to rewrite the header layout params
        // on each frame.
        animator = ObjectAnimator.ofFloat(headerView, "ypx", 0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
                // -3 and -2 move the header back to its hidden position, -1 shows it fully
                switch (animTarget) {
                    case -3:
                        // Each frame moves the current value by the fraction of the distance still
                        // left, not from a fixed start. Example with restOffset -90: topMargin 60
                        // at fraction 0.5 becomes 60 + (int)(-150 * 0.5) = -15.
                        lp.topMargin += (int) ((restOffset - lp.topMargin) * val);
                        lp.height += (int) ((-restOffset - lp.height) * val);
                        break;
                    case -2:
                        lp.topMargin += (int) ((restOffset - lp.topMargin) * val);
                        lp.height = -restOffset;
                        break;
                    case -1:
                        lp.height += (int) ((-restOffset - lp.height) * val);
                        lp.topMargin += (int) ((0 - lp.topMargin) * val);
                        break;
                    default:
                }
                if (dragListener != null) {
                    dragListener.onDrag(lp.topMargin);
                }
                headerView.setLayoutParams(lp);
                headerView.invalidate();
                invalidate();
                // At fraction 1 each step lands exactly on its target, so the -2 and -3 animations
                // end here and reset the header; the -1 animation ends with topMargin 0 and does
                // not reset.
                if (lp.height == -restOffset && lp.topMargin == restOffset) {
                    resetHeader();
                } else {
                    offset = -restOffset;
                }
            }
        });
    }

    private void initHeader() {
        headerView = createHeaderView();
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -restOffset);
        layoutParams.topMargin = restOffset;
        addView(headerView, layoutParams);
        offset = restOffset;
    }

    /**
     * Runs for both ACTION_UP and ACTION_CANCEL, and is skipped in the same cases as onMove, so a
     * release during loading or animation leaves the header where it is.
     */
    private void onTouchRelease() {
        if (state == 2 || state == 3 || state == 4 || animator.isRunning()) return;
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        if (dragListener != null)
            dragListener.onRelease();
        onReleased(lp);
    }

    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * A call while the animator is running only changes animTarget, so the running animation
     * switches branch part-way and keeps its duration.
     */
    protected void startAnimation(int duration, int target) {
        animTarget = target;
        if (!animator.isRunning()) {
            animator.start();
            animator.setDuration(duration);
        }
    }

    protected abstract void onReleased(LayoutParams lp);

    protected abstract void onOffsetChanged(LayoutParams lp, int offset);


    public void setRecyclerView(GalleryRecyclerView recyclerView) {
        this.recyclerView=recyclerView;
    }


    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Either value first sets a state (3 or 4) that blocks dragging, then posts a -2 animation
     * through a Handler on the calling thread's looper. Once the header reaches its hidden
     * position, resetHeader sets the state back to 0.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            startRefreshing();
        } else {
            cancelRefresh();
        }
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                startAnimation(300, -2);
            }
        });
    }

    protected abstract View createHeaderView();

    protected void setState(int state) {
        this.state = state;
    }

    private int lastY;
    private int touchSlop;

    /**
     * True when the list cannot scroll further up; recyclerView must be set through
     * setRecyclerView before the first touch.
     */
    public boolean isAtTop() {
        return !ViewCompat.canScrollVertically(recyclerView,-1);
    }

    /**
     * Besides storing the flag that onInterceptTouchEvent checks first, this always runs
     * setRefreshing(true), which hides the header.
     */
    public void setPullEnabled(boolean pullEnabled) {
        this.pullEnabled = pullEnabled;
        setRefreshing(true);
    }

    protected void resetState() {
        setState(0);
        if (stateListener != null) {
            stateListener.onReset();
        }
    }

    protected void setPullReady() {
        setState(1);
        if (stateListener != null) {
            stateListener.onPullReady();
        }
    }

    protected void cancelRefresh() {
        setState(4);
    }

    protected void startRefreshing() {
        setState(3);
    }

    protected void startLoading() {
        setState(2);
        if (stateListener != null) {
            stateListener.onRefreshStart();
        }
    }

    /**
     * The top margin is not changed here because the animator only calls this once the margin is
     * already restOffset.
     */
    protected void resetHeader() {
        offset = restOffset;
        animTarget = -2;
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.height = -restOffset;
        headerView.setLayoutParams(lp);
        headerView.invalidate();
        resetState();
    }

    /**
     * Uses raw screen Y so the deltas do not change as the layout moves. A move shorter than
     * touchSlop returns without updating lastY, so small moves add up until they pass the slop.
     * When a downward move at the top is intercepted, lastY keeps the earlier point, and the first
     * move in onTouchEvent includes that distance.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullEnabled) return false;
        int action = ev.getAction();
        int y = (int) ev.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(y - lastY) < touchSlop) return false;
                if (y > lastY) {
                    if (isAtTop()) return true;
                }
                // While loading, any move past the slop that was not intercepted hides the header
                // through setRefreshing(true).
                if (state == 2) {
                    setRefreshing(true);
                }
                break;
            default:
                return false;
        }
        lastY = y;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(y - lastY);
                break;
            case MotionEvent.ACTION_UP:
                onTouchRelease();
                return true;
            case MotionEvent.ACTION_CANCEL:
                onTouchRelease();
                return true;
            default:
                return true;
        }
        // Each move delta is measured from the previous DOWN or MOVE event.
        lastY = y;
        return true;
    }

    public interface OnStateChangeListener {
        void onPullReady();

        void onRefreshStart();

        void onReset();
    }

    private OnStateChangeListener stateListener;

    private OnDragListener dragListener;

    public void setOnStateChangeListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setOnDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }


    /**
     * onDrag receives the drag offset during moves and the header top margin on each animation
     * frame.
     */
    public interface OnDragListener {
        void onRelease();

        void onDrag(int offset);
    }

}
