/*
 * Holds one payment order record: ids, amounts, pay method, source, type and status values each
 * with English, Chinese and display strings, time strings and boxed start and end times, two
 * free-form supplement maps, a nested user and a list of ShowVo rows. Every field has a getter and
 * setter that store or return it as is, with no checks or derived values, and toString prints all
 * forty fields. The class, UserBean and ShowVo implement Serializable, so a whole record with its
 * user and rows can go through Java serialization as long as the objects inside the maps and lists
 * are serializable too.
 */
package com.mivevan.juancash.bean.order;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OrderData implements Serializable {
    /**
     * Java serialization checks this value on read; changing it makes previously serialized
     * OrderData objects fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String bankOrderId;
    private String creationTime;
    private String description;
    /**
     * The numeric id is kept separately from the string orderId and bankOrderId; nothing in this
     * class links them.
     */
    private long id;
    /**
     * money, realMoney and userNewMoney are primitive doubles, so an unset amount reads as 0.0
     * rather than null.
     */
    private double money;
    private String orderId;
    private int payMethod;
    private String paySource;
    private String payStatus;
    private int payType;
    private String paymentTime;
    private String processingTime;
    /**
     * Values are typed Object, so any value placed here must itself be Serializable or writing the
     * order throws NotSerializableException.
     */
    private Map<String, Object> promotionSupplement;
    private double realMoney;
    private Map<String, Object> supplement;
    private long targetUid;
    private String timeStr;
    private long tccId;
    private long uid;
    private UserBean user;
    private double userNewMoney;
    /**
     * The En, ZhCN and Show strings sit beside the codes payType, paySource, payMethod and
     * payStatus; this class stores all of them and never picks one for display.
     */
    private String payTypeEn;
    private String payTypeZhCN;
    private String paySourceEn;
    private String paySourceZhCN;
    private String payMethodEn;
    private String payMethodZhCN;
    private String payStatusEn;
    private String payStatusZhCN;
    private String payIcon;
    private String paySourceShow;
    private String payTypeShow;
    private String payStatusShow;
    /**
     * Display rows; see ShowVo for the type codes each row carries.
     */
    private List<ShowVo> clientShowVO;
    private String monthHead;
    /**
     * startTimeL, endTimeL, expenses and inCome are boxed, so they can be null; assigning a getter
     * result to a primitive long or double unboxes it and throws NullPointerException when the
     * field is null.
     */
    private Long startTimeL;
    private Long endTimeL;
    private Double expenses;
    private Double inCome;
    private String payMethodShow;

    public String getBankOrderId() {
        return this.bankOrderId;
    }

    /**
     * Returns the stored list itself; it is null until setClientShowVO or deserialization fills
     * it.
     */
    public List<ShowVo> getClientShowVO() {
        return clientShowVO;
    }

    public String getCreationTime() {
        return this.creationTime;
    }

    public String getDescription() {
        return this.description;
    }

    public Long getEndTimeL() {
        return endTimeL;
    }

    public Double getExpenses() {
        return expenses;
    }

    public long getId() {
        return this.id;
    }

    public Double getInCome() {
        return inCome;
    }

    /**
     * getMoney and getRealMoney return separate fields; no code here computes one from the other.
     */
    public double getMoney() {
        return this.money;
    }

    public String getMonthHead() {
        return monthHead;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPayIcon() {
        return payIcon;
    }

    public int getPayMethod() {
        return this.payMethod;
    }

    public String getPayMethodEn() {
        return payMethodEn;
    }

    public String getPayMethodShow() {
        return payMethodShow;
    }

    public String getPayMethodZhCN() {
        return payMethodZhCN;
    }

    public String getPaySource() {
        return this.paySource;
    }

    public String getPaySourceEn() {
        return paySourceEn;
    }

    public String getPaySourceShow() {
        return paySourceShow;
    }

    public String getPaySourceZhCN() {
        return paySourceZhCN;
    }

    public String getPayStatus() {
        return this.payStatus;
    }

    public String getPayStatusEn() {
        return payStatusEn;
    }

    public String getPayStatusShow() {
        return payStatusShow;
    }

    public String getPayStatusZhCN() {
        return payStatusZhCN;
    }

    public int getPayType() {
        return this.payType;
    }

    public String getPayTypeEn() {
        return payTypeEn;
    }

    public String getPayTypeShow() {
        return payTypeShow;
    }

    public String getPayTypeZhCN() {
        return payTypeZhCN;
    }

    public String getPaymentTime() {
        return this.paymentTime;
    }

    public String getProcessingTime() {
        return this.processingTime;
    }

    /**
     * Returns the stored map itself, not a copy, so a caller that edits it changes this order.
     */
    public Map<String, Object> getPromotionSupplement() {
        return this.promotionSupplement;
    }

    public double getRealMoney() {
        return this.realMoney;
    }

    public Long getStartTimeL() {
        return startTimeL;
    }

    public Map<String, Object> getSupplement() {
        return this.supplement;
    }

    public long getTargetUid() {
        return this.targetUid;
    }

    public long getTccId() {
        return this.tccId;
    }


    public String getTimeStr() {
        return timeStr;
    }

    public long getUid() {
        return this.uid;
    }

    /**
     * Returns null when no user was set; user details are read through the UserBean getters.
     */
    public UserBean getUser() {
        return this.user;
    }

    public double getUserNewMoney() {
        return this.userNewMoney;
    }

    /**
     * Setters assign without validation, so null strings, negative ids or negative amounts are
     * stored as given.
     */
    public void setBankOrderId(String bankOrderId) {
        this.bankOrderId = bankOrderId;
    }

    public void setClientShowVO(List<ShowVo> clientShowVO) {
        this.clientShowVO = clientShowVO;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTimeL(Long endTimeL) {
        this.endTimeL = endTimeL;
    }

    public void setExpenses(Double expenses) {
        this.expenses = expenses;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInCome(Double inCome) {
        this.inCome = inCome;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setMonthHead(String monthHead) {
        this.monthHead = monthHead;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayIcon(String payIcon) {
        this.payIcon = payIcon;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayMethodEn(String payMethodEn) {
        this.payMethodEn = payMethodEn;
    }

    public void setPayMethodShow(String payMethodShow) {
        this.payMethodShow = payMethodShow;
    }

    public void setPayMethodZhCN(String payMethodZhCN) {
        this.payMethodZhCN = payMethodZhCN;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

    public void setPaySourceEn(String paySourceEn) {
        this.paySourceEn = paySourceEn;
    }

    public void setPaySourceShow(String paySourceShow) {
        this.paySourceShow = paySourceShow;
    }

    public void setPaySourceZhCN(String paySourceZhCN) {
        this.paySourceZhCN = paySourceZhCN;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayStatusEn(String payStatusEn) {
        this.payStatusEn = payStatusEn;
    }

    public void setPayStatusShow(String payStatusShow) {
        this.payStatusShow = payStatusShow;
    }

    public void setPayStatusZhCN(String payStatusZhCN) {
        this.payStatusZhCN = payStatusZhCN;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayTypeEn(String payTypeEn) {
        this.payTypeEn = payTypeEn;
    }

    public void setPayTypeShow(String payTypeShow) {
        this.payTypeShow = payTypeShow;
    }

    public void setPayTypeZhCN(String payTypeZhCN) {
        this.payTypeZhCN = payTypeZhCN;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setProcessingTime(String processingTime) {
        this.processingTime = processingTime;
    }

    public void setPromotionSupplement(Map<String, Object> promotionSupplement) {
        this.promotionSupplement = promotionSupplement;
    }

    public void setRealMoney(double realMoney) {
        this.realMoney = realMoney;
    }

    /**
     * Passing a long such as 1500L autoboxes to Long; passing null clears the start time.
     */
    public void setStartTimeL(Long startTimeL) {
        this.startTimeL = startTimeL;
    }

    public void setSupplement(Map<String, Object> supplement) {
        this.supplement = supplement;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setTccId(long tccId) {
        this.tccId = tccId;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setUserNewMoney(double userNewMoney) {
        this.userNewMoney = userNewMoney;
    }

    /**
     * Builds the text by plain concatenation: strings appear in single quotes, while numbers,
     * maps, lists and user appear bare, and null prints as the word null. For example, a null
     * description, id 0 and money 12.5 give "description='null', id=0, money=12.5". The user part
     * uses the toString that UserBean inherits from Object, which gives the class name and hash,
     * because UserBean does not override it.
     */
    public String toString() {
        return "OrderData{bankOrderId='" + this.bankOrderId + '\'' + ", creationTime='" + this.creationTime + '\'' + ", description='" + this.description + '\'' + ", id=" + this.id + ", money=" + this.money + ", orderId='" + this.orderId + '\'' + ", payMethod=" + this.payMethod + ", paySource='" + this.paySource + '\'' + ", payStatus='" + this.payStatus + '\'' + ", payType=" + this.payType + ", paymentTime='" + this.paymentTime + '\'' + ", processingTime='" + this.processingTime + '\'' + ", promotionSupplement=" + this.promotionSupplement + ", realMoney=" + this.realMoney + ", supplement=" + this.supplement + ", targetUid=" + this.targetUid + ", timeStr='" + this.timeStr + '\'' + ", tccId=" + this.tccId + ", uid=" + this.uid + ", user=" + this.user + ", userNewMoney=" + this.userNewMoney + ", payTypeEn='" + this.payTypeEn + '\'' + ", payTypeZhCN='" + this.payTypeZhCN + '\'' + ", paySourceEn='" + this.paySourceEn + '\'' + ", paySourceZhCN='" + this.paySourceZhCN + '\'' + ", payMethodEn='" + this.payMethodEn + '\'' + ", payMethodZhCN='" + this.payMethodZhCN + '\'' + ", payStatusEn='" + this.payStatusEn + '\'' + ", payStatusZhCN='" + this.payStatusZhCN + '\'' + ", payIcon='" + this.payIcon + '\'' + ", paySourceShow='" + this.paySourceShow + '\'' + ", payTypeShow='" + this.payTypeShow + '\'' + ", payStatusShow='" + this.payStatusShow + '\'' + ", clientShowVO=" + this.clientShowVO + ", monthHead='" + this.monthHead + '\'' + ", startTimeL=" + this.startTimeL + ", endTimeL=" + this.endTimeL + ", expenses=" + this.expenses + ", inCome=" + this.inCome + ", payMethodShow='" + this.payMethodShow + '\'' + '}';
    }

    /**
     * Static nested, so it holds no reference to an enclosing OrderData and can be created and
     * serialized on its own, as serializing the user field requires.
     */
    public static class UserBean implements Serializable {
        /**
         * Separate from OrderData's serialVersionUID; changing either breaks reading objects
         * written with the old value.
         */
        private static final long serialVersionUID = 1L;
        /**
         * birthDay is kept as a string, so this class does no date parsing.
         */
        private String birthDay;
        private String country;
        private String firstName;
        /**
         * fullName and name are stored independently of firstName, middleName, lastName and
         * suffix; nothing here builds one from the others.
         */
        private String fullName;
        private long id;
        private String lastName;
        private String middleName;
        private String name;
        /**
         * sex is an int with no named values in this class; it reads 0 when unset.
         */
        private int sex;
        private String suffix;
        private String validPhotoUrl;

        public String getBirthDay() {
            return birthDay;
        }

        public String getCountry() {
            return country;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getFullName() {
            return fullName;
        }

        public long getId() {
            return id;
        }

        public String getLastName() {
            return lastName;
        }

        public String getMiddleName() {
            return middleName;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getValidPhotoUrl() {
            return validPhotoUrl;
        }

        /**
         * Setters store values unchecked; id stays 0 until it is set.
         */
        public void setBirthDay(String birthDay) {
            this.birthDay = birthDay;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setMiddleName(String middleName) {
            this.middleName = middleName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setValidPhotoUrl(String validPhotoUrl) {
            this.validPhotoUrl = validPhotoUrl;
        }
    }
}
