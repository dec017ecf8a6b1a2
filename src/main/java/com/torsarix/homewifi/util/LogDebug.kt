/*
 * Timber debug tree that adds the calling file and line to each message before passing it to the
 * standard debug output. The caller is found by building a new stack trace and reading a fixed
 * frame from it.
 */
package com.torsarix.homewifi.util

import java.util.regex.Pattern
import timber.log.Timber

class LogDebug : Timber.DebugTree() {

    /**
     * Depth of the app frame that called Timber, counted from the Throwable created inside log.
     */
    private val CALL_STACK_INDEX = 5
    private val ANONYMOUS_CLASS = Pattern.compile("(\\\$\\d+)+$")

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val stackTrace = Throwable().stackTrace
        if (stackTrace.size <= CALL_STACK_INDEX) {
            throw IllegalStateException(
                "Synthetic stacktrace didn't have enough elements: are you using proguard?"
            )
        }

        val element: StackTraceElement = stackTrace[CALL_STACK_INDEX]

        val className = extractClassName(element)
        val text= ".(" + className + ":" + element.lineNumber + ") - $message"

        super.log(priority, tag, text, t)
    }

    private fun extractClassName(element: StackTraceElement) : String {
        var tag = element.fileName

        val m = ANONYMOUS_CLASS.matcher(tag)
        if (m.find()) {
            tag = m.replaceAll("")
        }
        return tag
    }
}
