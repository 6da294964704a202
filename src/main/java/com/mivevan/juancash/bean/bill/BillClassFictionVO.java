/*
 * Serializable node for a bill classification tree. Each instance carries module, key and group
 * names in two language fields, a list of business-type strings, and a groupList of child
 * instances of the same class. Only getters and setters are defined, so nothing validates or links
 * parent and child; whatever builds the tree decides its shape. checked and itemFlag start at -1
 * instead of Java's 0, so callers can tell an untouched value from an explicit 0.
 */
package com.mivevan.juancash.bean.bill;

import java.io.Serializable;
import java.util.List;

public class BillClassFictionVO implements Serializable {
    private String moduleName;
    private String key;
    private String groupName;
    private String groupNameEn;
    private int zz_typeAll;
    private List<String> businessTypes;
    /**
     * Children are stored by reference: setGroupList keeps the caller's list, so later edits to
     * that list show up here.
     */
    private List<BillClassFictionVO> groupList;
    private int checked = -1;
    private int itemFlag = -1;
    private boolean isItemFirst;


    public List<String> getBusinessTypes() {
        return businessTypes;
    }

    public int getChecked() {
        return checked;
    }

    public List<BillClassFictionVO> getGroupList() {
        return groupList;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNameEn() {
        return groupNameEn;
    }

    public int getItemFlag() {
        return itemFlag;
    }

    public String getKey() {
        return key;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getZz_typeAll() {
        return zz_typeAll;
    }

    public boolean isItemFirst() {
        return isItemFirst;
    }

    public void setBusinessTypes(List<String> businessTypes) {
        this.businessTypes = businessTypes;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setGroupList(List<BillClassFictionVO> groupList) {
        this.groupList = groupList;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNameEn(String groupNameEn) {
        this.groupNameEn = groupNameEn;
    }

    public void setItemFirst(boolean itemFirst) {
        isItemFirst = itemFirst;
    }

    public void setItemFlag(int itemFlag) {
        this.itemFlag = itemFlag;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setZz_typeAll(int zz_typeAll) {
        this.zz_typeAll = zz_typeAll;
    }
}
