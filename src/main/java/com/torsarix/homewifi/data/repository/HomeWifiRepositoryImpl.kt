/*
 * Combines a local disk cache with remote calls made through the Totem SDK data source, and serves
 * both through one reactive repository. Many reads concatenate a disk stream with an API stream,
 * so subscribers get cached data first and fresh data after it. The API results are written back
 * to disk along the way. Member and extender speeds are not read from the API. They are derived
 * from byte counters: the cached sample is compared with the new one in applySpeed, and
 * insertMembers sums station speeds onto extenders. Shared state lives in settingsManager: the CAP
 * mac, online and feature flags, and the CAP alias. Several of these methods read it or write it.
 */
package com.torsarix.homewifi.data.repository

import com.torsarix.homewifi.data.mapper.DiagnosticMapper
import com.torsarix.homewifi.data.mapper.IFaceMapper
import com.torsarix.homewifi.data.mapper.SpeedTestEntityMapper
import com.torsarix.homewifi.data.mapper.StationProfileEntityMapper
import com.torsarix.homewifi.data.mapper.StationProfileMapper
import com.torsarix.homewifi.data.mapper.WifiPointMapper
import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.homewifi.data.model.GuestWifiEntity
import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.homewifi.data.model.SpeedTestEntity
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.model.StationProfileEntity
import com.torsarix.homewifi.data.model.WifiPointEntity
import com.torsarix.homewifi.data.repository.datasource.DiskHomeWifiDataSource
import com.torsarix.homewifi.data.repository.datasource.TotemSdkDataSource
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.maxOf
import com.torsarix.homewifi.util.rx.retryWithDelay
import com.torsarix.totem.sdk.api.models.AccessPolicy
import com.torsarix.totem.sdk.api.models.ClaimResponse
import com.torsarix.totem.sdk.api.models.DiagnosticOptions
import com.torsarix.totem.sdk.api.models.GoogleSignUp
import com.torsarix.totem.sdk.api.models.LedColor
import com.torsarix.totem.sdk.api.models.Member
import com.torsarix.totem.sdk.api.models.OnboardingInit
import com.torsarix.totem.sdk.api.models.OnboardingStatus
import com.torsarix.totem.sdk.api.models.SignUp
import com.torsarix.totem.sdk.api.models.SpeedMeasure
import com.torsarix.totem.sdk.api.models.Subscriber
import com.torsarix.totem.sdk.api.oauth.AccessToken
import com.torsarix.totem.sdk.api.oauth.Credential
import com.torsarix.totem.sdk.api.oauth.GoogleLogin
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.zipWith
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import retrofit2.Call
import timber.log.Timber

/**
 * Implements HomeWifiRepository on top of two data sources, a set of mappers and settingsManager.
 * Blocking calls inside operators rely on subscribeOn(Schedulers.io()) further down the chain so
 * that they stay off the main thread.
 */
