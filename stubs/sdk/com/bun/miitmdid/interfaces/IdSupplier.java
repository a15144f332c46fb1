// Stand-in for the MSA OAID SDK's IdSupplier (old 1.0.x API): hands out the device's ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
