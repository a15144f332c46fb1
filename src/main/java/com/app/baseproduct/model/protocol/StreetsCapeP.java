/*
 * Response object built on BaseListProtocol that holds two lists of the same StreetsCapeB type,
 * streetscapes and area_streetscapes. Each list is stored and returned as given and is null until
 * set.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.StreetsCapeB;
import com.app.model.protocol.BaseListProtocol;

import java.util.List;

public class StreetsCapeP extends BaseListProtocol {

    private List<StreetsCapeB> streetscapes;
    /**
     * Same name as the list in AreaStreetsCapesP, but this one holds StreetsCapeB rather than
     * AreaStreetsCapesB.
     */
    private List<StreetsCapeB> area_streetscapes;

    public List<StreetsCapeB> getArea_streetscapes() {
        return area_streetscapes;
    }

    public List<StreetsCapeB> getStreetscapes() {
        return streetscapes;
    }

    public void setArea_streetscapes(List<StreetsCapeB> area_streetscapes) {
        this.area_streetscapes = area_streetscapes;
    }

    public void setStreetscapes(List<StreetsCapeB> streetscapes) {
        this.streetscapes = streetscapes;
    }
}
