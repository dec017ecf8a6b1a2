/*
 * OnboardingConfigSteps subtype with no state and an empty primary constructor.
 */
package com.torsarix.homewifi.ui.onboarding

class OnboardingCheckIsConfiguring() : OnboardingConfigSteps()
