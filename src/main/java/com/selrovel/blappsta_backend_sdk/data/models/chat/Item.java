package com.selrovel.blappsta_backend_sdk.data.models.chat;

public class Item {
}
