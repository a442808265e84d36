package fr.lantabex.pulsar.sdk.utils.url

import android.net.Uri

/**
 * Reads the URLs a web view meets: the text of a link, the host of a page, and a URL without its
 * query and fragment for comparing pages.
 */
class UrlParser {

    fun parseUrl(uri: Uri?): String? = uri?.toString()?.takeIf { it.isNotBlank() }

    fun extractHost(url: String?): String? = url?.let { Uri.parse(it).host }

    fun cleanUrl(url: String): String = url.substringBefore('#').substringBefore('?').trimEnd('/')
}
