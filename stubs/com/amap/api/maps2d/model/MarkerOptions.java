package com.amap.api.maps2d.model;

/**
 * Stand-in for the map SDK's marker: its position and title.
 */
public class MarkerOptions {
    public LatLng position;
    public String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
