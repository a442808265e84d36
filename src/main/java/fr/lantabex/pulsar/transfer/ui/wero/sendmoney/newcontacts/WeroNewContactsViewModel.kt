/*
 * Drives the screen where the user enters a new transfer recipient, either as an email or as a
 * non-email contact, chosen by a mode flag. Each edit stores the contact text and recomputes
 * whether the form may be submitted. On submission the contact is encrypted and checked through
 * the repository. An ineligible contact ends the flow with an effect; otherwise a transfer
 * reference is fetched, the transfer is submitted and an eligible effect follows.
 */
package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.newcontacts

import fr.lantabex.pulsar.sdk.authentication.datasource.request.ProxyHash
import fr.lantabex.pulsar.sdk.authentication.datasource.request.WeroProxy
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.Empty
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.cryptography.WeroCryptoManager
import fr.lantabex.pulsar.transfer.domain.repository.WeroRepository
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.utils.ContactUtilWrapper
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contactscommon.WeroContactsBaseViewModel
import kotlinx.coroutines.rx3.await

internal class WeroNewContactsViewModel(
    dispatcherProvider: DispatcherProvider,
    private val weroCryptoManager: WeroCryptoManager,
    private val transferCreationUseCase: TransferCreationUseCase,
    private val contactUtilWrapper: ContactUtilWrapper,
    private val weroRepository: WeroRepository,
    private val tagManager: TagManager
) : WeroContactsBaseViewModel(
    dispatcherProvider,
    Empty
) {

    /**
     * Current contact text. It stays null until the first edit or clear, and validation and
     * submission read null as empty.
     */
    private var input: String? = null
    /**
     * Defaults to false, so the non-email branches apply until setWithEmailInput is called.
     */
    private var withEmailInput: Boolean = false

    private fun updateFormValidation() = runAction {
        // Email mode needs the wrapper to accept the contact. In the other mode any non-empty text
        // passes: null or "" gives false, and "0" gives true.
        val canValidate = when {
            withEmailInput -> contactUtilWrapper.isValidContact(input.orEmpty())
            else -> input?.isNotEmpty().orFalse()
        }
        emitState(WeroNewContactsState.ShowContent(canValidate))
    }

    fun updateAddContactType() = runAction {
        val title = when {
            withEmailInput -> stringFactoryOf(R.string.z5, stringFactoryOf(R.string.x5))
            else -> stringFactoryOf(R.string.z5, stringFactoryOf(R.string.y5))
        }
        emitState(WeroNewContactsState.AddContactType(title))
    }

    fun clearContact() {
        input = ""
        updateFormValidation()
    }

    fun onContactChanged(contact: String) {
        // Only non-email input is normalized; email text is stored as typed.
        input = if (withEmailInput) contact else contactUtilWrapper.normalizeContact(contact)
        updateFormValidation()
    }

    fun onFormValidated() = runAction {
        // The default contact is applied first because enteredName() is sent with both repository
        // calls below.
        if (enteredName().isEmpty()) {
            // Greffer un name par défaut si besoin
            applyContact(weroRepository.fetchDefaultContact().await())
        }

        // Vérification de l'éligibilité du proxy Wero
        weroRepository.fetchProxies(
            enteredName(),
            WeroProxy(
                proxies = listOf(ProxyHash(weroCryptoManager.encrypt(clearPayeeProxy = input.orEmpty())))
            )
        ).await().proxies?.firstOrNull() ?: if (withEmailInput) {
            // Reached when the proxy list is null or empty. The error text depends on the mode,
            // and the action returns before any transfer is created.
            emitEffect(
                WeroNewContactsEffect.WeroIneligible(
                    stringFactoryOf(R.string.N5)
                )
            )
            return@runAction
        } else {
            emitEffect(
                WeroNewContactsEffect.WeroIneligible(
                    stringFactoryOf(R.string.O5)
                )
            )
            return@runAction
        }

        // Reached only when at least one proxy came back; the returned proxy itself is not used
        // further.
        val weroTransferFingerprint = weroRepository.fetchTransferReference(enteredName(), input.orEmpty()).await()
        // The contact is formatted with an empty second argument. It is then passed both encrypted
        // as the proxy and unencrypted as payeeIban.
        transferCreationUseCase.submitWeroTransfer(
            payeeProxy = weroCryptoManager.encrypt(clearPayeeProxy = contactUtilWrapper.formatContact(input.orEmpty(), "")),
            payeeIban = contactUtilWrapper.formatContact(input.orEmpty(), ""),
            weroTransferFingerprint = weroTransferFingerprint
        )

        emitEffect(
            WeroNewContactsEffect.WeroEligible
        )
    }

    fun trackPageLoad() {
        if (withEmailInput) {
            tagManager.trackPage(
                "virements_application_Pageload_virements_wero_saisienouveaucontactemail",
            )
        } else {
            tagManager.trackPage(
                "virements_application_Pageload_virements_wero_saisienouveaucontacttelephone",
            )
        }
    }
    fun trackClick() {
        if (withEmailInput) {
            tagManager.trackPage(
                "virements_application_Clickevent_virements_wero_saisienouveaucontactemail",
            )
        } else {
            tagManager.trackPage(
                "virements_application_Clickevent_virements_wero_saisienouveaucontacttelephone",
            )
        }
    }

    /**
     * Call this before the other methods, since validation, title, tracking and error text all
     * read this flag.
     */
    fun setWithEmailInput(withEmailInput: Boolean) {
        this.withEmailInput = withEmailInput
    }
}
