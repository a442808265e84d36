package fr.lantabex.pulsar.appcommon.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.lantabex.pulsar.appcommon.R
import fr.lantabex.pulsar.appcommon.databinding.TutorialOverlayBinding
import fr.lantabex.pulsar.appcommon.databinding.TutorialTemplateBinding
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.utils.highlighters.RectangularFocus
import java.lang.reflect.ParameterizedType
import timber.log.Timber

/**
 * One step of a tutorial, shown over a sample of the screen it presents ([binding], in the
 * template's content) with the tutorial's tab bar ([menuView]) under it and its overlay
 * ([overlayBinding]: progress bullets, a title, a bubble with an arrow, a "next" indicator) and
 * focus frame above. The step walks through its substeps S, the constants of its enum in order:
 * [showStep] shows each; [nextStep] moves to the next, and after the last the presenter moves the
 * tutorial to its next step. The first substep shows once the step's screen is laid out.
 */
abstract class TutorialTemplateFragment<S : Enum<S>, VB : ViewBinding> :
    MvpFragment<TutorialStepContract.View, TutorialStepContract.Presenter>(), TutorialStepContract.View {

    /** Where the callout's arrow points along the tab bar, from the left to the right tab. */
    enum class ArrowPosition(val bias: Float) {
        LEFT(0.1f),
        CENTER_LEFT(0.3f),
        CENTER(0.5f),
        CENTER_RIGHT(0.7f),
        RIGHT(0.9f)
    }

    abstract val binding: VB

    lateinit var templateBinding: TutorialTemplateBinding
        private set

    val overlayBinding: TutorialOverlayBinding
        get() = templateBinding.tutorialOverlay

    val menuView: BottomNavigationView
        get() = templateBinding.menuView

    /** Room left around a highlighted view, in pixels. */
    val highlightPadding: Int
        get() = resources.getDimensionPixelSize(R.dimen.tutorial_highlight_padding)

    @Suppress("UNCHECKED_CAST")
    private val substeps: List<S> by lazy {
        var type: Class<*> = javaClass
        while (type.genericSuperclass !is ParameterizedType) type = type.superclass
        val substepType = (type.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<S>
        substepType.enumConstants.toList()
    }

    /** The index of the substep shown. */
    var substepIndex: Int = 0
        private set

    private val pending = mutableListOf<Runnable>()

    abstract fun showStep(step: S)

    /** Fills the sample screen; runs once the views are built, before the first substep. */
    open fun populateContent() = Unit

    /** Sets the template's views up; runs before populateContent. */
    open fun initViews() {
        overlayBinding.progressBullets.bulletCount = (activity as? TutorialActivity)?.tutorial?.stepCount ?: 0
        overlayBinding.progressBullets.setSelectedBulletIndex((activity as? TutorialActivity)?.stepIndex ?: 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        templateBinding = TutorialTemplateBinding.inflate(inflater, container, false)
        templateBinding.contentContainer.addView(binding.root)
        return templateBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        populateContent()
        templateBinding.root.doOnLayout { if (this.view != null) showStep(substeps[substepIndex]) }
    }

    override fun onDestroyView() {
        pending.forEach { templateBinding.root.removeCallbacks(it) }
        pending.clear()
        super.onDestroyView()
    }

    /** Shows the next substep, or moves the tutorial on after the last. */
    fun nextStep() {
        if (view == null) return
        if (substepIndex + 1 < substeps.size) {
            substepIndex++
            showStep(substeps[substepIndex])
        } else {
            presenter.next()
        }
    }

    override fun showNextTutorialStep() {
        (activity as? TutorialActivity)?.showNextStep()
    }

    /** Runs action after delayMillis (after the pending layout when 0), unless the step is gone. */
    fun runDelayed(delayMillis: Long = 0L, action: () -> Unit) {
        val runnable = object : Runnable {
            override fun run() {
                pending.remove(this)
                if (view != null) action()
            }
        }
        pending.add(runnable)
        templateBinding.root.postDelayed(runnable, delayMillis)
    }

    /** The inflater of the sample screens, themed as the app's screens are. */
    fun themedInflater(): LayoutInflater =
        layoutInflater.cloneInContext(
            ContextThemeWrapper(requireContext(), com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        )

    /** Where this view is in the step's screen. */
    fun View.focusOn(): RectangularFocus = RectangularFocus.of(this, templateBinding.root)

    /**
     * Highlights the row at position and returns where it is; IndexOutOfBoundsException when the
     * list shows no such row.
     */
    fun RecyclerView.focusOnItem(position: Int): RectangularFocus {
        val row = findViewHolderForAdapterPosition(position)?.itemView
            ?: throw IndexOutOfBoundsException("No row $position on screen")
        return row.focusOn().also(::showFocus)
    }

    /** Frames focus. */
    fun showFocus(focus: RectangularFocus) {
        templateBinding.tutoFocus.apply {
            layoutParams = FrameLayout.LayoutParams(focus.width, focus.height)
            x = focus.left.toFloat()
            y = focus.top.toFloat()
            visibility = View.VISIBLE
        }
    }

    /**
     * Frames the view targetId of the step's screen or tab bar, once laid out; when clickable, a
     * tap on it moves to the next substep.
     */
    fun highlightView(@IdRes targetId: Int, clickable: Boolean = false) {
        val target = templateBinding.root.findViewById<View>(targetId)
            ?: return Timber.w("No view %s to highlight", resources.getResourceEntryName(targetId))
        runDelayed { showFocus(target.focusOn()) }
        if (clickable) target.setOnClickListener { nextStep() }
    }

    /**
     * Shows description in the bubble above the tab bar, its arrow at arrowPosition, and title (if
     * any) as the step's title.
     */
    fun showCallout(@StringRes description: Int, arrowPosition: ArrowPosition, @StringRes title: Int? = null) {
        showTitle(title)
        overlayBinding.tutoBubble.apply {
            setText(description)
            visibility = View.VISIBLE
            runDelayed { x = (templateBinding.root.width - width) * arrowPosition.bias }
        }
    }

    /**
     * Highlights the view anchorId with description under it, title (if any) as the step's
     * title, and the "next" indicator that moves to the next substep.
     */
    fun showHint(@StringRes description: Int, @StringRes title: Int?, @IdRes anchorId: Int) {
        showTitle(title)
        overlayBinding.tutoBubble.visibility = View.GONE
        highlightView(anchorId)
        overlayBinding.tutoTitle.apply {
            setText(description)
            visibility = View.VISIBLE
            runDelayed {
                templateBinding.root.findViewById<View>(anchorId)?.let { y = (it.focusOn().bottom + highlightPadding).toFloat() }
            }
        }
        showNewArrow(0L) { nextStep() }
    }

    /** Shows the "next" indicator after delayMillis; a tap on it runs onClick. */
    fun showNewArrow(delayMillis: Long, onClick: () -> Unit) {
        overlayBinding.tutoIndicator.setOnClickListener { onClick() }
        runDelayed(delayMillis) { overlayBinding.tutoIndicator.visibility = View.VISIBLE }
    }

    /** Space between a focused view and the title under it, in pixels. */
    fun tutoTitleMargin(): Int = highlightPadding * 2

    private fun showTitle(@StringRes title: Int?) {
        templateBinding.tutorialHeader.tutoTitle.apply {
            if (title != null) setText(title)
            visibility = if (title != null) View.VISIBLE else View.GONE
        }
    }

}
