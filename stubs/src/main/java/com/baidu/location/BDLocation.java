/*
 * Stand-in for the Baidu location SDK (com.baidu.location): one location fix, as LocationClient reports it.
 */
package com.baidu.location;

public class BDLocation {

    // Outcome types (own values): a fix, or why there is none
    public static final int TypeNetWorkLocation = 1;
    public static final int TypeCriteriaException = 2;
    public static final int TypeNetWorkException = 3;
    public static final int TypeServerError = 4;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String district;

    BDLocation(int locType, double latitude, double longitude, String city, String district) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
