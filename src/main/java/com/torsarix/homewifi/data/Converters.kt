/*
 * Converts column types Room cannot store directly into strings and back: string lists go through
 * Gson as JSON arrays, and each enum from the station, station profile and diagnostic entities is
 * written as its toString() text and read back through that enum's getByName. Room chooses a
 * converter by parameter and return type, so each pair must stay type-matched.
 */
package com.torsarix.homewifi.data

import android.arch.persistence.room.TypeConverter
import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.model.StationProfileEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class Converters {
    @TypeConverter
    fun fromString(value: String): ArrayList<String>? {
        // An anonymous TypeToken subclass keeps the ArrayList<String> type argument at runtime,
        // which Gson needs because generics are erased; a stored text such as ["a","b"] yields a
        // two-element list.
        val listType = object : TypeToken<ArrayList<String>>() {

        }.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromArrayList(list: java.util.ArrayList<String>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun fromStationType(value: StationEntity.Type): String? {
        return value.toString()
    }

    @TypeConverter
    fun toStationType(value: String): StationEntity.Type? {
        return StationEntity.Type.getByName(value)
    }

    @TypeConverter
    fun fromDeviceType(value: StationProfileEntity.DeviceType): String? {
        return value.toString()
    }

    /**
     * Unlike the station type pair above, the readers from here on accept a null column and return
     * null for it without calling getByName.
     */
    @TypeConverter
    fun toDeviceType(string: String?): StationProfileEntity.DeviceType? {
        return string?.let { StationProfileEntity.DeviceType.getByName(it) }
    }

    @TypeConverter
    fun toStationState(string: String?): StationProfileEntity.State? {
        return string?.let { StationProfileEntity.State.getByName(it) }
    }

    @TypeConverter
    fun fromStationState(value: StationProfileEntity.State): String? {
        return value.toString()
    }

    @TypeConverter
    fun toDiagnosticEntityStatus(string: String?): DiagnosticEntity.Status? {
        return string?.let { DiagnosticEntity.Status.getByName(it) }
    }

    @TypeConverter
    fun fromDiagnosticEntityStatus(value: DiagnosticEntity.Status): String? {
        return value.toString()
    }

    @TypeConverter
    fun toDiagnosticEntityState(string: String?): DiagnosticEntity.State? {
        return string?.let { DiagnosticEntity.State.getByName(it) }
    }

    @TypeConverter
    fun fromDiagnosticEntityState(value: DiagnosticEntity.State): String? {
        return value.toString()
    }

    @TypeConverter
    fun toDiagnosticEntityQualification(string: String?): DiagnosticEntity.Qualification? {
        return string?.let { DiagnosticEntity.Qualification.getByName(it) }
    }

    @TypeConverter
    fun fromDiagnosticEntityQualification(value: DiagnosticEntity.Qualification): String? {
        return value.toString()
    }
}
