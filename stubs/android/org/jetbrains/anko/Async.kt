// Stand-in for Anko (org.jetbrains.anko:anko-commons), which the registry does not serve:
// doAsync { } runs the block on a background thread and returns its Future; an exception thrown
// by the block stays in the Future (callers here ignore it). One daemon worker runs the blocks in
// call order, so a delete queued before an insert also runs before it.
package org.jetbrains.anko

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private object BackgroundExecutor {
    val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "anko-doAsync").apply { isDaemon = true }
    }
}

fun <T> T.doAsync(task: T.() -> Unit): Future<Unit> =
        BackgroundExecutor.executor.submit<Unit> { task() }
