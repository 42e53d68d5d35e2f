/*
 * Turns a bitmap into an image print element. The Builder collects alignment, format, quality and
 * encode flag, build checks the width, and the private constructor passes those settings to
 * encodeLogo for the content string and then recycles the bitmap.
 */
package pl.dorlavio.ipc.printer.model

import android.graphics.Bitmap
import android.util.Base64

internal class ImageElementImpl(content: String,
                                align: Align = Align.CENTER) : Element() {
    private val image = ImageElementContent(content, align)

    class Builder internal constructor(val bitmap: Bitmap) {
        var align: Align = Align.CENTER
        var imageFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG
        var quality: Int = ImageElement.QUALITY
        var encodeFlag: Int = Base64.DEFAULT

        fun build(): ImageElementImpl {
            // A bitmap 400px wide exceeds MAX_WIDTH of 378 and throws here, before encoding or
            // recycling.
            if (bitmap.width > ImageElement.MAX_WIDTH) throw Exception("Maximum width of bitmap is ${ImageElement.MAX_WIDTH}px")
            return ImageElementImpl(this)
        }
    }

    data class ImageElementContent(val content: String,
                                   val align: Align = Align.CENTER)

    /**
     * Recycling consumes the caller's bitmap, so it must not be drawn or reused after build.
     */
    private constructor(builder: Builder):
            this(encodeLogo(builder.bitmap, builder.quality, builder.imageFormat, builder.encodeFlag), builder.align) {
        //Builder.bitmap is no longer needed so it will be recycled immediately
        builder.bitmap.recycle()
    }

    companion object {
        fun build(bitmap: Bitmap, init: Builder.() -> Unit = {}): ImageElementImpl {
            return Builder(bitmap).apply(init).build()
        }
    }
}
