/*
 * Full-screen pager over a list of banner images that opens at a chosen index and shows a page
 * counter such as "3/5". start packs the list and index into the intent, and initData reads them
 * back, builds one preview fragment per image and sets the counter. After that, a page callback
 * keeps the counter current; it is attached while the screen is resumed and detached on pause.
 */
package com.selreria.shentucamp.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.common.base.BaseActivity;
import com.common.base.BasePresenter;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.bean.entity.HomeBannerEntity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;

public class ImagePreviewActivity extends BaseActivity<BasePresenter> {
    @BindView(R.id.vp_preview)
    ViewPager2 vpPreview;
    @BindView(R.id.tv_page)
    TextView tvPage;

    @Override
    public void initObservers() {

    }

    public static void start(Activity activity, int pos, ArrayList<HomeBannerEntity> imgList) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("data", imgList);
        intent.putExtra("position", pos);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        // The list travels as a Serializable extra, so its entries must be serializable. The
        // adapter below captures it for the life of the screen.
        ArrayList<HomeBannerEntity> homeBannerEntities = (ArrayList<HomeBannerEntity>) getIntent().getSerializableExtra("data");
        vpPreview.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return ImgPreviewFragment.getInstance(homeBannerEntities.get(position).getBcPictureUrl());
            }

            @Override
            public int getItemCount() {
                return homeBannerEntities.size();
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        vpPreview.setCurrentItem(position);
        // The counter is one-based: index 2 in a list of 5 shows "3/5", and the default index 0
        // shows "1/5".
        tvPage.setText(String.format("%s/%s", position + 1, homeBannerEntities.size()));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the unregister in onPause, so repeated resumes don't stack duplicate
        // callbacks.
        vpPreview.registerOnPageChangeCallback(mPageChangeCallback);

    }

    private ViewPager2.OnPageChangeCallback mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {

            RecyclerView.Adapter adapter = vpPreview.getAdapter();

            if (null != adapter) {
                tvPage.setText(String.format("%s/%s", position + 1, adapter.getItemCount()));
            }

        }
    };


    @Override
    protected void onPause() {
        super.onPause();

        vpPreview.unregisterOnPageChangeCallback(mPageChangeCallback);

    }

    @Override
    public int getLayoutId() {
        // Besides returning the layout, this makes the status bar translucent.
        QMUIStatusBarHelper.translucent(this);
        return R.layout.activty_img_preview;
    }
}
