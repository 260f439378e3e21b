/*
 * Loads a drawable resource into an ImageView with Glide; a null context throws at the !! before
 * Glide runs.
 */
package com.bellelin.arch.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideUtils {
    fun loadImage(context: Context?, resId: Int, imageView: ImageView) {
        Glide.with(context!!).load(resId).into(imageView)
    }
}
