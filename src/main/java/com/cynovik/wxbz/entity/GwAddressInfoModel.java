/*
 * Holds an overseas city's longitude, latitude and time zone. All three are strings that start
 * empty, so callers parse them and handle the empty case themselves.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 海外城市的坐标与时区（城市 code 字段里的 JSON）。
 */
public class GwAddressInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String longitude = "";
    private String latitude = "";
    private String zone = "";

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
