package com.app.baseproduct.model.bean;

/**
 * Answer of an ad-event report; its callers read nothing of it.
 */
public class ReportB {
}
