// Stand-in for the melrelix key-finder device SDK (a Bluetooth tag, not to be had): one tag.
package com.melrelix.device.sdk;

public class KeyTag {

    private final String name;
    private final String address;
    private final int batteryLevel;
    private final int rssi;

    /** Tests make the tags that are in range (see DeviceManager.tagInRange). */
    public KeyTag(String name, String address, int batteryLevel, int rssi) {
        this.name = name;
        this.address = address;
        this.batteryLevel = batteryLevel;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    /** The tag's Bluetooth address, its identity. */
    public String getAddress() {
        return address;
    }

    /** Battery charge in percent. */
    public int getBatteryLevel() {
        return batteryLevel;
    }

    /** Signal strength in dBm. */
    public int getRssi() {
        return rssi;
    }
}
