/*
 * Pairs an OnboardingState with an optional Onboardee and OnboardingError, both null by default.
 */
package com.torsarix.totem.sdk.api.models

data class OnboardingStatus(
        var status: OnboardingState,
        var onboardee: Onboardee? = null,
        var error: OnboardingError? = null
)
