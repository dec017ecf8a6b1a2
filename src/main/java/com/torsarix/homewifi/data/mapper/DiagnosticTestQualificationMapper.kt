/*
 * Maps an SDK qualification to the entity enum of the same name, treating null as FAIR; for
 * example a diagnostic with no qualificationGlobal is stored with a FAIR wifi quality.
 */
package com.torsarix.homewifi.data.mapper

import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.totem.sdk.api.models.Diagnostic

class DiagnosticTestQualificationMapper : Mapper<Diagnostic.Qualification?, DiagnosticEntity.Qualification>() {
    override fun transform(e: Diagnostic.Qualification?): DiagnosticEntity.Qualification {
        return DiagnosticEntity.Qualification.getByName(e?.name ?: DiagnosticEntity.Qualification.FAIR.name)
    }

    override fun transformList(e: List<Diagnostic.Qualification?>): List<DiagnosticEntity.Qualification> {
        return e.map { transform(it) }
    }
}
