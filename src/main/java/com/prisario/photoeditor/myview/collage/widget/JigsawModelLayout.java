/*
 * Lays out a collage of photo cells from ratio points supplied by a CollageData model, and lets
 * the user select cells or drag one cell's photo onto another to swap them. setModel parses the
 * points into layoutRatios, setPhotos supplies the photos, and reloadCells then decodes bitmaps
 * off the UI thread through PhotoLoader, which hands them to CellBuilder to create the views.
 * Touch handling shares selectedView, selectedIndex, touchRegion and floatingView: a down event
 * picks the cell under the finger, a long click starts a drag with a translucent floating copy,
 * and the up event drops it and swaps the photos. Drawing paints a colour, drawable or bitmap
 * beneath the cells and an optional resource drawable above them.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lib.photo.editor.view.filter.gpu.FilterEffect;
import lib.photo.editor.view.background.BackgroundTarget;
import lib.photo.editor.util.ImageLoader;

import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.myview.template.model.CollageData;
import com.prisario.photoeditor.myview.template.model.CollageLayoutInfo;
import com.prisario.photoeditor.myview.template.factory.CollageLayouts;
import com.lb.library.thread.ThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class JigsawModelLayout extends RelativeLayout implements BackgroundTarget {
	
	/**
	 * Hit area of the cell picked on the last down event, in this view's coordinates; a later down
	 * inside it clears it instead of picking again.
	 */
	private Region touchRegion = new Region();
	private JigsawModelView hoverView;
	/**
	 * Window position of this view, filled when a drag starts; its y value shifts the floating
	 * image into window space.
	 */
	private int[] location;
	/**
	 * True from a long-press drag start until the drop; onInterceptTouchEvent returns it so the
	 * rest of the gesture reaches onTouchEvent.
	 */
	private boolean dragging = false;
	private int selectedIndex, downX, rawDownX, rawDownY, downY;
	/**
	 * Cell currently highlighted under a drag, -1 when none, so moves within the same cell don't
	 * highlight it again.
	 */
	private int hoverIndex = -1;
	private ImageView floatingView;
	private CollageData model;
	/**
	 * Holds a Drawable, a Bitmap or an Integer colour; drawBackground picks the drawing path by
	 * type and casts anything else to Integer.
	 */
	private Object background;
	/**
	 * One state bundle per cell, in cell order, captured in onSaveInstanceState.
	 */
	private List<Bundle> savedStates;
	List<JigsawModelView> cells;
	private Region hitRegion;
	ArrayList<CollagePhoto> photos;
	/**
	 * Flat list of "x:y" ratio points, four per cell in cell order, produced by parseLayoutRatios.
	 */
	List<String> layoutRatios;
	/**
	 * Inset in pixels on every side of each cell; init sets 10.
	 */
	int margin;
	private boolean hasSelection;
	private int backgroundRes;
	List<Integer> filterIds;
	private Matrix backgroundMatrix;
	private Paint paint;
	/**
	 * Set by a click and cleared when a press starts, so onPressEnd only reselects when the press
	 * did not end as a click.
	 */
	private boolean clicked;
	private int cornerRadius;
	private String label;
	private int gap;

	public int getGap() {
		return gap;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}

	GridCollageActivity activity;
	private JigsawModelView selectedView;
	
	/**
	 * Adopts the clicked view only when nothing is selected yet; otherwise the cell picked on the
	 * down event stays selected.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (selectedView == null) {
				selectedView = (JigsawModelView) view;
			}
			hasSelection = true;
			selectedView.invalidate();
			clicked = true;
		}
	};

	/**
	 * Starts a drag of the cell picked on the down event: highlights are cleared, the window
	 * location is captured for the floating image, and dragging makes onInterceptTouchEvent claim
	 * the following events.
	 */
	OnLongClickListener longClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if (selectedView != null) {
				setAllCellsHighlighted(false);
				activity.onCellDragStart();
				Bitmap bitmap = selectedView.getDragBitmap();
				getLocationInWindow(location);
				showFloatingImage(bitmap, rawDownX, rawDownY);
				dragging = true;
			}
			return true;
		}
	};

	JigsawModelView.OnHighlightListener selectListener = new JigsawModelView.OnHighlightListener() {
		
		@Override
		public void onHighlight() {
			selectHighlightedCell();
		}
	};

	JigsawModelView.OnPressListener stateListener = new JigsawModelView.OnPressListener() {
		
		@Override
		public void onPressStart() {
			clicked = false;
		}
		
		@Override
		public void onPressEnd(JigsawModelView view) {
			if (!clicked) {
				selectHighlightedCell();
			}
		}
	};

	/**
	 * Clears every highlight, then highlights only selectedView, which may differ from the
	 * reported view, before telling the activity.
	 */
	JigsawModelView.OnCellSelectListener cellListener = new JigsawModelView.OnCellSelectListener() {
		
		@Override
		public void onCellSelected(JigsawModelView view) {
			setAllCellsHighlighted(false);
			if (selectedView != null) {
				selectedView.setHighlighted(true);
			}
			activity.onCellSelected(view);
		}
	};

	public JigsawModelLayout(Context context) {
		super(context);
		// The context must be a GridCollageActivity, or the cast throws.
		activity = (GridCollageActivity) context;
		init();
	}

	// Builds the point list: every "/" group holds indexes into the comma-separated points
	private List<String> parseLayoutRatios(String s, String s2) {
		// Points "0:0,1:0,1:1,0:1" with order "0,1,2,3" give those four points in that order; a
		// point repeats when several groups name its index.
		List<String> list = new ArrayList<String>();
		String[] ratioArray = s.split(",");
		String[] orderArray = s2.split("/");
		for (String order : orderArray) {
			String[] s3 = order.split(",");
			int[] indexes = new int[s3.length];
			for (int index = 0; index < indexes.length; index++) {
				indexes[index] = Integer.parseInt(s3[index]);
			}
			for (int index = 0; index < s3.length; index++) {
				list.add(ratioArray[indexes[index]]);
			}
		}
		return list;
	}

	private void showFloatingImage(Bitmap bitmap, int x, int y) {
		removeFloatingView();
		ImageView imageView = new ImageView(activity);
		imageView.setImageBitmap(bitmap);
		imageView.setAlpha(0.6f);
		// Centres the bitmap on the raw x; y is local to this view, so location[1] is added to
		// place it in window space.
		imageView.setTranslationX(x - bitmap.getWidth() / 2);
		imageView.setTranslationY(y - bitmap.getHeight() / 2 + location[1]);
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		content.addView(imageView, new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
		floatingView = imageView;
	}
	
	public JigsawModelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (GridCollageActivity) context;
		init();
	}

	private void drawBackground(Canvas canvas) {
		// A Bitmap background is drawn through backgroundMatrix, which must already match the
		// current size.
		if (background instanceof Drawable) {
			((Drawable) background).setBounds(0, 0, getWidth(), getHeight());
			((Drawable) background).draw(canvas);
		} else if (background instanceof Bitmap) {
			canvas.drawBitmap((Bitmap) background, backgroundMatrix, paint);
		} else {
			canvas.drawColor((Integer) background);
		}
	}

	public JigsawModelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (GridCollageActivity) context;
		init();
	}

	private void applyPhotoFilter(CollagePhoto photo, FilterEffect filter, boolean multiply, final int index) {
		// multiply picks setFilter, otherwise setAdjustFilter; either way the photo is reloaded
		// with its new transformation.
		if (multiply) {
			photo.setFilter(activity, filter);
		} else {
			photo.setAdjustFilter(activity, filter);
		}
		try {
			// Runs on a worker thread, so the decoded bitmap is posted to the UI thread before
			// touching the cell; a failed load is printed and the cell keeps its old image.
			final Bitmap bitmap = ImageLoader.loadBitmap(activity, photo.getPath(), photo.getTransformation());
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					cells.get(index).setImageBitmap(bitmap);
				}
			});
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void drawBackgroundRes(Canvas canvas) {
		// 0 means no overlay; dispatchDraw calls this after the children, so the drawable covers
		// the cells.
		if (backgroundRes > 0) {
			Drawable drawable = getResources().getDrawable(backgroundRes);
			drawable.setBounds(0, 0, getWidth(), getHeight());
			drawable.draw(canvas);
		}
	}

	private ArrayList<Integer> parseIntList(String s) {
		// "3/0/2" gives [3, 0, 2]; null gives null, which callers treat as no filter ids.
		if (s == null) {
			return null;
		}
		String[] indexes = s.split("/");
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (String index : indexes) {
			list.add(Integer.parseInt(index));
		}
		return list;
	}

	private void swapPhotos(int from, int to) {
		// The list is swapped first, so each cell then loads the photo now at its own index; both
		// cells are reset before loading.
		Collections.swap(photos, from, to);
		JigsawModelView cell = cells.get(from);
		cell.reset();
		CollagePhoto photo = photos.get(from);
		ImageLoader.loadInto(activity, photo.getPath(), photo.getTransformation(), cell, false, false);
		cell.setPhoto(photo);
		JigsawModelView cell2 = cells.get(to);
		cell2.reset();
		CollagePhoto photo2 = photos.get(to);
		ImageLoader.loadInto(activity, photo2.getPath(), photo2.getTransformation(), cell2, false, false);
		cell2.setPhoto(photo2);
	}

	private void moveFloatingView(int x, int y) {
		if (floatingView != null) {
			floatingView.setAlpha(0.6f);
			floatingView.setTranslationX(x - floatingView.getWidth() / 2);
			floatingView.setTranslationY(y - floatingView.getHeight() / 2 + location[1]);
		}
	}

	private void dropAt(int x, int y) {
		int index = indexAt(x, y);
		// No swap when the drop lands outside every cell or back on the cell it started from.
		if (index >= 0 && index != selectedIndex) {
			swapPhotos(index, selectedIndex);
		}
		dragging = false;
	}

	private int indexAt(int x, int y) {
		if (hitRegion == null) {
			hitRegion = new Region();
		}
		// Walks from the last cell to the first, so the later cell wins where hit areas overlap;
		// each cell-local hit area is shifted by its margins plus padding into this view's
		// coordinates. Returns -1 when no cell contains the point.
		for (int i = cells.size() - 1; i >= 0; i--) {
			JigsawModelView cell = cells.get(i);
			LayoutParams params = (LayoutParams) cell.getLayoutParams();
			hitRegion.setEmpty();
			hitRegion.set(cell.getHitArea());
			hitRegion.translate(params.leftMargin + getPaddingLeft(), params.topMargin + getPaddingTop());
			if (hitRegion.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	private void selectHighlightedCell() {
		// Selects the first highlighted cell in list order; with none highlighted the selection is
		// left unchanged.
		for (JigsawModelView cell : cells) {
			if (cell.isHighlighted()) {
				if (!cell.equals(selectedView)) {
					selectedView = cell;
				}
				break;
			}
		}
	}

	private void init() {
		setBackgroundColor(0xffffffff);
		cells = new ArrayList<JigsawModelView>();
		savedStates = new ArrayList<Bundle>();
		backgroundMatrix = new Matrix();
		paint = new Paint();
		paint.setAntiAlias(true);
		margin = 10;
		// Padding shrinks the canvas that every ratio point is scaled against.
		setPadding(5, 5, 5, 5);
		location = new int[2];
	}

	private void removeFloatingView() {
		if (floatingView != null) {
			((FrameLayout) activity.findViewById(android.R.id.content)).removeView(floatingView);
			floatingView = null;
			touchRegion.setEmpty();
		}
	}

	public void reloadCells(int width, int height) {
		// Needs a parsed model, photos and a non-zero size, otherwise nothing happens; views are
		// removed now and CellBuilder rebuilds them after PhotoLoader finishes on the thread pool.
		if (layoutRatios != null && photos != null && width != 0 && height != 0) {
			activity.showLoading(true);
			removeAllViews();
			ThreadPool.getExecutor().execute(new PhotoLoader(this, width, height));
		}
	}

	public void setPaddingAndLayout(int padding, int width, int height) {
		// Applies the new padding and repositions the existing cells with the current margin.
		setPadding(padding, padding, padding, padding);
		layoutCells(margin, width, height);
	}

	public void applyFilterToAll(final FilterEffect filter, final boolean b) {
		activity.showLoading(true);
		// Filters the photos one by one on a worker thread, then hides loading on the UI thread
		// after the last one.
		ThreadPool.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < photos.size(); i++) {
					CollagePhoto photo = photos.get(i);
					applyPhotoFilter(photo, filter, b, i);
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.showLoading(false);
					}
				});
			}
		});
	}

	public void removePhoto(CollagePhoto photo) {
		touchRegion.setEmpty();
		selectedView = null;
		photos.remove(photo);
		// The model is rebuilt from the layout catalogue for the new photo count, then the cells
		// are reloaded at the current size.
		CollageLayoutInfo layout = CollageLayouts.getLayoutInfo(photos.size());
		setModel(CollageLayouts.createData(activity, layout, 0));
		reloadCells(getWidth(), getHeight());
	}

	public void applyFilterToPhoto(final CollagePhoto photo, final FilterEffect filter, final boolean b) {
		activity.showLoading(true);
		ThreadPool.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// The index is looked up on the worker thread; the cell at that index receives the
				// new bitmap.
				int index = photos.indexOf(photo);
				applyPhotoFilter(photo, filter, b, index);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.showLoading(false);
					}
				});
			}
		});
	}

	public void flipPhoto(CollagePhoto photo, boolean horizontal) {
		// The reloaded image goes into selectedView, so photo is expected to be the selected
		// cell's photo.
		if (selectedView != null) {
			if (horizontal) {
				photo.hFlip(activity);
			} else {
				photo.vFlip(activity);
			}
			selectedView.reset();
			ImageLoader.loadInto(activity, photo.getPath(), photo.getTransformation(), selectedView, true, false);
		}
	}

	public void setModel(CollageData info) {
		// null is ignored and keeps the previous model; otherwise points and filter ids are
		// replaced, but cells change only on a later reloadCells or updateCellLayout.
		if (info != null) {
			model = info;
			layoutRatios = parseLayoutRatios(info.getPoints(), info.getCellOrder());
			filterIds = parseIntList(info.getFilterIds());
		}
	}

	@Override
	public void setBackgroundContent(Object bg) {
		background = bg;
		// Only bitmaps need the scaling matrix; drawables take their bounds at draw time.
		if (bg instanceof Bitmap) {
			computeBackgroundMatrix(getWidth(), getHeight());
		}
		invalidate();
	}

	public void replacePhotoPath(String photo) {
		if (selectedView != null) {
			// Cells and photos share indexes, so the selected cell's index finds its photo.
			int index = cells.indexOf(selectedView);
			CollagePhoto p = photos.get(index);
			p.setPath(photo);
			selectedView.reset();
			selectedView.setPhoto(p);
			ImageLoader.loadInto(activity, photo, p.getTransformation(), selectedView, false, true);
		}
	}

	public void removePhotos(ArrayList<CollagePhoto> photos) {
		touchRegion.setEmpty();
		selectedView = null;
		this.photos.removeAll(photos);
		CollageLayoutInfo layout = CollageLayouts.getLayoutInfo(this.photos.size());
		setModel(CollageLayouts.createData(activity, layout, 0));
		reloadCells(getWidth(), getHeight());
	}

	public void setAllCellsHighlighted(boolean b) {
		// Only false has any effect; passing true does nothing.
		if (!b) {
			for (JigsawModelView cell : cells) {
				cell.setHighlighted(false);
			}
		}
	}

	public String getLabel() {
		// Never returns null.
		return label == null ? "" : label;
	}

	public void setBackgroundRes(int res) {
		backgroundRes = res;
		invalidate();
	}

	public void updateCellLayout(int width, int height) {
		// Repeats CellBuilder's placement on the existing cells, giving each new LayoutParams,
		// photo and filter id without reloading bitmaps; expects at least one cell per photo.
		if (layoutRatios != null && photos != null && width != 0 && height != 0) {
			int canvasWidth = width - getPaddingLeft() - getPaddingRight();
			int canvasHeight = height - getPaddingTop() - getPaddingBottom();
			for (int index = 0; index < photos.size(); index++) {
				JigsawModelView cell = cells.get(index);
				// each cell owns four points: index*4 is its top-left, index*4+2 its bottom-right
				String sRatio = layoutRatios.get(index * 4);
				String eRatio = layoutRatios.get(index * 4 + 2);
				String[] s = sRatio.split(":");
				String[] e = eRatio.split(":");
				int left = (int) (Float.parseFloat(s[0]) * canvasWidth) + margin;
				int top = (int) (Float.parseFloat(s[1]) * canvasHeight) + margin;
				int right = (int) (Float.parseFloat(e[0]) * canvasWidth) - margin;
				int bottom = (int) (Float.parseFloat(e[1]) * canvasHeight) - margin;
				int cellWidth = Math.abs(right - left);
				int cellHeight = Math.abs(bottom - top);
				LayoutParams params = new LayoutParams(cellWidth, cellHeight);
				params.leftMargin = left;
				params.topMargin = top;
				cell.setLayoutParams(params);
				cell.setPhoto(photos.get(index));
				if (filterIds != null && filterIds.size() > index) {
					cell.setFilterId(filterIds.get(index));
				}
			}
		}
	}

	public void layoutCells(int margin, int width, int height) {
		// Keeps each cell's photo and LayoutParams object, updating only size and margins for the
		// new margin and size.
		this.margin = margin;
		int canvasWidth = width - getPaddingLeft() - getPaddingRight();
		int canvasHeight = height - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < cells.size(); i++) {
			JigsawModelView cell = cells.get(i);
			String sRatio = layoutRatios.get(i * 4);
			String eRatio = layoutRatios.get(i * 4 + 2);
			String[] s = sRatio.split(":");
			String[] e = eRatio.split(":");
			int left = (int) (Float.parseFloat(s[0]) * canvasWidth) + margin;
			int top = (int) (Float.parseFloat(s[1]) * canvasHeight) + margin;
			int right = (int) (Float.parseFloat(e[0]) * canvasWidth) - margin;
			int bottom = (int) (Float.parseFloat(e[1]) * canvasHeight) - margin;
			int cellWidth = Math.abs(right - left);
			int cellHeight = Math.abs(bottom - top);
			LayoutParams params = (LayoutParams) cell.getLayoutParams();
			params.width = cellWidth;
			params.height = cellHeight;
			params.leftMargin = left;
			params.topMargin = top;
			cell.setLayoutParams(params);
		}
	}

	public void replacePhoto(CollagePhoto photo) {
		if (selectedView != null) {
			int index = cells.indexOf(selectedView);
			photos.set(index, photo);
			selectedView.reset();
			selectedView.setPhoto(photo);
			ImageLoader.loadInto(activity, photo.getPath(), photo.getTransformation(), selectedView, false, true);
		}
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPhotos(ArrayList<CollagePhoto> photos) {
		if (photos != null) {
			this.photos = photos;
		}
	}

	public Object getBackgroundContent() {
		return background;
	}

	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
		for (int i = 0; i < cells.size(); i++) {
			JigsawModelView cellView = cells.get(i);
			cellView.setCornerRadius((float) cornerRadius);
			cellView.invalidate();
		}
	}

	// Scales the background bitmap to fill the view and centres it
	public void computeBackgroundMatrix(int w, int h) {
		Bitmap bitmap = (Bitmap) background;
		backgroundMatrix.reset();
		// A 200x100 bitmap in a 400x400 view takes the else branch: scale 4 gives 800x400, shifted
		// left by 200 to centre it.
		if (((float) w) / h > ((float) bitmap.getWidth()) / bitmap.getHeight()) {
			float scale = ((float) w) / bitmap.getWidth();
			float translateY = (h - scale * bitmap.getHeight()) / 2;
			backgroundMatrix.postScale(scale, scale);
			backgroundMatrix.postTranslate(0, translateY);
		} else {
			float scale = ((float) h) / bitmap.getHeight();
			float translateX = (w - scale * bitmap.getWidth()) / 2;
			backgroundMatrix.postScale(scale, scale);
			backgroundMatrix.postTranslate(translateX, 0);
		}
	}

	public void rotatePhoto(CollagePhoto photo) {
		if (selectedView != null) {
			photo.rotate(activity);
			selectedView.reset();
			ImageLoader.loadInto(activity, photo.getPath(), photo.getTransformation(), selectedView, true, false);
		}
	}

	public JigsawModelView getSelectedView() {
		return selectedView;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Background goes under the children and the resource drawable over them.
		drawBackground(canvas);
		super.dispatchDraw(canvas);
		drawBackgroundRes(canvas);
	}

	public int getBackgroundRes() {
		return backgroundRes;
	}

	public List<CollagePhoto> getPhotos() {
		return photos;
	}

	public int getPhotoCount() {
		return photos.size();
	}

	public List<JigsawModelView> getCells() {
		return cells;
	}

	public int getCornerRadius() {
		return cornerRadius;
	}

	public int getMargin() {
		return margin;
	}

	public CollageData getModel() {
		return model;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Down picks the cell under the finger and stores its hit area in touchRegion; a down
		// inside the stored area clears it and leaves the selection unchanged.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			rawDownX = (int) ev.getRawX();
			rawDownY = (int) ev.getY();
			if (!touchRegion.isEmpty() && touchRegion.contains(downX, downY)) {
				touchRegion.setEmpty();
			} else {
				int index = indexAt(downX, downY);
				if (index >= 0) {
					selectedIndex = index;
					JigsawModelView cell = cells.get(index);
					touchRegion.set(cell.getHitArea());
					LayoutParams params = (LayoutParams) cell.getLayoutParams();
					touchRegion.translate(params.leftMargin + getPaddingLeft(), params.topMargin + getPaddingTop());
					selectedView = cells.get(index);
				}
			}
		} else if (MotionEvent.ACTION_UP == ev.getAction()) {
			// Clears the drag state on up while a floating image at drag alpha is still showing.
			if (dragging && floatingView != null && floatingView.getAlpha() == 0.6f) {
				removeFloatingView();
				dragging = false;
			}
		}
		// Returning true takes the rest of the gesture away from the child cells.
		return dragging;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
		// Restores from the last cell back, and assumes cells hold at least as many views as saved
		// bundles.
		for (int i = savedStates.size() - 1; i >= 0; i--) {
			JigsawModelView c = cells.get(i);
			c.restoreState(savedStates.get(i));
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		if (savedStates == null) {
			savedStates = new ArrayList<Bundle>();
		} else {
			savedStates.clear();
		}
		// The bundles stay in this view's field; they are not part of the Parcelable returned
		// below.
		for (JigsawModelView cell : cells) {
			savedStates.add(cell.saveState());
		}
		return super.onSaveInstanceState();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The bitmap matrix depends on size, so it is recomputed on resize.
		if (background instanceof Bitmap) {
			computeBackgroundMatrix(w, h);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Handles events only while a floating drag image exists; otherwise default handling
		// applies.
		if (floatingView != null) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				downX = (int) event.getX();
				downY = (int) event.getY();
				rawDownX = (int) event.getRawX();
				rawDownY = (int) event.getY();
				return true;
			} else if (action == MotionEvent.ACTION_UP) {
				removeFloatingView();
				// The drop tests view-local coordinates against the cells' hit areas; selectedView
				// was set on the down that began the drag.
				dropAt(x, y);
				hoverIndex = -1;
				if (hoverView != null && hoverView != selectedView) {
					hoverView.setHighlighted(false);
				}
				selectedView.setHighlighted(false);
				selectedView = null;
				hoverView = null;
				return true;
			} else if (action == MotionEvent.ACTION_MOVE) {
				moveFloatingView((int) event.getRawX(), (int) event.getY());
				// Highlights the cell under the finger and clears the previous hover cell unless
				// it is the dragged cell.
				int index = indexAt((int) event.getX(), (int) event.getY());
				if (index >= 0 && hoverIndex != index) {
					if (hoverView != null && hoverView != selectedView) {
						hoverView.setHighlighted(false);
					}
					hoverIndex = index;
					hoverView = cells.get(index);
					hoverView.setHighlighted(true);
				}
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setBackground(Drawable background) {
		setBackgroundContent(background);
	}

	@Override
	public void setBackgroundColor(int color) {
		setBackgroundContent(color);
	}

	@Override
	public void setBackgroundResource(int resId) {
		super.setBackgroundResource(resId);
	}
}
