/*
 * Describes one privilege entry: an int type code, name, head name, display name and icon strings,
 * day, month and year limits with the amounts used, the isNoFuc flag, and a nested bottomList of
 * further entries of the same class. It has no logic beyond accessors. It is Serializable only,
 * and when carried inside VerifyData.AuthListMapBean its instances, nested lists included, are
 * written by Java serialization.
 */
package com.mivevan.juancash.bean.verify;

import java.io.Serializable;
import java.util.ArrayList;

public class VerifyPrivilege implements Serializable {
    /**
     * Same numeric value as in VerifyPrivilegeV19; the serialized stream also names the class, so
     * the shared number does not make the two interchangeable.
     */
    private static final long serialVersionUID = -9782578272233999L;


    public static final int TYPE_ITEM = 0;
    public static final int TYPE_NOTHING = 1;
    public static final int TYPE_HEAD = 3;
    public static final int TYPE_ITEM_NEXT = 4;
    public static final int TYPE_ITEM_REQUIRES = 5;
    public static final int TYPE_ITEM_BOTTOM = 6;
    /**
     * Defaults to 0, which equals TYPE_ITEM, so an entry built without setType carries TYPE_ITEM;
     * no constant uses code 2.
     */
    private int type=0;

    private String headName,name,icon,nameShow;

    private ArrayList<VerifyPrivilege> bottomList;
    private double monthLimit;
    private double monthHasUse;
    private double yearLimit;
    private double yearHasUse;
    private double dayLimit;
    private double dayHasUse;

    private boolean isNoFuc;

    public VerifyPrivilege() {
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

    public boolean isNoFuc() {
        return isNoFuc;
    }

    public void setBottomList(ArrayList<VerifyPrivilege> bottomList) {
        this.bottomList = bottomList;
    }

    public void setDayHasUse(double dayHasUse) {
        this.dayHasUse = dayHasUse;
    }

    /**
     * The int overload widens to double, so setDayHasUse(5) and setDayHasUse(5.0) store the same
     * 5.0; an int argument picks this overload as the exact match.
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

    public void setNoFuc(boolean noFuc) {
        isNoFuc = noFuc;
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
