// Stand-in for the MSA OAID SDK's IIdentifierListener (old 1.0.x API): receives the id supplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
