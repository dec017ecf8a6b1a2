/*
 * OnboardingError subtype holding a failure message that is allowed to be null.
 */
package com.torsarix.homewifi.ui.onboarding

class OnboardingCheckFailedError(val message: String?) : OnboardingError()
