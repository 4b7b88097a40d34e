/*
 * Turns a finger drag across a square grid of dots into an ordered list of cell indices and hands
 * it to a LockInputListener, either as a comma-separated string or, when it is shorter than the
 * minimum, as a count. On the first non-zero size, computeCellPositions builds the cells and
 * paints. onTouchEvent then uses findCell to grow selectedCells, and onDraw renders rings,
 * connectors, optional arrows and a trailing line to the finger. Once a pattern has been reported,
 * touches are ignored until clearPattern runs; markError recolours the current selection first if
 * wanted.
 */
package com.prisario.gallery.view.lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.view.skinview.SkinView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import photo.album.hd.gallery.quickpic.R;

public class PatternLockView extends View implements SkinView {

    /**
     * Number of rows and of columns; the grid is always square.
     */
    private final int gridSize;
    private final int cellCount;
    private final int normalColor;
    private int selectedRingColor;
    private int selectedFillColor;
    private final int errorRingColor;
    private final int errorFillColor;
    private final int minLength;
    private final boolean arrowsEnabled;
    private int pathColor;
    private int lineColor;
    private final int errorPathColor;
    private final int errorLineColor;
    private final Cell[][] cells;
    /**
     * Selected cells in the order they were entered, which is also the order of the reported
     * indices and of the drawn connectors.
     */
    private final List<Cell> selectedCells = new ArrayList<>();
    private Paint pathPaint;
    private Paint linePaint;
    private Paint selectedPaint;
    private Paint errorPaint;
    private Paint normalPaint;
    private float outerRadius;
    private float innerRadius;
    private float strokeWidth;
    private boolean laidOut = false;
    /**
     * Row and column of the last cell returned by findCell. They are -1 after a reset, which turns
     * off the jump-over check for the first cell.
     */
    private int lastRowIndex;
    private int lastColIndex;
    private boolean touching = false;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * When set, drawPattern draws an extra segment from the last selected cell to
     * lastTouchX/lastTouchY. It is cleared at the start of each handled touch event.
     */
    private boolean showTail = false;
    /**
     * Becomes false once a pattern has been reported. Only resetState sets it back, and the touch
     * path reaches that only through clearPattern, since a new press is ignored while this is
     * false.
     */
    private boolean waitingForInput = true;
    private boolean inputEnabled = true;
    private LockInputListener listener;
    private TimerTask clearTask = null;

