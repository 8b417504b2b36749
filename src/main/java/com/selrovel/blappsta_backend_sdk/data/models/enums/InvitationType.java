/*
 * Two constants naming the route by which an invitation reaches the customer.
 */
package com.selrovel.blappsta_backend_sdk.data.models.enums;

/**
 * How a customer is invited to connect the app: by e-mail or by customer number.
 */
public enum InvitationType {
    EMAIL, COSTUMERNR
}
