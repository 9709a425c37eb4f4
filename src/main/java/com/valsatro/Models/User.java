/*
 * Holds the signed-in user's id, password, balance, type and app password as strings; balance and
 * type have setters, so they can be updated after construction.
 */
package com.valsatro.Models;

public class User {
    /**
     * Public field, so besides the getter it can also be read or reassigned directly.
     */
    public String userId;
    private String userPass;
    private String userBallance;
    private String userType;
    private String appPass;

    public User(String userId, String userPass, String userBallance, String userType, String appPass) {
        this.userId = userId;
        this.userPass = userPass;
        this.userBallance = userBallance;
        this.userType = userType;
        this.appPass = appPass;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPass() {
        return userPass;
    }

    public String getUserBallance() {
        return userBallance;
    }

    /**
     * Replaces the stored balance text as given; it does no parsing or validation.
     */
    public void setUserBallance(String userBallance) {
        this.userBallance = userBallance;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
