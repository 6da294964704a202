/*
 * Holds what is shown after a successful withdrawal and moves it between Android components as a
 * Parcelable: an amount, a number, a name, a bank name, a subject and an expectations text.
 * writeToParcel and the Parcel constructor use the same six-step order.
 */
package com.mivevan.juancash.bean.withdraw;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 1. Implement the “Parcelable” interface
 * 2. Provide a public static CREATOR field
 * 3. Implement the write of the parcel
 * 4. To create a parcel constructor
 * 5. Describe the absent content - usually fill 0
 */

/**
 * Display the view after the withdrawal is successful
 */
public class WithdrawSuccess implements Parcelable {
    private Double amount;
    private String number;
    private String name;
    private String bankName;
    private String subject;
    private String expectations;

    /**
     * Reads the boxed amount first and then the five strings, mirroring writeToParcel; readValue
     * returns null when a null amount was written.
     */
    protected WithdrawSuccess(Parcel in) {
        amount = (Double) in.readValue(Double.class.getClassLoader());
        number = in.readString();
        name = in.readString();
        bankName = in.readString();
        subject = in.readString();
        expectations = in.readString();
    }

    /**
     * Sets only the first three fields. bankName, subject and expectations stay null until their
     * setters run, and are parcelled as null otherwise.
     */
    public WithdrawSuccess(Double amount, String number, String name) {
        this.amount = amount;
        this.number = number;
        this.name = name;
    }

    /**
     * Android looks this up as the public static CREATOR field; the anonymous class can call the
     * protected Parcel constructor because it is nested in this class.
     */
    public static final Creator<WithdrawSuccess> CREATOR = new Creator<WithdrawSuccess>() {
        @Override
        public WithdrawSuccess createFromParcel(Parcel in) {
            return new WithdrawSuccess(in);
        }

        @Override
        public WithdrawSuccess[] newArray(int size) {
            return new WithdrawSuccess[size];
        }
    };

    public Double getAmount() {
        return amount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getExpectations() {
        return expectations;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getSubject() {
        return subject;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setExpectations(String expectations) {
        this.expectations = expectations;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses writeValue rather than writeDouble, so a null amount makes the round trip instead
        // of throwing on unboxing.
        dest.writeValue(amount);
        dest.writeString(number);
        dest.writeString(name);

        dest.writeString(bankName);
        dest.writeString(subject);
        dest.writeString(expectations);
    }
}
