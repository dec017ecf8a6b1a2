package com.torsarix.homewifi.ui.claim

/**
 * Represents the states of the claim configuration flow.
 */
sealed class ClaimConfigSteps
