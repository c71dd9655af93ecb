/*
 * getInstance() returns one process-wide instance, and init() acts only once per instance.
 * Callbacks from addListener() wait in a list until finish() stores the fix and its addresses and
 * then calls them. Apart from the singleton field, all state is read and written without locks.
 * finish() runs on the main thread when a fix was found, and on init's calling thread on the early
 * failure paths.
 */
package app.main.module.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * One-shot device location: init() takes the last known fix or asks the best enabled provider for
 * one, geocodes it off the main thread, then hands it to every listener on the main thread
 * (listeners added after that get the stored result at once). A fix that cannot be had is
 * reported as null. release() stops the request and drops the singleton.
 */
public class LocationUtil {

    /**
     * Called with the fix, or with null when no fix could be had.
     */
    public interface LocationCallback {
        void onLocationChanged(Location location);
    }

    private static LocationUtil instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LocationCallback> listeners = new ArrayList<>();
    /**
     * One listener held in a field, so removeUpdates unregisters the same object that
     * requestLocationUpdates registered.
     */
    private final LocationListener updateListener = this::onFix;

    private Context appContext;
    private LocationManager manager;
    private Location location;
    /**
     * Starts empty rather than null, so getAddresses never returns null.
     */
    private List<Address> addresses = Collections.emptyList();
    private boolean requested;
    private boolean finished;

    public static synchronized LocationUtil getInstance() {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void init(Context context) {
        // Later calls on the same instance do nothing, even after release. A new fix needs the new
        // instance that getInstance creates after release.
        if (requested) return;
        requested = true;
        appContext = context.getApplicationContext();
        manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            finish(null, Collections.<Address>emptyList());
            return;
        }
        String provider = null;
        // The network provider is preferred over GPS. If neither is enabled, provider stays null
        // and only the passive cache is tried.
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        try {
            // A cached fix is used before any request is made. For example, with network enabled
            // but no cached fix, the passive provider's cached fix is still taken.
            Location last = provider == null ? null : manager.getLastKnownLocation(provider);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
            if (last != null) {
                onFix(last);
            } else if (provider != null) {
                // Zero ms and zero metres ask for updates as often as possible. onFix unregisters
                // at the first update, so one fix is used, and it is delivered on the main looper.
                manager.requestLocationUpdates(provider, 0L, 0f, updateListener, Looper.getMainLooper());
            } else {
                finish(null, Collections.<Address>emptyList());
            }
        } catch (SecurityException e) {
            finish(null, Collections.<Address>emptyList());
        }
    }

    public void addListener(LocationCallback callback) {
        if (finished) {
            // Once finished, the stored fix (possibly null) is delivered at once on the caller's
            // thread.
            callback.onLocationChanged(location);
        } else {
            listeners.add(callback);
        }
    }

    /** Addresses geocoded for the fix, nearest first; empty until a fix is geocoded. */
    public List<Address> getAddresses() {
        return addresses;
    }

    public void release() {
        if (manager != null) {
            manager.removeUpdates(updateListener);
        }
        listeners.clear();
        // Uses the same class monitor as getInstance, and clears the field only if this object is
        // still the current instance.
        synchronized (LocationUtil.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void onFix(Location fix) {
        // Unregistering first keeps further updates from starting more geocoding threads.
        if (manager != null) {
            manager.removeUpdates(updateListener);
        }
        final Context context = appContext;
        new Thread(() -> {
            List<Address> found = Collections.emptyList();
            if (Geocoder.isPresent()) {
                try {
                    List<Address> result = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (result != null) {
                        found = result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            List<Address> geocoded = found;
            // State changes and callbacks are moved to the main thread through mainHandler.
            mainHandler.post(() -> finish(fix, geocoded));
        }, "LocationUtil-geocode").start();
    }

    private void finish(Location fix, List<Address> found) {
        location = fix;
        addresses = found;
        // Set before the callbacks run, so a listener added from inside a callback is answered at
        // once instead of being queued.
        finished = true;
        // Iterates over a copy, so a callback that calls release and clears listeners cannot
        // disturb the loop.
        List<LocationCallback> pending = new ArrayList<>(listeners);
        listeners.clear();
        for (LocationCallback callback : pending) {
            callback.onLocationChanged(fix);
        }
    }
}
