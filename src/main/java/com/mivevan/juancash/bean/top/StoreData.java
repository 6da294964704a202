/*
 * Holds one store's shown details and position with no logic. The three doubles read 0.0 when
 * unset, so a missing distance or a point at 0,0 looks like a real value.
 */
package com.mivevan.juancash.bean.top;

/**
 * A store where cash can be topped up: where it is and how far from the user.
 */
public class StoreData {

    private String name;
    private String address;
    private String picture;
    /**
     * Only stored as given; nothing here derives it from lng and lat or fixes its unit.
     */
    private double distance;
    private double lng;
    private double lat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
