/*
 * Plain holder of a place's address, from nation down to street number. Each part is a String that
 * stays null until its setter is called, and each getter returns the stored value unchanged, so a
 * caller filling it piece by piece can leave any part out.
 */
package com.iflytek.croods.cross.geo;

/** The address of a place sent to the page. */
public class AddressParams {

    private String nation;
    private String province;
    private String city;
    private String district;
    private String street;
    /**
     * Kept apart from street, so the number can be set or left null on its own.
     */
    private String streetNum;

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }
}
