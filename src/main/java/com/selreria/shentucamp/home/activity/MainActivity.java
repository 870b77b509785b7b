/*
 * Runs the app's main screen: a non-swipeable pager with a home page and a my-game page, a top
 * title, a bottom tab bar, and a header that shows either a login prompt or the user's nickname.
 * initData builds the fragment list, then wires the pager, reports, and checks for updates. The
 * list depends on whether the install is a sub-package and on how long ago it was first opened.
 * initObservers reacts to the user data held by the application and to the presenter's update
 * result. setCurrentPage is the one path that switches pages and restyles the tabs, and it is
 * called from clicks, the user observer and logout.
 */
package com.selreria.shentucamp.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.base.BaseActivity;
import com.common.userbean.RegisterEntity;
import com.common.util.Convert;
import com.common.util.SharedPreferencesUtil;
import com.common.util.ToastUtils;
import com.common.util.TokenUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.home.fragment.HomeFragment;
import com.selreria.shentucamp.home.fragment.MyGameFragment;
import com.selreria.shentucamp.home.presenter.MainPresenter;
import com.selreria.shentucamp.home.presenter.MyGamePresenter;
import com.selreria.shentucamp.home.widget.UserBindingDialog;
import com.selreria.shentucamp.home.widget.VersionUpdateDialog;
import com.selreria.shentucamp.login.AppUserInfo;
import com.selreria.shentucamp.login.activity.BindPhoneActivity;
import com.selreria.shentucamp.login.activity.LoginActivity;
import com.selreria.shentucamp.util.AccountPermissionUtils;
import com.selreria.shentucamp.util.ApplicationUtil;
import com.selreria.shentucamp.util.FastOperationUtil;
import com.selreria.shentucamp.viewmodule.UserViewModule;
import com.selreria.shentucamp.widget.SelectItemBottomDialog;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity<MainPresenter> {
    @BindView(R.id.vp_main)
    QMUIViewPager vpMain;
    @BindView(R.id.fl_main_home)
    FrameLayout flMainHome;
    @BindView(R.id.fl_main_mygame)
    FrameLayout flMainMygame;
    @BindView(R.id.tv_main_home)
    TextView tvMainHome;
    @BindView(R.id.tv_main_mygame)
    TextView tvMainMygame;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_main_home)
    ImageView ivMainHome;
    @BindView(R.id.ll_main_home)
    LinearLayout llMainHome;
    @BindView(R.id.ll_main_bottom_tab)
    LinearLayout llMainBottomTab;

    /**
     * Backs the pager adapter, so its order fixes the page indices. Index 0 is home only when
     * HomeFragment was added, and the list's size bounds setCurrentPage.
     */
    private List<Fragment> mMainFragmentList = new ArrayList<>();
    private UserViewModule mUserViewModule;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initObservers() {
        // Fetched from the application rather than from this activity, so the same view model is
        // shared beyond this screen.
        mUserViewModule = STApplication.getAppScopeViewModel(UserViewModule.class);
        // Refreshes the header on every user change. In a sub-package, a non-null user also asks
        // for page 1, which does nothing when the list holds only MyGameFragment.
        mUserViewModule.getUserData().observe(this, userVO -> {
            setUserData();
            if (userVO != null && AppUserInfo.getInstance().isSubPackge()) {
                setCurrentPage(1);
            }
        });
        mPresenter.mVersionUpdateLiveData.observe(this, updateEntity -> {
            if (updateEntity.needUpdate()) {
                VersionUpdateDialog.showDialog(getSupportFragmentManager(), updateEntity);
            }
        });
    }

    @Override
    public void initData() {
        // Cleared first so that a repeat call does not append a second set of fragments.
        mMainFragmentList.clear();
        int position = 0;
        if (!AppUserInfo.getInstance().isSubPackge()) {
            mMainFragmentList.add(HomeFragment.getInstance());
        } else {
            // The channel id, as a string, keys the stored first-entry time, so each channel keeps
            // its own timestamp.
            String countKey = "" + AppUserInfo.getInstance().getChannelId();
            long currTime = System.currentTimeMillis();
            // The current time is also the default, so a missing key returns exactly currTime;
            // that equality is how the first entry is detected below.
            long lastEntryTime = (long) SharedPreferencesUtil.getData(countKey, currTime);
            // Home appears only after more than one full day since first entry. Stored at T and
            // opened at T plus 25 hours gives 90,000,000 ms against 86,400,000, so home shows; at
            // exactly 24 hours it does not.
            boolean showHome = lastEntryTime > 0 && (currTime - lastEntryTime) > TimeUnit.DAYS.toMillis(1);
            if (showHome) {
                mMainFragmentList.add(HomeFragment.getInstance());
                // Home sits at index 0 here, so position 1 opens on my-game while the tab bar
                // stays available for switching back.
                position = 1;
            } else {
                // Only the first entry stores a time, so later launches keep measuring from that
                // first moment.
                if (lastEntryTime == currTime) {
                    //第一次进入，记录当前的时间戳
                    SharedPreferencesUtil.putData(countKey, currTime);
                }
                //未满一天则隐藏底部标签栏
                llMainBottomTab.setVisibility(View.GONE);
                // Every visibility change and dialog show in this class is followed by the
                // matching VdsAgent call.
                VdsAgent.onSetViewVisibility(llMainBottomTab, View.GONE);
            }
        }
        mMainFragmentList.add(MyGameFragment.getInstance());
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible fragment is resumed.
        // getItem and getCount read mMainFragmentList live, so the list must not change after this
        // point without notifying the adapter.
        vpMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mMainFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mMainFragmentList.size();
            }
        });
        // A limit equal to the page count keeps every fragment attached, so switching tabs does
        // not recreate them.
        vpMain.setOffscreenPageLimit(mMainFragmentList.size());
        // Swiping is off, so pages change only through setCurrentPage.
        vpMain.setSwipeable(false);
        // position is 0 unless home was added in a sub-package.
        setCurrentPage(position);
        setUserData();
        ApplicationUtil.addreport(1, 0, 0, 0, 0, 0, 0, "");
        MyGamePresenter.updateSave();
        //检测版本更新
        mPresenter.checkUpdate();
    }

    /**
     * Fills registerEntity only on the logged-in path; the nickname click handler reads it.
     */
    private void setUserData() {
        if (TokenUtils.isLogin()) {
            tvLogin.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvLogin, View.GONE);
            tvUserName.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvUserName, View.VISIBLE);
            // Parsed again from the stored login JSON on each refresh, replacing any earlier
            // entity.
            registerEntity = Convert.fromJson(STApplication.getLoginInfo(), RegisterEntity.class);
            tvUserName.setText(registerEntity.getNickname());
        } else {
            tvLogin.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvLogin, View.VISIBLE);
            tvUserName.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvUserName, View.GONE);
        }
    }

    @OnClick({R.id.fl_main_home, R.id.fl_main_mygame, R.id.tv_user_name, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_main_home:
                setCurrentPage(0);
                break;
            case R.id.fl_main_mygame:
                // My-game opens directly in a sub-package or when logged in; otherwise the login
                // screen starts instead.
                if (AppUserInfo.getInstance().isSubPackge() || TokenUtils.isLogin()) {
                    setCurrentPage(1);
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.tv_login:
                LoginActivity.start(this);
                break;
            case R.id.tv_user_name:
                // The menu is built in display order: share first, log out last, and binding
                // entries in between.
                List<SelectItemBottomDialog.SelectType> types = new ArrayList<>();
                types.add(SelectItemBottomDialog.SelectType.SHARE);
                // Account-binding entries need a non-empty union id. With no bound account only
                // add is offered; otherwise change and cancel each need their own value in the
                // permission group.
                if (!TextUtils.isEmpty(registerEntity.getUnionid())) {
                    if (registerEntity.getIsbindaccount() == 0) {
                        //添加联合账号绑定
                        types.add(SelectItemBottomDialog.SelectType.BIND_ADD);
                    } else {
                        if (AccountPermissionUtils.isHasPermission(registerEntity.getPermissiongroup(), 2)) {
                            types.add(SelectItemBottomDialog.SelectType.BIND_CHANGE);
                        }
                        if (AccountPermissionUtils.isHasPermission(registerEntity.getPermissiongroup(), 4)) {
                            types.add(SelectItemBottomDialog.SelectType.BIND_CANCEL);
                        }
                    }
                }
                // Offered only while no mobile number is bound.
                if (!registerEntity.bindMobile()) {
                    types.add(SelectItemBottomDialog.SelectType.BINDING);
                }
                types.add(SelectItemBottomDialog.SelectType.LOG_OUT);
                SelectItemBottomDialog bottomDialog = new SelectItemBottomDialog(this);
                bottomDialog.setListener(type -> {
                    if (type == SelectItemBottomDialog.SelectType.BINDING) {
                        BindPhoneActivity.start();
                    } else if (type == SelectItemBottomDialog.SelectType.LOG_OUT) {
                        mUserViewModule.logOut();
                        // After logout the pager returns to index 0.
                        setCurrentPage(0);
                    } else if (type == SelectItemBottomDialog.SelectType.SHARE) {
                        InvisitActivity.start(this);
                    } else if (type == SelectItemBottomDialog.SelectType.BIND_ADD) {
                        // Add passes the nickname for both name arguments, while change and cancel
                        // pass the original user name first.
                        UserBindingDialog bindingDialog = new UserBindingDialog(this, 1, registerEntity.getNickname(), registerEntity.getNickname());
                        bindingDialog.show();//加绑
                        VdsAgent.showDialog(bindingDialog);
                    } else if (type == SelectItemBottomDialog.SelectType.BIND_CHANGE) {
                        UserBindingDialog bindingDialog = new UserBindingDialog(this, 2, registerEntity.getOrigusername(), registerEntity.getNickname());
                        bindingDialog.show();//换绑
                        VdsAgent.showDialog(bindingDialog);
                    } else if (type == SelectItemBottomDialog.SelectType.BIND_CANCEL) {
                        UserBindingDialog bindingDialog = new UserBindingDialog(this, 4, registerEntity.getOrigusername(), registerEntity.getNickname());
                        bindingDialog.show();//解绑
                        VdsAgent.showDialog(bindingDialog);
                    }
                });
                // The popup is anchored to tvLogin even though the nickname view was the one
                // tapped.
                bottomDialog.showPopupWindow(tvLogin, types);
                break;
        }
    }


    /**
     * 设置当前的fragment
     */
    public void setCurrentPage(int position) {
        // Positions past the end are ignored, which matters when the list holds only
        // MyGameFragment.
        if (position >= mMainFragmentList.size()) {
            return;
        }
        // Returning here also skips the tab restyling below. The first call with 0 in initData
        // finds the pager already at 0, so the tabs keep their layout state.
        if (vpMain.getCurrentItem() == position) {
            return;
        }
        // false switches pages without a scroll animation.
        vpMain.setCurrentItem(position, false);
        llMainHome.setSelected(position == 0 ? true : false);
        tvTopName.setText(position == 0 ? "神途" : getResources().getText(R.string.home_my_game));
        // On my-game, the home icon plays an animated GIF with the static icon as its placeholder;
        // on home, it shows the light static icon.
        if (position == 1) {
            tvMainMygame.setSelected(true);
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.gif_main_home)
                    .placeholder(R.drawable.ic_recommend)
                    .into(ivMainHome);
        } else {
            tvMainMygame.setSelected(false);
            Glide.with(this)
                    .load(R.drawable.ic_recommend_light)
                    .placeholder(R.drawable.ic_recommend_light)
                    .into(ivMainHome);
        }
    }

    private RegisterEntity registerEntity;


    @Override
    public void onBackPressed() {
        // When isFastOperation returns false, a toast is shown and the press is consumed; only a
        // press for which it returns true goes on to exit.
        boolean fastOperation = FastOperationUtil.isFastOperation();
        if (!fastOperation) {
            ToastUtils.show("再按一次退出程序");
            return;
        }
        super.onBackPressed();
        // After the default back handling, the task moves to the background, analytics is told the
        // process is ending, and System.exit ends the process.
        moveTaskToBack(true);
        MobclickAgent.onKillProcess(STApplication.getInstance());
        System.exit(0);
    }
}
