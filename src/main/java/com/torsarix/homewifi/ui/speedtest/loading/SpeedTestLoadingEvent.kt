/*
 * Closed set of outcomes the loading view model posts to its screen.
 */
package com.torsarix.homewifi.ui.speedtest.loading

sealed class SpeedTestLoadingEvent
