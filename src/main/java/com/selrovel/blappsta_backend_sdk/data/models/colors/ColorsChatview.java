package com.selrovel.blappsta_backend_sdk.data.models.colors;

public class ColorsChatview {
}
