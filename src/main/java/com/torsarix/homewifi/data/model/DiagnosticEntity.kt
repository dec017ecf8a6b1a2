/*
 * Holds one diagnostic run as a Room row, in the table named by TABLENAME, that can also be passed
 * between components as a Parcelable. Three sub-tests (speed test, wifi quality and service
 * quality) each carry a State alongside their result fields, and isFailed combines those three
 * states. Each nested enum parses a name from text with a fixed fallback value instead of
 * throwing.
 */
package com.torsarix.homewifi.data.model

import android.annotation.SuppressLint
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Entity(tableName = DiagnosticEntity.TABLENAME)
@Parcelize
data class DiagnosticEntity(
        @PrimaryKey val diagnosticId: String,
        val status: Status,
        val startDate: String,
        val endDate: String,
        val speedTestState: State,
        val speedTestDownload: Long,
        val speedTestUpload: Long,
        val speedTestPing: Double,
        val wifiQualityState: State,
        val wifiQualityQualification: Qualification,
        val serviceQualityState: State,
        val serviceQualityQualification: Qualification,
        val serviceQualityFairDevices: ArrayList<String>,
        val serviceQualityPoorDevices: ArrayList<String>
) : Parcelable {

    // True as soon as any single test has failed
    fun isFailed() = speedTestState == State.FAILED || wifiQualityState == State.FAILED || serviceQualityState == State.FAILED

    companion object {
        const val TABLENAME = "diagnostics"
    }

    enum class Status {
        ONGOING,
        COMPLETED;

        companion object {
            /**
             * Any name that is not an exact constant name makes valueOf throw
             * IllegalArgumentException, and the catch returns COMPLETED; for example, lower-case
             * "ongoing" gives COMPLETED.
             */
            fun getByName(name: String): Status {
                return try {
                    Status.valueOf(name)
                } catch (exception: Exception) {
                    Status.COMPLETED
                }
            }
        }
    }

    enum class State {
        SCHEDULED,
        ONGOING,
        FAILED,
        COMPLETED;

        companion object {
            /**
             * Unknown names fall back to FAILED, so a state that cannot be parsed makes isFailed
             * return true.
             */
            fun getByName(name: String): State {
                return try {
                    State.valueOf(name)
                } catch (exception: Exception) {
                    State.FAILED
                }
            }
        }
    }

    enum class Qualification {
        GOOD,
        FAIR,
        POOR;

        companion object {
            /**
             * Unknown names map to FAIR, the middle grade; for example, "EXCELLENT" gives FAIR.
             */
            fun getByName(name: String): Qualification {
                return try {
                    Qualification.valueOf(name)
                } catch (exception: Exception) {
                    Qualification.FAIR
                }
            }
        }
    }
}
