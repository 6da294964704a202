/*
 * A variant of VerifyPrivilege with its own type codes 1 to 4, the same name, icon and day, month
 * and year limit fields, and an extra mData list; it has no isNoFuc flag. Both bottomList and
 * mData hold VerifyPrivilege objects, not instances of this class. It is Serializable only and
 * carries no logic beyond accessors.
 */
package com.mivevan.juancash.bean.verify;

import java.io.Serializable;
import java.util.ArrayList;

public class VerifyPrivilegeV19 implements Serializable {
    /**
     * Same serialVersionUID value as VerifyPrivilege; it protects only this class's own serialized
     * form.
     */
    private static final long serialVersionUID = -9782578272233999L;
    public static final int TYPE_ENJOYED_FUC = 1;

    public static final int TYPE_HEAD = 2;
    public static final int TYPE_UPDATE_FUC = 3;
    public static final int TYPE_BOTTOM_TEXT = 4;
    /**
     * Defaults to 0, which matches none of this class's TYPE_ constants, so an instance carries no
     * listed code until setType is called.
     */
    private int type = 0;
    private String headName,name,icon,nameShow;
    private ArrayList<VerifyPrivilege> bottomList;
    private double monthLimit;
    private double monthHasUse;
    private double yearLimit;
    private double yearHasUse;
    private double dayLimit;
    private double dayHasUse;
    /**
     * Null until setmData is called, as is bottomList; the two lists are separate and nothing
     * copies between them.
     */
    private ArrayList<VerifyPrivilege> mData;

    public ArrayList<VerifyPrivilege> getmData() {
        return mData;
    }

    public void setmData(ArrayList<VerifyPrivilege> mData) {
        this.mData = mData;
    }

    public ArrayList<VerifyPrivilege> getBottomList() {
        return bottomList;
    }

    public double getDayHasUse() {
        return dayHasUse;
    }

    public double getDayLimit() {
        return dayLimit;
    }

    public String getHeadName() {
        return headName;
    }

    public String getIcon() {
        return icon;
    }

    public double getMonthHasUse() {
        return monthHasUse;
    }

    public double getMonthLimit() {
        return monthLimit;
    }

    public String getName() {
        return name;
    }

    public String getNameShow() {
        return nameShow;
    }

    public int getType() {
        return type;
    }

    public double getYearHasUse() {
        return yearHasUse;
    }

    public double getYearLimit() {
        return yearLimit;
    }

    public void setBottomList(ArrayList<VerifyPrivilege> bottomList) {
        this.bottomList = bottomList;
    }

    public void setDayHasUse(double dayHasUse) {
        this.dayHasUse = dayHasUse;
    }

    /**
     * Int overloads widen to double: setDayHasUse(100) stores 100.0, the same as
     * setDayHasUse(100.0), and setDayLimit behaves the same way.
     */
    public void setDayHasUse(int dayHasUse) {
        this.dayHasUse = dayHasUse;
    }

    public void setDayLimit(double dayLimit) {
        this.dayLimit = dayLimit;
    }

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    public void setHeadName(String headName) {
        this.headName = headName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMonthHasUse(double monthHasUse) {
        this.monthHasUse = monthHasUse;
    }

    public void setMonthLimit(double monthLimit) {
        this.monthLimit = monthLimit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameShow(String nameShow) {
        this.nameShow = nameShow;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYearHasUse(double yearHasUse) {
        this.yearHasUse = yearHasUse;
    }

    public void setYearLimit(double yearLimit) {
        this.yearLimit = yearLimit;
    }

}
