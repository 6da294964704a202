/*
 * Holds the profile, photo, agent, invitation and shop values of one user as plain fields, with
 * paired getters and setters and no logic. Counters and flags are primitives that read 0 or false
 * until set. Every getter returns exactly the value or reference last passed to its setter.
 */
package com.mivevan.juancash.bean.login;

/**
 * The user part of the login/register reply (userVO), also pushed by the server (cmd 200002)
 * and kept as the single row of the uservobean table (see UserDaoImpl). Boxed fields may be null.
 */
public class UserVOBean {

    /**
     * dbId is separate from the primitive id below, which reads 0 until set. Nothing here keeps
     * the two in step.
     */
    private Long dbId;
    /**
     * birthDay and regTime are numbers held as Long. UserBasicInfo sends birthDay as a String, so
     * moving it across needs a conversion.
     */
    private Long birthDay;
    private String country;
    private String email;
    private String firstName;
    private long id;
    private String lastName;
    private String middleName;
    private String mobile;
    private String name;
    /**
     * quickPwd is stored and returned exactly as given; this class does not transform it in any
     * way.
     */
    private String quickPwd;
    private Long regTime;
    /**
     * sex, photoState, userType and certificationStatus are int codes with no range check here, so
     * any value set is returned unchanged.
     */
    private int sex;
    private String token;
    /**
     * fullName is a field of its own. Setting firstName, middleName, lastName or suffix does not
     * update it, and getFullName does not build it from them.
     */
    private String fullName;
    private String suffix;
    /**
     * photoUrl and validPhotoUrl are separate strings, so setting one leaves the other as it was.
     */
    private String photoUrl;
    private int photoState;
    private String validPhotoUrl;
    private String permanentAddress;
    private String regSource;
    /**
     * agent is read through isAgent, and agentNeedMoney is a double read beside it. Neither is
     * checked against the other.
     */
    private boolean agent;
    private double agentNeedMoney;
    /**
     * invideCode and inideCodeUrl are plain strings, independent of preRegisterInviteCode; none of
     * them is filled from another.
     */
    private String invideCode;
    private String inideCodeUrl;
    private String preRegisterInviteCode;
    private int userType;
    /**
     * hasShop is read through isHasShop and is kept apart from accountCertifiedShopId. That boxed
     * id may be null even when hasShop is true, since nothing here links them.
     */
    private boolean hasShop;
    private int certificationStatus;
    private Long accountCertifiedShopId;

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    /**
     * Returns the boxed Long. Unboxing it into a long while it is null throws
     * NullPointerException.
     */
    public Long getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(Long birthDay) {
        this.birthDay = birthDay;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuickPwd() {
        return quickPwd;
    }

    public void setQuickPwd(String quickPwd) {
        this.quickPwd = quickPwd;
    }

    public Long getRegTime() {
        return regTime;
    }

    public void setRegTime(Long regTime) {
        this.regTime = regTime;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getPhotoState() {
        return photoState;
    }

    public void setPhotoState(int photoState) {
        this.photoState = photoState;
    }

    public String getValidPhotoUrl() {
        return validPhotoUrl;
    }

    public void setValidPhotoUrl(String validPhotoUrl) {
        this.validPhotoUrl = validPhotoUrl;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public String getRegSource() {
        return regSource;
    }

    public void setRegSource(String regSource) {
        this.regSource = regSource;
    }

    public boolean isAgent() {
        return agent;
    }

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    public double getAgentNeedMoney() {
        return agentNeedMoney;
    }

    public void setAgentNeedMoney(double agentNeedMoney) {
        this.agentNeedMoney = agentNeedMoney;
    }

    public String getInvideCode() {
        return invideCode;
    }

    public void setInvideCode(String invideCode) {
        this.invideCode = invideCode;
    }

    public String getInideCodeUrl() {
        return inideCodeUrl;
    }

    public void setInideCodeUrl(String inideCodeUrl) {
        this.inideCodeUrl = inideCodeUrl;
    }

    public String getPreRegisterInviteCode() {
        return preRegisterInviteCode;
    }

    public void setPreRegisterInviteCode(String preRegisterInviteCode) {
        this.preRegisterInviteCode = preRegisterInviteCode;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isHasShop() {
        return hasShop;
    }

    public void setHasShop(boolean hasShop) {
        this.hasShop = hasShop;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public void setCertificationStatus(int certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public Long getAccountCertifiedShopId() {
        return accountCertifiedShopId;
    }

    public void setAccountCertifiedShopId(Long accountCertifiedShopId) {
        this.accountCertifiedShopId = accountCertifiedShopId;
    }
}