    private int defaultColor = ColorManager.getInstance().getColor();

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colours that are not given fall back to the theme colour or to the defaults shown. The
        // path and line colours default to the ring colours already read, so the order of these
        // reads matters.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PatternLockView);
        gridSize = a.getInt(9, 3);
        normalColor = a.getColor(1, 0xff999999);
        selectedRingColor = a.getColor(11, defaultColor);
        selectedFillColor = a.getColor(10, defaultColor);
        pathColor = a.getColor(0, selectedRingColor);
        lineColor = a.getColor(7, selectedRingColor);
        errorRingColor = a.getColor(5, 0xffed3b3b);
        errorFillColor = a.getColor(3, 0xffed3b3b);
        errorPathColor = a.getColor(2, errorFillColor);
        errorLineColor = a.getColor(4, errorFillColor);
        arrowsEnabled = a.getBoolean(6, false);
        minLength = a.getInt(8, 4);
        a.recycle();
        cells = new Cell[gridSize][gridSize];
        cellCount = gridSize * gridSize;
    }

    private Cell findCell(float x, float y) {
        for(int i = 0; i < cells.length; ++i) {
            for(int j = 0; j < cells[i].length; ++j) {
                // Scans every cell and takes the first whose outer ring contains the point, so the
                // result depends on outerRadius set in computeCellPositions.
                if (GeometryUtil.isTouched(cells[i][j].x, cells[i][j].y, outerRadius, x, y)) {
                    // Jumping over a cell in a line selects the cell in between first
                    if (lastRowIndex >= 0 && lastColIndex >= 0 && ((Math.abs(lastRowIndex - i) == 2 && Math.abs(lastColIndex - j) % 2 == 0) || (Math.abs(lastColIndex - j) == 2 && Math.abs(lastRowIndex - i) % 2 == 0))) {
                        // Example: last cell (0,0) and touch on (0,2) give (0,1). The middle cell
                        // is returned this time, and the far cell is found again on the next move
                        // event, one step away, and added then.
                        lastRowIndex = (lastRowIndex + i) / 2;
                        lastColIndex = (lastColIndex + j) / 2;
                    } else {
                        lastRowIndex = i;
                        lastColIndex = j;
                    }
                    return cells[lastRowIndex][lastColIndex];
                }
            }
        }
        return null;
    }

    private void drawPattern(Canvas canvas) {
        Cell[][] grid = cells;
        boolean hasError = false;
        for(Cell[] row : grid) {
            for(Cell cell : row) {
                int stroke;
                int fill;
                Paint paint;
                // State 1 is selected, 2 is error and anything else is normal. A normal cell draws
                // only its outer ring, because its fill is transparent.
                switch(cell.state) {
                    case 1:
                        stroke = selectedRingColor;
                        fill = selectedFillColor;
                        paint = selectedPaint;
                        break;
                    case 2:
                        hasError = true;
                        stroke = errorRingColor;
                        fill = errorFillColor;
                        paint = errorPaint;
                        break;
                    default:
                        stroke = normalColor;
                        fill = Color.TRANSPARENT;
                        paint = normalPaint;
                }

                paint.setColor(stroke);
                paint.setStyle(Style.STROKE);
                paint.setStrokeWidth(strokeWidth * 0.7F);
                canvas.drawCircle(cell.x, cell.y, outerRadius, paint);
                paint.setColor(fill);
                paint.setStyle(Style.FILL);
                canvas.drawCircle(cell.x, cell.y, innerRadius, paint);
            }
        }

        // A single cell in the error state switches the connectors and arrows of the whole pattern
        // to the error colours.
        if (hasError) {
            pathPaint.setColor(errorPathColor);
            linePaint.setColor(errorLineColor);
        } else {
            pathPaint.setColor(pathColor);
            linePaint.setColor(lineColor);
        }

        if (selectedCells.size() > 0) {
            Cell previousCell = selectedCells.get(0);

            for(int i = 1; i < selectedCells.size(); ++i) {
                Cell currentCell = selectedCells.get(i);
                drawConnector(previousCell, currentCell, canvas, linePaint);
                if (arrowsEnabled) {
                    drawArrow(canvas, pathPaint, previousCell, currentCell, innerRadius);
                }
                previousCell = currentCell;
            }

            if (showTail) {
                // The tail end is a temporary Cell with index -1, used only for its coordinates.
                drawConnector(previousCell, new Cell(lastTouchX, lastTouchY, -1), canvas, linePaint);
            }
        }

    }

    private void drawArrow(Canvas canvas, Paint paint, Cell start, Cell end, float spacing) {
        double dist = GeometryUtil.distance(start.x, start.y, end.x, end.y);
        // Unit vector from the start centre towards the end centre.
        float dx = (float)((double)(end.x - start.x) / dist);
        float dy = (float)((double)(end.y - start.y) / dist);
        float slope = (float)Math.tan(0.7853981633974483D);
        // Distance from the start centre to the arrow's base. The tip is placed `spacing` further
        // on, at dist minus outerRadius, which is the edge of the end cell's outer ring.
        float dis = (float)(dist - (double)spacing - (double)outerRadius);
        float tan = slope * spacing;
        float xV = tan * dx;
        float yV = tan * dy;
        float xH = dis * dx;
        float yH = dis * dy;
        float x = start.x;
        float y = start.y;
        dis = dis + spacing;
        x += dis * dx;
        y += dis * dy;
        Path path = new Path();
        path.moveTo(x, y);
        // The two base corners sit at ±slope·spacing along the perpendicular (-dy, dx) of the
        // direction.
        path.lineTo(start.x + xH - yV, start.y + yH + xV);
        path.lineTo(start.x + xH + yV, start.y + yH - xV);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawConnector(Cell start, Cell end, Canvas canvas, Paint paint) {
        double hypotenuse = GeometryUtil.distance(start.x, start.y, end.x, end.y);
        // The offset is the unit direction scaled by innerRadius. Both ends are pulled in by it,
        // so the line starts and stops at the edge of the inner dots instead of at their centres.
        float x = (float)((double)(end.x - start.x) / hypotenuse) * innerRadius;
        float y = (float)((double)(end.y - start.y) / hypotenuse) * innerRadius;
        canvas.drawLine(start.x + x, start.y + y, end.x - x, end.y - y, paint);
    }

    private boolean isNotSelected(Cell cell) {
        return !selectedCells.contains(cell);
    }

    /**
     * Yields the indices joined by commas, e.g. "0,1,2,5". It must not be called with an empty
     * selection, because deleteCharAt(0) removes the leading comma. onTouchEvent returns before
     * calling it when nothing is selected.
     */
    private String getPatternString() {
        StringBuilder stringBuilder = new StringBuilder();
        for(Cell cell : selectedCells) {
            stringBuilder.append(",");
            stringBuilder.append(cell.index);
        }
        return stringBuilder.deleteCharAt(0).toString();
    }

    /**
     * Stroke widths come from strokeWidth, so this must run after it is computed. The cell paints
     * get their colour and style again on every draw.
     */
    private void initPaints() {
        this.pathPaint = new Paint();
        this.pathPaint.setColor(this.pathColor);
        this.pathPaint.setStyle(Style.FILL);
        this.pathPaint.setAntiAlias(true);
        this.linePaint = new Paint();
        this.linePaint.setColor(this.lineColor);
        this.linePaint.setStyle(Style.STROKE);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStrokeWidth(this.strokeWidth);
        this.selectedPaint = new Paint();
        this.selectedPaint.setStyle(Style.FILL);
        this.selectedPaint.setAntiAlias(true);
        this.selectedPaint.setStrokeWidth(this.strokeWidth);
        this.errorPaint = new Paint();
        this.errorPaint.setStyle(Style.FILL);
        this.errorPaint.setAntiAlias(true);
        this.errorPaint.setStrokeWidth(this.strokeWidth);
        this.normalPaint = new Paint();
        this.normalPaint.setStyle(Style.FILL);
        this.normalPaint.setAntiAlias(true);
        this.normalPaint.setStrokeWidth(this.strokeWidth);
    }

    public void clearPattern() {
        resetState();
        postInvalidate();
    }

    private void resetState() {
        // Only cells that were selected can be in a non-normal state, so resetting just these
        // returns the whole grid to normal.
        for(Cell cell : selectedCells) {
            cell.state = 0;
        }

        selectedCells.clear();
        waitingForInput = true;
        lastRowIndex = lastColIndex = -1;
    }

    public void setListener(LockInputListener listener) {
        this.listener = listener;
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    /**
     * Fits the grid into the largest centred square of the view. Any leftover width or height is
     * split evenly as offsets. drawPattern and findCell rely on this having run, because the cells
     * and paints are created here.
     */
    public void computeCellPositions() {
        float contentLength;
        float contentOffsetX = 0.0F;
        float contentOffsetY = 0.0F;
        float width = (float)this.getWidth();
        float height = (float)this.getHeight();
        if (width > height) {
            contentLength = height;
            contentOffsetX = (width - height) / 2.0F;
        } else {
            contentLength = width;
            contentOffsetY = (height - width) / 2.0F;
        }

        // The square content area is split into gridSize*7-1 units, with cell centres 7 units
        // apart and starting at 3. For a 300px square and gridSize 3: spacing 15, centres at 45,
        // 150 and 255, outerRadius 21, innerRadius 5, strokeWidth 4.2.
        float spacing = contentLength / (float)(this.gridSize * 7 - 1);
        int index = 0;

        for(int i = 0; i < this.cells.length; ++i) {
            float y = (float)(3 + i * 7) * spacing + contentOffsetY;

            for(int j = 0; j < this.cells[i].length; ++j) {
                float x = (float)(3 + j * 7) * spacing + contentOffsetX;
                // Index counts row by row from 0, so in a 3×3 grid the middle cell is 4.
                this.cells[i][j] = new Cell(x, y, index);
                ++index;
            }
        }

        this.outerRadius = spacing / 2.0F * 2.8F;
        this.innerRadius = spacing / 3.0F;
        this.strokeWidth = this.outerRadius / 5.0F;
        laidOut = true;
        this.initPaints();
    }

    /**
     * Selected cells are drawn in the error colours until the next reset, which also gives the
     * connectors the error colours.
     */
    public void markError() {
        for(Cell cell : selectedCells) {
            cell.state = 2;
        }

        postInvalidate();
    }

    @Override
    public void setColor(int themeType) {
        // themeType is not read; the theme colour is taken from ColorManager instead. The paints
        // take the new values on the next draw, since drawPattern sets their colours each time.
        defaultColor = ColorManager.getInstance().getColor();
        selectedRingColor = defaultColor;
        selectedFillColor = selectedRingColor;
        pathColor = selectedRingColor;
        lineColor = selectedRingColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPattern(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Layout happens only once. Later size changes keep the original cell positions and radii.
        if (w != 0 && h != 0 && !this.laidOut) {
            computeCellPositions();
        }

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // When input is disabled or a pattern is waiting to be cleared, false is returned and the
        // event is not consumed.
        if (this.waitingForInput && this.inputEnabled) {
            showTail = false;
            float x = event.getX();
            float y = event.getY();
            Cell cell = null;

            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops parent views such as scrolling containers from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (this.clearTask != null) {
                        this.clearTask.cancel();
                        this.clearTask = null;
                    }
                    // A new press clears any previous selection, including one still shown in the
                    // error state.
                    resetState();
                    cell = findCell(x, y);
                    if (cell != null) {
                        // A press that misses every cell leaves touching false. Its move events
                        // are then ignored and the gesture ends below without reporting anything.
                        touching = true;
                    }
                    if (this.listener != null) {
                        this.listener.onPatternStart();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touching) {
                        cell = findCell(x, y);
                        if (cell == null) {
                            showTail = true;
                            lastTouchX = x;
                            lastTouchY = y;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // touching is cleared right after, so a cell found on release is not added to
                    // the selection.
                    cell = findCell(x, y);
                    touching = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture is cleared, not reported.
                    touching = false;
                    clearPattern();
                    return true;
            }

            if (touching && cell != null) {
                if (this.isNotSelected(cell)) {
                    cell.state = 1;
                    selectedCells.add(cell);
                } else {
                    // Passing back over an already selected cell adds nothing and just draws the
                    // tail to the finger.
                    showTail = true;
                    lastTouchX = x;
                    lastTouchY = y;
                }
            }

            // Reached for any event where no drag is in progress. Reporting also needs a listener;
            // without one, waitingForInput stays true.
            if (!touching && this.listener != null) {
                if (this.selectedCells.isEmpty()) {
                    return true;
                }

                this.waitingForInput = false;
                // Example: with the default minimum of 4, three cells go to onPatternTooShort(3)
                // and five cells go to onPatternDetected.
                if (selectedCells.size() >= this.minLength && selectedCells.size() <= this.cellCount) {
                    this.listener.onPatternDetected(this.getPatternString());
                } else {
                    this.listener.onPatternTooShort(selectedCells.size());
                }
            }

            postInvalidate();
            return true;
        } else {
            return false;
        }
    }
}
