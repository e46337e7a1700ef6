/*
 * Empty Glide module that lets Glide's annotation processor generate the app's API with default
 * settings.
 */
package com.iflytek.hfcredit.common;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class CustomGlideModule extends AppGlideModule {
}
