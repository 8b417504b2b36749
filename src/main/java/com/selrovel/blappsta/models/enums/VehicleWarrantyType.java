/*
 * Names the warranty kinds of a vehicle, each with a fixed lowercase string key.
 */
package com.selrovel.blappsta.models.enums;

/**
 * Which warranty of a vehicle counts: the dealer's car guarantee, the manufacturer's or another one.
 */
public enum VehicleWarrantyType {
    CARGUARANTY("carguaranty"), MANUFACTURERWARRANTY("manufacturerwarranty"), OTHERWARRANTY("otherwarranty"),
    UNKNOWN("unknown");

    /** Name used in screen tracking. */
    public final String key;

    /**
     * key is a literal, so renaming a constant does not change the key that is tracked.
     */
    VehicleWarrantyType(String key) {
        this.key = key;
    }
}
