/*
 * Step event sent once the speed test ends, fails or cannot start.
 */
package com.torsarix.homewifi.ui.claim

class SpeedTestCompleted : ClaimConfigSteps()
