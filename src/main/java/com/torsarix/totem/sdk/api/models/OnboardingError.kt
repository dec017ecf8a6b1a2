/*
 * Wraps a nullable, mutable message that an OnboardingStatus can carry as its error.
 */
package com.torsarix.totem.sdk.api.models

data class OnboardingError(
        var message: String?
)
