/*
 * Onboarding request body whose timeout defaults to 300 and validation to false.
 */
package com.torsarix.totem.sdk.api.models

data class OnboardingBody (
    val timeout: Long = 300,
    val validation: Boolean = false
)
