/*
 * OnboardingError subtype with no fields, distinguished from the others only by its type.
 */
package com.torsarix.homewifi.ui.onboarding

class OnboardingStartError : OnboardingError()
