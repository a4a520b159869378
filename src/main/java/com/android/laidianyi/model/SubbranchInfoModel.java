package com.android.laidianyi.model;

import java.io.Serializable;

/**
 * A store of the business, with its position and its distance in metres from the customer.
 */
public class SubbranchInfoModel implements Serializable {
    private String storeName;
    private String address;
    private double latitude;
    private double longitude;
    private double distance;

    public String getStoreName() {
        return storeName;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }
}
