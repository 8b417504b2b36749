/*
 * One enum serves both roles, so adding a cell kind here also widens the set that a vehicle
 * screen's deadline choice can hold.
 */
package com.selrovel.blappsta_backend_sdk.data.models.enums;

/**
 * Kind of a form cell in the backend's sequences (profile, vehicle, required fields, filters), and
 * which deadline a vehicle screen shows (GUARANTEE, HUINSPECTION, GENERALINSPECTION).
 */
public enum FormularItemType {
    TEXT, EMAIL, PHONE, NUMBER, TEXTVIEW, TEXTVIEWNOTE, SINGLELABEL, LABELLONG, LABEL_URL, SELECT, SWITCH,
    DATEPICKER, CAMERA, GUARANTEE, GUARANTEEINFORMATION, HUINSPECTION, GENERALINSPECTION
}
