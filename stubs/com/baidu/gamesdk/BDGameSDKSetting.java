// Stand-in for the channel's game SDK (not served by any registry): only what the project calls.
package com.baidu.gamesdk;

public class BDGameSDKSetting {
    public enum SDKMode { ONLINE }
    public enum Domain { RELEASE }
    public enum Orientation { PORTRAIT }

    private int appId;
    private String appKey;
    private SDKMode mode;
    private Domain domain;
    private Orientation orientation;

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setMode(SDKMode mode) {
        this.mode = mode;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return appId + " " + appKey + " " + mode + " " + domain + " " + orientation;
    }
}
