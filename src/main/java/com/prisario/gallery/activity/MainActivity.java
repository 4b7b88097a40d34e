/*
 * Hosts the main screen: a left drawer filled by SideMenu, a content container holding one
 * BaseMenuPage at a time, and a title ViewFlipper plus a bottom bar that the current page fills
 * with its own views during selection. onCreate registers with the event bus, ColorManager and the
 * MediaScanner observers, sizes the drawer for the orientation, and builds the first page from the
 * stored type through switchPage. A back press goes first to the drawer, then to the current page,
 * then to the ad manager's rate-or-ad step. The options menu is rebuilt from the current page on
 * every prepare, and items that are not global are forwarded to that page.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.squareup.otto.Subscribe;
import com.prisario.ads.core.request.AdRequest;
import com.prisario.ads.core.request.AdRequestBuilder;
import com.prisario.file.task.TaskManager;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.MyApplication;
import com.prisario.gallery.group.AdManager;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.album.AlbumPage;
import com.prisario.gallery.album.BaseMenuPage;
import com.prisario.gallery.album.LockScreenPage;
import com.prisario.gallery.album.PageContainer;
import com.prisario.gallery.album.PrivateAlbumPage;
import com.prisario.gallery.album.SelectPage;
import com.prisario.gallery.album.SideMenu;
import com.prisario.gallery.database.MediaScanner;
import com.prisario.gallery.event.ConfigChangeEvent;
import com.prisario.gallery.event.LockSettings;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.ResumeEvent;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.ImageActions;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.skinview.SkinView;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;

import photo.album.hd.gallery.quickpic.R;

public class MainActivity extends BaseActivity implements SkinView {
    ViewGroup bottomBar;
    private BaseMenuPage currentPage;
    ViewGroup contentContainer;
    private CustomToolbarLayout toolbarLayout;
    private DrawerLayout drawerLayout;

    private ViewFlipper titleSwitcher;
    private ViewGroup menuContainer;
    private ViewGroup operationBar;

    private Animation showAnimation, hideAnimation;

    /**
     * Takes effect only while the current page is a PageContainer, which only switchPage type 2
     * creates. Otherwise the call is ignored.
     */
    public final void showPage(BaseMenuPage page) {
        if (currentPage instanceof PageContainer)
            ((PageContainer) currentPage).showPage(page);
    }

    /**
     * Entering locks the drawer closed and swaps in the current page's title and bottom views
     * before animating the bar in. Leaving unlocks the drawer and only starts the hide animation.
     * Both views are fetched from currentPage on each call, so a page must already exist.
     */
    public final void setSelectMode(boolean needMenuTitle) {
        if (needMenuTitle) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            View titleView = currentPage.getTitleView();
            operationBar.removeAllViews();
            operationBar.addView(titleView);
            titleSwitcher.showNext();

            View bottomView = currentPage.getBottomView();
            bottomBar.removeAllViews();
            bottomBar.addView(bottomView);
            bottomBar.clearAnimation();
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.startAnimation(showAnimation);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            titleSwitcher.showPrevious();
            bottomBar.clearAnimation();
            bottomBar.startAnimation(hideAnimation);
        }
    }


    /**
     * The old page is removed before the new one is shown. SelectPage is kept for type 0 and for
     * any unknown type; for example, type 7 shows SelectPage and leaves the title unchanged. Type
     * 2 wraps either PrivateAlbumPage or LockScreenPage in a PageContainer, depending on
     * Settings2.privacyUnlocked.
     */
    public final void switchPage(int type) {
        if (currentPage != null)
            currentPage.remove();
        currentPage = new SelectPage(this);
        switch (type) {
            case 0:
                toolbarLayout.setTitle(getString(R.string.picture));
                break;

            case 1:
                currentPage = new AlbumPage(this);
                toolbarLayout.setTitle(getString(R.string.album));
                break;

            case 2:
                PageContainer pageContainer = new PageContainer(this);
                currentPage = pageContainer;
                if (Settings2.privacyUnlocked) {
                    pageContainer.showPage(new PrivateAlbumPage(this));
                } else {
                    pageContainer.showPage(new LockScreenPage(this, 2));
                }
                toolbarLayout.setTitle(getString(R.string.privacy));
                break;

            default:
                break;
        }
        currentPage.show(contentContainer);
    }


    public final void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    public final void showMainMenu() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public final void setColor(int color) {
        Drawable drawableBg = getResources().getDrawable(R.drawable.accet_progress_bg_drawable);
        Drawable progressDrawable = getResources().getDrawable(R.drawable.accet_progress_bg_drawable);
        progressDrawable.setColorFilter(ColorManager.getInstance().createColorFilter());

        ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        Drawable[] drawables = new Drawable[]{drawableBg, clipDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        TaskManager.getInstance().setAccentColor(ColorManager.getInstance().getColor()).setIcon(layerDrawable);
    }

    /**
     * Returns true when the press was used to close the drawer, so onBackPressed stops there.
     */
    public final boolean closeDrawerIfOpen() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            return true;
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (((requestCode == 3 || requestCode == 2) && resultCode == RESULT_OK)
                || requestCode == 1)
            MediaScanner.getInstance().rescanMedia();
    }

    @Override
    public void onBackPressed() {
        if (closeDrawerIfOpen()) {
            return;
        }
        if (currentPage != null && currentPage.handleBack()) {
            return;
        }

        MainApplyRunnable mainApplyRunnable = new MainApplyRunnable(this);
        // Instead of finishing directly, hands MainApplyRunnable to the ad manager's
        // rate-dialog-or-ad call.
        com.prisario.ads.AdManager.with(new AdRequestBuilder().unitId("ADMOB_INTERSTITIAL_MAIN")).showRateDialogOrAd(this, mainApplyRunnable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MainThreadBus.getInstance().post(ConfigChangeEvent.of());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MainThreadBus.getInstance().register(this);
        // Registering with ColorManager is what delivers later setColor calls.
        ColorManager.getInstance().register(this);
        ((MyApplication) getApplication()).addActivity(this);
        // Registered with the application context, and removed in onDestroy with the same context.
        MediaScanner.getInstance().registerObservers(getApplicationContext());
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, "", R.drawable.vector_main_menu, new MainMenuClickListener(this));
        drawerLayout = findViewById(R.id.main_drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.setFocusableInTouchMode(false);
        titleSwitcher = findViewById(R.id.title_switcher);
        operationBar = titleSwitcher.findViewById(R.id.main_operation);
        bottomBar = findViewById(R.id.main_bottom);
        contentContainer = findViewById(R.id.main_container);
        menuContainer = findViewById(R.id.menu_container);
        // The drawer width is the screen width minus 64dp, capped at 320dp, in landscape, and
        // minus 56dp, capped at 280dp, in portrait. For example, a 360dp-wide portrait screen
        // gives 304dp, which is capped to 280dp.
        if (DisplayUtil.isLandscape(this)) {
            int width = DisplayUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 64);
            if (width > DensityUtil.dp2px(this, 320)) {
                width = DensityUtil.dp2px(this, 320);
            }
            DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.START;
            menuContainer.setLayoutParams(layoutParams);
        } else {
            int width = DisplayUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 56);
            if (width > DensityUtil.dp2px(this, 280)) {
                width = DensityUtil.dp2px(this, 280);
            }
            DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.START;
            menuContainer.setLayoutParams(layoutParams);
        }

        // The pending interstitial is shown only on a fresh start, not when the activity is
        // recreated from saved state.
        if (savedInstanceState == null) {
            AdManager.showPendingInterstitial(this);
        }

        // Set before switchPage builds the first page.
        Settings2.sortReverse = AppSettings.getInstance().getPicReverse();
        switchPage(AppSettings.getInstance().getType());
        new SideMenu(this).show(menuContainer);

        showAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_anim_in);
        showAnimation.setAnimationListener(new MainTitleShowAnimListener(this));
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_anim_out);
        hideAnimation.setAnimationListener(new MainTitleHideAnimListener(this));
    }

    @Override
    protected void onDestroy() {
        MainThreadBus.getInstance().unregister(this);
        MediaScanner.getInstance().unregisterObservers(getApplicationContext());
        com.prisario.ads.AdManager.with((AdRequest) null).dismissAllDialogs();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_camere) {
            ImageActions.openCamera(this);
        } else if (item.getItemId() == R.id.menu_setting) {
            SettingActivity.start(this);
        } else
            currentPage.onMenuItemSelected(item);
        return true;
    }

    @Subscribe
    public void onPasswordAndAnswerSet(LockSettings event) {
        // Only takes effect on the privacy tab; see showPage.
        showPage(new LockScreenPage(this, 2));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt from the current page each time, so it follows page
        // switches.
        menu.clear();
        currentPage.onCreateMenu(menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Broadcasts ResumeEvent on every resume so that bus subscribers can refresh.
        MainThreadBus.getInstance().post(ResumeEvent.of());
    }
}
