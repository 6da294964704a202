/*
 * Describes one verification application item: bilingual role names, photo count limits, state,
 * apply, agree and refuse times, a description, images, entity-type flags and grouping flags. It
 * can be sent as a Parcel or through Java serialization. For parcels, writeToParcel,
 * readFromParcel and the Parcel constructor walk all 26 instance fields in the same order, and
 * CREATOR rebuilds instances. bottomList holds further instances of this class, so writing and
 * reading recurse through the same methods, and a tree of items is flattened into one stream.
 */
package com.mivevan.juancash.bean.verify;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VerifityApplyVO implements Serializable ,Parcelable{

    /**
     * Fixes the Java serialization version of this class; parcelling ignores it.
     */
    private static final long serialVersionUID = -5809782578272943999L;

    private int id;

    /**
     * 角色 中
     */
    private String zh_name;

    /**
     * 角色 英
     */
    private String en_name;

    /**
     * 验证信息ID
     */
    private int verifityId;

    private int type;

    /**
     * 最多照片数量
     */
    private int maxNum;

    /**
     * 最小照片数量
     */
    private int minNum;

    /**
     * 申请状态
     */
    private int state;

    /**
     * 申请时间
     */
    private String applyTime;

    public String getApplyTime() {
        return applyTime;
    }

    public String getAgreeTime() {
        return agreeTime;
    }

    public String getRefuseTime() {
        return refuseTime;
    }

    /**
     * 同意时间
     */
    private String agreeTime;

    /**
     * 拒绝时间
     */
    private String refuseTime;

    /**
     * 申请描述
     */
    private String description;

    /**
     * 图片地址列表
     */
    private List<ImageUrlBean> imageUrls;

    /**
     * This single image address is kept alongside the imageUrls list. The two are stored and
     * parcelled independently, and nothing here keeps them in step.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 单个图片地址
     */
    private String imageUrl;

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object and in
     * the next parcel written from it.
     */
    public List<ImageUrlBean> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<ImageUrlBean> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * These four flags are independent booleans; nothing here stops several from being true at
     * once or all from being false.
     */
    private boolean corporation;
    private boolean soleProprietorship;
    private boolean partnership;
    private boolean others;
    private String headName;
    /**
     * Like the other booleans, these are parcelled as one byte each, 1 for true and 0 for false,
     * and any non-zero byte reads back as true.
     */
    private boolean isGroupHead;
    private boolean isBootom;
    private boolean isShowBottomList;
    private boolean soleValid;
    private String secondName;
    /**
     * Child items of the same type. They are parcelled recursively through writeToParcel and
     * rebuilt with this class's CREATOR, and a null list stays null after a round trip.
     */
    private ArrayList<VerifityApplyVO> bottomList;
    /**
     * An int rather than a boolean; it is parcelled as a full int and is the last value in the
     * stream.
     */
    private int isDescribe;


    public String getSecondName() {
        return secondName;
    }

    public boolean isOthers() {
        return others;
    }

    public void setOthers(boolean others) {
        this.others = others;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    /**
     * The setter names drop the is prefix of the fields they write; for example, setGroupHead
     * assigns isGroupHead.
     */
    public void setGroupHead(boolean groupHead) {
        isGroupHead = groupHead;
    }

    public void setBootom(boolean bootom) {
        isBootom = bootom;
    }

    public boolean isBootom() {
        return isBootom;
    }

    public boolean isGroupHead() {
        return isGroupHead;
    }

    public ArrayList<VerifityApplyVO> getBottomList() {
        return bottomList;
    }

    public boolean isShowBottomList() {
        return isShowBottomList;
    }

    public void setBottomList(ArrayList<VerifityApplyVO> bottomList) {
        this.bottomList = bottomList;
    }

    public void setShowBottomList(boolean showBottomList) {
        isShowBottomList = showBottomList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public void setVerifityId(int verifityId) {
        this.verifityId = verifityId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setAgreeTime(String agreeTime) {
        this.agreeTime = agreeTime;
    }

    public void setRefuseTime(String refuseTime) {
        this.refuseTime = refuseTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getZh_name() {
        return zh_name;
    }

    public String getEn_name() {
        return en_name;
    }

    public int getVerifityId() {
        return verifityId;
    }

    public int getType() {
        return type;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getMinNum() {
        return minNum;
    }

    public int getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHeadName() {
        return this.headName;
    }


    public boolean isCorporation() {
        return corporation;
    }

    public boolean isSoleProprietorship() {
        return soleProprietorship;
    }

    public boolean isPartnership() {
        return partnership;
    }

    /**
     * Returns the same field as getHeadName.
     */
    public String headName() {
        return this.headName;
    }

    public void setHeadName(String headName) {
        this.headName = headName;
    }

    public void setCorporation(boolean corporation) {
        this.corporation = corporation;
    }

    public boolean isSoleValid() {
        return soleValid;
    }

    public int getIsDescribe() {
        return isDescribe;
    }

    public void setIsDescribe(int isDescribe) {
        this.isDescribe = isDescribe;
    }

    public void setSoleValid(boolean soleValid) {
        this.soleValid = soleValid;
    }

    public void setSoleProprietorship(boolean soleProprietorship) {
        this.soleProprietorship = soleProprietorship;
    }

    public void setPartnership(boolean partnership) {
        this.partnership = partnership;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with readFromParcel and the Parcel constructor. Each
        // field must be read back in exactly this position and with the matching type, because
        // Parcel stores no field names. Adding a field means putting it at the same point in all
        // three methods.
        dest.writeString(this.agreeTime);
        dest.writeString(this.applyTime);
        // Booleans go out as one byte, 1 for true and 0 for false. For example, corporation set to
        // true writes 1, which the reader turns back into true by testing for non-zero.
        dest.writeByte(this.corporation ? (byte) 1 : (byte) 0);
        dest.writeString(this.en_name);
        dest.writeString(this.imageUrl);
        dest.writeByte(this.partnership ? (byte) 1 : (byte) 0);
        dest.writeString(this.refuseTime);
        dest.writeByte(this.soleProprietorship ? (byte) 1 : (byte) 0);
        dest.writeInt(this.state);
        // writeTypedList writes the element count and then each ImageUrlBean through its own
        // writeToParcel; a null list is written as a negative count.
        dest.writeTypedList(this.imageUrls);
        dest.writeInt(this.maxNum);
        dest.writeInt(this.minNum);
        dest.writeString(this.description);
        dest.writeInt(this.type);
        dest.writeInt(this.verifityId);
        dest.writeInt(this.id);
        dest.writeString(this.zh_name);
        dest.writeString(this.headName);
        dest.writeByte(this.isGroupHead ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBootom ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowBottomList ? (byte) 1 : (byte) 0);
        // Each child VerifityApplyVO runs this same method, so its full field sequence, including
        // its own bottomList, is nested here before secondName follows.
        dest.writeTypedList(this.bottomList);
        dest.writeString(this.secondName);
        dest.writeByte(this.others ? (byte) 1 : (byte) 0);
        dest.writeByte(this.soleValid ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isDescribe);
    }

    /**
     * Refills this existing object in place from a Parcel positioned at its data, following the
     * write order. Every field is read, so every field is overwritten.
     */
    public void readFromParcel(Parcel source) {
        this.agreeTime = source.readString();
        this.applyTime = source.readString();
        this.corporation = source.readByte() != 0;
        this.en_name = source.readString();
        this.imageUrl = source.readString();
        this.partnership = source.readByte() != 0;
        this.refuseTime = source.readString();
        this.soleProprietorship = source.readByte() != 0;
        this.state = source.readInt();
        // Rebuilds the images with ImageUrlBean.CREATOR. A negative count read here yields null,
        // not an empty list, so callers of getImageUrls must handle null.
        this.imageUrls = source.createTypedArrayList(ImageUrlBean.CREATOR);
        this.maxNum = source.readInt();
        this.minNum = source.readInt();
        this.description = source.readString();
        this.type = source.readInt();
        this.verifityId = source.readInt();
        this.id = source.readInt();
        this.zh_name = source.readString();
        this.headName = source.readString();
        this.isGroupHead = source.readByte() != 0;
        this.isBootom = source.readByte() != 0;
        this.isShowBottomList = source.readByte() != 0;
        // This is where the recursion happens. Each child is built by CREATOR through the Parcel
        // constructor, which reads any deeper bottomList before control returns here.
        this.bottomList = source.createTypedArrayList(VerifityApplyVO.CREATOR);
        this.secondName = source.readString();
        this.others = source.readByte() != 0;
        this.soleValid = source.readByte() != 0;
        this.isDescribe = source.readInt();
    }

    /**
     * Leaves every int at 0, every boolean at false and every reference, including both lists, at
     * null.
     */
    public VerifityApplyVO() {
    }

    /**
     * Used by CREATOR. It reads the same sequence as readFromParcel, so a change to one must be
     * copied to the other and to writeToParcel.
     */
    protected VerifityApplyVO(Parcel in) {
        this.agreeTime = in.readString();
        this.applyTime = in.readString();
        this.corporation = in.readByte() != 0;
        this.en_name = in.readString();
        this.imageUrl = in.readString();
        this.partnership = in.readByte() != 0;
        this.refuseTime = in.readString();
        this.soleProprietorship = in.readByte() != 0;
        this.state = in.readInt();
        this.imageUrls = in.createTypedArrayList(ImageUrlBean.CREATOR);
        this.maxNum = in.readInt();
        this.minNum = in.readInt();
        this.description = in.readString();
        this.type = in.readInt();
        this.verifityId = in.readInt();
        this.id = in.readInt();
        this.zh_name = in.readString();
        this.headName = in.readString();
        this.isGroupHead = in.readByte() != 0;
        this.isBootom = in.readByte() != 0;
        this.isShowBottomList = in.readByte() != 0;
        this.bottomList = in.createTypedArrayList(VerifityApplyVO.CREATOR);
        this.secondName = in.readString();
        this.others = in.readByte() != 0;
        this.soleValid = in.readByte() != 0;
        this.isDescribe = in.readInt();
    }

    /**
     * Both the platform and the createTypedArrayList call for bottomList use this to rebuild
     * instances. newArray only allocates a null-filled array of the given size.
     */
    public static final Creator<VerifityApplyVO> CREATOR = new Creator<VerifityApplyVO>() {
        @Override
        public VerifityApplyVO createFromParcel(Parcel source) {
            return new VerifityApplyVO(source);
        }

        @Override
        public VerifityApplyVO[] newArray(int size) {
            return new VerifityApplyVO[size];
        }
    };
}
