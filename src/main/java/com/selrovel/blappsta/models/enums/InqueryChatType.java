package com.selrovel.blappsta.models.enums;

public enum InqueryChatType {
}
