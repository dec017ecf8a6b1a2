/*
 * Sealed root of configuration steps; subclasses must share its package and module, so a when over
 * them can be exhaustive.
 */
package com.torsarix.homewifi.ui.onboarding

sealed class OnboardingConfigSteps
