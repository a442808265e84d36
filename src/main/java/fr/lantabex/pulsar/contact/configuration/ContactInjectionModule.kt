package fr.lantabex.pulsar.contact.configuration

import fr.lantabex.pulsar.contact.domain.usecase.ContactNavigationBadgeProvider
import android.content.Context
import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.domain.usecase.reportbug.ReportBugUseCase
import fr.lantabex.pulsar.contact.ui.reportbug.issuedescription.ReportBugIssueDescriptionContract
import fr.lantabex.pulsar.contact.ui.reportbug.issuedescription.ReportBugIssueDescriptionPresenter
import fr.lantabex.pulsar.contact.ui.reportbug.send.ReportBugSendContract
import fr.lantabex.pulsar.contact.ui.reportbug.send.ReportBugSendPresenter
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The report-bug flow: one use case keeping the report between its two screens, and a presenter
 * per screen; the contact badges of the navigation.
 */
fun getContactModule(): Module = module {
    single { ReportBugUseCase() }
    single { ContactNavigationBadgeProvider() }
    factory<ReportBugIssueDescriptionContract.Presenter> {
        ReportBugIssueDescriptionPresenter(
            get(), get<Context>().getString(R.string.report_bug_default_description), get(), get(), get()
        )
    }
    factory<ReportBugSendContract.Presenter> { ReportBugSendPresenter(get(), get(), get(), get()) }
}
