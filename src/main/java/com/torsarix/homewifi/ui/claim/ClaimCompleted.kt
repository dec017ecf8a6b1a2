package com.torsarix.homewifi.ui.claim

/**
 * This class represent the state when claim process is complete
 */
class ClaimCompleted : ClaimConfigSteps()
