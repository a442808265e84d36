package fr.lantabex.pulsar.documentsblue.configuration

import fr.lantabex.pulsar.comm.bapi.services.edocument.EDocumentApi
import fr.lantabex.pulsar.documentsblue.R
import fr.lantabex.pulsar.documentsblue.domain.usecase.DocumentsBlueUseCase
import fr.lantabex.pulsar.documentsblue.ui.eula.DocumentsEulaActivity
import fr.lantabex.pulsar.documentsblue.ui.hub.DocumentHubActivity
import fr.lantabex.pulsar.documentsblue.ui.interstitial.DocumentInterstitialActivity
import fr.lantabex.pulsar.documentsblue.ui.interstitial.DocumentInterstitialContract
import fr.lantabex.pulsar.documentsblue.ui.interstitial.DocumentInterstitialPresenter
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import org.koin.core.module.Module
import org.koin.dsl.module

private val moduleConfiguration = ModuleConfiguration(
    moduleId = "documentsblue",
    description = stringFactoryOf(R.string.documentsblue_module_name),
    features = mapOf(DocumentsBlueFeatures.PROFILE_FEATURE_EMAIL to true),
    destinations = mapOf(
        NavigationKey.DOCS_DIGITAL to DocumentHubActivity::class.java,
        NavigationKey.DOCS_EULA to DocumentsEulaActivity::class.java,
        NavigationKey.DOCS_ACTIVATION to DocumentInterstitialActivity::class.java
    )
)

private val injectionModule = module {
    single { EDocumentApi(get(), get(), get()) }
    single { DocumentsBlueUseCase(get()) }
    factory<DocumentInterstitialContract.Presenter> { DocumentInterstitialPresenter(get(), get(), get(), get()) }
}

/**
 * The e-documents module's configuration ("documentsblue", which the bottom navigation looks
 * for): the documents list, the e-documents terms and their activation (the extra menu's
 * documents entries), by navigation key.
 */
fun getDocumentsBlueModuleConfiguration(): ModuleConfiguration = moduleConfiguration

/**
 * The Koin definitions of the e-documents module, as the application loads them.
 */
fun getDocumentsBlueInjectionModule(): Module = injectionModule
