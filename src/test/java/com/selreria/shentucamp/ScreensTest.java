/*
 * Covers smaller screens and widgets, one per test: settings, the image preview, the tab bar
 * linked to a list, the permission dialogs, the double back press to exit, and the main screen of
 * a sub-package. Screens are started through host.launch or their own start methods and found with
 * host.top, while host.run and runUntil advance time. Host records intents sent outside the app in
 * host.external and counts exit requests in Host.exitRequests. It throws Host.AppExit when the app
 * ends, which the back-press test relies on. The sub-package flag is reset in finally.
 */
package com.selreria.shentucamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.util.SharedPreferencesUtil;
import com.common.util.TokenUtils;
import com.selreria.shentucamp.bean.entity.HomeBannerEntity;
import com.selreria.shentucamp.home.activity.MainActivity;
import com.selreria.shentucamp.home.widget.PermissionSetDialog;
import com.selreria.shentucamp.home.widget.PermissionSetExceptionDialog;
import com.selreria.shentucamp.login.AppUserInfo;
import com.selreria.shentucamp.setting.view.SettingActivity;
import com.selreria.shentucamp.ui.ImagePreviewActivity;
import com.selreria.shentucamp.ui.ImgPreviewFragment;
import com.selreria.shentucamp.widget.CustomTabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.Host;

public class ScreensTest extends AppTest {

    @Test
    public void settingsShowTheCacheClearItAndLogOut() {
        startCamp();
        logIn();
        // Settings is launched directly after a login, so it shows the logged-in state.
        SettingActivity settings = host.launch(SettingActivity.class, null);
        assertEquals("当前版本1.1.3", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        // The cache size is shown with a unit ending in B, such as 0 B.
        assertTrue(((TextView) settings.findViewById(R.id.tv_cache)).getText().toString().endsWith("B"));

        settings.findViewById(R.id.rl_clear).performClick();
        // The latest toast is checked only when its view is a TextView, so the cast cannot fail
        // while another kind of toast is showing.
        assertTrue(host.runUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() instanceof TextView
                && "缓存清除成功".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()), 5_000));
        // Clearing empties the cache, so its size reads 0 B.
        assertEquals("0 B", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());

        host.run(100);
        settings.findViewById(R.id.tv_quit).performClick();
        // Quitting logs out and closes settings.
        assertFalse(TokenUtils.isLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theImagePreviewPagesThroughPicturesAndClosesOnATap() {
        MainActivity main = startCamp();
        ArrayList<HomeBannerEntity> pictures = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            HomeBannerEntity picture = new HomeBannerEntity();
            picture.setBcPictureUrl("http://127.0.0.1:18080/files/" + name);
            pictures.add(picture);
        }
        // Index 1 opens on the second of two pictures, so the page label reads 2/2.
        ImagePreviewActivity.start(main, 1, pictures);
        assertTrue(host.runUntil(() -> host.top() instanceof ImagePreviewActivity, 5_000));
        ImagePreviewActivity preview = (ImagePreviewActivity) host.top();
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_page)).getText().toString());

        host.run(500);
        // Only the resumed page is on screen; tapping its photo closes the preview.
        for (Fragment page : preview.getSupportFragmentManager().getFragments()) {
            if (page instanceof ImgPreviewFragment && page.isResumed()) {
                page.getView().findViewById(R.id.photo_view).performClick();
            }
        }
        assertTrue(preview.isFinishing());
    }

    @Test
    public void theImagePreviewKeepsItsPicturesWhenRecreated() {
        MainActivity main = startCamp();
        HomeBannerEntity picture = new HomeBannerEntity();
        picture.setBcPictureUrl("http://127.0.0.1:18080/files/a.png");
        ImagePreviewActivity.start(main, 0, new ArrayList<>(List.of(picture)));
        assertTrue(host.runUntil(() -> host.top() instanceof ImagePreviewActivity, 5_000));
        ImagePreviewActivity preview = (ImagePreviewActivity) host.top();
        host.run(200);

        // Recreation makes a new activity instance, so the wait is for the top to change. The new
        // instance must rebuild its page from saved state and still hold the same picture URL.
        preview.recreate();
        assertTrue(host.runUntil(() -> host.top() != preview, 5_000));
        host.run(200);

        ImgPreviewFragment page = (ImgPreviewFragment) ((ImagePreviewActivity) host.top()).getSupportFragmentManager().getFragments().get(0);
        assertEquals("http://127.0.0.1:18080/files/a.png", page.getUrl());
    }

    @Test
    public void aFlingWithNoWholeRowShownKeepsTheSelectedTab() {
        MainActivity main = startCamp();
        // The list has no adapter or items, so a fling finds no fully shown row.
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        CustomTabLayout tabs = new CustomTabLayout(main);
        tabs.setupWithRecyclerview(list, new String[]{"今日开区", "历史开区"});

        // setupWithRecyclerview installs the list's fling listener. Calling it directly with a
        // vertical velocity of 1000 and no rows must leave the first tab's indicator showing.
        list.getOnFlingListener().onFling(0, 1_000);

        assertEquals(View.VISIBLE, ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).findViewById(R.id.view_indicator).getVisibility());
    }

    @Test
    public void thePermissionDialogsAnswerAndOpenTheAppsSettings() {
        MainActivity main = startCamp();
        AtomicReference<String> answer = new AtomicReference<>();
        // The constructor shows the dialog itself, so it is the latest dialog; pressing set
        // answers the callback with an empty string.
        new PermissionSetDialog(main, answer::set);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_set).performClick();
        assertEquals("", answer.get());

        // This dialog needs showDialog. Its setting button must send the app-details settings
        // intent, read as the last intent Host recorded leaving the app.
        new PermissionSetExceptionDialog(main, answer::set).showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_setting).performClick();
        host.run(100);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, host.external.get(host.external.size() - 1).getAction());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        MainActivity main = startCamp();
        // Exit requests are counted across tests, so the count is taken before acting.
        int exits = Host.exitRequests;
        // Waiting 2.1 seconds first puts any earlier back press outside the two-second window, so
        // the first press only warns.
        host.run(2_100);
        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertEquals(exits, Host.exitRequests);
        try {
            // A second press within the window requests the exit. Host raises the count and then
            // throws AppExit, which the catch below checks.
            main.onBackPressed();
            fail("the app should have ended");
        } catch (Host.AppExit expected) {
            assertEquals(exits + 1, Host.exitRequests);
        }
    }

    @Test
    public void aSubPackageShowsOnlyMyGamesUntilADayHasPassed() {
        startCamp();
        // A sub-package launch shows only my games: one pager page and no bottom tabs.
        AppUserInfo.getInstance().setSubPackge(1);
        try {
            MainActivity first = host.launch(MainActivity.class, null);
            assertEquals(1, ((ViewPager) first.findViewById(R.id.vp_main)).getAdapter().getCount());
            assertEquals(View.GONE, first.findViewById(R.id.ll_main_bottom_tab).getVisibility());

            // Stores a timestamp two days old under the channel id key. The next launch then shows
            // both pages and opens on my games at index 1.
            SharedPreferencesUtil.putData(AppUserInfo.getInstance().getChannelId(), System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
            MainActivity later = host.launch(MainActivity.class, null);
            ViewPager pages = later.findViewById(R.id.vp_main);
            assertEquals(2, pages.getAdapter().getCount());
            assertEquals(1, pages.getCurrentItem());
        } finally {
            // Sub-package mode is turned off again for later tests.
            AppUserInfo.getInstance().setSubPackge(0);
        }
    }
}
