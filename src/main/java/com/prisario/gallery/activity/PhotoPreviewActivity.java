/*
 * Shows a list of media items full screen in a swipeable pager, either for browsing or for picking
 * items with a selection manager, with an optional slide show and per-item actions. The static
 * start helpers put the list and the selector into TempDataStore under "preview_data" and
 * "picture_selector" and pass the starting item and flags in the intent; onCreate takes them back,
 * finds the start position and picks one of three modes. Bus events then add or remove items so
 * that previewList, position and the adapter stay in step. Two delayed tasks are kept, one posted
 * on actionBarLayout and one on the main-thread handler; touches and regained focus reschedule
 * them, while focus loss, slide shows and onDestroy cancel them.
 */
package com.prisario.gallery.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import androidx.viewpager.widget.ViewPager;
import android.text.InputFilter;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.ads.core.AdListener2;
import com.prisario.gallery.adapter.pager.PhotoPagerAdapter;
import com.prisario.gallery.adapter.pager.ImagePreviewHolder;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.MenuPopup;
import com.prisario.gallery.database.MediaScanner;
import com.prisario.gallery.event.ImageListEvent;
import com.prisario.gallery.event.LockSettings;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.ReloadEvent;
import com.prisario.gallery.dialog.DialogConfigs;
import com.prisario.gallery.dialog.PhotoPreviewMenu;
import com.prisario.gallery.entity.ExifInfo;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.group.AdManager;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.group.SelectionManager;
import com.prisario.gallery.privacy.DateUtil;
import com.prisario.gallery.privacy.ImageActions;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.privacy.TempDataStore;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.view.SlideView;
import com.lb.library.AndroidUtil;
import com.lb.library.TimeUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.KeyboardUtil;
import com.lb.library.StorageUtil;
import com.lb.library.dialog.AlertDialog2;
import com.lb.library.dialog.AlertParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public class PhotoPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Shared with PhotoPagerAdapter in onCreate, so every add or remove here must be followed by
	 * notifyDataSetChanged before the pager reads it again.
	 */
	private ArrayList previewList = new ArrayList<>(); // 展示的图片列表
	/**
	 * Null unless the activity was opened through startWithSelector; many branches below use null
	 * here to mean browse mode.
	 */
	private SelectionManager pictureSelector;// 图片选择器
	private GroupEntity groupEntity; // 所在的图像组
	private boolean slideMode;// true: 以幻灯片方式进入, false: 查看大图

	private ViewPager viewPager;// 预览显示主页面
	private PhotoPagerAdapter adapter;// 预览页面的图片适配器
	private boolean updateImage;// true: 插入新图片时同步到列表
	private boolean updateVideo;// true: 插入新视频时同步到列表
	ViewGroup actionBarLayout;// 顶部界面
	private ViewGroup bottomBarLayout; // 底部界面(剪切，拼图，编辑)
	private ViewGroup infoLayout;// 信息界面
	private ViewGroup adLayout;// 广告界面

	// 下面是相关的UI控件，详见布局文件
	private ImageView selectImage;
	private TextView timeView;
	private TextView addressView;
	private SlideView slideView;
	private MenuPopup popupMenu;// 图片菜单

	/**
	 * Index into previewList of the page on screen; stays 0 when no start item is given and
	 * sorting is not reversed, and can become -1 when the start item is not found.
	 */
	private int position;// 当前图片的位置
	/**
	 * While true, touches and focus changes do not reschedule the timers, and the back key stops
	 * the show instead of closing.
	 */
	private boolean sliding;// true 播放幻灯片 false 播放普通图片

	/**
	 * Bound to the main looper, so the slide task it posts runs on the UI thread and can touch
	 * views directly.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable hideControlsRunnable = new PhotoPreviewToggleRunnable(this);// 隐藏Controls的 runnable
	private Runnable slideRunnable = new PhotoPreviewInitRunnable(this);// 自动翻页的 runnable
	/**
	 * Replaced in onCreate by the system "screen_off_timeout" value, read only when auto slide or
	 * slide mode is on; scheduleSlide uses it as the upper limit of its delay.
	 */
	private int screenTimeout = 15;// 默认屏幕超时熄灭时长

	/**
	 * 带图片选择器打开预览
	 */
	public static void startWithSelector(Context context, List imageList, SelectionManager selectionManager,
			int position) {
		// The list is handed over through TempDataStore rather than the intent; only the start
		// item travels as a Parcelable, and onCreate finds it again with indexOf, so the entity's
		// equals decides the start page.
		Intent intent = new Intent(context, PhotoPreviewActivity.class);
		TempDataStore.putValue("preview_data", imageList);
		TempDataStore.putValue("picture_selector", selectionManager);
		intent.putExtra("preview_position", (Parcelable) imageList.get(position));
		context.startActivity(intent);
	}

	/**
	 * Opens straight into a slide show from the first item, since no "preview_position" extra is
	 * set and the selector slot is cleared to null.
	 */
	public static void startInGroup(Context context, List imageList, GroupEntity groupEntity) {
		Intent intent = new Intent(context, PhotoPreviewActivity.class);
		intent.putExtra("group_entity", groupEntity);
		intent.putExtra("is_slide", true);
		TempDataStore.putValue("preview_data", imageList);
		TempDataStore.putValue("picture_selector", null);
		context.startActivity(intent);
	}

	public static void startFromActivity(BaseActivity context, List imageList, int position, GroupEntity groupEntity) {
		Intent intent = new Intent(context, PhotoPreviewActivity.class);
		intent.putExtra("group_entity", groupEntity);
		intent.putExtra("preview_position", (Parcelable) imageList.get(position));
		// A null group or group id 3 sets "updata_image" and group id 2 sets "updata_video";
		// onDataInsert reads these flags to decide whether newly inserted items join the list.
		if (groupEntity == null || groupEntity.getId() == 3) {
			intent.putExtra("updata_image", true);
		}
		if (groupEntity != null && groupEntity.getId() == 2) {
			intent.putExtra("updata_video", true);
		}
		TempDataStore.putValue("preview_data", imageList);
		TempDataStore.putValue("picture_selector", null);
		context.startActivity(intent);
	}

	final void startSlideShow() {
		// The slide view gets its own copy, so reversing it for display leaves previewList and the
		// pager order untouched.
		List duplicateList = new ArrayList(previewList);
		int realPosition = position;
		// With reversed sorting, the current item is found again in the reversed copy; for 5 items
		// and position 1 the reversed copy has it at index 3, which is where the slide starts.
		if (Settings2.sortReverse) {
			ImageEntity currentImage = ((ImageEntity) previewList.get(position));
			Collections.reverse(duplicateList);
			realPosition = duplicateList.indexOf(currentImage);
		}
		sliding = true;
		slideView.setImages(duplicateList, realPosition);
		slideView.start();
		actionBarLayout.setVisibility(View.GONE);
		bottomBarLayout.setVisibility(View.GONE);
		infoLayout.setVisibility(View.GONE);
		adLayout.setVisibility(View.GONE);
		// Both timers are cancelled so the controls and the auto slide task cannot fire while the
		// slide view is playing.
		actionBarLayout.removeCallbacks(hideControlsRunnable);
		handler.removeCallbacks(slideRunnable);
	}

	private void stopSlideShow() {
		sliding = false;
		// The slide view may have moved on, so its current image is mapped back to an index in
		// previewList; this undoes any reversal made in startSlideShow.
		this.position = previewList.indexOf(slideView.getCurrentImage());
		viewPager.setCurrentItem(position, false);
		slideView.stop();
		showControls();
		scheduleSlide();
	}

	final void updateInfo() {
		// Guards against an empty list and against -1 from a failed indexOf in onCreate.
		if (previewList.size() == 0 || position < 0) {
			return;
		}
		ImageEntity entity = ((ImageEntity) previewList.get(position));
		if (entity.getDateAdded() != 0L) {
			timeView.setText(DateUtil.formatDate(entity.getDateAdded()));
		} else {
			timeView.setText("");
		}
		// A null title or the string "unknow_address" both leave the address line blank.
		if (!(entity.getTitle() == null) && !entity.getTitle().equals("unknow_address")) {
			addressView.setText(entity.getTitle());
		} else {
			addressView.setText("");
		}
		if (pictureSelector != null) {
			selectImage.setSelected(pictureSelector.isSelected(entity));
		}
		// The cut button shows only for non-image items without a favorite time, while puzzle and
		// edit show only for images.
		bottomBarLayout.findViewById(R.id.preview_cut).setVisibility(
				(!entity.isImage() && !entity.hasFavoriteTime()) ? View.VISIBLE : View.GONE);
		bottomBarLayout.findViewById(R.id.preview_puzzle).setVisibility(entity.isImage() ? View.VISIBLE : View.GONE);
		bottomBarLayout.findViewById(R.id.preview_edit).setVisibility(entity.isImage() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Does nothing in selection mode, where the top bar stays fixed and the info and ad panels are
	 * never shown.
	 */
	final void showInfoPanel() {
		if (pictureSelector == null) {
			actionBarLayout.setVisibility(View.GONE);
			bottomBarLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			adLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Also does nothing in selection mode; otherwise it shows both bars, hides the info and ad
	 * panels, and restarts the 5 second auto-hide countdown.
	 */
	private void showControls() {
		if (pictureSelector == null) {
			actionBarLayout.setVisibility(View.VISIBLE);
			bottomBarLayout.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.GONE);
			adLayout.setVisibility(View.GONE);
			scheduleAutoHide();
		}
	}

	private void scheduleAutoHide() {
		// Removing first keeps at most one pending hide task, so each call restarts the 5000 ms
		// countdown rather than adding to it.
		actionBarLayout.removeCallbacks(hideControlsRunnable);
		actionBarLayout.postDelayed(hideControlsRunnable, 5000);
	}

	/**
	 * Runs only with auto slide on and no selector; any pending slide task is removed before a new
	 * one is posted.
	 */
	private void scheduleSlide() {
		if (Settings2.autoSlide) {
			if (this.pictureSelector == null) {
				handler.removeCallbacks(slideRunnable);
				long delay = Settings2.autoSlideTime * 1000;
				// The delay is capped by screenTimeout; for example autoSlideTime 3 gives 3000,
				// and a screen timeout of 2000 lowers it to 2000.
				if (Settings2.autoSlideTime * 1000 > this.screenTimeout) { // 不超过屏幕超时熄灭时长
					delay = this.screenTimeout;
				}
				handler.postDelayed(slideRunnable, delay);
			}
		}
	}

	/*
	 * ========================================================================
	 * 页面滑动控制
	 * ===================================================================
	 * ======================
	 */
	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Resets a page's image view, when it says it needs it, only for the holder at the newly
		// selected index, so a page returned to is shown fresh.
		for (ImagePreviewHolder page : (List<ImagePreviewHolder>) this.adapter.getItems()) {
			if (page.getPosition() == position) {
				if (page.imageView.needsReset())
					page.imageView.reset();
			}
		}
		this.position = position;
		updateInfo();
	}

	/*********************************** 布局与事件监听 **********************************************************/
	// toggle是预览除了图片本身之外其他所有UI的显示或者隐藏
	public final void toggleControls() {
		// A value of 0 is View.VISIBLE: visible controls switch to the info panel, but only while
		// the window has focus; hidden controls are shown again.
		if (actionBarLayout.getVisibility() == 0) {
			if (hasWindowFocus()) {
				showInfoPanel();
			}
		} else {
			showControls();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch outside a slide show restarts the auto-hide and slide timers. An exception
		// thrown while dispatching is consumed, and the event is reported as not handled.
		if (!this.sliding) {
			scheduleAutoHide();
			scheduleSlide();
		}
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// By Java precedence this reads (request 3 or 2 with result -1) or request 1 with any
		// result or (request 4 with result 4); in any of these the media store is rescanned.
		if (((requestCode == 3) || (requestCode == 2)) && (resultCode == -1) || ((requestCode == 1))
				|| ((requestCode == 4) && (resultCode == 4))) {
			MediaScanner.getInstance().rescanMedia();
		}

	}

	/**
	 * 如果正在播放幻灯片，先停止播放
	 */
	@Override
	public void onBackPressed() {
		if (this.sliding) {
			stopSlideShow();
			return;
		}
		super.onBackPressed();
	}

	/**
	 * 图片菜单按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// Any open menu is dismissed first, because each branch below either leaves the screen or
		// opens a dialog on top.
		if (this.popupMenu != null) {
			this.popupMenu.dismiss();
		}
		switch (v.getId()) {
		// 图片旋转
		case R.id.main_rotate: {
			ImageActions.rotateImage((ImageEntity) this.previewList.get(this.position));
		}
			break;
		// 图片移动
		case R.id.main_move:
			// The move and copy targets both take a list, so the current item is wrapped in a
			// one-element list.
			List<ImageEntity> moveList = new ArrayList<ImageEntity>(1);
			moveList.add((ImageEntity) this.previewList.get(this.position));
			MoveActivity.startFromPreview(this, moveList);
			break;
		// 图片复制
		case R.id.main_copy: {
			List<ImageEntity> copyList = new ArrayList<ImageEntity>(1);
			copyList.add((ImageEntity) this.previewList.get(this.position));
			MoveActivity.start(this, copyList, false);
			break;
		}
		// 图片重命名
		case R.id.main_rename: {
			// Builds the rename dialog: the field holds the current name without extension, all of
			// it selected so typing replaces it, and the confirm listener gets both the field and
			// the entity.
			final ImageEntity imageEntity = ((ImageEntity) this.previewList.get(this.position));
			AlertParams dialog = DialogConfigs.createDialogConfig(this);
			dialog.customView = getLayoutInflater().inflate(R.layout.layout_dialog_edit, null);
			dialog.title = getString(R.string.main_rename);
			dialog.positiveText = getString(R.string.confirm);
			dialog.negativeText = getString(R.string.cancel);
			final EditText editText = dialog.customView.findViewById(R.id.dialog_edittext);
			Drawable drawable = getResources().getDrawable(R.drawable.dialog_edit_selector);
			drawable.setColorFilter(ColorManager.getInstance().createColorFilter());
			editText.setBackgroundDrawable(drawable);
			editText.addTextChangedListener(new RenameLengthWatcher(this, editText));
			editText.setHint(imageEntity.isImage() ? R.string.new_picture_name : R.string.new_video_name);
			editText.setText(StorageUtil.getNameWithoutExtension(imageEntity.getPath()));
			// Set after the current name, which may hold a dot, so that only typed text is filtered.
			editText.setFilters(new InputFilter[] { new RenameInputFilter(this) });
			editText.selectAll();
			KeyboardUtil.showSoftInput(editText, this);
			dialog.positiveListener = new RenameConfirmListener(this, editText, imageEntity);
			AlertDialog2.showOrCreate(this, dialog);
		}
			break;
		// 图片收藏
		case R.id.main_favorite: {
			ImageEntity entity = (ImageEntity) this.previewList.get(this.position);
			List<ImageEntity> tList = new ArrayList<ImageEntity>(1);
			tList.add(entity);
			// The second argument comes from whether the entity has a duration; the list holds
			// only the current item.
			ImageActions.updateCollection(this, tList, !entity.hasDuration());
		}
			break;
		// 幻灯片展示
		case R.id.main_slide:
			startSlideShow();
			break;
		// 设置为壁纸--------提供多种类型的设置
		case R.id.main_set_up_photos:
			ImageActions.setAsWallpaper((Context) this, (ImageEntity) this.previewList.get(this.position));
			break;
		// 图片详细信息界面
		case R.id.main_exif: {
			final ImageEntity entity = (ImageEntity) this.previewList.get(this.position);
			String size = Formatter.formatFileSize(this, entity.getDateTaken()).toUpperCase();

			// Details dialog: it is shown first, then sized, then filled; a failure while filling
			// is printed and leaves the dialog showing whatever was already set.
			final Dialog detailDialog = new Dialog(this, R.style.CustomDialog);
			View detailLayout = getLayoutInflater().inflate(R.layout.layout_detail_dialog, null);
			TextView confirm = detailLayout.findViewById(R.id.detail_confirm);
			confirm.setTextColor(ColorManager.getInstance().getColor());
			detailDialog.setContentView(detailLayout);
			// 能否按回退键终止Dialog
			detailDialog.setCancelable(true);
			// 点击 Dialog 外部，能否终止Dialog
			detailDialog.setCanceledOnTouchOutside(true);
			try {
				detailDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Window attributes are set after show(); the dialog is made square, 480 dp wide on
			// tablets and 320 dp otherwise, converted to pixels.
			WindowManager.LayoutParams lp = detailDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			int widthPixels = DisplayUtil.isTablet(this) ? 480 : 320;
			lp.width = DensityUtil.dp2px(this, widthPixels); // 宽度
			lp.height = lp.width; // 高度
			detailDialog.getWindow().setAttributes(lp);
			try {
				String mImagePath = entity.getPath();
				((TextView) detailLayout.findViewById(R.id.detail_name)).setText(StorageUtil.getFileName(entity.getPath()));
				((TextView) detailLayout.findViewById(R.id.detail_time)).setText(TimeUtil.format(entity.getDateAdded(),
						"yyyy-MM-dd HH:mm:ss"));
				if (entity.getTitle() != null && !entity.getTitle().equals("unknow_address")) {
					((TextView) detailLayout.findViewById(R.id.detail_locale)).setText(entity.getTitle());
				} else {
					(detailLayout.findViewById(R.id.view_locale)).setVisibility(View.GONE);
				}
				((TextView) detailLayout.findViewById(R.id.detail_size)).setText(size);
				((TextView) detailLayout.findViewById(R.id.detail_width)).setText("" + entity.getRotation());
				((TextView) detailLayout.findViewById(R.id.detail_height)).setText("" + entity.getSortOrder());
				((TextView) detailLayout.findViewById(R.id.detail_path)).setText(entity.getPath());
				// When both getRotation and getSortOrder are 0, the two rows labelled width and
				// height are hidden together.
				if (entity.getRotation() == 0 && entity.getSortOrder() == 0) {
					detailLayout.findViewById(R.id.detail_width_view).setVisibility(View.GONE);
					detailLayout.findViewById(R.id.detail_heiht_view).setVisibility(View.GONE);
				}
				// Each EXIF field that comes back null hides its whole row instead of showing an
				// empty value.
				ExifInfo exifMap = ExifInfo.fromFile(mImagePath);
				// 焦距
				if (exifMap.getFocalLength() != null) {
					((TextView) detailLayout.findViewById(R.id.detail_focal_length)).setText(exifMap.getFocalLength());
				} else {
					(detailLayout.findViewById(R.id.view_focal_length)).setVisibility(View.GONE);
				}
				// 光圈
				if (exifMap.getFNumber() != null) {
					((TextView) detailLayout.findViewById(R.id.detail_aperture)).setText(exifMap.getFNumber());
				} else {
					(detailLayout.findViewById(R.id.view_aperture)).setVisibility(View.GONE);
				}
				// 感光度
				if (exifMap.getIsoSpeed() != null) {
					((TextView) detailLayout.findViewById(R.id.detail_iso)).setText(exifMap.getIsoSpeed());
				} else {
					(detailLayout.findViewById(R.id.view_iso)).setVisibility(View.GONE);
				}

				// 白平衡
				if (exifMap.getWhiteBalanceText(this) != null) {
					((TextView) detailLayout.findViewById(R.id.detail_white_balance)).setText(exifMap.getWhiteBalanceText(this));
				} else {
					(detailLayout.findViewById(R.id.view_white_balance)).setVisibility(View.GONE);
				}
				// 闪光灯
				if (exifMap.getFlashText(this) != null) {
					((TextView) detailLayout.findViewById(R.id.detail_flash)).setText(exifMap.getFlashText(this));
				} else {
					(detailLayout.findViewById(R.id.view_flash)).setVisibility(View.GONE);
				}
				// 曝光时间
				if (exifMap.getExposureTime() != null) {
					((TextView) detailLayout.findViewById(R.id.detail_expoture_time)).setText(exifMap.getExposureTime());
				} else {
					(detailLayout.findViewById(R.id.view_expoture_time)).setVisibility(View.GONE);
				}
				// 点击确定，关闭Dialog
				confirm.setOnClickListener(new PreviewDismissClickListener(this, detailDialog));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		}
	}

	@ Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, and the bus is registered early so
		// events can reach this instance until onDestroy unregisters it.
		setContentView(R.layout.activity_photo_preview);
		// 注册事件总线
		MainThreadBus.getInstance().register(this);

		this.slideView = ((SlideView) findViewById(R.id.preview_slideView));
		this.viewPager = ((ViewPager) findViewById(R.id.preview_view_pager));

		int pageMargin = DensityUtil.dp2px(this, 10.0F);
		// 页面之间的间距
		this.viewPager.setPageMargin(pageMargin);
		this.actionBarLayout = ((ViewGroup) findViewById(R.id.actionbar_layout));
		this.bottomBarLayout = ((ViewGroup) findViewById(R.id.bottombar_layotu));
		this.infoLayout = ((ViewGroup) findViewById(R.id.preview_info));
		this.adLayout = ((ViewGroup) findViewById(R.id.main_adv_banner_layout_parent));
		this.selectImage = ((ImageView) findViewById(R.id.select_image));
		this.timeView /* 图片拍摄时间 */= ((TextView) findViewById(R.id.preview_time));
		if (Settings2.showPicTime) {
			this.timeView.setVisibility(View.VISIBLE);
		}
		this.addressView /* 图片拍摄地点 */= ((TextView) findViewById(R.id.preview_addr));
		if (Settings2.showPicAddr) {
			this.addressView.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.preview_back).setOnClickListener(new PreviewStartClickListener(this));
		findViewById(R.id.preview_menu).setOnClickListener(new PreviewPlayClickListener(this));
		AdManager.showBanner((ViewGroup) findViewById(R.id.main_adv_banner_layout), new AdListener2());

		// The values stored by the start helpers are taken back here; a null list, for instance
		// after the process was recreated without them, ends the activity at once.
		this.previewList = ((ArrayList) TempDataStore.takeValue("preview_data", false));
		this.pictureSelector = ((SelectionManager) TempDataStore.takeValue("picture_selector", false));
		this.groupEntity = ((GroupEntity) getIntent().getParcelableExtra("group_entity"));
		this.slideMode = getIntent().getBooleanExtra("is_slide", false);
		this.updateImage = getIntent().getBooleanExtra("updata_image", false);
		this.updateVideo = getIntent().getBooleanExtra("updata_video", false);
		ImageEntity startImage = (ImageEntity) getIntent().getParcelableExtra("preview_position");
		if (this.previewList == null) {
			finish();
			return;
		}
		// With reversed sorting and no start item the pager opens on the last item, which matches
		// startInGroup opening on the newest item.
		if ((Settings2.sortReverse) && (startImage == null)) {
			this.position = (this.previewList.size() - 1);
		} else if (startImage != null) {
			this.position = this.previewList.indexOf(startImage);
		}
		// Keeping the screen on and reading the system timeout are needed only when pages may
		// advance on their own.
		if ((Settings2.autoSlide) || (this.slideMode)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			try {
				this.screenTimeout = Settings.System.getInt(getContentResolver(), "screen_off_timeout");
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		}
		// The adapter is built on the same list object this activity later changes, then the pager
		// jumps to the computed position before the page listener is added, so this first jump
		// does not trigger onPageSelected.
		this.adapter = new PhotoPagerAdapter(this, this.previewList);
		this.viewPager.setAdapter(this.adapter); // 设置图片适配器
		this.viewPager.setCurrentItem(this.position); // 跳到当前图片
		this.viewPager.addOnPageChangeListener(this);

		// Only the first item is checked: if it has a favorite time, the whole list is treated
		// that way and the decode button replaces the encrypt button.
		if ((this.previewList != null) && (this.previewList.size() > 0)
				&& (((ImageEntity) this.previewList.get(0)).hasFavoriteTime())) {
			findViewById(R.id.preview_encrypt).setVisibility(View.GONE);
			findViewById(R.id.preview_decode).setVisibility(View.VISIBLE);
		}
		// Selection mode shows the top bar with a select toggle instead of the menu, and it never
		// starts the auto-hide timer.
		if (this.slideMode) {
			startSlideShow();
		} else if (this.pictureSelector != null) {
			this.actionBarLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.preview_menu).setVisibility(View.GONE);
			this.selectImage.setVisibility(View.VISIBLE);
		} else {
			showControls();
		}
		// Called explicitly because onPageSelected has not run for the starting page.
		updateInfo();
	}

	@com.squareup.otto.Subscribe
	public void onDataChange(ReloadEvent event) {
		int type = event.type;
		// Type 3 reloads only the current page without changing the list.
		if (type == 3) {
			this.adapter.reloadPage(this.position);
		}

		// Types 8, 7 and 6 always count as a change, type 4 only inside a group, and type 1 only
		// when the group id is 1.
		if ((type == 8) || (type == 7) || (type == 6)
				|| ((type == 4) && (this.groupEntity != null))
				|| ((type == 1) && (this.groupEntity != null) && (this.groupEntity.getId() == 1))) {
			// For type 4 with group id 1, 4 or 2 the item stays in the list and only the adapter
			// and info are refreshed; in every other matched case the current item is removed.
			if (!((type == 4) && (this.groupEntity != null) && ((this.groupEntity.getId() == 1)
					|| (this.groupEntity.getId() == 4) || (this.groupEntity.getId() == 2)))) {
				this.previewList.remove(this.position);
			}
			// When the last item has gone there is nothing left to show, so the activity ends
			// before the adapter is notified.
			if (this.previewList.size() == 0) {
				AndroidUtil.end(this);
				return;
			}
			this.adapter.notifyDataSetChanged();
			updateInfo();
		}
		ImageEntity image = event.getImage();
		// Type 5 outside a group inserts the event's image at the current index and moves position
		// up by one, so the page on screen stays the same; for position 2 the old item moves to 3
		// and position becomes 3.
		if ((type == 5) && (this.groupEntity == null) && (image != null)) {
			this.previewList.add(this.position, image);
			this.position += 1;
			this.adapter.notifyDataSetChanged();
			this.viewPager.setCurrentItem(this.position);
		}
	}

	@com.squareup.otto.Subscribe
	public void onDataInsert(ImageListEvent event) {
		if (this.updateImage) {
			// Reversed sorting appends the new items at the end and keeps position; otherwise they
			// are prepended and position moves by their count, so position 4 with 3 new items
			// becomes 7 and the same item stays on screen.
			if ((Settings2.sortReverse)) {
				this.previewList.addAll(event.getImages());
			} else {
				this.previewList.addAll(0, event.getImages());
				this.position += event.getImages().size();
			}
			this.adapter.notifyDataSetChanged();
			this.viewPager.setCurrentItem(this.position);
		}
		// This check is separate from updateImage; for each flag that is true the event's items
		// are added once.
		if (this.updateVideo) {
			if ((Settings2.sortReverse)) {
				this.previewList.addAll(event.getImages());
			} else {
				this.previewList.addAll(0, event.getImages());
				this.position += event.getImages().size();
			}
			this.adapter.notifyDataSetChanged();
			this.viewPager.setCurrentItem(this.position);
		}
	}

	@Override
	protected void onDestroy() {
		// Both pending tasks are removed before the views go away, and unregistering stops bus
		// events from reaching a destroyed activity.
		this.actionBarLayout.removeCallbacks(this.hideControlsRunnable);
		this.handler.removeCallbacks(this.slideRunnable);
		MainThreadBus.getInstance().unregister(this);
		super.onDestroy();
	}

	@com.squareup.otto.Subscribe
	public void onPasswordAndAnswerSet(LockSettings event) {
		// Hides the item on screen once the lock settings event arrives.
		List<ImageEntity> encryptList = new ArrayList<ImageEntity>(1);
		encryptList.add((ImageEntity) this.previewList.get(this.position));
		ImageActions.hideImages(this, encryptList);
	}

	/**
	 * 预览界面按钮点击事件
	 */
	public void onStartClick(View v) {
		// Rapid repeated taps are dropped before any action runs, so an action is not started
		// twice.
		if (ViewUtils.isRapidClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.preview_back:
			onBackPressed();
			break;
		case R.id.preview_encrypt: {
			List<ImageEntity> list = new ArrayList<ImageEntity>(1);
			list.add((ImageEntity) this.previewList.get(this.position));
			ImageActions.hideImages(this, list);
			break;
		}
		case R.id.preview_decode: {
			List<ImageEntity> list = new ArrayList<ImageEntity>(1);
			list.add((ImageEntity) this.previewList.get(this.position));
			ImageActions.restoreFromPrivate(this, list);
			break;
		}
		case R.id.preview_cut: {
			ImageActions.cutVideo(this, (ImageEntity) this.previewList.get(this.position));
			break;
		}
		case R.id.preview_delete: {
			List<ImageEntity> entities = new ArrayList<ImageEntity>(1);
			entities.add((ImageEntity) this.previewList.get(this.position));
			ImageActions.deleteImages(this, entities);
			break;
		}
		case R.id.preview_puzzle: {
			ArrayList<ImageEntity> entities = new ArrayList<ImageEntity>();
			entities.add((ImageEntity) this.previewList.get(this.position));
			ImageActions.makeCollage(this, entities);
			break;
		}
		case R.id.preview_edit: {
			ImageActions.editImage(this, (ImageEntity) this.previewList.get(this.position));
			break;
		}
		case R.id.preview_share:
			ImageActions.shareImage((Context) this, (ImageEntity) this.previewList.get(this.position));
			break;
		case R.id.preview_slideView:
			stopSlideShow();
			break;
		case R.id.preview_menu:
			// The menu opens only while the top bar is visible (0 is View.VISIBLE), so a tap on a
			// hidden button does nothing.
			if (this.actionBarLayout.getVisibility() == 0) {
				this.popupMenu = new PhotoPreviewMenu(this, this, (ImageEntity) this.previewList.get(this.position));
				this.popupMenu.show(v);
			}
			break;
		case R.id.select_image:
			// The selector gets the new state before the toggle flips, so both are set to the
			// opposite of the toggle's old state.
			this.pictureSelector.updateSelection((ImageEntity) this.previewList.get(this.position), !this.selectImage.isSelected());
			this.selectImage.setSelected(!this.selectImage.isSelected());
			break;
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus restarts both timers unless a slide show is running; losing focus
		// cancels both, so nothing advances or hides behind a dialog or another window.
		if (hasFocus) {
			if (!this.sliding) {
				scheduleSlide();
				scheduleAutoHide();
			}
		} else {
			this.actionBarLayout.removeCallbacks(this.hideControlsRunnable);
			this.handler.removeCallbacks(this.slideRunnable);
		}
	}

}
