package fr.lantabex.pulsar.appblueb2b

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.bdp.cyberplus.pro.R
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.accounts.ui.synthesis.SynthesisActivity
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialActivity
import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.login.enterIdentifier
import fr.lantabex.pulsar.login.typePassword
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.domain.digitalparameter.DigitalParameterManager
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A walk through the running app as a user takes it, against the bank stand-in: the start screen,
 * the sign-in, the onboardings shown after it, each tab of the bottom navigation, then the first
 * screen of each module. Each screen's texts are printed and its picture saved to
 * target/screens/. Run with `mvn -B test -Dtest=AppTour` (see the README); it is not one of the
 * tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppTour {

    @get:Rule
    val bank = PulsarStandIn({ emptyList() }, { emptyList() })

    private val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private var shown = 0

    @Test
    fun tour() {
        val app = RuntimeEnvironment.getApplication()
        // The parameters the app loads at its start, from the stand-in it now points at
        GlobalContext.get().get<DigitalParameterManager>().loadParameters().blockingAwait()
        val startUp = open<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        startUp.view<View>(R.id.startup_sign_in).performClick()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val login = open<Activity>(shadowOf(app).nextStartedActivity)
        login.enterIdentifier("0045871203")
        show(login)
        login.typePassword("142857")
        waitUntil { login.isFinishing }

        // The onboardings opened above the home, then the home
        val (homes, onboardings) = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            .partition { it.component!!.className == SynthesisActivity::class.java.name }
        onboardings.map { open<Activity>(it) }.filterIsInstance<TutorialActivity>().forEach { tutorial ->
            generateSequence { tutorial.showNextStep(); tutorial.takeUnless { it.isFinishing } }.forEach(::show)
        }
        val home = open<Activity>(homes.first())

        // Each tab, chosen on the bar of the screen shown
        var screen = home
        home.view<BottomNavigationView>(R.id.bottom_navigation).menu.children.filter { it.isVisible }.map { it.itemId }.toList()
            .forEach { tab ->
                screen.view<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = tab
                shadowOf(app).nextStartedActivity?.let { screen = open(it) }
            }

        // The extra menu's entries, then the first screen of each module
        val extra = screen.findViewById<RecyclerView>(R.id.recycler_view)
        extra?.rows()?.indices?.forEach { row ->
            extra.clickRow(row)
            shadowOf(app).nextStartedActivity?.let { open<Activity>(it) }
        }
        val router = GlobalContext.get().get<NavigationRouter>()
        bank.configuration.moduleConfigurations.forEach { module ->
            val key = module.destinations.entries.firstOrNull { it.value != null }?.key ?: return@forEach
            println("== module ${module.moduleId}: $key")
            runCatching { open<Activity>(router.createIntent(home, key)!!) }.onFailure { println("   could not open: $it") }
        }
    }

    /**
     * Starts the screen of [intent], then prints and saves it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <A : Activity> open(intent: Intent): A {
        val screenClass = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(screenClass, intent).setup().get().also(::show)
    }

    private fun show(activity: Activity) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val name = "%02d-%s".format(++shown, activity.javaClass.simpleName)
        val root = activity.window.decorView
        println("== $name")
        texts(root).forEach { println("   $it") }
        if (root.width > 0 && root.height > 0) {
            val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(picture))
            File(screens, "$name.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isVisible -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }
}
