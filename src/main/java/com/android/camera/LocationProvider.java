/*
 * Keeps the most recent device location for a camera screen, taking it either from the fused
 * location client or from the platform LocationManager. The constructor decides once which path to
 * use, based on whether Play services report success. setEnabled checks the location permissions
 * and then starts the chosen path. getLocation then reads either lastLocation, which the fused
 * success callbacks fill, or the fix held by the ProviderListener. Disabling stops platform
 * updates and tells the weakly held callback that updates have stopped.
 */
package com.android.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;

/**
 * Location Manager wrapper class allows writing simpler code which doesn't need
 * to worry about device condition.
 */
public class LocationProvider {
    private LocationManager locationManager;
    private FusedLocationProviderClient fusedClient ;

    /**
     * Passed to getCurrentLocation; its isCancellationRequested always answers false, so the
     * request is never reported as cancelled.
     */
    private CancellationToken cancellationToken;

    /**
     * Held weakly so this provider does not keep the callback owner alive; every use re-reads it
     * and skips the call once it has been collected.
     */
    private WeakReference<LocationCallback> callback;
    private boolean enabled;
    /**
     * Fixed for the object's lifetime in the constructor, so setEnabled and getLocation always
     * take the same branch for one instance.
     */
    private boolean playServicesAvailable;
    /**
     * Written asynchronously by the fused success listeners on the Activity's thread, as a copy of
     * the delivered Location; nothing here clears it, so a value from an earlier enable survives a
     * disable.
     */
    private Location lastLocation;

    private Context context;

    public interface LocationCallback {
        // Called when gps state or lat/lng is changed.
        void onGpsStateChanged(boolean isGpsOn);

        void onStopped();
    }

    /**
     * The only entry listens to the network provider; startLocationUpdates registers listeners[0]
     * and stopLocationUpdates removes every entry.
     */
    ProviderListener[] listeners = new ProviderListener[] {
            new ProviderListener(LocationManager.NETWORK_PROVIDER)
    };

    public LocationProvider(Context context, LocationCallback callback) {
        this.context = context ;
        this.callback = new WeakReference<LocationCallback>(callback);
        // 0 is the success result code
        playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
        cancellationToken = new CancellationToken() {
            @Override
            public boolean isCancellationRequested() {
                return false;
            }

            @Override
            public CancellationToken onCanceledRequested(OnTokenCanceledListener onTokenCanceledListener) {
                return null;
            }
        };
    }

