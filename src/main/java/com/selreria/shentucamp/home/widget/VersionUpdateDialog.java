/*
 * Shows the notes for a new app version in a fixed-width dialog and, on request, starts
 * downloading the new APK. showDialog stores the VersionUpdateEntity through
 * setVersionUpdateEntity. onViewCreated reads the entity back from the arguments and hides the
 * close controls when forceUpdate is true. onStart stops the back key and outside taps from
 * closing the dialog. Butter Knife binds the view fields and sends clicks on the three controls to
 * onViewClicked, which either dismisses or starts the download; in a forced update it finishes the
 * host activity instead of dismissing.
 */
package com.selreria.shentucamp.home.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.util.AppInfoUtils;
import com.common.util.DiskCacheUtil;
import com.common.util.ToastUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.bean.entity.VersionUpdateEntity;
import com.selreria.shentucamp.receiver.DownloadReceiver;
import com.selreria.shentucamp.util.FastOperationUtil;
import com.selreria.shentucamp.util.SystemDownLoadUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.Calendar;

public class VersionUpdateDialog extends DialogFragment {

    private static final String sCurrentMillions = "CurrentMillions";
    /**
     * Arguments key under which the VersionUpdateEntity is stored as a Serializable.
     */
    private static final String sVersionUpdateEntity = "VersionUpdateEntity";

    @BindView(R.id.tv_version_update_content)
    TextView tvVersionUpdateContent;
    @BindView(R.id.tv_version_update)
    QMUIRoundButton tvVersionUpdate;
    @BindView(R.id.tv_cancel_update)
    TextView tvCancelUpdate;
    @BindView(R.id.iv_cancel)
    View ivCancel;

    /**
     * Set by setVersionUpdateEntity and again from the arguments in onViewCreated; onViewClicked
     * reads the URL, version and force flag from it.
     */
    private VersionUpdateEntity mVersionUpdateEntity;

    /**
     * The entity is kept in the arguments, so a dialog the system recreates has it too; it must be
     * set before show(). onViewCreated reads it straight away.
     */
    public static void showDialog(FragmentManager manager, VersionUpdateEntity versionUpdateEntity) {
        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog();
        versionUpdateDialog.setVersionUpdateEntity(versionUpdateEntity);
        versionUpdateDialog.show(manager, "VersionUpdateDialog");
        VdsAgent.showDialogFragment(versionUpdateDialog, manager, "VersionUpdateDialog");
    }

    public void setVersionUpdateEntity(VersionUpdateEntity versionUpdateEntity) {
        mVersionUpdateEntity = versionUpdateEntity;
        Bundle args = new Bundle();
        args.putSerializable(sVersionUpdateEntity, versionUpdateEntity);
        setArguments(args);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Fills the fields marked with BindView and wires the OnClick handler, so it must come
        // before any field access below.
        ButterKnife.bind(this, view);
        // requireArguments throws IllegalStateException when the fragment was shown without
        // setVersionUpdateEntity.
        mVersionUpdateEntity = (VersionUpdateEntity) requireArguments().getSerializable(sVersionUpdateEntity);

        // A forced update hides the close icon and the "not now" button.
        int visibility = mVersionUpdateEntity.forceUpdate() ? View.GONE : View.VISIBLE;
        ivCancel.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(ivCancel, visibility);
        tvCancelUpdate.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(tvCancelUpdate, visibility);
        tvVersionUpdateContent.setText(mVersionUpdateEntity.getVersionDesc());
        // Lets a long description scroll inside the text view.
        tvVersionUpdateContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view in its dialog
        // itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_version_update, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment isn't shown as a dialog, and then no window
        // setup applies.
        if (dialog == null) {
            return;
        }
        // With both off, the back key and outside taps do nothing, so only the buttons close it;
        // in a forced update the update button is the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Width is 280dp converted to pixels for this screen and height follows the content.
            // The window's own background is cleared so that only the layout's background shows.
            window.setLayout(QMUIDisplayHelper.dpToPx(280), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @OnClick({R.id.iv_cancel, R.id.tv_cancel_update, R.id.tv_version_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
            case R.id.tv_cancel_update:
                dismiss();
                break;
            case R.id.tv_version_update:
                // When isFastOperation reports true the download is skipped, but the dismiss or
                // finish below still runs.
                if (!FastOperationUtil.isFastOperation()) {
                    SystemDownLoadUtil loadUtil = new SystemDownLoadUtil();
                    String prefix = AppInfoUtils.getAppName();
                    String suffix = mVersionUpdateEntity.getVersionNum();
                    // For example, an app name of Camp and version 2.0.1 give Camp2.0.1.apk.
                    String apkName = prefix.concat(suffix).concat(".apk");
                    long downloadId = loadUtil.startDownLoad(mVersionUpdateEntity.getVersionUrl(), apkName, false);
                    // Both the file name and the id returned by startDownLoad are handed to
                    // DownloadReceiver.
                    DownloadReceiver.registerDownLoadReciever(apkName, downloadId);
                }

                // A forced dialog has no close control, so the host activity is finished and a
                // toast says the download goes on in the background; if the fragment is already
                // detached, nothing happens and the dialog stays.
                if (mVersionUpdateEntity.forceUpdate()) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ToastUtils.show("后台升级下载中");
                        activity.finish();
                    }
                } else {
                    dismiss();
                }
                break;
        }
    }

    private boolean isShow() {
        boolean result = true;
        try {
            Long cachelong = Long.decode(DiskCacheUtil.getString(sCurrentMillions));
            Calendar now = Calendar.getInstance();
            // 上次显示时缓存的时间
            Calendar localCalendar = Calendar.getInstance();
            localCalendar.setTimeInMillis(cachelong);
            boolean isSameYear = (now.get(Calendar.YEAR) == localCalendar.get(Calendar.YEAR));
            boolean isSameDate = (now.get(Calendar.DAY_OF_YEAR) == localCalendar.get(Calendar.DAY_OF_YEAR));
            boolean isShow = isSameYear && isSameDate;
            result = !isShow;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 与缓存时间不是同一天，则记录本次显示时间
        if (result) {
            try {
                DiskCacheUtil.putString(sCurrentMillions, "" + System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
