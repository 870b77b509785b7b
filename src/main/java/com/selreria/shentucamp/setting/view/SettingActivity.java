/*
 * Settings screen that shows the app version and the size of Glide's photo disk cache, and lets
 * the user clear that cache or log out. The user view model comes from application scope, so
 * logging out here acts on the same instance other screens use. Clearing runs Glide's disk clear
 * on an IO thread and, once that signals, shows a toast and resets the size label on the main
 * thread.
 */
package com.selreria.shentucamp.setting.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.base.BaseActivity;
import com.common.base.BasePresenter;
import com.common.util.FileUtils;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.util.ImageToast;
import com.selreria.shentucamp.viewmodule.UserViewModule;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity<BasePresenter> {

    @BindView(R.id.rl_clear)
    RelativeLayout rlClear;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    private UserViewModule mUserViewModule;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initObservers() {
        // Set in initObservers; onQuit relies on this having run before any click.
        mUserViewModule = STApplication.getAppScopeViewModel(UserViewModule.class);
    }

    @Override
    public void initData() {
        tvVersion.setText("当前版本1.1.3");
        tvCache.setText(FileUtils.getFileCache(Glide.getPhotoCacheDir(this)));
    }

    @OnClick({R.id.tv_quit})
    public void onQuit() {
        mUserViewModule.logOut();
        finish();
    }


    @OnClick(R.id.rl_clear)
    public void onViewClicked() {

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                // Glide requires disk cache clearing off the main thread, hence subscribeOn(io)
                // below.
                Glide.get(SettingActivity.this).clearDiskCache();

                // The emitted value is ignored; only its arrival triggers the UI update. If
                // clearing throws, nothing is emitted and the label keeps its old size.
                emitter.onNext("hello");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindToRecycle())
                .subscribe(s -> {
                    new ImageToast(SettingActivity.this, "缓存清除成功");
                    tvCache.setText("0 B");
                });

    }
}
