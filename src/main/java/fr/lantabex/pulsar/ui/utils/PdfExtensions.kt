package fr.lantabex.pulsar.ui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri

/**
 * The first page of the PDF at [uri], drawn on a white bitmap of the page's size.
 */
fun pdfToBitmap(uri: Uri, context: Context): Bitmap =
    requireNotNull(context.contentResolver.openFileDescriptor(uri, "r")) { "No PDF at $uri" }.use { descriptor ->
        PdfRenderer(descriptor).use { renderer ->
            renderer.openPage(0).use { page ->
                Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888).also {
                    it.eraseColor(Color.WHITE)
                    page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                }
            }
        }
    }
