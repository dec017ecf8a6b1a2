/*
 * OnboardingError subtype carrying nothing; being a plain class, equality is reference equality.
 */
package com.torsarix.homewifi.ui.onboarding

class OnboardingCheckError : OnboardingError()
