/*
 * Flattens an SDK Diagnostic into one DiagnosticEntity row: status is matched by enum name, each
 * test's state and qualification go through the state and qualification mappers, which supply
 * defaults for nulls, and the speed figures are copied as they are.
 */
package com.torsarix.homewifi.data.mapper

import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.totem.sdk.api.models.Diagnostic

class DiagnosticMapper : Mapper<Diagnostic, DiagnosticEntity>() {
    override fun transform(e: Diagnostic): DiagnosticEntity {
        // Stations are split by coverage qualification into a FAIR list and a POOR list of MAC
        // addresses; a station with any other or no qualification lands in neither list, and a
        // null station list gives two empty lists.
        return DiagnosticEntity(
                e.diagnosticId,
                DiagnosticEntity.Status.getByName(e.status.name),
                e.startDate,
                e.endDate,

                DiagnosticTestStateMapper().transform(e.speedTest.state),
                e.speedTest.download,
                e.speedTest.upload,
                e.speedTest.ping,

                DiagnosticTestStateMapper().transform(e.wifiQuality.state),
                DiagnosticTestQualificationMapper().transform(e.wifiQuality.qualificationGlobal?.qualification),

                DiagnosticTestStateMapper().transform(e.serviceQuality.state),
                DiagnosticTestQualificationMapper().transform(e.serviceQuality.network?.coverage?.qualification),

                ArrayList(e.serviceQuality.stations?.mapNotNull { station -> if (station.coverage?.qualification == Diagnostic.Qualification.FAIR) station.mac else null }.orEmpty()),
                ArrayList(e.serviceQuality.stations?.mapNotNull { station -> if (station.coverage?.qualification == Diagnostic.Qualification.POOR) station.mac else null }.orEmpty())
        )
    }

    override fun transformList(e: List<Diagnostic>): List<DiagnosticEntity> {
        return e.map { transform(it) }
    }
}
