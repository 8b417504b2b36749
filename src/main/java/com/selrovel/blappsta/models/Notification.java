package com.selrovel.blappsta.models;

public class Notification {
}
