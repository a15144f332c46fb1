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

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public String getRecommend_setting() {
        return recommend_setting;
    }

    public void setRecommend_setting(String recommend_setting) {
        this.recommend_setting = recommend_setting;
    }

    public int getPermanent_member() {
        return permanent_member;
    }

    public void setPermanent_member(int permanent_member) {
        this.permanent_member = permanent_member;
    }

    public long getVip_expire_at() {
        return vip_expire_at;
    }

    public void setVip_expire_at(long vip_expire_at) {
        this.vip_expire_at = vip_expire_at;
    }
}
