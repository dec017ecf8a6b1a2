package com.torsarix.homewifi.data.mapper

import com.torsarix.homewifi.data.model.StationProfileEntity
import com.torsarix.totem.sdk.api.models.StationProfile

/**
 * Mapper to transform [StationProfileEntity] objects in [StationProfile] objects.
 *
 * @property transform Transform a given StationProfileEntity in a new StationProfile
 * @property transformList Transform a given list of StationProfileEntity in a new list of StationProfiles
 */
class StationProfileMapper : Mapper<StationProfileEntity, StationProfile>() {
    /**
     * A null state defaults to UNREGISTERED, while StationProfileEntityMapper defaults a missing
     * state to NEW. State and type cross between enums by constant name, so both sides must keep
     * the same names.
     */
    override fun transform(e: StationProfileEntity): StationProfile {
        return StationProfile(
                id = e.memberId,
                state = StationProfile.State.getByName(e.state?.name
                        ?: StationProfile.State.UNREGISTERED.name),
                name = e.name,
                type = StationProfile.Type.getByName(e.type?.name
                        ?: StationProfile.Type.GENERIC.name),
                firstSeen = e.firstSeen,
                parentalControl = e.parentalControl)
    }

    override fun transformList(e: List<StationProfileEntity>): List<StationProfile> =
            e.map { transform(it) }
}
