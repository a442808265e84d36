/*
 * Builds the list shown on the identifier-choice screen and passes the user's back and select
 * actions to the login use case. On start it derives a header entry from the use case's
 * authentication type and the optional pispTPPName. It then adds one entry for each saved user of
 * the configured application id, ends with an add entry, and hands the whole list to the view in a
 * single call. Selecting a user shows loading on the view before the use case is asked to select
 * that user.
 */
package fr.lantabex.pulsar.login.ui.login.userselection

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.domain.login.AuthenticationType
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.login.ui.home.main.carousel.UserMenuEntry
import fr.lantabex.pulsar.sdk.authentication.datasource.LoginUserManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.emptyStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class ChooseIdentifierPresenter(
    scheduler: SchedulerProvider,
    private val loginUseCase: LoginUseCase,
    private val config: PulsarConfiguration,
    private val loginUserManager: LoginUserManager,
    private val pispTPPName: String?
) : AbstractPresenter<ChooseIdentifierContract.View>(scheduler),
    ChooseIdentifierContract.Presenter {

    override fun onBackClicked() {
        loginUseCase.navigateBack()
    }

    override fun onUserSelected(user: String, secondaryIdentifier: String?) {
        view.showLoading()
        loginUseCase.selectUser(user, secondaryIdentifier)
    }

    override fun start() {

        // The first matching branch wins. Any third-party type with a non-blank name gets the TPP
        // title, TPP_AISP included. The AISP title is used only when the name is null or blank.
        val titleRes = when {
            loginUseCase.authenticationType
                .isThirdParty() && !pispTPPName.isNullOrBlank() -> R.string.choose_identifier_tpp_title
            loginUseCase.authenticationType == AuthenticationType.TPP_AISP -> R.string.choose_identifier_aisp_title
            loginUseCase.authenticationType == AuthenticationType.TPP_PISP -> R.string.choose_identifier_tpp_title
            else -> R.string.choose_identifier_title
        }

        // PISP always formats the description with pispTPPName, even when the name is null or
        // blank. AISP formats it only with a non-blank name and otherwise falls back to an empty
        // factory, as every other type does.
        val title = when {
            loginUseCase.authenticationType == AuthenticationType.TPP_PISP ->
                stringFactoryOf(
                    R.string.choose_identifier_pisp_description,
                    pispTPPName
                )
            loginUseCase.authenticationType == AuthenticationType.TPP_AISP -> {
                if (!pispTPPName.isNullOrBlank()) stringFactoryOf(
                    R.string.choose_identifier_aisp_description,
                    pispTPPName
                ) else emptyStringFactory()
            }
            else -> emptyStringFactory()
        }

        // True only for a third-party type that has a non-blank name.
        val titleLink = loginUseCase.authenticationType
            .isThirdParty() && !pispTPPName.isNullOrBlank()

        val titleVisible = loginUseCase.authenticationType
            .isThirdParty()

        // The header comes first, then the saved users in the order returned, then the add entry.
        // With no saved users the list still holds two entries.
        val carouselList = listOf<UserMenuEntry>(
            UserMenuEntry.Title(
                titleRes,
                title,
                titleLink,
                titleVisible
            )
        ) + loginUserManager.getSavedUsers(config.application.id)
            .map(UserMenuEntry::User) + UserMenuEntry.Add()

        view.showUsers(carouselList)
    }
}
