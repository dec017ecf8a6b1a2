/*
 * Serves the home-wifi data layer from the local AppDatabase. Reads hand back the DAOs' Single or
 * Flowable results, either unchanged or adapted. Writes are queued on a background thread with
 * Anko's doAsync and return at once with no completion signal, so a read issued right after a save
 * can run before the write lands. Calls that need the remote API throw
 * UnsupportedOperationException, so callers must route them elsewhere. The overwrite methods and
 * saveWifiPoints delete a table's rows before inserting the new list, inside the same background
 * block.
 */
package com.torsarix.homewifi.data.repository.datasource

import com.torsarix.homewifi.data.AppDatabase
import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.homewifi.data.model.GuestWifiEntity
import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.homewifi.data.model.SpeedTestEntity
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.model.StationProfileEntity
import com.torsarix.homewifi.data.model.WifiPointEntity
import com.torsarix.totem.sdk.api.models.ClaimResponse
import com.torsarix.totem.sdk.api.models.GuestWifi
import com.torsarix.totem.sdk.api.models.Member
import com.torsarix.totem.sdk.api.models.OnboardingInit
import com.torsarix.totem.sdk.api.models.OnboardingStatus
import com.torsarix.totem.sdk.api.oauth.AccessToken

import io.reactivex.Flowable
import io.reactivex.Single

import javax.inject.Inject

import org.jetbrains.anko.doAsync

import retrofit2.Call
import retrofit2.Response

/**
 * Every method reaches storage only through appDatabase and its DAO properties, and the class
 * keeps no state of its own.
 */
class DiskHomeWifiDataSource @Inject constructor(val appDatabase: AppDatabase){

    // Remote-only operations are not available from the local database.
    fun updateGuestWifi(homeWifiId: String, guestWifiEntity: GuestWifiEntity): Single<Response<Void>> {
       throw UnsupportedOperationException()
    }

    fun updateMainWifi(homeWifiId: String, mainWifiEntity: MainWifiEntity): Single<MainWifiEntity> {
        throw UnsupportedOperationException()
    }

    fun claim(uuid: String, qr: String, mac: String, pin: String): Single<ClaimResponse> {
        throw UnsupportedOperationException()
    }

    fun refreshToken(token: String): Call<AccessToken> {
        throw UnsupportedOperationException()
    }

    fun registerNotificationToken(uuid: String, token: String): Single<Response<Void>> {
        throw UnsupportedOperationException()
    }

    fun createGuestWifi(homeWifiId: String, guestWifi: GuestWifi): Single<Response<Void>> {
        throw UnsupportedOperationException()
    }

    fun getGuestWifi(homeWifiId: String): Single<GuestWifiEntity> {
        return appDatabase.guestWifi.get()
    }

    fun getGuestWifis(homeWifiId: String): Single<List<GuestWifiEntity>> {
        throw UnsupportedOperationException()
    }

    fun getMember(homeWifiId: String, memberId: String): Single<Member> {
        throw UnsupportedOperationException()
    }

    fun updateMember(homeWifiId: String, member: Member): Single<Member> {
        throw UnsupportedOperationException()
    }

    /**
     * Runs the same guestWifi.get() query as getGuestWifi, so both return the same row.
     */
    fun getTheGuestWifi(homeWifiId: String): Single<GuestWifiEntity> {
        return appDatabase.guestWifi.get()
    }

    fun getMainWifi(homeWifiId: String): Single<List<MainWifiEntity>> {
        return appDatabase.mainWifi.getAll()
    }

    fun getMembers(): Single<List<StationEntity>> {
        return appDatabase.station.getAll()
    }

    /**
     * Overloads the remote-only getMember(homeWifiId, memberId) by number of arguments. This
     * one-argument form reads a StationEntity locally, so the two overloads return different
     * types.
     */
    fun getMember(id: String): Single<StationEntity> {
        return appDatabase.station.getById(id)
    }

    fun startOnboarding(deviceId: String): Single<OnboardingInit> {
       throw UnsupportedOperationException()
    }

    fun getOnboardingStatus(deviceId: String, id: String): Single<OnboardingStatus> {
       throw UnsupportedOperationException()
    }

    fun cancelOnboarding(deviceId: String, id: String): Single<OnboardingStatus> {
        throw UnsupportedOperationException()
    }

