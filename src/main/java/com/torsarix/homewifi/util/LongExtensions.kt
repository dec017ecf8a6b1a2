/*
 * Extension that returns the larger of the receiver and the given Long.
 */
package com.torsarix.homewifi.util

fun Long.maxOf(other: Long): Long = Math.max(other, this)
