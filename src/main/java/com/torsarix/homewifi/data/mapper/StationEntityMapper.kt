package com.torsarix.homewifi.data.mapper

import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.totem.sdk.api.models.Member

/**
 * Mapper to transform [Member] objects from SDK method responses, in [StationEntity] objects defined
 * as Room entities.
 *
 * @property transform Transform a given member in a new station entity object
 * @property transformList Transform a given list of members in a new list of station entity objects
 */
class StationEntityMapper : Mapper<Member, StationEntity>() {
    /**
     * The field mapping is done by StationEntity.fromMember, so member fields are added there
     * rather than here.
     */
    override fun transform(e: Member): StationEntity = StationEntity.fromMember(e)
    override fun transformList(e: List<Member>): List<StationEntity> = e.map { transform(it) }
}
