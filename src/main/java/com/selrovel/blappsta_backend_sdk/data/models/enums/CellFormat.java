/*
 * Two aspect ratios, 4:3 and 16:9, named as the backend spells them.
 */
package com.selrovel.blappsta_backend_sdk.data.models.enums;

/**
 * Aspect ratio of an item's cell and header image (backend values as the constant names).
 */
public enum CellFormat {
    FORMAT_4to3, FORMAT_16to9
}