class HomeWifiRepositoryImpl @Inject constructor(
     private val diskHomeWifiDataSource: DiskHomeWifiDataSource,
     private val totemSdkDataSource: TotemSdkDataSource,
     private val speedTestEntityMapper: SpeedTestEntityMapper,
     private val diagnosticMapper: DiagnosticMapper,
     private val stationProfileEntityMapper: StationProfileEntityMapper,
     private val stationProfileMapper: StationProfileMapper,
     private val wifiPointMapper: WifiPointMapper,
     private val iFaceMapper: IFaceMapper,
     private val settingsManager: SettingsManager
) : HomeWifiRepository {

    companion object {
     /**
      * Window in milliseconds. applySpeed compares it with the time since the cached sample and
      * only recomputes a rate once more time than this has passed.
      */
     const val UPDATE_DOWNLOAD_INFO_CACHE = 5000
    }

    /**
     * The login, sign-up and session calls below pass straight through to the SDK data source,
     * with no caching and no scheduler changes.
     */
    override fun loginWithEmail(credential: Credential): Flowable<String> = totemSdkDataSource.loginEmail(credential.email, credential.password)

    override fun loginWithGoogle(googleLogin: GoogleLogin): Flowable<String> = totemSdkDataSource.loginWithGoogle(googleLogin.googleToken)

    override fun registerWithEmail(signUp: SignUp): Flowable<Boolean> = totemSdkDataSource.signUp(signUp.name, signUp.email, signUp.password)

    override fun registerWithGoogle(googleSignUp: GoogleSignUp): Flowable<Boolean> = totemSdkDataSource.signUpWithGoogle(googleSignUp.googleToken)

    override fun logout() = totemSdkDataSource.logout()

    override fun isLoggedIn() = totemSdkDataSource.isLoggedIn()

    /**
     * concat subscribes to the API fetch only after the disk stream completes. The cached list is
     * therefore emitted before the fresh one.
     */
    override fun getWifiPointsStatus(): Flowable<List<WifiPointEntity>> = Flowable.concat(
        getWifiPointsStatusFromDB(),
        getWifiPointsStatusFromApi()
    )

    private fun getWifiPointsStatusFromDB(): Flowable<List<WifiPointEntity>> {
        return diskHomeWifiDataSource.getWifiPoints().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    private fun getWifiPointsStatusFromApi(): Flowable<List<WifiPointEntity>> {
        // just(0).map runs the whole blocking body once per subscription. Because of the
        // subscribeOn at the end of the chain, it runs on the io scheduler.
        return Flowable.just(0).map<List<WifiPointEntity>> {
            // Blocks until the first cached member list arrives. That list is used to find which
            // extenders need a status call.
            val members = getMembersFromDisk().blockingFirst()

            val mac = settingsManager.mac

            // A LinkedHashSet keeps insertion order and drops duplicates. The CAP mac is therefore
            // fetched first, and each extender id is fetched once.
            val devicesToFetch = mutableSetOf<String>()
            devicesToFetch.add(mac)
            devicesToFetch.addAll(
                members.fold<StationEntity, MutableList<String>>(ArrayList()) { macList, stationEntity ->
                    if (stationEntity.isExtender && stationEntity.extenderId !in macList) {
                        macList.add(stationEntity.extenderId)
                    }
                    macList
                }
            )

            var wifiPoints = listOf<WifiPointEntity>()

            for (deviceMac in devicesToFetch) {

                // The devices are fetched one after another. An error here escapes the map and
                // ends the stream with that error, after the disk list has already been emitted.
                val deviceStatus = totemSdkDataSource.getDeviceStatus(deviceMac)
                    .subscribeOn(Schedulers.io()).blockingFirst()

                // Only the CAP, whose mac matches the stored one, updates the online flag and the
                // software feature settings.
                if (mac == deviceMac) {
                    settingsManager.isTotemOnline = deviceStatus.online
                    val deviceFeatures =
                        totemSdkDataSource.getSoftwareFeature(deviceStatus.hwId, deviceStatus.swId)
                            .subscribeOn(Schedulers.io()).blockingFirst()

                    // When the speedtest feature block is absent, the earlier stored flags and
                    // limits stay as they were.
                    deviceFeatures.features.speedtest?.let {
                        settingsManager.unstableSpeedTest = !it.supported
                        settingsManager.unstableDownloadSpeedTestLimit = it.downloadLimit
                        settingsManager.unstableUploadSpeedTestLimit = it.uploadLimit
                    }

                    deviceFeatures.features.guestWifi?.let {
                        settingsManager.guestWifiAvailable = it.supported
                    }
                }

                // The list plus operator builds a new list each time. The result keeps the order
                // of devicesToFetch.
                wifiPoints += wifiPointMapper.transform(Pair(deviceMac, deviceStatus))
            }

            // The points are saved before they are emitted, so a later disk read or
            // getMembersFromDisk sees the same points.
            diskHomeWifiDataSource.saveWifiPoints(wifiPoints)

            wifiPoints
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun getSubscriptions(): Flowable<Subscriber> = totemSdkDataSource.getSubscriptions()

    /**
     * The filter drops empty lists. An empty cache or an empty API result produces no emission
     * instead of an empty list.
     */
    override fun getMembers(homeWifiId: String): Flowable<List<StationEntity>> = Flowable.concat(
        getMembersFromDisk(),
        getMembersFromApi(homeWifiId)
    ).filter { it.isNotEmpty() }

    /**
     * Zips the cached members with the stored station profiles, pairing one list of each. It then
     * attaches each member's profile, where memberId equals profileId, and gives extenders their
     * wifi point, where id equals extenderId. Members with no matching profile get null.
     */
    override fun getMembersFromDisk(): Flowable<List<StationEntity>> =
        diskHomeWifiDataSource.getMembers().toFlowable().zipWith(getStationProfilesFromDb()).map { pair ->

            val wifiPoints = diskHomeWifiDataSource.getWifiPoints().blockingFirst()

            pair.first.forEach { stationEntity ->
                stationEntity.stationProfile = pair.second.firstOrNull {
                    it.memberId == stationEntity.profileId
                }

                // Non-extender stations keep whatever wifiPoint they already carried. Only
                // extenders are looked up.
                if (stationEntity.isExtender) {
                    stationEntity.wifiPoint = wifiPoints.firstOrNull { it.id == stationEntity.extenderId }
                }
            }

            pair.first
        }.doOnNext {
            Timber.d("Members Disk: ${it.size}")
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Fetches members from the API and prepends a CAP station built from settings. It merges
     * cached speeds and saves the result through insertMembers. It then attaches profiles and wifi
     * points the same way the disk path does.
     */
    fun getMembersFromApi(homeWifiId: String): Flowable<List<StationEntity>> =
        totemSdkDataSource.getMembers(homeWifiId).flatMap {
            val stationList = it.toMutableList()
            val capStation = StationEntity.createCap(settingsManager)
            // Index 0 puts the CAP first in both the saved list and the emitted list.
            stationList.add(0, capStation)

            insertMembers(homeWifiId, stationList)
        }.zipWith(getStationProfilesFromDb()).map { pair ->

            val wifiPoints = diskHomeWifiDataSource.getWifiPoints().blockingFirst()

            pair.first.forEach { stationEntity ->
                stationEntity.stationProfile = pair.second.firstOrNull {
                    it.memberId == stationEntity.profileId
                }

                if (stationEntity.isExtender) {
                    stationEntity.wifiPoint = wifiPoints.firstOrNull { it.id == stationEntity.extenderId }
                }
            }

            pair.first
        }.doOnNext {
            Timber.d("Members API: ${it.size}")
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Zips the remote member with its cached copy and derives speeds via applySpeed, then caches
     * the result. It then blocks to load the member's profile. With profilesFromApi set, the
     * profile comes from getStationProfileByDevice, which also saves it and may update capAlias;
     * otherwise it is read from disk.
     */
    override fun getMemberFromApi(
        homeWifiId: String,
        memberId: String,
        profilesFromApi: Boolean
    ): Flowable<StationEntity> =
        totemSdkDataSource.getMember(homeWifiId, memberId)
            .zipWith(
                diskHomeWifiDataSource.getMember(memberId)
                    .toFlowable()
            ).map { pair ->
                val remoteDevice = pair.first
                val localDevice = pair.second

                // The argument order matters: the cached entity supplies the earlier sample and
                // the remote entity supplies the current counters.
                applySpeed(localDevice, remoteDevice).also { stationEntity ->
                    diskHomeWifiDataSource.saveMember(stationEntity)
                }
            }.subscribeOn(Schedulers.io()).map { stationEntity ->
                stationEntity.apply {
                    (if (profilesFromApi)
                        getStationProfileByDevice(homeWifiId, stationEntity.profileId)
                    else
                        diskHomeWifiDataSource.getStationProfile(stationEntity.profileId)).blockingFirst().also {
                        // Inside apply, this is stationEntity, so the loaded profile is attached
                        // to the entity that gets emitted.
                        this.stationProfile = it
                    }
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun changeMemberAlias(homeWifiId: String, memberId: String, alias: String): Flowable<Member> = totemSdkDataSource.changeMemberAlias(homeWifiId, memberId, alias)

    override fun pauseMemberConnection(homeWifiId: String, memberId: String, paused: Boolean): Flowable<Member> = totemSdkDataSource.pauseMemberConnection(homeWifiId, memberId, paused)

    /**
     * Entities with an empty ssid are filtered out, so subscribers only see guest networks that
     * have an SSID.
     */
    override fun getGuestWifi(homeWifiId: String): Flowable<GuestWifiEntity> = Flowable.concat(
        getGuestWifiFromDisk(homeWifiId),
        getGuestWifiFromApi(homeWifiId)
    ).filter { it.ssid.isNotEmpty() }

    override fun insertGuestWifi(guestWifi: GuestWifiEntity) = diskHomeWifiDataSource.saveGuestWifi(guestWifi)

    override fun startGuestWifi(
        homeWifiId: String,
        guestWifiId: String,
        ssid: String,
        password: String?,
        timeout: Int?
    ): Flowable<Boolean> = totemSdkDataSource.startGuestWifi(
        homeWifiId, guestWifiId, ssid,
        password, timeout
    )

    override fun stopGuestWifi(homeWifiId: String, guestWifiId: String): Flowable<Boolean> = totemSdkDataSource.stopGuestWifi(homeWifiId, guestWifiId)

    /**
     * Unlike the guest stream, this filters inside each list, so an empty list is still emitted.
     */
    override fun getMainWifi(homeWifiId: String): Flowable<List<MainWifiEntity>> = Flowable.concat(
        getMainWifiFromDisk(homeWifiId),
        getMainWifiFromApi(homeWifiId)
    ).map { it.filter { wifi -> wifi.ssid.isNotEmpty() } }

    /**
     * iFaceMapper converts the entities into the SDK's interface form before sending.
     */
    override fun changeMainWifi(homeWifiId: String, mainWifiEntities: List<MainWifiEntity>): Flowable<Boolean> = totemSdkDataSource.changeMainWifi(homeWifiId, iFaceMapper.transformList(mainWifiEntities))

    override fun saveMainWifi(mainWifiEntities: List<MainWifiEntity>) = diskHomeWifiDataSource.saveMainWifi(mainWifiEntities)

    override fun startOnboarding(deviceId: String): Flowable<OnboardingInit> = totemSdkDataSource.startOnboarding(deviceId)

    override fun getOnboardingStatus(deviceId: String, id: String): Flowable<OnboardingStatus> = totemSdkDataSource.getOnboardingStatus(deviceId, id)

    override fun cancelOnboarding(deviceId: String, id: String): Flowable<Boolean> = totemSdkDataSource.cancelOnboarding(deviceId, id)

    /**
     * The raw SDK result is wrapped in a ClaimResponse. claimQr does the same.
     */
    override fun claimPin(mac: String, pin: String): Flowable<ClaimResponse> = totemSdkDataSource.claimPin(mac, pin).map { ClaimResponse(it) }

    override fun claimQr(qr: String): Flowable<ClaimResponse> = totemSdkDataSource.claimQr(qr).map { ClaimResponse(it) }

    /**
     * Returns a Retrofit Call without executing it. The caller chooses whether to run it
     * synchronously or to enqueue it.
     */
    override fun refreshToken(refreshToken: String): Call<AccessToken> = diskHomeWifiDataSource.refreshToken(refreshToken)

    override fun registerNotificationToken(token: String): Flowable<Boolean> = totemSdkDataSource.registerNotificationToken(token)

    override fun unregisterNotifications(): Flowable<Boolean> = totemSdkDataSource.unregisterNotificationToken()

    /**
     * Caches each API result and delays its emission by 400 ms. On error it emits an empty list,
     * so the concat in getMainWifi ends without an error.
     */
    fun getMainWifiFromApi(homeWifiId: String): Flowable<List<MainWifiEntity>> = totemSdkDataSource.getMainWifi(homeWifiId)
        .doOnNext { saveMainWifi(it) }
        .subscribeOn(Schedulers.io())
        .delay(400, TimeUnit.MILLISECONDS)
        .onErrorResumeNext(Flowable.just(mutableListOf()))

    /**
     * A disk read error turns into an empty list, so the API half of the concat still runs.
     */
    fun getMainWifiFromDisk(homeWifiId: String): Flowable<List<MainWifiEntity>> = diskHomeWifiDataSource.getMainWifi(homeWifiId)
        .onErrorResumeNext({ Single.just(emptyList()) }).toFlowable()

    /**
     * A disk read error becomes a default GuestWifiEntity instead of ending the concat.
     */
    private fun getGuestWifiFromDisk(homeWifiId: String): Flowable<GuestWifiEntity> = diskHomeWifiDataSource.getGuestWifi(homeWifiId)
        .onErrorResumeNext((Single.just(GuestWifiEntity())))
        .toFlowable()
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Caches each result, and failures are retried via retryWithDelay. If the error persists, a
     * default entity is emitted instead of the error.
     */
    fun getGuestWifiFromApi(homeWifiId: String): Flowable<GuestWifiEntity> = totemSdkDataSource
        .getGuestWifi(homeWifiId)
        .doOnNext { insertGuestWifi(it) }
        .retryWithDelay(2, TimeUnit.SECONDS, 10)
        .onErrorResumeNext(Flowable.just(GuestWifiEntity()))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * The chain sets subscribeOn(io) but no observeOn. Callers receive results on an io thread
     * unless they switch threads themselves.
     */
    override fun getAccessPolicy(deviceId: String): Flowable<AccessPolicy> =
        totemSdkDataSource.getAccessPolicy(deviceId).subscribeOn(Schedulers.io())

    override fun setAccessPolicy(deviceId: String, accessPolicy: AccessPolicy): Flowable<Boolean> =
        totemSdkDataSource.updateAccessPolicy(deviceId, accessPolicy).subscribeOn(Schedulers.io())

    /**
     * Merges fresh API stations with the cached list. Each cached station that is online and not
     * an extender replaces its API counterpart, matched by id, with the applySpeed result.
     * Extenders then get the summed speeds of the stations attached to them. Stations without a
     * cached match keep the API values. The merged list is saved and returned.
     */
    private fun insertMembers(homeWifiId: String, stations: List<StationEntity>): Flowable<List<StationEntity>> {
        val membersFromDB = diskHomeWifiDataSource.getMembers().blockingGet()

        // update cached members information with their values
        val mutableStations = mutableListOf<StationEntity>()
        mutableStations.addAll(stations)

        // Offline cached stations and cached extenders give no earlier sample. Their API entries
        // pass through unchanged here.
        membersFromDB
            .filter { it.isOnline && !it.isExtender }
            .forEach { stationFromDb ->
                val index = mutableStations.indexOfFirst { stationFromApi -> stationFromApi.id == stationFromDb.id }

                if (index > -1) {
                    // The list is copied element by element, so stations[index] is the original
                    // API entity even if the same index is matched twice.
                    mutableStations[index] = applySpeed(stationFromDb, stations[index])
                }
            }

        // calculate extender speeds
        mutableStations.filter { it.isExtender && it.isOnline }.toMutableList().forEach { extender ->
            // sum of the online stations whose device id matches the extender id
            extender.speedDownload = maxOf(mutableStations.filter { it.deviceId == extender.extenderId && it.isOnline }
                .map { it.speedDownload }.sum(), 0L)

            // Example: two online stations whose deviceId equals the extender's id, with 300 and
            // 500 upload, give the extender a total of 800.
            extender.speedUpload = maxOf(mutableStations.filter { it.deviceId == extender.extenderId && it.isOnline }
                .map { it.speedUpload }.sum(), 0L)
        }

        // The saved list becomes the earlier sample that the next insertMembers or
        // getMemberFromApi call compares against.
        diskHomeWifiDataSource.saveMembers(mutableStations)
        return Flowable.just(mutableStations)
    }

    /**
     * Only tests with status COMPLETED are mapped. They replace the cached set through
     * overwriteSpeedTests.
     */
    override fun fetchSpeedTests(subscriptionId: String): Flowable<List<SpeedTestEntity>> =
        totemSdkDataSource.getAllSpeedTestsBySubscriptionId(subscriptionId)
            .map { speedTests -> speedTests.filter { it.status == "COMPLETED" } }
            .map { speedTestEntityMapper.transformList(it) }
            .doOnNext { overwriteSpeedTests(it) }

    override fun startSpeedTestOnRangeExtender(subscriptionId: String, deviceId: String): Flowable<String> =
        totemSdkDataSource.startSpeedTestOnRangeExtender(subscriptionId, deviceId)

    override fun startSpeedTestOnCAP(subscriptionId: String): Flowable<String> =
        totemSdkDataSource.startSpeedTestOnCAP(subscriptionId)

    override fun getSpeedTestOnRangeExtender(subscriptionId: String, deviceId: String, testId: String): Flowable<SpeedMeasure> =
        totemSdkDataSource.getSpeedTestByTestId(subscriptionId, deviceId, testId)
            .doOnNext {
                // Results are polled repeatedly. Only a completed measure is written to disk, so
                // partial results never enter the history.
                if (it.status == "COMPLETED") {
                    saveSpeedTest(it)
                }
            }

    override fun getSpeedTestOnCAP(subscriptionId: String, testId: String): Flowable<SpeedMeasure> =
        totemSdkDataSource.getSpeedTestByTestId(subscriptionId, subscriptionId, testId)
            .doOnNext {
                if (it.status == "COMPLETED") {
                    saveSpeedTest(it)
                }
            }

    override fun saveMember(stationEntity: StationEntity) = diskHomeWifiDataSource.saveMember(stationEntity)

    /**
     * Maps the SDK measure to an entity and stores it. The two getSpeedTest methods above call it
     * for completed tests.
     */
    override fun saveSpeedTest(speedTest: SpeedMeasure) {
        val speedTestEntity = speedTestEntityMapper.transform(speedTest)

        diskHomeWifiDataSource.saveSpeedTest(speedTestEntity)
    }

    override fun getHistoricSpeedTest(deviceId: String): Flowable<List<SpeedTestEntity>> =
        diskHomeWifiDataSource.getSpeedTestsByDeviceId(deviceId).toFlowable()

    /**
     * When there is no cached test or the read fails, a default SpeedTestEntity is emitted instead
     * of an error.
     */
    override fun getLastSpeedTestFromDisk(deviceId: String): Flowable<SpeedTestEntity> =
        diskHomeWifiDataSource.getLastSpeedTestByDeviceId(deviceId)
            .onErrorResumeNext({ Single.just(SpeedTestEntity()) })
            .toFlowable()

    override fun getLedStateOfDevice(deviceId: String): Flowable<LedColor> =
        totemSdkDataSource.getLedStateOfDevice(deviceId)

    override fun setLedOfDevice(deviceId: String, ledColor: LedColor): Flowable<Boolean> =
        totemSdkDataSource.setLedOfDevice(deviceId, ledColor)

    private fun overwriteSpeedTests(newSpeedTests: List<SpeedTestEntity>) =
        diskHomeWifiDataSource.overwriteSpeedTests(newSpeedTests)


    /**
     * Packs the four flags into DiagnosticOptions and emits only the new diagnostic's id.
     */
    override fun startDiagnosticMeasure(
        totemId: String,
        internetQuality: Boolean,
        wifiQuality: Boolean,
        wifiChannelScore: Boolean,
        serviceQuality: Boolean
    ): Flowable<String> =
        totemSdkDataSource.startDiagnosticsMeasure(
            totemId,
            DiagnosticOptions(
                internetQuality = internetQuality,
                wifiQuality = wifiQuality,
                wifiChannelScore = wifiChannelScore,
                serviceQuality = serviceQuality
            )
        ).map { it.diagnosticId }

    override fun getDiagnosticsFromDB(): Flowable<List<DiagnosticEntity>> =
        diskHomeWifiDataSource.getDiagnostics()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toFlowable()

    /**
     * Disk diagnostics come first, then API ones. The API list keeps only entries that are
     * COMPLETED, not failed and have a non-empty endDate, and that list replaces the cache. The
     * mapping and overwrite come after observeOn, so they run on the main thread.
     */
    override fun getDiagnostics(totemId: String): Flowable<List<DiagnosticEntity>> =
        Flowable.concat(
            diskHomeWifiDataSource.getDiagnostics()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toFlowable(),
            totemSdkDataSource.getDiagnostics(totemId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map { diagnosticMapper.transformList(it) }
                .map {
                    it.filter { diagnostic ->
                        diagnostic.status == DiagnosticEntity.Status.COMPLETED
                                && !diagnostic.isFailed()
                                && diagnostic.endDate.isNotEmpty()
                    }
                }
                .doOnNext { overwriteDiagnostic(it) }
        )

    override fun getDiagnosticById(totemId: String, diagnosticId: String): Flowable<DiagnosticEntity> =
        totemSdkDataSource.getDiagnosticsById(totemId, diagnosticId)
            .map { diagnosticMapper.transform(it) }
            .doOnNext {
                // Failed diagnostics are emitted but not cached, which keeps them out of the
                // stored history.
                if (!it.isFailed()) {
                    saveDiagnostic(it)
                }
            }

    override fun getDiagnosticByIdFromDB(diagnosticId: String): Flowable<DiagnosticEntity> =
        diskHomeWifiDataSource.getDiagnosticById(diagnosticId).toFlowable()

    private fun saveDiagnostic(diagnosticEntity: DiagnosticEntity) =
        diskHomeWifiDataSource.saveDiagnostic(diagnosticEntity)

    private fun overwriteDiagnostic(diagnosticEntities: List<DiagnosticEntity>) =
        diskHomeWifiDataSource.overwriteDiagnostic(diagnosticEntities)

    /**
     * Saves every fetched profile. If one belongs to the CAP, with memberId equal to the stored
     * mac, and has a non-empty name, that name becomes capAlias.
     */
    override fun getStationProfiles(deviceId: String): Flowable<List<StationProfileEntity>> =
        totemSdkDataSource.getStationProfiles(deviceId)
            .map { stationProfileEntityMapper.transformList(it) }
            .doOnNext { stationProfiles ->
                diskHomeWifiDataSource.saveStationProfiles(stationProfiles)

                val mac = settingsManager.mac
                val capProfile = stationProfiles.find { it.memberId == mac }
                val capName = capProfile?.name

                capName?.let { if (it.isNotEmpty()) settingsManager.capAlias = it }
            }

    override fun getStationProfileByDevice(deviceId: String, profileId: String): Flowable<StationProfileEntity> =
        totemSdkDataSource.getStationProfileByDeviceId(deviceId, profileId)
            .map { stationProfileEntityMapper.transform(it) }
            .doOnNext { profile ->
                saveStationProfile(profile)

                // The same CAP alias rule as getStationProfiles, applied to a single fetched
                // profile.
                if (profile.memberId == settingsManager.mac) {
                    if (profile.name.isNotEmpty())
                        settingsManager.capAlias = profile.name
                }
            }

    override fun sendStationProfile(deviceId: String, stationProfile: StationProfileEntity): Flowable<Boolean> =
        totemSdkDataSource.sendStationProfile(deviceId, stationProfileMapper.transform(stationProfile))


    override fun saveStationProfile(stationProfileEntity: StationProfileEntity) =
        diskHomeWifiDataSource.saveStationProfile(stationProfileEntity)

    /**
     * The CAP mac from settings identifies the device for the pause-all call and the resume-all
     * call.
     */
    override fun pauseAllChildrenDevices(): Flowable<Boolean> =
        totemSdkDataSource.pauseAllChildrenDevices(settingsManager.mac)

    override fun resumeAllChildrenDevices(): Flowable<Boolean> =
        totemSdkDataSource.resumeAllChildrenDevices(settingsManager.mac)

    override fun rebootDevice(extenderId: String): Flowable<Boolean> = totemSdkDataSource.rebootDevice(extenderId)

    private fun getStationProfilesFromDb(): Flowable<List<StationProfileEntity>> =
        diskHomeWifiDataSource.getStationProfiles()

    /**
     * Derives the transfer rate from two counter samples. Stored speeds are longs in units per
     * second, and the calculation works in units per millisecond. Example: local 1,000,000 bytes
     * at time t, remote 3,000,000 at t+10,000. The gap of 10,000 exceeds 5000, so
     * (3,000,000−1,000,000)/10,000 = 200 per ms, stored as 200,000.
     */
    private fun applySpeed(localDevice: StationEntity, remoteDevice: StationEntity): StationEntity {
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Defaults to now. The stored sample's timestamp is kept only inside the window.
        var timestamp: Long = currentTimeMillis
        var bytesDownloaded: Long = remoteDevice.bytesDownloaded
        var bytesUpload: Long = remoteDevice.bytesUpload
        // Dividing by 1000 and later multiplying by 1000 returns an unchanged stored speed when no
        // new rate is computed, for example 200,000 → 200.0 → 200,000.
        var speedDownload: Double = (localDevice.speedDownload.toDouble() / 1000.0)
        var speedUpload: Double = (localDevice.speedUpload.toDouble() / 1000.0)

        // A rate is only recomputed once more than UPDATE_DOWNLOAD_INFO_CACHE ms have passed since
        // the stored sample. Within that window the stored speeds are kept, and so is the old
        // sample (byte counts and timestamp), so the next call measures over a longer interval
        // instead of a few milliseconds.
        if ((currentTimeMillis - localDevice.timestamp) > UPDATE_DOWNLOAD_INFO_CACHE) {
            // The divisor is over 5000 here, so it is never zero.
            speedDownload = (remoteDevice.bytesDownloaded.toDouble() - localDevice.bytesDownloaded) / (currentTimeMillis - localDevice.timestamp)
            speedUpload = (remoteDevice.bytesUpload.toDouble() - localDevice.bytesUpload) / (currentTimeMillis - localDevice.timestamp)
        } else {
            timestamp = localDevice.timestamp
            bytesDownloaded = localDevice.bytesDownloaded
            bytesUpload = localDevice.bytesUpload
        }

        // Debug logging of the inputs and the derived rates. It does not affect the result.
        Timber.i("BYTES DOWNLOADED REMOTE: ${remoteDevice.bytesDownloaded.toDouble()}")
        Timber.i("BYTES DOWNLOADED LOCAL: ${localDevice.bytesDownloaded.toDouble()}")
        Timber.i("TIME DIF: ${currentTimeMillis - localDevice.timestamp}")
        Timber.i("INFO UPDATED: ${(currentTimeMillis - localDevice.timestamp) > UPDATE_DOWNLOAD_INFO_CACHE}")
        Timber.i("SPEED DOWNLOAD TOTAL: $speedDownload")
        Timber.i("SPEED UPLOAD TOTAL: $speedUpload")

        // Returns the remote entity with the derived fields. coerceAtLeast(0L) stores a counter
        // that went backwards, which gives a negative delta, as zero speed.
        return remoteDevice.copy(
            speedDownload = (speedDownload * 1000).toLong().coerceAtLeast(0L),
            speedUpload = (speedUpload * 1000).toLong().coerceAtLeast(0L),
            timestamp = timestamp,
            bytesDownloaded = bytesDownloaded,
            bytesUpload = bytesUpload
        )
    }
}
