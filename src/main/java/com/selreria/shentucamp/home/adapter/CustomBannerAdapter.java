/*
 * Builds and fills the home-page banner pages. onCreateHolder wraps a rounded, center-cropped
 * image in a ShadowLayout whose shadow falls 3 dp straight down. The view holder takes the first
 * child of that wrapper as its image view. onBindView then loads each entry's picture URL into
 * that image with Glide.
 */
package com.selreria.shentucamp.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selreria.shentucamp.bean.entity.HomeBannerEntity;
import com.selreria.shentucamp.widget.ShadowLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 描述: 首页轮播图适配器
 */
public class CustomBannerAdapter extends BannerAdapter<HomeBannerEntity, CustomBannerAdapter.CustomBannerViewHolder> {

    public CustomBannerAdapter(List<HomeBannerEntity> datas) {
        super(datas);
    }

    public static class CustomBannerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public CustomBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            // Works only because onCreateHolder adds the image as the wrapper's first and only
            // child; a change to that order would break this cast.
            imageView = (ImageView) ((ViewGroup) itemView).getChildAt(0);
        }
    }

    @Override
    public CustomBannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ShadowLayout shadowLayout = new ShadowLayout(parent.getContext());
        shadowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView imageView = new QMUIRadiusImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        shadowLayout.setDx(0.0f);
        // A horizontal offset of zero and a vertical offset of 3 dp put the shadow directly below
        // the image.
        shadowLayout.setDy(QMUIDisplayHelper.dpToPx(3));
        shadowLayout.addView(imageView);
        return new CustomBannerViewHolder(shadowLayout);
    }

    @Override
    public void onBindView(CustomBannerViewHolder holder, HomeBannerEntity data, int position, int size) {
        Glide.with(holder.imageView)
                .load(data.getBcPictureUrl())
                .into(holder.imageView);
    }
}
