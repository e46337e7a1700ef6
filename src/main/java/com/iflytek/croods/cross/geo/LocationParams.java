package com.iflytek.croods.cross.geo;

/** A fix sent to the page: {acc, lng, lat, alt, time}. */
public class LocationParams {

    private float acc;
    private double lng;
    private double lat;
    private double alt;
    private long time;

    public void setAcc(float acc) {
        this.acc = acc;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
