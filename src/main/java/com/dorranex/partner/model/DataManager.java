/*
 * Lazily created single holder of one DeviceInfo: getDataManager builds it on the first call and
 * returns that same instance on every later call.
 */
package com.dorranex.partner.model;

public class DataManager {
    private static DataManager dataManager;
    public DeviceInfo deviceInfo;

    private DataManager(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public static DataManager getDataManager() {
        if (dataManager == null) {
            DeviceInfo deviceInfo = new DeviceInfo();
            dataManager = new DataManager(deviceInfo);
        }
        return dataManager;
    }
}
