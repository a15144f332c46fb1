// Stand-in for the AnyThink ad SDK's ad-error class under its shipped name s: a() is the code and
// b() the description, as the callers read them.
package com.anythink.core.api;

public class s {

    private final String code;
    private final String desc;

    public s(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String a() {
        return code;
    }

    public String b() {
        return desc;
    }
}
