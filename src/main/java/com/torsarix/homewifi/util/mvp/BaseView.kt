/*
 * Marker interface for views, and it declares no members.
 */
package com.torsarix.homewifi.util.mvp

interface BaseView