    fun saveGuestWifi(guestWifiEntity: GuestWifiEntity) {
        // The insert runs off the calling thread, and the method returns before the row is
        // written.
        doAsync {
            appDatabase.guestWifi.insert(guestWifiEntity)
        }
    }

    fun saveMainWifi(mainWifiEntities: List<MainWifiEntity>){
        doAsync {
            appDatabase.mainWifi.saveMainWifis(mainWifiEntities)
        }
    }

    fun saveMembers(stations: List<StationEntity>) {
        doAsync {
            appDatabase.station.saveStations(stations)
        }
    }

    fun saveMember(station: StationEntity) {
        doAsync {
            appDatabase.station.saveStation(station)
        }
    }

    fun saveSpeedTest(speedTestEntity: SpeedTestEntity){
        doAsync {
            appDatabase.speedTestDao.saveSpeedTest(speedTestEntity)
        }
    }

    fun getSpeedTestsByDeviceId(deviceId: String): Single<List<SpeedTestEntity>> {
        return appDatabase.speedTestDao.getAllTestsByDeviceId(deviceId)
    }

    /**
     * Which test counts as the last one is decided by the DAO query, not here.
     */
    fun getLastSpeedTestByDeviceId(deviceId: String):Single<SpeedTestEntity>{
        return appDatabase.speedTestDao.getLastTestByDeviceId(deviceId)
    }

    /**
     * Clears the table before inserting so rows absent from speedTests do not stay in it.
     */
    fun overwriteSpeedTests(speedTests: List<SpeedTestEntity>){
        doAsync {
            with(appDatabase.speedTestDao) {
                // Deletion must come before insertion, because in the reverse order the freshly
                // inserted rows would be erased too. Both calls sit in one doAsync block, so they
                // run in that order.
                deleteAll()
                insertAll(speedTests)
            }
        }
    }

    fun saveDiagnostic(diagnosticEntity: DiagnosticEntity) {
        doAsync {
            appDatabase.diagnosticDao.saveDiagnostic(diagnosticEntity)
        }
    }

    fun overwriteDiagnostic(diagnosticEntities: List<DiagnosticEntity>) {
        doAsync {
            with(appDatabase.diagnosticDao) {
                // Uses the same delete-then-insert order as overwriteSpeedTests, so the table ends
                // up holding exactly diagnosticEntities. For example, three old rows and a list of
                // two leave two rows.
                deleteAll()
                insertAll(diagnosticEntities)
            }
        }
    }

    fun getDiagnostics(): Single<List<DiagnosticEntity>> {
        return appDatabase.diagnosticDao.getAll()
    }

    fun getDiagnosticById(diagnosticId: String): Single<DiagnosticEntity> {
        return appDatabase.diagnosticDao.getById(diagnosticId)
    }

    fun getStationProfiles(): Flowable<List<StationProfileEntity>> {
        // toFlowable adapts the DAO's result to the Flowable type that callers of this method
        // receive.
        return appDatabase.stationProfileDao.getAll().toFlowable()
    }

    fun getStationProfile(id: String): Flowable<StationProfileEntity> {
        return appDatabase.stationProfileDao.getById(id).toFlowable()
    }

    fun saveStationProfiles(stationProfiles: List<StationProfileEntity>) {
        doAsync {
            appDatabase.stationProfileDao.insertAll(stationProfiles)
        }
    }

    fun saveStationProfile(stationProfile: StationProfileEntity) {
        doAsync { appDatabase.stationProfileDao.insert(stationProfile) }
    }

    fun saveWifiPoints(wifiPoint: List<WifiPointEntity>) {
        doAsync {
            // Clears every stored wifi point first, so the table ends up holding only the
            // wifiPoint list, and an empty list leaves it empty.
            appDatabase.wifiPointDao.deleteAll()
            appDatabase.wifiPointDao.insertAll(wifiPoint)
        }
    }

    // Falls back to an empty list when the query fails.
    fun getWifiPoints(): Flowable<List<WifiPointEntity>> {
        // The fallback emits one empty list and then completes, so subscribers never receive the
        // query's error.
        return appDatabase.wifiPointDao.getAll().toFlowable()
                .onErrorResumeNext(Flowable.just(emptyList<WifiPointEntity>()))
    }
}
