/*
 * Creates one T lazily with double-checked locking on a volatile field; only the first getInstance
 * argument is used, and later arguments are ignored.
 */
package com.torsarix.totem.sdk.utils

/**
 * Singleton helper
 */
internal open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val checkInstance = instance
        if (checkInstance != null) {
            return checkInstance
        }
        return synchronized(this) {
            val checkInstanceAgain = instance
            if (checkInstanceAgain != null) {
                checkInstanceAgain
            } else {
                val createdInstance = creator!!(arg)
                instance = createdInstance
                // Releases the creator; the instance now set means it is never needed again.
                creator = null
                createdInstance
            }
        }
    }
}
