/*
 * Shows a registered account name and password in a non-cancellable DialogFragment with three
 * actions: save the card as a gallery image, go to phone binding, or close. showDialog stores the
 * credentials as fragment arguments, and onViewCreated binds the views and fills the text from
 * them. A save tap renders llAccountLayout into a bitmap on the main thread. saveBitmap then
 * writes the file on an io thread and toasts the result on the main thread. isFirst is shared by
 * the click handler and the save callbacks.
 */
package com.selreria.shentucamp.home.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.fixed.SimpleObservable;
import com.common.util.ToastUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.login.activity.BindPhoneActivity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIDrawableHelper;
import com.zalvidor.shentu.util.FileUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * desc   : 显示账号和密码的弹窗
 */
public class RegisterAccountDialog extends DialogFragment {

    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    // 该 layout 是保存的区域
    @BindView(R.id.ll_account_layout)
    LinearLayout llAccountLayout;

    /**
     * Copies of the credentials; onViewCreated overwrites them from the arguments Bundle.
     */
    String account;
    String password;
    // 是否点击保存过
    private boolean isFirst = false;

    public static void showDialog(FragmentManager manager, String account, String password) {
        RegisterAccountDialog dialog = new RegisterAccountDialog();
        // Credentials are kept in the arguments Bundle too, so a dialog the system recreates shows
        // them; onViewCreated reads them from there.
        dialog.setAccountData(account, password);
        // SetOemExceptionDialog.showDialog uses this same tag string.
        dialog.show(manager, "VersionUpdateDialog");
        VdsAgent.showDialogFragment(dialog, manager, "VersionUpdateDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is used only for layout params; the view is not attached here.
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_regist_account, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // requireArguments throws IllegalStateException when no arguments exist, so the dialog
        // must come from showDialog or a system recreation of one. A missing key gives null text.
        account = requireArguments().getString("account");
        password = requireArguments().getString("password");
        tvAccount.setText(account);
        tvPassword.setText(password);
    }

    private void setAccountData(String account, String password) {
        this.account = account;
        this.password = password;
        Bundle args = new Bundle();
        args.putString("account", account);
        args.putString("password", password);
        setArguments(args);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dlg = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and then no window
        // settings apply.
        if (dlg == null) {
            return;
        }
        dlg.setCanceledOnTouchOutside(false);
        // Neither an outside tap nor the back key closes it, so only iv_back and tv_binding
        // dismiss it.
        dlg.setCancelable(false);

        final Window window = dlg.getWindow();
        if (window != null) {
            // 280dp is 560 pixels at density 2.0; the height follows the content.
            int width = QMUIDisplayHelper.dpToPx(280);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 保存图片到系统图库
     */
    @SuppressLint("AutoDispose")
    private void saveBitmap(Bitmap bitmap) {
        // The map step runs on an io thread, because subscribeOn applies to the whole chain
        // wherever it appears. observeOn moves onResult and onError to the main thread.
        Observable.just(bitmap)
                .map(bitmap1 -> {
                    //应用外部存储的图片目录
                    String filePath = STApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".png";
                    File img = FileUtil.createFile(filePath);
                    //创建文件输出流
                    FileOutputStream out = null;
                    try {
                        // An IOException from opening, flushing or closing the stream goes to the
                        // outer catch. PNG is lossless, so Bitmap.compress ignores the quality
                        // value 90.
                        out = new FileOutputStream(img);
                        //compress把图像压缩写入文件
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        //刷新流
                        out.flush();
                        //关闭流
                        out.close();
                        // insertImage copies the file into the media store. Its
                        // FileNotFoundException is caught here, so the scan broadcast still runs
                        // and the save still counts as a success.
                        try {
                            //图像加入图库
                            MediaStore.Images.Media.insertImage(STApplication.getInstance().getContentResolver(),
                                    img.getAbsolutePath(), filePath, null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        //发送图库更新的广播
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // The scan broadcast points at the file in the app's external pictures
                        // directory, whose name is the current time in milliseconds.
                        intent.setData(Uri.fromFile(img));
                        STApplication.getInstance().sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // out is still null when the FileOutputStream itself could not be opened.
                        if (out != null) {
                            out.close();
                        }
                        // The failure reaches onError: no success toast, and the card may be saved again.
                        throw e;
                    }
                    // The emitted value is never read; onResult only shows the success toast.
                    return "";
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SimpleObservable<String>() {
                    @Override
                    public void onResult(String s) {
                        ToastUtils.show("保存成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Runs on the main thread, the same thread on which onViewClicked reads
                        // and sets the flag.
                        isFirst = false;
                        ToastUtils.show("保存失败");
                    }
                });
    }

    @OnClick({R.id.tv_save, R.id.tv_binding, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // isFirst is set before the save finishes, so a second tap only shows a toast and
                // never writes another image; a failed save clears it.
                if (isFirst) {
                    ToastUtils.show("您已经保存成功了");
                    return;
                }

                isFirst = true;
                // Captures the card as currently drawn, before any work leaves the main thread.
                Bitmap accountBitmap = QMUIDrawableHelper.createBitmapFromView(llAccountLayout);
                saveBitmap(accountBitmap);
                break;
            case R.id.tv_binding:
                BindPhoneActivity.start();
                dismiss();
                break;
            case R.id.iv_back:
                dismiss();
                break;
            default:
                break;
        }
    }
}
