/*
 * Builds the transfer menu and decides whether transfer actions may open. start checks each menu
 * entry's feature flag, and for instant payment also an eligibility call, then stores the results
 * in entries and shows only the available entries. The click and navigation handlers read the
 * user's transfer rights again on each call through hasTransferHabilitation. viewInitialized is
 * shared by onNewTransferClicked and setLoading, so the view's loading state decides whether a
 * new-transfer click does anything.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.main

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.hasHabilitation
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.configuration.habilitations.TransferHabilitationKey
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transferblueb2b.configuration.TransferBlueFeatures
import fr.lantabex.pulsar.transferblueb2b.domain.usecase.TransferBlueInstantPaymentUseCase
import fr.lantabex.pulsar.transferblueb2b.ui.main.TransferBlueMenuEntry.InstantPayment
import fr.lantabex.pulsar.transferblueb2b.ui.main.TransferBlueMenuEntry.TransferSepa
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

internal class TransferBlueMainPresenter(
    scheduler: SchedulerProvider,
    private val configuration: PulsarConfiguration,
    private val instantPaymentUseCase: TransferBlueInstantPaymentUseCase
) : AbstractPresenter<TransferBlueMainContract.View>(scheduler),
    TransferBlueMainContract.Presenter {

    /**
     * Set to true by a new-transfer click that has the right habilitation, and set by setLoading;
     * while it is true, onNewTransferClicked does nothing.
     */
    private var viewInitialized: Boolean = false

    /**
     * Holds the last menu results from start, each entry paired with whether it is available; it
     * is cleared before refilling so that calling start again does not add duplicate pairs.
     */
    private val entries = mutableListOf<Pair<TransferBlueMenuEntry, Boolean>>()

    override fun onNewTransferClicked() {
        if (!viewInitialized) {
            if (hasTransferHabilitation) {
                viewInitialized = true
                view.openTransfer()
                view.hideLoader()
            } else {
                view.displayMissingHabilitation()
            }
        }
    }

    override fun onInstantPaymentClicked() {
        if (hasTransferHabilitation) {
            view.openBlueTransfer()
        } else {
            view.displayMissingHabilitation()
        }
    }

    override fun onNavigationRequested(navigationKey: NavigationKey) {
        // Only TRANSFER_MAIN is checked here; any other key shows no message.
        if (!hasTransferHabilitation && navigationKey == NavigationKey.TRANSFER_MAIN) {
            view.displayMissingHabilitation()
        }
    }

    override fun setLoading(value: Boolean) {
        viewInitialized = value
    }

    override fun start() {
        // flatMapSingle may emit the pairs in the order the checks finish rather than the source
        // order, so the rendered order can follow whichever check completes first.
        execute(Observable.fromIterable(listOf(TransferSepa, InstantPayment))
            .flatMapSingle { eligibilityFor(it) }
            .toList(), { results ->
                entries.clear()
                entries += results
                renderEntries(results)
            })
    }

    private fun eligibilityFor(entry: TransferBlueMenuEntry): Single<Pair<TransferBlueMenuEntry, Boolean>> =
        when (entry) {
            is TransferSepa -> createSepaSingle(entry)
            is InstantPayment -> createInstantPaymentSingle(entry)
        }

    private fun createSepaSingle(entry: TransferSepa): Single<Pair<TransferBlueMenuEntry, Boolean>> =
        Single.just(entry to isTransferSepaEnabled())

    private fun createInstantPaymentSingle(entry: InstantPayment): Single<Pair<TransferBlueMenuEntry, Boolean>> =
        Single.defer {
            if (isInstantPaymentEnabled()) {
                instantPaymentUseCase.isEligible()
            } else {
                throw IllegalStateException("Feature disabled")
            }
        }.onErrorResumeNext {
            // Toute erreur rend le paiement instantané indisponible
            Single.just(false)
        }.map { entry to it }

    private fun isInstantPaymentEnabled(): Boolean =
        configuration.isFeatureEnabled(TransferBlueFeatures.INSTANT_PAYMENT_B2B)

    private fun isTransferSepaEnabled(): Boolean =
        configuration.isFeatureEnabled(TransferBlueFeatures.TRANSFER_SEPA)

    /**
     * Only entries flagged true are kept: [(TransferSepa, true), (InstantPayment, false)] shows
     * TransferSepa alone, and if both are false the missing-habilitation view is shown instead of
     * the menu.
     */
    private fun renderEntries(entries: List<Pair<TransferBlueMenuEntry, Boolean>>) {
        entries
            .mapNotNull { if (it.second) it.first else null }
            .let { filtered ->
                if (filtered.isEmpty()) {
                    view.displayMissingHabilitation()
                } else {
                    view.initializeTransferFeatures(filtered)
                }
            }
    }

    /**
     * Evaluated again on each access from the current user; either the unitary or the third-party
     * right is enough.
     */
    private val hasTransferHabilitation: Boolean
        get() =
            configuration.currentUser.habilitations.hasHabilitation(TransferHabilitationKey.TRANSFER_B2B_UNITARY) ||
                    configuration.currentUser.habilitations.hasHabilitation(TransferHabilitationKey.TRANSFER_B2B_THIRD_PARTY)

}
