package com.selrovel.blappsta_backend_sdk.data.models.notifications;

public class Item {
}
