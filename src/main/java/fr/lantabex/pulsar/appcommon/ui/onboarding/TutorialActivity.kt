package fr.lantabex.pulsar.appcommon.ui.onboarding

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import fr.lantabex.pulsar.sdk.ui.tutorial.Tutorial
import org.koin.android.ext.android.getKoin
import timber.log.Timber

/**
 * The screen of a tutorial (NavigationKey.TUTORIAL): its steps' fragments one after the other,
 * from the first; the screen closes after the last. The tutorial is the Koin object of the class
 * named by Tutorial.EXTRA_TUTORIAL, and is set as seen when the screen opens.
 */
open class TutorialActivity : AppCompatActivity() {

    lateinit var tutorial: Tutorial<*>
        private set

    /** The index of the step shown. */
    var stepIndex: Int = 0
        private set

    protected open fun findTutorial(): Tutorial<*>? =
        intent.getStringExtra(Tutorial.EXTRA_TUTORIAL)?.let { getKoin().get(Class.forName(it).kotlin) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tutorial = findTutorial() ?: run {
            Timber.w("No tutorial to show")
            finish()
            return
        }
        if (savedInstanceState == null) {
            tutorial.setDisplayed()
            showStep(0)
        } else {
            stepIndex = savedInstanceState.getInt(STATE_STEP_INDEX)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_STEP_INDEX, stepIndex)
    }

    fun showNextStep() {
        if (stepIndex + 1 < tutorial.stepCount) showStep(stepIndex + 1) else finish()
    }

    private fun showStep(index: Int) {
        stepIndex = index
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, tutorial.getStep(index).createFragment())
            .commit()
    }

    private companion object {
        const val STATE_STEP_INDEX = "tutorial_step_index"
    }
}
