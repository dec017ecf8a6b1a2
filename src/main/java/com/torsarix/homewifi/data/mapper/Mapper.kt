/*
 * Base contract for one-way conversions from E to T, singly or by list.
 */
package com.torsarix.homewifi.data.mapper

abstract class Mapper <E, T> {
    abstract fun transform(e: E): T
    abstract fun transformList(e: List<E>): List<T>
}
