package com.selrovel.blappsta_backend_sdk.data.models;

public class Design {
}
