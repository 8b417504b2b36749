package com.selrovel.blappsta_backend_sdk.data.models.sequences;

/**
 * The form of a vehicle's data.
 */
public class VehicleSequence extends SequenceBaseModel {
}
