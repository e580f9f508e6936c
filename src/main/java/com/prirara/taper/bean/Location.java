/*
 * Carries a place's coordinates and its country, province, city and address as plain fields, and
 * can travel in an Android Parcel. writeToParcel and the Parcel constructor move the six fields in
 * one fixed order, and CREATOR is the hook the platform uses to rebuild instances from a parcel.
 */
package com.prirara.taper.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A located place: coordinates and the country, province, city and address names.
 */
public class Location implements Parcelable {
    private double longitude;
    private double latitude;
    private String country;
    private String province;
    private String city;
    private String address;

    public Location() {
    }

    /**
     * Reads the six fields in exactly the order writeToParcel writes them; changing one side
     * without the other shifts every later value, so latitude would be read as longitude.
     */
    protected Location(Parcel in) {
        longitude = in.readDouble();
        latitude = in.readDouble();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        address = in.readString();
    }

    /**
     * Doubles go first, then the four strings; Parcel writes a null string and reads it back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
