package com.selrovel.blappsta_backend_sdk.data.models.sequences;

public class Item {
}
