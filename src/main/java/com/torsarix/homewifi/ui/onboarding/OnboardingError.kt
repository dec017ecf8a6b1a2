/*
 * Sealed root of onboarding errors, letting a when cover every subtype without an else branch.
 */
package com.torsarix.homewifi.ui.onboarding

sealed class OnboardingError
