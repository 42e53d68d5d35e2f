package pl.dorlavio.ipc.printer.model

import android.graphics.Bitmap
import android.util.Base64

/**
 * An element that prints a bitmap to printer.
 */
class ImageElement {

    /**
     * Holds only constants and a factory; the element returned is an ImageElementImpl.
     */
    companion object {

        /**
         * Bitmap quality, 0 is worst, 100 is best
         */
        const val QUALITY = 100

        /**
         * Max width of a bitmap
         */
        const val MAX_WIDTH = 378

        /**
         * Build a printer element from bitmap.
         * @see Element
         * @param bitmap A bitmap to be printed (max width 378px)
         * @param align image alignment
         * @param imageFormat Bitmap file format, should be PNG (preferred), JPEG (worse quality), WEBP
         * @param quality Bitmap quality, [QUALITY]
         * @param encodeFlag Android encode flag, 0 default, 2 no wrap
         * @return @see [Element] ready to print.
         */
        fun build(bitmap: Bitmap,
                  align: Align = Align.CENTER,
                  imageFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
                  quality: Int = QUALITY,
                  encodeFlag: Int = Base64.DEFAULT): Element {
            // The bitmap is handed over. Widths above MAX_WIDTH throw, and otherwise the bitmap is
            // recycled after encoding, so callers must not reuse it.
            return ImageElementImpl.build(bitmap) {
                this.align = align
                this.quality = quality
                this.imageFormat = imageFormat
                this.encodeFlag = encodeFlag
            }
        }
    }
}
