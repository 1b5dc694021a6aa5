/*
 * Teaches Glide to load SVG. A decoder parses an InputStream into an androidsvg SVG object, and a
 * transcoder renders that SVG into a PictureDrawable, so requests for PictureDrawable can be
 * served from a stream. Both are added when Glide calls registerComponents on this module.
 */
package com.dalsarix.android.widget

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.module.GlideModule
import com.bumptech.glide.request.target.Target
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

/**
 * 让 Glide 能把 SVG 解码为 PictureDrawable（GlideImageLoader 加载 .svg 时用 `as(PictureDrawable)`），
 * 在 AndroidManifest.xml 里以 meta-data（value 为 "GlideModule"）注册
 */
@Suppress("DEPRECATION")
class SvgModule : GlideModule {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // register adds the SVG-to-PictureDrawable transcoder; append places the stream decoder
        // after any decoders already registered for InputStream.
        registry.register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())
    }

    /**
     * InputStream 解码为 SVG
     */
    class SvgDecoder : ResourceDecoder<InputStream, SVG> {
        /**
         * Claims every stream; one that is not SVG fails in decode as an IOException, which Glide
         * treats as a failed load.
         */
        override fun handles(source: InputStream, options: Options): Boolean = true

        override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG> {
            try {
                val svg = SVG.getFromInputStream(source)
                // 按请求的尺寸显示
                if (width != Target.SIZE_ORIGINAL) {
                    svg.documentWidth = width.toFloat()
                }
                if (height != Target.SIZE_ORIGINAL) {
                    svg.documentHeight = height.toFloat()
                }
                return SimpleResource(svg)
            } catch (e: SVGParseException) {
                throw IOException("Cannot load SVG from stream", e)
            }
        }
    }

    /**
     * SVG 转为 PictureDrawable
     */
    class SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {
        override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable> {
            return SimpleResource(PictureDrawable(toTranscode.get().renderToPicture()))
        }
    }
}
