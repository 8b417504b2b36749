package com.selrovel.blappsta_backend_sdk.data.models.sequences;

/**
 * The search filter's form.
 */
public class FilterSequence extends SequenceBaseModel {
}
