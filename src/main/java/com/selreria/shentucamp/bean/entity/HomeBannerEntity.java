/*
 * One home carousel item, carrying an exposure flag inherited from ExposureBean, picture fields,
 * flag, type and label id. Identity is decided by bcId in equals, while areContentsTheSame
 * compares picture name and URL.
 */
package com.selreria.shentucamp.bean.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class HomeBannerEntity extends ExposureBean implements Serializable {

    /**
     * Transient Integers, so they stay null until set in code and are left out of serialization.
     */
    public transient Integer width,height;

    /**
     * Gson fills bcId from either the "bcId" or the "bcPictureId" JSON key.
     */
    @SerializedName(value = "bcId", alternate = {"bcPictureId"})
    private int bcId;
    private String bcPictureName;
    private String bcPictureUrl;
    private int flag;
    private int type;
    private int labelId;

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public int getBcId() {
        return bcId;
    }

    public void setBcId(int bcId) {
        this.bcId = bcId;
    }

    public String getBcPictureName() {
        return bcPictureName;
    }

    public void setBcPictureName(String bcPictureName) {
        this.bcPictureName = bcPictureName;
    }

    public String getBcPictureUrl() {
        return bcPictureUrl;
    }

    public void setBcPictureUrl(String bcPictureUrl) {
        this.bcPictureUrl = bcPictureUrl;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two banners with the same bcId are equal even if every other field differs.
        if (obj instanceof HomeBannerEntity) {
            HomeBannerEntity newItem = (HomeBannerEntity) obj;
            if (newItem.getBcId() == this.getBcId())
                return true;
        }
        // Otherwise only identity counts, so a non-banner or a different bcId gives false.
        return obj == this;
    }

    /**
     * Only the argument's fields must be non-empty: a name of "a" and URL "u" on both gives true,
     * while an empty name or URL on item gives false even if this matches.
     */
    public boolean areContentsTheSame(@NonNull HomeBannerEntity item) {
        return (!TextUtils.isEmpty(item.bcPictureName) && item.bcPictureName.equals(this.bcPictureName)) &&
                (!TextUtils.isEmpty(item.bcPictureUrl) && item.bcPictureUrl.equals(this.bcPictureUrl));
    }
}
