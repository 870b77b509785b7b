/*
 * Tracks the download of one fixed APK file for the app; get() fetches the instance through the
 * application-scope lookup. startDownLoad queues the request through SystemDownLoadUtil and
 * registers a DownloadReceiver for the system completion broadcast, built with the same path and
 * id. It also polls progress into a LiveData that observers read. The downloading flag is raised
 * at start and cleared when a polled value reaches 100. apkExist resolves and caches the absolute
 * path on first use, so getAbsoluteApkPath returns null until apkExist has run once.
 */
package com.selreria.shentucamp.viewmodule;

import android.app.DownloadManager;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.common.base.BaseApplication;
import com.common.viewmodule.AppScopeViewModel;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.receiver.DownloadReceiver;
import com.selreria.shentucamp.util.SystemDownLoadUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class BcApkDownLoadViewModule extends ViewModel implements AppScopeViewModel
{
    //下载进度
    private MutableLiveData<Integer> mDownloadProgressLiveData;
    //文件名
    private final String bcApkFileName = "baichuan.apk";
    /**
     * Filled lazily by apkExist; startDownLoad computes the same path itself and does not store it
     * here.
     */
    private String mAbsoluteApkPath;
    private Disposable mSubscribe;
    private boolean downloading;

    public MutableLiveData<Integer> getDownloadProgressLiveData()
    {
        return mDownloadProgressLiveData;
    }

    public BcApkDownLoadViewModule()
    {
        mDownloadProgressLiveData = new MutableLiveData<>();
    }

    public static BcApkDownLoadViewModule get()
    {
        return BaseApplication.getAppScopeViewModel(BcApkDownLoadViewModule.class);
    }


    public boolean isDownloading()
    {
        return downloading;
    }

    public String getAbsoluteApkPath()
    {
        return mAbsoluteApkPath;
    }

    public boolean apkExist()
    {
        if (TextUtils.isEmpty(mAbsoluteApkPath))
        {
            mAbsoluteApkPath = SystemDownLoadUtil.getAbsoluteApkPath(bcApkFileName);
        }
        File file = new File(mAbsoluteApkPath);
        return file.exists();
    }

    public void startDownLoad(String downUrl)
    {
        downloading = true;
        SystemDownLoadUtil downLoadUtil = new SystemDownLoadUtil();
        long downId = downLoadUtil.startDownLoad(downUrl, bcApkFileName, false);
        DownloadReceiver downloadReceiver = new DownloadReceiver(SystemDownLoadUtil.getAbsoluteApkPath(bcApkFileName), downId);
        // Ticks at 100 ms and then every 500 ms on the main thread, which setValue requires.
        mSubscribe = Flowable.interval(100, 500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(aLong ->
        {
            int progress = downLoadUtil.getProgress(downId);
            mDownloadProgressLiveData.setValue(progress);
            // Polling and the downloading flag end together, on the first reading of 100 or more.
            if (progress >= 100)
            {
                mSubscribe.dispose();
                downloading = false;
            }
        });
        STApplication.getInstance().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
