/*
 * Builds strokes as Paths in view coordinates while this view shows over the photo; strokes holds
 * the ones drawn and undone holds those taken back. begin clears both lists, copies the photo's
 * shown bounds and wires the doodle undo and redo buttons. end paints the strokes into a copy of
 * the controller's current bitmap and applies it as one edit. The static active and edited flags
 * are set here for the editor to read.
 */
package com.prisario.photoeditor.photoeditor.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.photoeditor.processing.EffectController;
import com.prisario.photoeditor.view.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Doodle in the editor: strokes drawn with a finger over the photo, with their own undo and redo
 * buttons in place of the editor's. The strokes are painted into the photo as one edit when the
 * action ends.
 */
public class DoodleAction extends View {
    /**
     * True while the doodle undo and redo buttons stand in for the editor's.
     */
    public static boolean active;
    /**
     * True when the doodle that ended last put its strokes on the photo.
     */
    public static boolean edited;

    private final List<Path> strokes = new ArrayList<>();
    private final List<Path> undone = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The photo's rectangle in view pixels, taken at begin. It clips the on-screen strokes and
     * maps them onto the bitmap.
     */
    private final RectF photoBounds = new RectF();
    /**
     * The stroke the finger is drawing now. It is null between touches, so stray moves add
     * nothing.
     */
    private Path stroke;

    public DoodleAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF3030);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(6f * getResources().getDisplayMetrics().density);
    }

    public void begin(PhotoView photoView) {
        active = true;
        edited = false;
        strokes.clear();
        undone.clear();
        photoBounds.set(photoView.getPhotoBounds());
        setVisibility(VISIBLE);
        Activity activity = (Activity) getContext();
        View undoButton = activity.findViewById(IdRes.doodleUndoButton);
        View redoButton = activity.findViewById(IdRes.doodleRedoButton);
        undoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(strokes, undone);
            }
        });
        redoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(undone, strokes);
            }
        });
        showButtons(true);
    }

    /**
     * Paints the strokes into a copy of the current photo and applies it.
     */
    public void end(EffectController controller) {
        active = false;
        setVisibility(GONE);
        showButtons(false);
        Bitmap bitmap = controller.getBitmap();
        // Nothing is applied when there are no strokes or no current bitmap. Empty bounds give no
        // scale to map the strokes by, so they are skipped too.
        if (!strokes.isEmpty() && bitmap != null && !photoBounds.isEmpty()) {
            Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            // Translate, then scale, maps a view point onto the bitmap: with bounds starting at
            // 100 and 400 wide over a 2000 pixel photo, x 300 becomes (300 - 100) times 5, which
            // is pixel 1000.
            canvas.scale(result.getWidth() / photoBounds.width(), result.getHeight() / photoBounds.height());
            canvas.translate(-photoBounds.left, -photoBounds.top);
            for (Path path : strokes) {
                canvas.drawPath(path, paint);
            }
            controller.apply(result);
            edited = true;
        }
        // Both lists are emptied whether or not an edit was made, so nothing carries into the next
        // doodle.
        strokes.clear();
        undone.clear();
    }

    private void showButtons(boolean doodle) {
        Activity activity = (Activity) getContext();
        // The editor's own undo and redo buttons hide while the doodle's show, and the other way
        // round.
        activity.findViewById(IdRes.undoButton).setVisibility(doodle ? GONE : VISIBLE);
        activity.findViewById(IdRes.redoButton).setVisibility(doodle ? GONE : VISIBLE);
        activity.findViewById(IdRes.doodleUndoButton).setVisibility(doodle ? VISIBLE : GONE);
        activity.findViewById(IdRes.doodleRedoButton).setVisibility(doodle ? VISIBLE : GONE);
        updateButtons();
    }

    /**
     * Moves the newest path from one list to the other, so undo and redo work on whole strokes,
     * the last one first.
     */
    private void move(List<Path> from, List<Path> to) {
        if (!from.isEmpty()) {
            to.add(from.remove(from.size() - 1));
            updateButtons();
            invalidate();
        }
    }

    private void updateButtons() {
        Activity activity = (Activity) getContext();
        activity.findViewById(IdRes.doodleUndoButton).setEnabled(!strokes.isEmpty());
        activity.findViewById(IdRes.doodleRedoButton).setEnabled(!undone.isEmpty());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Strokes are clipped to the photo, so ink outside it, which end could not place on the
        // bitmap, is not shown.
        canvas.clipRect(photoBounds);
        for (Path path : strokes) {
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroke = new Path();
                stroke.moveTo(event.getX(), event.getY());
                strokes.add(stroke);
                // Starting a stroke empties the redo list, as a new edit does.
                undone.clear();
                updateButtons();
                break;
            case MotionEvent.ACTION_MOVE:
                if (stroke != null) {
                    stroke.lineTo(event.getX(), event.getY());
                }
                break;
            default:
                // Up, cancel and any other action end the stroke.
                stroke = null;
                break;
        }
        invalidate();
        return true;
    }
}
