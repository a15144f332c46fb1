// Stand-in for the AnyThink ad SDK's ad-info class under its shipped name c_2: the ad the callbacks
// are about; it keeps the slot id.
package com.anythink.core.api;

public class c_2 {

    private final String slotId;

    public c_2(String slotId) {
        this.slotId = slotId;
    }

    @Override
    public String toString() {
        return "ad " + slotId;
    }
}
