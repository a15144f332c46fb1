package com.app.baseproduct.model.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * User info and login answer; field names are the JSON keys.
 */
public class UserB extends BaseProtocol {
    private String sid;
    private String mobile;
    private String avatar_small_url;
    private String recommend_setting;
    /** 1 = permanent member. */
    private int permanent_member;
    /** VIP expiry as a unix time in seconds; 0 when there is none. */
    private long vip_expire_at;

    public String getSid() {
        return sid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public String getRecommend_setting() {
        return recommend_setting;
    }

    public int getPermanent_member() {
        return permanent_member;
    }

    public long getVip_expire_at() {
        return vip_expire_at;
    }
}
