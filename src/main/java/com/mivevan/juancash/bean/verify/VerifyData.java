/*
 * Gathers a customer's verification application status: apply and refuse times, refusal mark,
 * state code, level, two lists of VerifityApplyVO records, per-level privilege lists in
 * AuthListMapBean, a video string, a boolean flag and the nested VerifyBaseInfo. It can travel as
 * Java-serialized bytes or as an Android Parcel. For the Parcel, writeToParcel writes eleven
 * values in a fixed order and both the Parcel constructor and readFromParcel read them in that
 * order, mixing three encodings: writeList for the VerifityApplyVO lists, writeTypedList for
 * authListMap and writeSerializable for baseInfo.
 */
package com.mivevan.juancash.bean.verify;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//记录客户通过认证的相关信息
public class VerifyData implements Serializable, Parcelable {
    /**
     * 验证处理类型用户身份和公司
     */
    public static final int TYPE_ID = 0; //身份验证
    public static final int TYPE_ENTERPRISE = 1; //店铺企业验证
    public static final int TYPE_SIG = 2;
    /**
     * 只是基础
     */
    public static final int TYPE_BASIC = 11;
    /**
     * Guards Java serialization of this class; changing it breaks reading of previously serialized
     * instances.
     */
    private static final long serialVersionUID = -5809782578272233999L;

    private long applyTime;//申请时间
    private long refuseTime;//上次拒绝时间
    private boolean phipippines;
    private String refuseMark;//上次拒绝原因
    private int applyState;//状态码
    private int level;
    private List<AuthListMapBean> authListMap;
    //已验证过的功能开关
    private List<VerifityApplyVO> verifityApplyList;

    private String video;

    private List<VerifityApplyVO> otherVerifityApplyVOList;

    private VerifyBaseInfo baseInfo;

    public VerifyData() {

    }

    /**
     * Order here must match writeToParcel exactly: two longs, refuseMark, applyState, the first
     * list, level, the typed list, the second list, baseInfo, video, then the flag byte.
     */
    protected VerifyData(Parcel in) {
        applyTime = in.readLong();
        refuseTime = in.readLong();
        refuseMark = in.readString();
        applyState = in.readInt();
        // A fresh list is created first because readList fills a list passed in rather than
        // returning one; the class loader lets Parcel resolve the element class it finds in the
        // stream.
        verifityApplyList = new ArrayList<>();
        in.readList(verifityApplyList, VerifityApplyVO.class.getClassLoader());
        level = in.readInt();
        // createTypedArrayList pairs with writeTypedList: elements are rebuilt through
        // AuthListMapBean.CREATOR, so no class name is stored per element.
        authListMap = in.createTypedArrayList(AuthListMapBean.CREATOR);
        otherVerifityApplyVOList = new ArrayList<>();
        in.readList(otherVerifityApplyVOList, VerifityApplyVO.class.getClassLoader());
        // baseInfo goes through Java serialization, not its Parcelable code, so VerifyBaseInfo's
        // serialVersionUID governs this step; readSerializable returns Object, hence the cast.
        baseInfo = (VerifyBaseInfo) in.readSerializable();
        video = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        phipippines = in.readByte() != 0;
    }

    public static final Creator<VerifyData> CREATOR = new Creator<VerifyData>() {
        @Override
        public VerifyData createFromParcel(Parcel in) {
            return new VerifyData(in);
        }

        @Override
        public VerifyData[] newArray(int size) {
            return new VerifyData[size];
        }
    };

