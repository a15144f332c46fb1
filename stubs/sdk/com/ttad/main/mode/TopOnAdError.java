// Stand-in for the com.ttad.main ad wrapper's TopOnAdError: why a splash ad failed, with the code and
// description of the AnyThink AdError it wraps.
package com.ttad.main.mode;

import com.anythink.core.api.AdError;

public class TopOnAdError extends AdError {

    public TopOnAdError(String code, String desc) {
        super(code, desc);
    }
}
