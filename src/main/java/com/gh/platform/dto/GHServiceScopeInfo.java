package com.gh.platform.dto;

import com.gh.sdk.dto.GHServerInfo;

import java.util.List;

/**
 * One scope of the server list (request 403): its shown name and its servers.
 */
public class GHServiceScopeInfo {
    private String name;
    /**
     * The servers of this scope; null until set, so check before iterating.
     */
    private List<GHServerInfo> serviceInfoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GHServerInfo> getServiceInfoList() {
        return serviceInfoList;
    }

    public void setServiceInfoList(List<GHServerInfo> serviceInfoList) {
        this.serviceInfoList = serviceInfoList;
    }
}
