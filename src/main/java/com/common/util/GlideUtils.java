/*
 * Loads images of any model Glide accepts into an ImageView, showing one shared drawable while
 * loading and on failure.
 */
package com.common.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.common.R;

public class GlideUtils {
    public static void load(Object url, ImageView imageView){
        // Tying the request to the view binds it to the view's lifecycle and replaces any earlier
        // request on the same view.
        Glide.with(imageView)
                .load(url)
                .apply(RequestOptions
                        .centerCropTransform()
                        .placeholder(R.drawable.nim_default_img)
                        .error(R.drawable.nim_default_img))
                .into(imageView);
    }

    public static void loadRound(Object url, int radius, ImageView imageView){
        // RoundedCorners becomes the only transform, so unlike load there is no center crop;
        // radius is in pixels and must be above zero.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        Glide.with(imageView).load(url)
                .apply(requestOptions
                        .placeholder(R.drawable.nim_default_img)
                        .error(R.drawable.nim_default_img))
                .into(imageView);
    }

}
