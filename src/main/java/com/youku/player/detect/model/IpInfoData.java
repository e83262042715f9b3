/*
 * Holds the location of an IP address: country, area, region, city and county, each with its id,
 * plus the isp, its id and the ip itself.
 */
package com.youku.player.detect.model;

public class IpInfoData {

    public String country;
    public String countryId;
    public String area;
    public String areaId;
    public String region;
    public String regionId;
    public String city;
    public String cityId;
    public String county;
    public String countyId;
    public String isp;
    public String ispId;
    public String ip;

    /**
     * The camel-case fields are printed under snake_case labels such as country_id, with each
     * value quoted, so a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "IpInfoData{" +
                "country='" + country + '\'' +
                ", country_id='" + countryId + '\'' +
                ", area='" + area + '\'' +
                ", area_id='" + areaId + '\'' +
                ", region='" + region + '\'' +
                ", region_id='" + regionId + '\'' +
                ", city='" + city + '\'' +
                ", city_id='" + cityId + '\'' +
                ", county='" + county + '\'' +
                ", county_id='" + countyId + '\'' +
                ", isp='" + isp + '\'' +
                ", isp_id='" + ispId + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
