package fr.lantabex.pulsar.sdk.ui

/**
 * A load error on the host of the page a web view shows, with the error's description and the URL
 * that failed.
 */
class WebviewOnMainMainUrlException(description: String, val url: String) : Exception(description)
