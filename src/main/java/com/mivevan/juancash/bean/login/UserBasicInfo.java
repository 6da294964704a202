/*
 * Carries the editable profile values as plain strings plus an int sex, with no checks of any
 * kind. Nothing here checks the format of birthDay, email or country before the body is sent.
 */
package com.mivevan.juancash.bean.login;

/**
 * Body of the user info update (v1/user/info) and of the sign-up basic info: only the fields set are sent.
 */
public class UserBasicInfo {

    /**
     * name is kept apart from firstName, middleName, lastName and suffix, and no setter derives
     * one of them from the others.
     */
    private String name;
    private String firstName;
    private String middleName;
    private String lastName;
    private String suffix;
    private String email;
    private String country;
    /**
     * birthDay is a String here, while UserVOBean keeps it as a Long, so moving a value between
     * the two needs a conversion.
     */
    private String birthDay;
    private String permanentAddress;
    private String token;
    /**
     * sex is a primitive int, so unlike the String fields it can never be null. A body built
     * without calling setSex still holds 0, and that 0 is part of the values it carries.
     */
    private int sex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
