package com.app.model.protocol;

/**
 * An answer with nothing beyond the common fields.
 */
public class GeneralResultP extends BaseProtocol {
}
