/*
 * Loads images into views with Glide through one shared instance. The display methods use the
 * view's own context, showImage uses the application context, and showGifImage uses appContext.
 * displayBackground sets the loaded drawable as a view background rather than as an image.
 */
package com.dalsarix.android.common

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dalsarix.android.R
import com.dalsarix.android.appContext
import com.dalsarix.android.widget.SvgSoftwareLayerSetter

class GlideImageLoader {
    companion object {
        fun getInstance(): GlideImageLoader
            = GlideImageLoaderHolder.instance
    }

    /**
     * The holder object is initialised on its first access, so the single instance is created on
     * the first getInstance call.
     */
    private object GlideImageLoaderHolder {
        val instance = GlideImageLoader()
    }

    fun displayImage(path: String?, imageView: ImageView?) {
        if (imageView != null) {
            // The path must be non-null whenever imageView is given. Any path containing ".svg"
            // anywhere, such as "a.svg?x=1", is decoded as a PictureDrawable with the SVG listener
            // attached.
            if (path!!.contains(".svg")) {
                Glide.with(imageView.context).`as`(PictureDrawable::class.java)
                    .listener(SvgSoftwareLayerSetter()).load(path).into(imageView)
            } else {
                Glide.with(imageView.context).load(path).into(imageView)
            }
        }
    }

    fun showGifImage(path: Int?, imageView: ImageView) {
        Glide.with(appContext).asGif().load(path).into(imageView)
    }

    /**
     * Both the placeholder and the error image default to the avatar drawable.
     */
    fun showImage(path: String?, imageView: ImageView?, placeholder: Int = R.drawable.avatar, error: Int = R.drawable.avatar) {
        if (imageView != null) {
            val context = imageView.context
            Glide.with(context.applicationContext).load(path).apply(RequestOptions().placeholder(placeholder).error(error)).into(imageView)
        }
    }

    fun displayImage(imgRes: Int, imageView: ImageView?) {
        if (imageView != null) {
            Glide.with(imageView.context).load(imgRes).into(imageView)
        }
    }

    fun displayBackground(path: String?, view: View) {
        // A custom target is used so that each load state sets the view's background instead of an
        // image source.
        Glide.with(view.context).load(path).into(object : CustomViewTarget<View?, Drawable?>(view) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                view.background = errorDrawable
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                // mutate gives this view its own drawable state, so later changes to the
                // background do not alter other users of the same drawable.
                view.background = resource.mutate()
            }

            override fun onResourceCleared(placeholder: Drawable?) {
                // On clear, the placeholder may be null, which removes the background.
                view.background = placeholder
            }
        })
    }
}
