/*
 * Event carrying the id of the finished test for the history screen.
 */
package com.torsarix.homewifi.ui.speedtest.loading

class SuccessSpeedTest(val lastSpeedTestId: String?) : SpeedTestLoadingEvent()
