package fr.lantabex.pulsar.transfer.ui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/**
 * The image of [uri] (read through the content resolver).
 */
fun uriToBitmap(uri: Uri, context: Context): Bitmap =
    context.contentResolver.openInputStream(uri).use { requireNotNull(BitmapFactory.decodeStream(it)) { "Not an image: $uri" } }
