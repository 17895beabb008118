package com.qq.e.o.info;

import com.qq.e.o.sdk.info.model.AppInfo;

/**
 * Asks the ad server for the ad config of this terminal.
 */
public class AdInfoRequest {
    private AppInfo ti;

    public void setTerminalInfo(AppInfo terminalInfo) {
        this.ti = terminalInfo;
    }
}
