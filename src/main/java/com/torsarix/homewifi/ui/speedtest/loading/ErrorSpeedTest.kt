/*
 * Event telling the loading screen that the speed test failed.
 */
package com.torsarix.homewifi.ui.speedtest.loading

class ErrorSpeedTest : SpeedTestLoadingEvent()
