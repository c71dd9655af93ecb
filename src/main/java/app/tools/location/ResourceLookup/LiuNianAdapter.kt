/*
 * Keeps one shared location source: a lazily created singleton registers itself with the platform
 * LocationManager for network and GPS updates, stores the newest fix and passes each fix on to
 * registered callbacks. init must be called with an Activity before updates start. If location
 * permission is missing, init asks for it and starts updates only once it is granted. addListener
 * replays the stored fix to a new callback, getAddresses reverse-geocodes that fix, and release
 * stops updates and drops the singleton so the next getInstance builds a new one.
 */
package app.tools.location.ResourceLookup

import org.greenrobot.eventbus.EventBus as EventBusProvider

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Log

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.cynovik.wxbz.entity.event.EventBusBean

import java.io.IOException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

import app.module.media.picker.utils.permission.PermissionHelper

class LiuNianAdapter: LocationListener {
    companion object {
        /**
         * Set by getInstance and reset to null by release.
         */
        private var instance: LiuNianAdapter? = null

        /**
         * The first null check skips the lock once the object exists; the second, inside the lock,
         * stops two threads that both passed the first check from each creating an instance.
         */
        fun getInstance(): LiuNianAdapter {
            if (instance == null) {
                synchronized(LiuNianAdapter::class.java) {
                    if (instance == null) {
                        instance = LiuNianAdapter()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * A non-null value also marks the object as initialised, which is why init returns early when
     * it is set.
     */
    var locationManager: LocationManager? = null
    /**
     * Holds whichever provider reported last; it is replayed to new listeners and is the input to
     * getAddresses.
     */
    var lastLocation: Location? = null
    /**
     * Stays null when no geocoder is present, and getAddresses then returns null.
     */
    private var geocoder: Geocoder? = null
    /**
     * Iteration works on a snapshot, so callbacks can be added or cleared while updates are being
     * delivered.
     */
    var listeners: CopyOnWriteArrayList<LocationCallback> = CopyOnWriteArrayList()
    /**
     * Later calls return at once while locationManager is set; release(), a denied permission or a
     * non-Activity context clears it. The context must be an
     * Activity, because the permission request needs one.
     */
    fun init(mContext: Context): LiuNianAdapter {
        if (locationManager != null){
            return this
        }
        // This is assigned before the Activity check, so the non-Activity branch must reset it to
        // null or every later init would return early without ever starting updates.
        locationManager = mContext.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (Geocoder.isPresent()) {
            geocoder = Geocoder(mContext.applicationContext, Locale.getDefault())
        }
        if (mContext !is Activity){
            locationManager = null
            throw RuntimeException("请使用Activity上下文初始化")
        }
        if (XXPermissions.isGranted(mContext,Permission.ACCESS_COARSE_LOCATION,Permission.ACCESS_FINE_LOCATION)){
            try {
                // Only enabled providers are returned, so a disabled provider gets no update
                // request.
                val providers = locationManager!!.getProviders(true)

                // 从网络获取定位信息
                if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    // Updates are requested with a 3000 ms minimum interval and a 1 m minimum
                    // distance.
                    locationManager!!.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_TIME_DISTANCE, LOCATION_MIN_DISTANCE, this)
                    // The cached fix is delivered at once, so listeners added before init get a
                    // value without waiting for the first update.
                    val lastKnownLocation = locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    if (lastKnownLocation != null) {
                        lastLocation = lastKnownLocation
                        for (locationListener in listeners) locationListener.onLocationChanged(lastKnownLocation)
                    }
                    Log.e("LocationUtil", "NETWORK_PROVIDER--" + lastKnownLocation + "size:" + listeners.size)
                }
                // GPS is handled after network, so when both have a cached fix, the GPS one ends
                // up in lastLocation and listeners receive the network fix first.
                if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    locationManager!!.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_TIME_DISTANCE, LOCATION_MIN_DISTANCE, this)
                    val lastKnownLocation = locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    if (lastKnownLocation != null) {
                        lastLocation = lastKnownLocation
                        for (locationListener in listeners) locationListener.onLocationChanged(lastKnownLocation)
                    }
                    Log.e("LocationUtil", "GPS_PROVIDER--" + lastKnownLocation + "size:" + listeners.size)
                }
            } catch (e: SecurityException) {
                e.printStackTrace()
            } catch (e:IOException) {
                e.printStackTrace()
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }else{
            // The request is asynchronous, so init returns before either callback runs.
            PermissionHelper.requestPermissions(mContext as Activity, "用于定位当前位置，实现应用的基本功能。",
                object : PermissionHelper.PermissionCallback {
                    override fun havePermission(){
                        // The event is posted before updates are registered.
                        EventBusProvider.getDefault().post( EventBusBean(100010))
                        try {
                            val providers = locationManager!!.getProviders(true)

                            // 从网络获取定位信息
                            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                                // this@LiuNianAdapter is needed because plain this here would be
                                // the permission callback object.
                                locationManager!!.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_TIME_DISTANCE, LOCATION_MIN_DISTANCE, this@LiuNianAdapter)
                                val lastKnownLocation = locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                                if (lastKnownLocation != null) {
                                    lastLocation = lastKnownLocation
                                    for (locationListener in listeners) locationListener.onLocationChanged(lastKnownLocation)
                                }
                                Log.e("LocationUtil", "NETWORK_PROVIDER--" + lastKnownLocation + "size:" + listeners.size)
                            }
                            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                                locationManager!!.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_TIME_DISTANCE, LOCATION_MIN_DISTANCE, this@LiuNianAdapter)
                                val lastKnownLocation = locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                                if (lastKnownLocation != null) {
                                    lastLocation = lastKnownLocation
                                    for (locationListener in listeners) locationListener.onLocationChanged(lastKnownLocation)
                                }
                                Log.e("LocationUtil", "GPS_PROVIDER--" + lastKnownLocation + "size:" + listeners.size)
                            }
                        } catch (e: SecurityException) {
                            e.printStackTrace()
                        } catch (e:IOException) {
                            e.printStackTrace()
                        } catch (e:Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun noPermission() {
                        // Clearing it lets the next init call run again and prompt once more.
                        locationManager = null
                    }
                },Permission.ACCESS_COARSE_LOCATION,Permission.ACCESS_FINE_LOCATION)
        }
        return this
    }

