/*
 * Wraps a single string id as the onboarding init model.
 */
package com.torsarix.totem.sdk.api.models

data class OnboardingInit(
        val id: String
)
