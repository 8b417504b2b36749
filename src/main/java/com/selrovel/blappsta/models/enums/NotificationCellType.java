/*
 * Lists the three row kinds that the notification centre list can show.
 */
package com.selrovel.blappsta.models.enums;

/**
 * Row kind of the notification centre: a section header, a plain entry or one with a priority flag.
 */
public enum NotificationCellType {
    SECTIONHEADER, CELL, CELL_WITHPRIORITYFLAG
}
