/*
 * Maps an SDK test state to the entity State of the same name; a missing state is treated as
 * COMPLETED, so a null test state is stored as completed.
 */
package com.torsarix.homewifi.data.mapper

import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.totem.sdk.api.models.Diagnostic

class DiagnosticTestStateMapper : Mapper<Diagnostic.TestState?, DiagnosticEntity.State>() {
    override fun transform(e: Diagnostic.TestState?): DiagnosticEntity.State {
        return DiagnosticEntity.State.getByName(e?.name ?: DiagnosticEntity.State.COMPLETED.name)
    }

    override fun transformList(e: List<Diagnostic.TestState?>): List<DiagnosticEntity.State> {
        return e.map { transform(it) }
    }
}
