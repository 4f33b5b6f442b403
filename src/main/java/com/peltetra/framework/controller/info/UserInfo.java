package com.peltetra.framework.controller.info;

/**
 * 登录成功后交给游戏的用户信息
 */
public class UserInfo {
    /**
     * Fields are assigned only in the constructor and there are no setters, so an instance does
     * not change after it is created.
     */
    private String userId;
    private String userType;
    private String fbUserId;
    private String prefix;
    private String pid;
    private String thirdUserId;
    private String customData;
    private String token;
    private String rsdkSign;
    private String rsdkLoginTime;

    /**
     * @param userId      前缀与 pid 拼接的平台用户 id
     * @param userType    用户类型，"2" 为 Facebook 用户
     * @param fbUserId    Facebook 用户 id，没有时为 null
     * @param prefix      pid 前缀
     * @param pid         不带前缀的 pid
     * @param thirdUserId 第三方用户 id
     * @param customData  登录时传入的自定义数据
     * @param token       pid 的 MD5
     */
    public UserInfo(String userId, String userType, String fbUserId, String prefix, String pid, String thirdUserId,
                    String customData, String token, String rsdkSign, String rsdkLoginTime) {
        // Arguments are stored without checks. All ten are positional strings, so swapping two of
        // them still compiles, and callers must follow the parameter order exactly.
        this.userId = userId;
        this.userType = userType;
        this.fbUserId = fbUserId;
        this.prefix = prefix;
        this.pid = pid;
        this.thirdUserId = thirdUserId;
        this.customData = customData;
        this.token = token;
        this.rsdkSign = rsdkSign;
        this.rsdkLoginTime = rsdkLoginTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getFbUserId() {
        return fbUserId;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getCustomData() {
        return customData;
    }

    public String getToken() {
        return token;
    }

    public String getRsdkSign() {
        return rsdkSign;
    }

    public String getRsdkLoginTime() {
        return rsdkLoginTime;
    }
}
