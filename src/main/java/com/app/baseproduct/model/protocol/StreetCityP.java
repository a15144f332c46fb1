/*
 * Response object built on BaseListProtocol that holds hot-city data: two plain string lists, one
 * abroad and one domestic, and a list of StreetCityB objects. Each list is stored and returned as
 * given.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.StreetCityB;
import com.app.model.protocol.BaseListProtocol;

import java.util.List;

public class StreetCityP extends BaseListProtocol
{
    private List<String> abroad_hot_city;
    private List<String> domestic_hot_city;
    /**
     * Unlike the two string lists above, this list holds StreetCityB objects. The three lists are
     * independent, and any of them may be null.
     */
    private List<StreetCityB> hot_cities;

    public List<String> getAbroad_hot_city() {
        return abroad_hot_city;
    }

    public List<String> getDomestic_hot_city() {
        return domestic_hot_city;
    }

    public List<StreetCityB> getHot_cities() {
        return hot_cities;
    }

    public void setAbroad_hot_city(List<String> abroad_hot_city) {
        this.abroad_hot_city = abroad_hot_city;
    }

    public void setDomestic_hot_city(List<String> domestic_hot_city) {
        this.domestic_hot_city = domestic_hot_city;
    }

    public void setHot_cities(List<StreetCityB> hot_cities) {
        this.hot_cities = hot_cities;
    }
}
