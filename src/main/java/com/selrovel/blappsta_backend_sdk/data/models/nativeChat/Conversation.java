package com.selrovel.blappsta_backend_sdk.data.models.nativeChat;

public class Conversation {
}
