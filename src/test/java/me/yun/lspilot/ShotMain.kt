/*
 * Renders one screen of the app to a PNG under Robolectric. It can be called from a command line
 * through ShotMain or run as a plain test. ShotMain turns its arguments into the lspilot.shot and
 * lspilot.route system properties and then runs ShotTest inside the Robolectric runner. ShotTest
 * reads those properties back: it builds MainActivity with the route as a deep link, draws the
 * decor view with native graphics, and writes the bitmap to the file.
 */
package me.yun.lspilot

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.core.app.ApplicationProvider
import me.yun.lspilot.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import kotlin.system.exitProcess

/** The start command's launcher: Robolectric's sandbox exists only inside its JUnit runner, so run [ShotTest]. */
object ShotMain {
    /**
     * The first argument is the output path and the second is a route. An empty route is skipped,
     * so the default screen is drawn.
     */
    @JvmStatic fun main(args: Array<String>) {
        args.getOrNull(0)?.let { System.setProperty("lspilot.shot", it) }
        args.getOrNull(1)?.takeIf { it.isNotEmpty() }?.let { System.setProperty("lspilot.route", it) }
        val result = JUnitCore.runClasses(ShotTest::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        // The exit code is 0 when the run succeeded and 1 on any failure, after each failure's
        // trace has been printed to stderr.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** Starts the app (Application, then MainActivity, with the route of -Dlspilot.route as its deep link) and writes a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShotTest {
    @Test fun screenshot() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        System.getProperty("lspilot.route")?.let { intent.putExtra("lspilot.deeplink.route", it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Idles the main looper so that the pending layout and composition have run before
        // drawing.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        // The bitmap takes the decor view's measured size, which comes from the
        // w360dp-h640dp-xhdpi qualifiers.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // Without the property, the PNG is written to shot.png in the working directory.
        val out = File(System.getProperty("lspilot.shot") ?: "shot.png")
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val colors = HashSet<Int>()
        // Samples every 4th pixel in both directions, which is enough to tell a drawn screen from
        // a uniform one.
        for (y in 0 until bmp.height step 4) for (x in 0 until bmp.width step 4) colors += bmp.getPixel(x, y)
        println("screenshot ${bmp.width}x${bmp.height} -> $out")
        // A single color across all samples means nothing was drawn, so the test fails.
        assertTrue("blank screenshot", colors.size > 1)
    }
}
