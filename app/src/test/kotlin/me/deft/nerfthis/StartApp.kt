package me.deft.nerfthis

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import me.deft.nerfthis.presentation.MainActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import stubs.backend.BackendStub
import java.io.File
import java.time.Duration

/**
 * The README's start command: boots App and MainActivity under Robolectric against the backend
 * stand-in, prints the texts visible on the screen and saves a PNG of it. With -Dlink=<url> it hands
 * that VIEW link to MainActivity.onNewIntent, as a launcher does for the running activity.
 *
 *     mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
 *         [-Dlink=https://api.backend.example/game/1001] [-Dpng=/tmp/nerfthis.png]
 *
 * Not a *Test class: `mvn verify` does not run it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val controller = startMainActivity()
        System.getProperty("link")?.let { link ->
            println("VIEW link: $link")
            openLink(controller, link)
        }
        val activity = controller.get()
        println("Destination: ${currentDestinationLabel(activity)}")
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.main_activity_bottom_navigation)!!
        if (bottomNav.isShown) {
            println("Selected tab: ${bottomNav.menu.findItem(bottomNav.selectedItemId).title}")
        }
        println("Visible texts:")
        visibleTexts(activity.window.decorView).forEach { println("  $it") }
        val png = File(System.getProperty("png", "target/nerfthis-start.png")).absoluteFile
        savePng(activity.window.decorView, png)
        println("Screen saved to $png")
    }

    @After
    fun tearDown() {
        endApp()
        stopKoin()
    }

    companion object {
        private lateinit var backend: BackendStub

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = startBackendStub()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}

/** Starts the backend stand-in and points the app's NerfApi at it (read in provideApiService). */
fun startBackendStub(): BackendStub =
    BackendStub.start().also { System.setProperty("nerfthis.api.url", it.url) }

fun startMainActivity(): ActivityController<MainActivity> {
    // Frames only as the looper's clock moves: Compose's endless animations (progress indicators)
    // otherwise keep the looper busy for ever.
    ShadowChoreographer.setPaused(true)
    return launchMainActivity().also { settle(it.get()) }
}

/** Delivers a VIEW link to the running MainActivity (onNewIntent), then lets the screen settle. */
fun openLink(controller: ActivityController<MainActivity>, link: String) {
    controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    settle(controller.get())
}

/**
 * Runs the main looper (and its clock) until the visible texts stay the same for a second, at most
 * about 15 s: the backend answers on other threads.
 */
fun settle(activity: MainActivity) {
    val looper = shadowOf(Looper.getMainLooper())
    var last: List<String>? = null
    var stable = 0
    repeat(150) {
        looper.idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
        val texts = visibleTexts(activity.window.decorView)
        if (texts == last) stable++ else stable = 0
        last = texts
        if (stable >= 10) return
    }
}

/** What the running test launched, for endApp() to end. */
private val launched = mutableListOf<AutoCloseable>()

/** Starts MainActivity as a launcher does; endApp() ends it. */
fun launchMainActivity(): ActivityController<MainActivity> =
    Robolectric.buildActivity(MainActivity::class.java).setup().also { controller ->
        launched += AutoCloseable { if (!controller.get().isDestroyed) controller.pause().stop().destroy() }
    }

/** The same through ActivityScenario, where a Compose rule finds the screen; [intent] as a notification's. */
fun launchMainScenario(intent: Intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)) =
    ActivityScenario.launch<MainActivity>(intent).also { launched += it }

/**
 * Ends what the test started before the test ends. First the activities it launched: AppCompat keeps
 * a live activity process-wide, and a later night-mode change recreates it. Then the work they
 * started: Robolectric closes the database when a test ends, and a Room query or coroutine still
 * running then fails in whichever test comes next. That work has ended when no coroutine, Room or
 * OkHttp worker thread has run for 100 ms, the main looper idled in between.
 */
fun endApp() {
    launched.forEach { it.close() }
    launched.clear()
    val workers = Regex("DefaultDispatcher-worker-.*|arch_disk_io_.*|OkHttp .*")
    var quiet = 0
    var busy = emptyList<String>()
    repeat(3000) {
        shadowOf(Looper.getMainLooper()).idle()
        busy = Thread.getAllStackTraces().keys.filter { it.state == Thread.State.RUNNABLE && workers.matches(it.name) }.map { it.name }
        quiet = if (busy.isEmpty()) quiet + 1 else 0
        if (quiet == 20) return
        Thread.sleep(5)
    }
    throw AssertionError("the app's work did not end: $busy")
}

/**
 * Ends the app after each test (endApp, then Koin), then runs [andThen], even when another rule
 * fails before the test body (an @After would not run then). Given order 0, it wraps the other rules.
 */
fun endAppRule(andThen: () -> Unit): TestRule = object : ExternalResource() {
    override fun after() {
        endApp()
        stopKoin()
        andThen()
    }
}

fun currentDestinationLabel(activity: MainActivity): String {
    val destination = androidx.navigation.Navigation
        .findNavController(activity, R.id.navigation_controller_fragment).currentDestination
    return destination?.let { activity.resources.getResourceEntryName(it.id) } ?: "none"
}

/**
 * Texts of the shown TextViews and Compose text nodes that lie on the screen, in tree order. Draws
 * the screen first: Compose lays its content out when drawn.
 */
fun visibleTexts(root: View): List<String> {
    drawToBitmap(root)
    val texts = mutableListOf<String>()
    val screen = Rect(0, 0, root.width, root.height)
    fun visit(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank() && v.getGlobalVisibleRect(Rect())) texts += v.text.toString()
        if (v is RootForTest) {
            v.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
                .filter { node -> node.boundsInWindow.let { screen.intersects(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt()) } }
                .forEach { node ->
                    node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
                    node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += it.text }
                }
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
    }
    visit(root)
    return texts
}

fun drawToBitmap(view: View): Bitmap =
    Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

fun savePng(view: View, file: File) {
    file.parentFile?.mkdirs()
    file.outputStream().use { drawToBitmap(view).compress(Bitmap.CompressFormat.PNG, 100, it) }
}
