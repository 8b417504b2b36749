/*
 * Pairs the chat user with the sign-in token string. getUser().getUid() gives the user id but
 * throws NullPointerException if user is absent.
 */
package com.selrovel.blappsta_backend_sdk.data.models.chat;

/**
 * The chat login the backend issues: the chat user and a custom token to sign in with.
 */
public class FirebaseUser {
    private User user;
    private String token;

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    /** The chat user. */
    public static class User {
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
