/*
 * One page of the image preview: loads a picture from a URL into a zoomable PhotoView and closes
 * the host activity when the picture or its background is tapped. The URL travels in the fragment
 * arguments, and initData reads it from there rather than from the field.
 */
package com.selreria.shentucamp.ui;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.base.BaseFragment;
import com.common.base.BasePresenter;
import com.github.chrisbanes.photoview.PhotoView;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.STApplication;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class ImgPreviewFragment extends BaseFragment<BasePresenter> {
    @BindView(R.id.photo_view)
    PhotoView photoView;

    private String mUrl;

    public static ImgPreviewFragment getInstance(String url) {
        ImgPreviewFragment fragment = new ImgPreviewFragment();
        fragment.setUrl(url);
        return fragment;
    }

    @Override
    public void initObservers() {

    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
        // Kept in the arguments too, so a page the system recreates shows the same picture.
        Bundle args = new Bundle();
        args.putString("url", mUrl);
        setArguments(args);
    }

    @Override
    public void initData() {

        mUrl = requireArguments().getString("url");
        // A null or empty URL leaves the view blank instead of loading anything.
        if (TextUtils.isEmpty(mUrl)) return;

        // Caps the view's width at the screen width taken from the application context.
        photoView.setMaxWidth(QMUIDisplayHelper.getScreenWidth(STApplication.getInstance()));

        Glide.with(this).load(mUrl).into(photoView);

    }

    @OnClick({R.id.photo_view, R.id.view_root})
    public void onViewClicked() {

        // Finishes the whole preview, not just this page.
        getActivity().finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preview_img;
    }
}
