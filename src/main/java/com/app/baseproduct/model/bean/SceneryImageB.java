package com.app.baseproduct.model.bean;

/**
 * Scenery image of a picked detail page: the same fields as CollectionListB.
 */
public class SceneryImageB extends CollectionListB {
}
