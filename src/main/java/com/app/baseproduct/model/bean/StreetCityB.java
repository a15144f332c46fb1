package com.app.baseproduct.model.bean;

/**
 * Hot city entry (StreetCityP.hot_cities); nothing reads its fields.
 */
public class StreetCityB {
}
