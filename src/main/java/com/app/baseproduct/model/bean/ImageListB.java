package com.app.baseproduct.model.bean;

/**
 * Photo of the VIP map strip: the same fields as CollectionListB.
 */
public class ImageListB extends CollectionListB {
}
