/*
 * A plain holder for an event: its type code and a point value, with getters and setters and no
 * checks.
 */
package com.gh.sdk.dto;

/**
 * 插件交给宿主的 Firebase 事件（插件回调码 17）：601 登录，602 付费
 */
public class FireBaseEvent {

    private int eventType;
    private int point;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
