/*
 * Response object that adds one list of AreaStreetsCapesB entries to the BaseProtocol fields; the
 * list is stored and returned as given and is null until set.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class AreaStreetsCapesP extends BaseProtocol {
	List<AreaStreetsCapesB> area_streetscapes;

	public List<AreaStreetsCapesB> getArea_streetscapes() {
		return area_streetscapes;
	}

	public void setArea_streetscapes(List<AreaStreetsCapesB> area_streetscapes) {
		this.area_streetscapes = area_streetscapes;
	}
	
	
}
