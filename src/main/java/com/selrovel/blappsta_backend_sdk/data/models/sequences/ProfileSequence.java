package com.selrovel.blappsta_backend_sdk.data.models.sequences;

/**
 * The form of the user's profile.
 */
public class ProfileSequence extends SequenceBaseModel {
}