    public int getApplyState() {
        return applyState;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public List<AuthListMapBean> getAuthListMap() {
        return authListMap;
    }

    public VerifyBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public int getLevel() {
        return level;
    }

    public List<VerifityApplyVO> getOtherVerifityApplyVOList() {
        return otherVerifityApplyVOList;
    }

    public String getRefuseMark() {
        return refuseMark;
    }

    public long getRefuseTime() {
        return refuseTime;
    }

    public List<VerifityApplyVO> getVerifityApplyList() {
        return verifityApplyList;
    }

    public String getVideo() {
        return video;
    }

    public boolean isPhipippines() {
        return phipippines;
    }

    /**
     * Refills this instance with the same reads as the Parcel constructor; keep both in step with
     * writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        applyTime = source.readLong();
        refuseTime = source.readLong();
        refuseMark = source.readString();
        applyState = source.readInt();
        verifityApplyList = new ArrayList<>();
        source.readList(verifityApplyList, VerifityApplyVO.class.getClassLoader());
        level = source.readInt();
        authListMap = source.createTypedArrayList(AuthListMapBean.CREATOR);
        otherVerifityApplyVOList = new ArrayList<>();
        source.readList(otherVerifityApplyVOList, VerifityApplyVO.class.getClassLoader());
        baseInfo = (VerifyBaseInfo) source.readSerializable();
        video = source.readString();
        phipippines = source.readByte() != 0;
    }

    public void setApplyState(int applyState) {
        this.applyState = applyState;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setAuthListMap(List<AuthListMapBean> authListMap) {
        this.authListMap = authListMap;
    }

    public void setBaseInfo(VerifyBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOtherVerifityApplyVOList(List<VerifityApplyVO> otherVerifityApplyVOList) {
        this.otherVerifityApplyVOList = otherVerifityApplyVOList;
    }

    public void setPhipippines(boolean phipippines) {
        this.phipippines = phipippines;
    }

    public void setRefuseMark(String refuseMark) {
        this.refuseMark = refuseMark;
    }

    public void setRefuseTime(long refuseTime) {
        this.refuseTime = refuseTime;
    }

    public void setVerifityApplyList(List<VerifityApplyVO> verifityApplyList) {
        this.verifityApplyList = verifityApplyList;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(applyTime);
        dest.writeLong(refuseTime);
        dest.writeString(refuseMark);
        dest.writeInt(applyState);
        // writeList writes each element with Parcel.writeValue, so every VerifityApplyVO must be a
        // type writeValue supports or the write throws.
        dest.writeList(verifityApplyList);
        dest.writeInt(level);
        dest.writeTypedList(authListMap);
        dest.writeList(otherVerifityApplyVOList);
        dest.writeSerializable(baseInfo);
        dest.writeString(video);
        dest.writeByte((byte) (phipippines ? 1 : 0));
    }

    /**
     * Pairs a level with the privileges listed for it. It parcels as the level int followed by
     * authList via writeList; because VerifyPrivilege is only Serializable, writeValue stores each
     * element, nested bottomList included, as Java-serialized bytes.
     */
    public static class AuthListMapBean implements Serializable, Parcelable {
        private static final long serialVersionUID = -5809782578276543999L;
        private int level;//不同状态
        private List<VerifyPrivilege> authList;//要展示的权益

        /**
         * Reads back level then authList in the order writeToParcel writes them; the list is
         * created before readList fills it.
         */
        protected AuthListMapBean(Parcel in) {
            level = in.readInt();
            authList = new ArrayList<>();
            in.readList(authList, VerifyPrivilege.class.getClassLoader());
        }

        public static final Creator<AuthListMapBean> CREATOR = new Creator<AuthListMapBean>() {
            @Override
            public AuthListMapBean createFromParcel(Parcel in) {
                return new AuthListMapBean(in);
            }

            @Override
            public AuthListMapBean[] newArray(int size) {
                return new AuthListMapBean[size];
            }
        };

        public AuthListMapBean() {

        }

        public List<VerifyPrivilege> getAuthList() {
            return authList;
        }

        public int getLevel() {
            return level;
        }

        /**
         * Same reads as the Parcel constructor, applied to an existing instance.
         */
        public void readFromParcel(Parcel source) {
            level = source.readInt();
            authList = new ArrayList<>();
            source.readList(authList, VerifyPrivilege.class.getClassLoader());
        }

        public void setAuthList(List<VerifyPrivilege> authList) {
            this.authList = authList;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(level);
            dest.writeList(authList);
        }
    }
}
