package fr.lantabex.pulsar.risk.domain.usecase

import fr.lantabex.pulsar.risk.domain.logRiskInfo
import fr.lantabex.pulsar.risk.domain.model.InitFlag
import fr.lantabex.pulsar.sdk.datasource.ecr.RiskCollectLauncher
import io.reactivex.rxjava3.core.Completable

/**
 * The fraud-risk assessment of the device: started once with its flags, then each assessment
 * launches a collection of the device's data. An assessment before the start fails.
 */
class RiskAssessmentUseCase(private val riskCollectLauncher: RiskCollectLauncher) {

    @Volatile
    var flags: Set<InitFlag>? = null
        private set

    val isInitialized: Boolean
        get() = flags != null

    fun initAssessment(flags: Set<InitFlag>): Completable = Completable.fromAction {
        this.flags = flags
        logRiskInfo("Assessment started with $flags")
    }

    fun assess(): Completable = Completable.fromAction {
        check(isInitialized) { "Risk assessment not started" }
        riskCollectLauncher.launch()
    }
}
