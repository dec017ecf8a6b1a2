package com.torsarix.homewifi.data.mapper

import com.torsarix.homewifi.data.model.StationProfileEntity
import com.torsarix.totem.sdk.api.models.StationProfile

/**
 * Mapper to transform [StationProfile] objects from SDK method responses, in [StationProfileEntity]
 * objects defined as Room entities.
 *
 * @property transform Transform a given StationProfile in a new StationProfile entity object
 * @property transformList Transform a given list of StationProfiles in a new StationProfileEntities
 * object
 */
class StationProfileEntityMapper : Mapper<StationProfile, StationProfileEntity>() {
    /**
     * A null id, name or firstSeen becomes an empty string and a null parentalControl becomes
     * false. A null state defaults to NEW and a null type to GENERIC. Enums are matched by
     * constant name, so SDK and entity enums must keep the same names.
     */
    override fun transform(e: StationProfile): StationProfileEntity {
        return StationProfileEntity(
                memberId = e.id ?: "",
                state = StationProfileEntity.State.getByName(e.state?.name
                        ?: StationProfileEntity.State.NEW.name),
                name = e.name ?: "",
                type = StationProfileEntity.DeviceType.getByName(e.type?.name
                        ?: StationProfileEntity.DeviceType.GENERIC.name),
                firstSeen = e.firstSeen ?: "",
                parentalControl = e.parentalControl ?: false)
    }

    override fun transformList(e: List<StationProfile>): List<StationProfileEntity> =
            e.map { transform(it) }
}
