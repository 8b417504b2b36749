package com.selrovel.blappsta_backend_sdk.data.models.appointment;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.SequenceBaseModel;

/**
 * The vehicle and garage form of the first service appointment step, built in the app.
 */
public class ServiceAppointmentStep1Sequence extends SequenceBaseModel {
}
