/*
 * Immutable holder of the user id from the server's verify answer; toString gives "User " plus
 * that id.
 */
package com.axe233i.mixsdk.bean;

public class User {
    private final String userId;

    public User(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "User " + userId;
    }
}