    // location 的回调接口
    interface LocationCallback {
        fun onLocationChanged(location: Location)
    }

    @SuppressLint("NewApi")
    override fun onFlushComplete(requestCode: Int) {
    }

    /**
     * Called for each update from either provider; it overwrites lastLocation and forwards the
     * fix.
     */
    override fun onLocationChanged(location: Location) {
        lastLocation = location
        for (locationListener in listeners) locationListener.onLocationChanged(location)
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }

    /**
     * Updates are removed before the manager reference is dropped. Callers still holding this
     * object stop receiving fixes, though lastLocation keeps its value.
     */
    fun release(){
        locationManager?.removeUpdates(this)
        locationManager = null
        listeners.clear()
        instance = null
    }

    /**
     * Returns null when there is no fix yet, no geocoder, or geocoding throws. Otherwise it
     * returns a list of at most one address, which may be empty. The lookup runs synchronously on
     * the calling thread.
     */
    fun getAddresses(): List<Address>? {
        var locations: List<Address>? = null
        if (lastLocation != null && geocoder != null) {
            if (geocoder == null) {
                return null
            }
            try {
                locations = geocoder!!.getFromLocation(lastLocation!!.latitude, lastLocation!!.longitude, 1)
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (error:Exception){
                error.printStackTrace()
            }
        }
        return locations
    }

    @SuppressLint("SuspiciousIndentation")
    fun addListener(locationListener: LocationCallback) {
        listeners.add(locationListener)
        Log.e("LocationUtil", "addLocationListener" + listeners.size)
        if (lastLocation != null) {
            locationListener.onLocationChanged(lastLocation!!)
        }
    }

    /**
     * 位置更新最短时间间隔(3s一次)
     */
    private val LOCATION_TIME_DISTANCE : Long = 3000
    /**
     * 最小距离改变监听(米)
     */
    private val LOCATION_MIN_DISTANCE = 1f
}
