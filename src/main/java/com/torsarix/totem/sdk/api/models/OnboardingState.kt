/*
 * Lists the eight onboarding states that OnboardingStatus reports, from WAITING through FAILED.
 */
package com.torsarix.totem.sdk.api.models

enum class OnboardingState {
    WAITING,
    NEEDS_VALIDATION,
    CANCELLED,
    VALIDATED,
    CONFIGURING,
    CONNECTING,
    COMPLETED,
    FAILED
}
