/*
 * Generic subclass of the banner library's raw BannerAdapter that passes the supplied list
 * straight to the base constructor and overrides holder creation and binding.
 */
package com.selreria.shentucamp.adapter;

import android.view.ViewGroup;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * BannerAdapter is used raw.
 */
public class CommonBannerAdapter<T> extends BannerAdapter {


    public CommonBannerAdapter(List list) {
        super(list);
    }

    @Override
    public Object onCreateHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindView(Object holder, Object data, int position, int size) {

    }

}
