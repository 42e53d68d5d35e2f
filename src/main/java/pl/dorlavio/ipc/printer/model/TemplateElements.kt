package pl.dorlavio.ipc.printer.model

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

/**
 * One printable part of a template. Each subclass holds its content in a named field, which
 * becomes the element's key when the template is written as JSON.
 */
abstract class Element

/**
 * Line alignment. Elements store it by its enum name, e.g. Align.LEFT becomes "LEFT".
 */
enum class Align {
    LEFT,
    CENTER,
    RIGHT
}

/**
 * quality (0–100) goes to Bitmap.compress. flags are android.util.Base64 flags; for example,
 * NO_WRAP omits line breaks.
 */
fun encodeLogo(bitmap: Bitmap, quality: Int, format: Bitmap.CompressFormat, flags: Int): String {
    val outStream = ByteArrayOutputStream()
    bitmap.compress(format, quality, outStream)
    val bytes = outStream.toByteArray()
    return Base64.encodeToString(bytes, flags)
}
