package com.torsarix.homewifi

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (./start [steps-file], see README): runs the app from its launcher activity
 * against the Totem stand-in and follows the steps file, one user action a line:
 *   type <view-id> <text> | click <view-id> | clicktext <text> | back | tab <navigation-id>
 *   push key=value ... | notification [action] | wait <text> | sleep <seconds> | # comment
 * After each step it prints the foreground activity and the texts on screen, and writes a PNG
 * to start-out/. Left out of `mvn test` (the pom excludes it); ./start runs it by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val out = File(System.getProperty("out", "start-out"))
        val steps = System.getProperty("steps")?.takeIf { it.isNotEmpty() }?.let { File(it).readLines() } ?: emptyList()
        val driver = AppDriver().apply { log = { println("   $it") } }.launch().settle(1500)
        show(driver, out, 0, "start")
        steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEachIndexed { index, line ->
            val word = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "")
            when (word) {
                "type" -> driver.type(rest.substringBefore(' '), rest.substringAfter(' ', ""))
                "click", "tab" -> driver.click(rest)
                "clicktext" -> driver.clickText(rest)
                "back" -> driver.back()
                "push" -> driver.push(rest.split(' ').filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') })
                "notification" -> driver.tapNotification(rest.ifEmpty { null })
                "wait" -> driver.waitFor(rest)
                "sleep" -> driver.settle((rest.toDouble() * 1000).toLong())
                else -> error("unknown step: $line")
            }
            driver.settle(500)
            show(driver, out, index + 1, line)
        }
    }

    private fun show(driver: AppDriver, out: File, number: Int, line: String) {
        val png = File(out, "step-%02d.png".format(number))
        driver.screenshot(png)
        println("== $number: $line")
        println("   screen: ${driver.activity.javaClass.simpleName}")
        driver.texts().forEach { println("   | $it") }
        driver.newToasts().forEach { println("   toast: $it") }
        driver.notificationTexts().forEach { println("   notification: $it") }
        println("   png: ${png.path}")
    }
}
