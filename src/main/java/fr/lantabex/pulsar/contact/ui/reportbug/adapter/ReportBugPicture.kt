package fr.lantabex.pulsar.contact.ui.reportbug.adapter

import android.net.Uri

/**
 * A picture joined to the report.
 */
data class ReportBugPicture(val uri: Uri)

/**
 * A free place where a picture can be added.
 */
object ReportBugPictureAdd
