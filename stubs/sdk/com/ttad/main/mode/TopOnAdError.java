// Stand-in for the com.ttad.main ad wrapper's TopOnAdError: why a splash ad failed.
package com.ttad.main.mode;

public class TopOnAdError {

    private final String code;
    private final String desc;

    public TopOnAdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
