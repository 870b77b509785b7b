/*
 * Empty annotated AppGlideModule that lets Glide's annotation processor generate the app's Glide
 * setup.
 */
package com.common.util;

import com.bumptech.glide.module.AppGlideModule;

@com.bumptech.glide.annotation.GlideModule
public class GlideModule extends AppGlideModule {
}
