/*
 * Ranks notification urgency by a fixed numeric priority.
 */
package com.selrovel.blappsta.models.enums;

/**
 * Urgency of a notification centre entry; the start screen's bell shows the highest priority.
 */
public enum AlertType {
    /**
     * Larger numbers are more urgent: HIGHPRIORITYRINGING (5) outranks LOWPRIORITY (2), and each
     * ringing level sits one above its plain level.
     */
    UNKNOWN(0), SUCCESS(1), LOWPRIORITY(2), LOWPRIORITYRINGING(3), HIGHPRIORITY(4), HIGHPRIORITYRINGING(5);

    public final Integer priority;

    AlertType(int priority) {
        this.priority = priority;
    }
}
