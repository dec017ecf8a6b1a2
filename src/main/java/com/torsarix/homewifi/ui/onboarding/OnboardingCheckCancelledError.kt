/*
 * OnboardingError subtype with no data; instances compare by identity, not value.
 */
package com.torsarix.homewifi.ui.onboarding

class OnboardingCheckCancelledError : OnboardingError()