    /**
     * Caller setEnabled only reaches this after a fine or coarse permission check passes, which is
     * why the lint warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    private void requestLastLocation() {
        if (fusedClient == null) {
            fusedClient = LocationServices.getFusedLocationProviderClient(context);
        }
            // The cast requires context to be an Activity; with that overload the success listener
            // is tied to the Activity's lifecycle.
            fusedClient.getLastLocation().addOnSuccessListener((Activity) context, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    Log.d("LocationManager", "LastLocation onSuccess " + location);
                    if (location != null) {
                        lastLocation = new Location(location);
                    } else {
                        // No cached fix exists, so a fresh one-shot fix is requested; a null
                        // result leaves lastLocation unchanged, so getLocation keeps returning
                        // null or the older value.
                        fusedClient.getCurrentLocation(102, cancellationToken).addOnSuccessListener(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                Log.d("LocationManager", "CurrentLocation onSuccess " + location);
                                if(location != null){
                                    lastLocation = new Location(location);
                                }
                            }
                        });
                    }
                }
            });
    }

    private void stopFusedUpdates() {
    }

    private void startLocationUpdates() {
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(
                    Context.LOCATION_SERVICE);
        }
        if (locationManager != null) {
            try {
                // A single update only, delivered on the main looper: after the first fix the
                // listener gets no more positions unless this runs again.
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listeners[0],
                        Looper.getMainLooper());
            } catch (SecurityException ex) {
                Log.i("LocationManager", "fail to request location update, ignore", ex);
            }catch (IllegalArgumentException e){
                Log.d("LocationManager", "provider does not exist " + e.getMessage());
            }
            Log.d("LocationManager", "startReceivingLocationUpdates");
        }
    }

    private void stopLocationUpdates() {
        if (locationManager != null) {
            for (ProviderListener listener : listeners) {
                try {
                    locationManager.removeUpdates(listener);
                } catch (Exception ex) {
                    Log.i("LocationManager", "fail to remove location listener, ignore", ex);
                }
            }
            Log.d("LocationManager", "stopReceivingLocationUpdates");
        }
        // onStopped fires even when locationManager was never created, so the callback is told
        // about every stop on the platform path.
        LocationCallback callbackRef = callback != null ? callback.get() : null;
        if (callbackRef != null) {
            callbackRef.onStopped();
        }
      }

    // Returns null or a valid location
    public Location getLocation() {
        // Disabled always yields null, even when a fix is stored from an earlier session.
        if (!enabled) { return null; }
        if (playServicesAvailable) {
            return lastLocation;
        }else{
            // Returns the first listener holding a fix; with one network listener this is its fix
            // or null.
            for (ProviderListener listener : listeners) {
                Location location = listener.getFix();
                if (location != null) {
                    return location;
                }
            }
            Log.d("LocationManager", "No location received yet.");
            return null;
        }
    }

    public void setEnabled(boolean enabled) {
        // Repeated calls with the same value do nothing, so updates are started or stopped once
        // per actual change.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                // Either fine or coarse permission is enough; with neither, enabled is reset to
                // false so a later setEnabled(true) is treated as a change and checks again.
                int res = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                if(res != PackageManager.PERMISSION_GRANTED){
                    int resCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                    if(resCoarse != PackageManager.PERMISSION_GRANTED){
                        this.enabled = false;
                        return;
                    }
                }

                if (playServicesAvailable) {
                    requestLastLocation();
                }else{
                    startLocationUpdates();
                }
            } else {
                if (playServicesAvailable) {
                    stopFusedUpdates();
                } else {
                    stopLocationUpdates();
                }
            }
        }
    }

    private class ProviderListener implements LocationListener {
        /**
         * Allocated once and overwritten in place by set(), so getFix hands out the same object
         * each time; hasFix decides whether it is returned at all.
         */
        Location lastFix;
        String provider;
        boolean hasFix = false;

        public ProviderListener(String provider) {
            this.provider = provider;
            lastFix = new Location(provider);
        }

        public Location getFix() {
            return hasFix ? lastFix : null;
        }

        @Override
        public void onLocationChanged(Location location) {
            // A fix at exactly latitude 0 and longitude 0 is dropped, so it never counts as a
            // first location.
            if (location == null
                    || (location.getLatitude() == 0 && location.getLongitude() == 0)) { return; }
            LocationCallback callbackRef;
            // The GPS-state callback only fires for a listener whose provider is GPS_PROVIDER, and
            // only while enabled.
            if (callback != null && (callbackRef = callback.get()) != null && enabled
                    && LocationManager.GPS_PROVIDER.equals(provider)) {
                callbackRef.onGpsStateChanged(true);
            }
            if (!hasFix) {
                Log.d("LocationManager", "Got first location.");
            }
            lastFix.set(location);
            hasFix = true;
        }

        @Override
        public void onProviderDisabled(String provider) {
            hasFix = false;
        }

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Either unavailable status invalidates the stored fix; here provider refers to the
            // callback parameter, not the field.
            if ((status == android.location.LocationProvider.OUT_OF_SERVICE)
                    || (status == android.location.LocationProvider.TEMPORARILY_UNAVAILABLE)) {
                hasFix = false;
                LocationCallback callbackRef;
                if (callback != null && (callbackRef = callback.get()) != null && enabled
                        && LocationManager.GPS_PROVIDER.equals(provider)) {
                    callbackRef.onGpsStateChanged(false);
                }
            }
        }
    }

}
