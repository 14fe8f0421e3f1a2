package com.velmetra.dataplicity.management.dataplicity.hydip.core.common

import android.graphics.Bitmap

/**
 * A bitmap with the mime type it came as; the format it is compressed back to follows that type.
 */
class MimetypedBitmap(var bitmap: Bitmap?, val mimetype: String?) {
    val format: Bitmap.CompressFormat
        get() = when {
            mimetype == null -> Bitmap.CompressFormat.JPEG
            // Matched case-insensitively anywhere in the type; any other type falls back to JPEG.
            mimetype.contains("png", true) -> Bitmap.CompressFormat.PNG
            mimetype.contains("webp", true) -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
}
