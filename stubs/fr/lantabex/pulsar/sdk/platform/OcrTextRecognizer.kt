/*
 * Stands in for the SDK's on-device text recognition (ML Kit's text recognizer, which no reachable
 * registry serves with this AndroidX set): it finds no text in an image, so every image is
 * reported as rejected.
 */
package fr.lantabex.pulsar.sdk.platform

import android.graphics.Bitmap

/**
 * Reads the text of an image and hands it to the processor set with [setProcessor]; [processImage]
 * calls onRejected when no text is found.
 */
class OcrTextRecognizer {

    /** What the recognized text goes to. */
    fun interface Processor {
        fun process(text: String)
    }

    private var processor: Processor? = null

    fun setProcessor(processor: Processor) {
        this.processor = processor
    }

    fun processImage(image: Bitmap, onRejected: () -> Unit) {
        val text = recognize(image)
        if (text.isEmpty()) onRejected() else processor?.process(text)
    }

    private fun recognize(@Suppress("UNUSED_PARAMETER") image: Bitmap): String = ""
}
