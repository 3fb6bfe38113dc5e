// Stand-in for the device identifier SDK (not served by any registry): only what the project calls.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
