/*
 * Either replays the network provider's last known fix at once, or registers for updates on the
 * main looper. Whichever fix arrives first goes through onLocationChanged, which unregisters,
 * stores the coordinates in App, looks up a city name and calls the listener. The stored fix can
 * be delivered inside start, so setOnLocationListener must be called before start.
 */
package com.android.laidianyi.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import app.zalletix.a15454.App;

import com.u1city.module.common.LogUtil;

import java.util.List;

/**
 * One location fix: the last known position at once if there is one, else the next one the
 * network provider gives. The fix is kept in App and handed to the listener.
 */
public class OnceLocation implements LocationListener {

    public interface OnLocationListener {
        void onLocation(double latitude, double longitude, String city);
    }

    private OnLocationListener listener;
    private LocationManager manager;

    public void setOnLocationListener(OnLocationListener listener) {
        this.listener = listener;
    }

    public void start(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // This fix may be old, and it is used as it is, with no check on its age.
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                onLocationChanged(last);
            } else {
                // Zero time and zero distance ask for the very next fix, and the first one that
                // arrives ends the wait through stop.
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this, Looper.getMainLooper());
            }
        } catch (RuntimeException e) {
            // A missing location permission (SecurityException) or a missing provider
            // (IllegalArgumentException) ends up here, and the listener is then never called.
            LogUtil.error("OnceLocation", "no location: " + e);
        }
    }

    /** Stops waiting for a fix. */
    public void stop() {
        // The manager is null only before start, so calling stop then does nothing.
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Unregistering first keeps this to a single delivery even when more updates are already
        // queued.
        stop();
        App.getContext().customerLat = location.getLatitude();
        App.getContext().customerLng = location.getLongitude();
        // The city stays empty when the geocoder finds nothing, finds no locality or fails, and
        // the coordinates are still reported.
        String city = "";
        try {
            List<Address> addresses = new Geocoder(App.getContext()).getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                city = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            LogUtil.error("OnceLocation", "no city: " + e);
        }
        // The coordinates reach App before the listener runs, so the listener can already read
        // them there.
        if (listener != null) {
            listener.onLocation(location.getLatitude(), location.getLongitude(), city);
        }
    }

    /**
     * Provider state changes are ignored, so a disabled provider leaves the request waiting until
     * stop is called.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
