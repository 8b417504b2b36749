/*
 * Describes one vehicle as the backend delivers it, with every value, dates and mileage included,
 * kept as an unparsed string and only read through getters. An optional nested Cargarantie carries
 * the guarantee terms. Instances move between Android components through the JsonParcelable base,
 * so the nested class and all fields take part in that JSON round trip.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

/**
 * A vehicle of the profile with its warranty and inspection deadlines (backend dates "yyyy-MM-dd";
 * durations in months). Parcelled as its JSON.
 */
public class Vehicle extends JsonParcelable {
    private String id;
    private String manufacturer;
    private String model;
    private String licenseplate;
    /**
     * A string, not a number, so callers parse it themselves and must handle empty or non-numeric
     * text.
     */
    private String mileage;
    private String hudate;
    private String nextinspect;
    private String manufacturerWarrantyStart;
    private String manufacturerWarrantyEnd;
    /**
     * Month count as text; nothing here checks it against the start and end dates.
     */
    private String manufacturerWarrantyDuration;
    private String otherWarrantyStart;
    private String otherWarrantyEnd;
    /**
     * Stays null unless the JSON has a guarantee object, so check before use.
     */
    private Cargarantie cargarantie;

    public String getId() {
        return id;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getLicenseplate() {
        return licenseplate;
    }

    public String getMileage() {
        return mileage;
    }

    public String getHudate() {
        return hudate;
    }

    public String getNextinspect() {
        return nextinspect;
    }

    public String getManufacturerWarrantyStart() {
        return manufacturerWarrantyStart;
    }

    public String getManufacturerWarrantyEnd() {
        return manufacturerWarrantyEnd;
    }

    public String getManufacturerWarrantyDuration() {
        return manufacturerWarrantyDuration;
    }

    public String getOtherWarrantyStart() {
        return otherWarrantyStart;
    }

    public String getOtherWarrantyEnd() {
        return otherWarrantyEnd;
    }

    public Cargarantie getCargarantie() {
        return cargarantie;
    }

    /** The dealer's car guarantee, with the terms of the standard and the 60-month product. */
    public static class Cargarantie {
        private String garanteeBegin;
        private String garanteeEnd;
        private String garanteeDuration;
        /**
         * Duration of the 60-month product, kept as text like the other terms.
         */
        private String garanteeDuration60;
        private String garanteeProductTitle;
        private String garanteeProductTitle60;
        private String garanteeReimbursement60;

        public String getGaranteeBegin() {
            return garanteeBegin;
        }

        public String getGaranteeEnd() {
            return garanteeEnd;
        }

        public String getGaranteeDuration() {
            return garanteeDuration;
        }

        public String getGaranteeDuration60() {
            return garanteeDuration60;
        }

        public String getGaranteeProductTitle() {
            return garanteeProductTitle;
        }

        public String getGaranteeProductTitle60() {
            return garanteeProductTitle60;
        }

        public String getGaranteeReimbursement60() {
            return garanteeReimbursement60;
        }
    }

    /**
     * Rebuilds a Vehicle, its Cargarantie included, from the JSON in the parcel.
     */
    public static final Creator<Vehicle> CREATOR = JsonParcelable.creator(Vehicle.class);
}
