/*
 * Foreground service that, once started, collects location updates requested every 60000 ms and
 * posts each fix to a closest-dealers endpoint. Each fix is also stored in Settings; a non-empty
 * dealer list is saved to Settings.nearestDealers and shown in the ongoing notification, whose tap
 * opens ClosestDealerActivity with the coordinates. ACTION_START and ACTION_STOP intents drive it,
 * and mCreateNotification tracks whether startForeground still has to be called, reset by stop.
 * Collection runs in serviceScope, which onDestroy cancels.
 */
package com.symevio.regulator.other.location

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.dealers.ClosestDealerActivity
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.objects.Dealer
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject

class LocationService : Service() {

    /**
     * SupervisorJob keeps one failing child from cancelling the scope; work runs on the IO
     * dispatcher.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private lateinit var myLocationClient: MyLocationClient
    /**
     * True until startForeground has been called; stop sets it back so the next start enters the
     * foreground again.
     */
    private var mCreateNotification = true
    /**
     * One id for the foreground start and later updates, so each result replaces the same
     * notification.
     */
    private val NOTIFICATION_ID = 1234

    override fun onCreate() {
        super.onCreate()
        myLocationClient = MyDefaultLocationClient(
            applicationContext,
            LocationServices.getFusedLocationProviderClient(applicationContext)
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or any other action does nothing.
        when(intent?.action) {
            ACTION_START -> start()
            ACTION_STOP -> stop()
        }
        // The default return value is START_STICKY, so a restarted service may get a null intent,
        // which the when above ignores.
        return super.onStartCommand(intent, flags, startId)
    }

    private fun start() {
        // Enters the foreground at once, before any result arrives.
        if (mCreateNotification) {
            val notification = NotificationCompat.Builder(this, "location")
                .setContentTitle("Nearby contacts")
                .setSmallIcon(R.drawable.alerter_ic_notifications)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .build()
            // The three-argument startForeground with a location service type exists only from
            // Android Q (API 29).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
            } else {
                startForeground(NOTIFICATION_ID, notification)
            }
            mCreateNotification = false
        }
        // Each call launches a new collecting job in serviceScope; catch logs an upstream error
        // and then the flow completes, ending that job.
        myLocationClient
            .getLocationUpdates(60000L)
            .catch { e ->
                e.printStackTrace()
            }
            .onEach { location ->
                Settings.currentLat = location.latitude.toString()
                Settings.currentLong = location.longitude.toString()
                val lat = location.latitude.toString()
                val long = location.longitude.toString()
                loadData(lat, long)
            }
            .launchIn(serviceScope)

    }

    /**
     * Sends a body shaped as
     * {"payload":{"userId":…,"latitude":"…","longitude":"…","radius":int,"accessControl":"true"}},
     * with the coordinates as strings and the radius converted with toInt.
     */
    private fun loadData(lat: String, long: String) {

        val jsonParam = JSONObject()
        val payload = JSONObject()
        payload.put("userId", Settings.loginResult.user.userID)
        payload.put("latitude", lat)
        payload.put("longitude", long)
        payload.put("radius", Settings.nearestDealerRadius.toInt())
        payload.put("accessControl", "true")

        jsonParam.put("payload", payload)

        val customRequest = NetworkRequestManager.getInstance(this)

        var serverUrl = Settings.getServer()

        // Any server address containing "go" uses the go endpoint. Every other address uses stage.
        // The setting regulator.closestDealers puts either on this machine.
        if (serverUrl.contains("go")) customRequest.customPath = Settings.getClosestDealersServer("https://dealers.go.service-one.example/ClosestDealersAPI")
        else customRequest.customPath = Settings.getClosestDealersServer("https://dealers.stage.service-one.example/ClosestDealersAPI")

        // A null response stands for a failed request and only shows an error dialog.
        customRequest.customJsonArrayRequest(Request.Method.POST, "", jsonParam) { dealersArray ->
            if (dealersArray == null) {
                val errorDialog = CustomDialog(this, -1, getString(R.string.error), getString(
                    R.string.functional_error))
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
                return@customJsonArrayRequest
            }

            // TypeToken keeps the generic type at runtime so Gson builds an ArrayList of Dealer
            // rather than raw maps.
            var dealerListType = object : TypeToken<ArrayList<Dealer?>?>() {}.type

            try {
                val dealers: ArrayList<Dealer> =
                    Gson().fromJson(dealersArray.toString(), dealerListType)

                if (dealers != null) {
                    // An empty array leaves Settings.nearestDealers and the notification as they
                    // were.
                    if (dealers.size > 0) {
                        Settings.nearestDealers = dealers

                        val intent = Intent(applicationContext, ClosestDealerActivity::class.java)
                        // ClosestDealerActivity receives the coordinates under the keys "lat" and
                        // "long".
                        intent.putExtra("lat", lat)
                        intent.putExtra("long", long)
                        var pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT
                        // From Android 12 a PendingIntent must state its mutability, so
                        // FLAG_MUTABLE is added to FLAG_UPDATE_CURRENT there. Request code
                        // 0 means every result reuses the same PendingIntent.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                        }

                        val pendingIntent: PendingIntent =
                            PendingIntent.getActivity(applicationContext, 0, intent, pendingFlag)

                        val notification =
                            NotificationCompat.Builder(this, "location")
                                .setContentTitle("Nearby contacts")
                                .setContentText("${dealers.size} nearby contacts")
                                .setSmallIcon(R.drawable.alerter_ic_notifications)
                                .setOnlyAlertOnce(true)
                                .setContentIntent(pendingIntent)
                                .setOngoing(true)

                        // The service is normally foreground already from start(). Results
                        // replace the same notification through NOTIFICATION_ID.
                        if (mCreateNotification) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                startForeground(
                                    NOTIFICATION_ID,
                                    notification.build(),
                                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                                )
                            } else {
                                startForeground(NOTIFICATION_ID, notification.build())
                            }
                            mCreateNotification = false
                        }
                        else {
                            // Notifying with the same id updates the existing foreground
                            // notification in place.
                            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                            notificationManager.notify(NOTIFICATION_ID, notification.build())
                        }
                    }
                }
            } catch (ex: JsonSyntaxException) {
                // Only JsonSyntaxException is caught; the dialog shows the exception text.
                val errorDialog = CustomDialog(this, -1, getString(R.string.error), ""+ex.toString())
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
                ex.printStackTrace()
            }
        }
        customRequest.customPath = ""
    }

    private fun stop() {
        // Passing true removes the notification; stopSelf then ends the service, and onDestroy
        // cancels collection.
        stopForeground(true)
        mCreateNotification = true
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceScope.cancel()
    }

    /**
     * Returning null means clients cannot bind; the service is driven only by start intents.
     */
    override fun onBind(p0: Intent?): IBinder? = null


    companion object {
        /**
         * Action strings that senders set on the intent so that onStartCommand can pick start or
         * stop.
         */
        const val ACTION_START = "ACTION_START"
        const val ACTION_STOP = "ACTION_STOP"
    }


}
