/*
 * Loads one operation's details and keeps the expanded state of its four deposit sections in step
 * with them for the view. onDetailsRequested combines the one-time details load with four boolean
 * subjects. The view therefore gets the loaded model first, then a freshly copied model each time
 * a section is toggled, without reloading. Each toggle handler flips a private flag and pushes it
 * into its subject. Load failures and onResume report page views to the tag manager.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryArchived
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryInError
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryRekindle
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryValidating
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.CustomAttributes
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import timber.log.Timber

class OperationTraysViewDetailInformationPresenter(
    private val retrieveOperationsUseCase: RetrieveOperationsUseCase,
    schedulers: SchedulerProvider,
    private val tagManager: TagManager,
    private var category: OperationTraysViewOperationCategory,
    private val technicalId: OperationTraysViewTechnicalId,
) :
    AbstractPresenter<OperationTraysViewDetailInformationContract.View>(schedulers),
    OperationTraysViewDetailInformationContract.Presenter {

    /**
     * Current expanded state per deposit section. Each flag is flipped by exactly one handler
     * below and mirrored into the matching subject.
     */
    private var inErrorExpanded = false
    private var toBeValidatedExpanded = false
    private var validatedExpanded = false
    private var canceledExpanded = false

    /**
     * Defaulting to false gives combineLatest a value from every toggle source up front, so the
     * first model reaches the view as soon as details load, with all sections collapsed. Without a
     * default, nothing would be emitted until every section had been toggled once.
     */
    private var inErrorSubject: Subject<Boolean> = BehaviorSubject.createDefault(false)
    private var toBeValidatedSubject: Subject<Boolean> = BehaviorSubject.createDefault(false)
    private var validatedSubject: Subject<Boolean> = BehaviorSubject.createDefault(false)
    private var canceledSubject: Subject<Boolean> = BehaviorSubject.createDefault(false)

    override fun onDetailsRequested() {
        view.showLoading()
        // combineLatest waits for all sources, then re-runs the combiner whenever any of them
        // emits. The details source emits once, so later emissions reuse that model and only
        // change expand flags. Argument order must match the lambda parameters: in error, to be
        // validated, validated, canceled.
        val observable: Observable<OperationTraysViewDetailInformationModel> = Observable.combineLatest(
            retrieveOperationsUseCase
                .loadOperationDetails(category, technicalId)
                .toObservable(),
            inErrorSubject,
            toBeValidatedSubject,
            validatedSubject,
            canceledSubject
        ) { model: OperationTraysViewDetailInformationModel, sectionDepositsInErrorExpanded: Boolean, sectionDepositsToBeValidatedExpanded: Boolean, sectionDepositsValidatedExpanded: Boolean, sectionDepositsCanceledExpanded: Boolean ->
            model.copy(
                depositsToBeValidated = model.depositsToBeValidated.copy(expand = sectionDepositsToBeValidatedExpanded),
                depositsInError = model.depositsInError.copy(expand = sectionDepositsInErrorExpanded),
                depositsValidated = model.depositsValidated.copy(expand = sectionDepositsValidatedExpanded),
                depositsCanceled = model.depositsCanceled.copy(expand = sectionDepositsCanceledExpanded)
            )
        }
        // On error, the failure is logged, a technical-error page is tracked with the order-detail
        // feature attribute, and the loading indicator is hidden.
        execute(
            observable,
            onNext = {
                view.showModel(it)
            },
            onError = { e ->
                Timber.e(e, "getOperationDetails error")
                tagManager.trackPage(
                    campaign = "comptes_application_Pageload_comptes:parapheur:erreurtechniqueparapheur",
                    customData = *arrayOf(
                        "fonctionnalite" to CustomAttributes.ORDER_DETAIL.value,
                    )
                )
                view.hideLoading()
            }
        )
    }

    /**
     * Flips the to-be-validated section; the new value reaches the view through the combined
     * stream.
     */
    override fun onSectionToggled() {
        toBeValidatedExpanded = !toBeValidatedExpanded
        toBeValidatedSubject.onNext(toBeValidatedExpanded)
    }

    /**
     * Flips the in-error section.
     */
    override fun onItemClicked() {
        inErrorExpanded = !inErrorExpanded
        inErrorSubject.onNext(inErrorExpanded)
    }

    /**
     * Flips the validated section.
     */
    override fun onActionSelected() {
        validatedExpanded = !validatedExpanded
        validatedSubject.onNext(validatedExpanded)
    }

    /**
     * Flips the canceled section; it does not navigate back.
     */
    override fun onBackClicked() {
        canceledExpanded = !canceledExpanded
        canceledSubject.onNext(canceledExpanded)
    }

    /**
     * Tracks the detail page with a type attribute chosen from the category: validating gives OAV,
     * rekindle or in error gives OEAV, and archived gives HDO.
     */
    override fun onResume() {
        tagManager.trackPage(
            campaign = "comptes_application_Pageload_comptes:parapheur:OEAV:detail",
            customData = *arrayOf(
                when (category) {
                    is OperationTraysViewOperationCategoryValidating -> {
                        "type" to CustomAttributes.OAV.value
                    }

                    is OperationTraysViewOperationCategoryRekindle,
                    is OperationTraysViewOperationCategoryInError -> {
                        "type" to CustomAttributes.OEAV.value
                    }

                    is OperationTraysViewOperationCategoryArchived -> {
                        "type" to CustomAttributes.HDO.value
                    }
                }
            )
        )
    }
}
