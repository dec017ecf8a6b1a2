/*
 * Maps the two qualifications of a DiagnosticEntity to Android resource ids.
 * serviceQualityQualification drives the coverage label, icon and information text, while
 * wifiQualityQualification drives the 5 GHz interference ones. Each when covers GOOD, FAIR and
 * POOR with no else branch, so a new Qualification case will not compile until every function
 * handles it.
 */
package com.torsarix.homewifi.ui.diagnostics

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.homewifi.data.model.DiagnosticEntity.Qualification.FAIR
import com.torsarix.homewifi.data.model.DiagnosticEntity.Qualification.GOOD
import com.torsarix.homewifi.data.model.DiagnosticEntity.Qualification.POOR

object DiagnosticsHelper {

    /**
     * For example, a FAIR service qualification yields diagnostics_qualification_fair.
     */
    fun getCoverageLabel(diagnosticEntity: DiagnosticEntity): Int {
        return when (diagnosticEntity.serviceQualityQualification) {
            GOOD -> R.string.diagnostics_qualification_good
            FAIR -> R.string.diagnostics_qualification_fair
            POOR -> R.string.diagnostics_qualification_poor
        }
    }

    /**
     * Uses the traffic-light icons: GOOD gives green, FAIR gives yellow and POOR gives red. An
     * entity with FAIR service and POOR wifi therefore shows yellow here and red in
     * getInterference5GhzIcon.
     */
    fun getCoverageIcon(diagnosticEntity: DiagnosticEntity): Int {
        return when (diagnosticEntity.serviceQualityQualification) {
            GOOD -> R.drawable.ic_state_green
            FAIR -> R.drawable.ic_state_yellow
            POOR -> R.drawable.ic_state_red
        }
    }

    /**
     * Returns the same three label strings as getCoverageLabel, but reads wifiQualityQualification
     * instead.
     */
    fun getInterference5GhzLabel(diagnosticEntity: DiagnosticEntity): Int {
        return when (diagnosticEntity.wifiQualityQualification) {
            GOOD -> R.string.diagnostics_qualification_good
            FAIR -> R.string.diagnostics_qualification_fair
            POOR -> R.string.diagnostics_qualification_poor
        }
    }

    fun getInterference5GhzIcon(diagnosticEntity: DiagnosticEntity): Int {
        return when (diagnosticEntity.wifiQualityQualification) {
            GOOD -> R.drawable.ic_state_green
            FAIR -> R.drawable.ic_state_yellow
            POOR -> R.drawable.ic_state_red
        }
    }

    /**
     * Returns the longer summary text for coverage; the POOR case maps to the _bad resource.
     */
    fun getCoverageInformation(diagnosticEntity: DiagnosticEntity): Int {
        return when (diagnosticEntity.serviceQualityQualification) {
            GOOD -> R.string.diagnostics_summary_coverage_information_good
            FAIR -> R.string.diagnostics_summary_coverage_information_fair
            POOR -> R.string.diagnostics_summary_coverage_information_bad
        }
    }

    /**
     * This is the interference counterpart of getCoverageInformation and is driven by
     * wifiQualityQualification.
     */
    fun getInterferenceInformation(diagnosticEntity: DiagnosticEntity): Int {
        return when (diagnosticEntity.wifiQualityQualification) {
            GOOD -> R.string.diagnostics_summary_interference_information_good
            FAIR -> R.string.diagnostics_summary_interference_information_fair
            POOR -> R.string.diagnostics_summary_interference_information_poor
        }
    }
}
