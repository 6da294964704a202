/*
 * Represents one saved payee account for a B2B transfer: account and bank details, address,
 * company registration, the payee's compliance selections, two boolean flags, and two lists
 * describing extra form inputs. It moves between Android components as a Parcelable, where
 * writeToParcel and the Parcel constructor must handle the same 28 values in the same order. clone
 * gives a copy whose seven SelectValueBean fields are cloned one by one, while strings, numbers
 * and both lists are shared with the original. toString prints every field.
 */
package com.mivevan.juancash.bean.emqb2b;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Cloneable must be declared so that Object.clone, called inside clone, copies the object instead
 * of throwing CloneNotSupportedException.
 */
public class EmqBPayee implements Parcelable, Cloneable {


    /**
     * account_number : 23435345345
     * address_city : fsfsafa
     * address_line : sfadf
     * address_state : dgse
     * address_zip : 4454
     * bank : {"code":"BDO","name":"BDO Banco de Oro-EPCI"}
     * branch : {"code":"BLDCAPAL","name":"Banco De Oro Unibank Inc Aloguinsan bldg","attributes":{}}
     * company_name : fdgdsfgde
     * company_registration_country : {"code":"PHL","name":"PHIL"}
     * company_registration_number : dgsga
     * country : PHL
     * currency : PHP
     * id : 136
     * mobile_number : 232533
     * swift_code : BLDCAPAM
     * uid : 134
     * type : BANK_ACCOUNT
     * clientShowVOS : [{"key":"checkAddress","inputName":"General.validateTips","require":true,"inputType":"INTERNET_VALIDATION","typeStatus":0,"keyList":[{"code":"addressCity","inputName":"Partner_Recipient_address_city","require":true,"inputType":"text"},{"code":"addressLine","inputName":"Partner_Recipient_address_line","require":true,"inputType":"text"},{"code":"addressState","inputName":"Partner_Recipient_address_state","require":true,"inputType":"text"},{"code":"addressZip","inputName":"Partner_Recipient_address_zip","require":true,"inputType":"text"},{"code":"addressCountry","inputName":"Partner_Recipient_address_country","require":true,"inputType":"select","sourceEnum":1,"sources":[{"configKey":"ploidcey","alias":"PLOIDCEY_AFG#AFG","code":"AFG","name":"Afghanistan"},{"configKey":"ploidcey","alias":"PLOIDCEY_ALB#ALB","code":"ALB","name":"Albania"},{"configKey":"ploidcey","alias":"PLOIDCEY_ALG#ALG","code":"ALG","name":"Algeria"},{"configKey":"ploidcey","alias":"PLOIDCEY_AND#AND","code":"AND","name":"Andorra"},{"configKey":"ploidcey","alias":"PLOIDCEY_ANG#ANG","code":"ANG","name":"Angola"},{"configKey":"ploidcey","alias":"AAIDCEY_ANT#ANT","code":"ANT","name":"Antigua and Barbuda"},{"configKey":"ploidcey","alias":"PLOIDCEY_ARG#ARG","code":"ARG","name":"Argentina"},{"configKey":"ploidcey","alias":"PLOIDCEY_ARM#ARM","code":"ARM","name":"Armenia"},{"configKey":"ploidcey","alias":"PLOIDCEY_AUS#AUS","code":"AUS","name":"Australia"}],"defaultVal":"PHL"}]},{"key":"additionalInformation","inputName":"Partner_Order_additionalInformation","require":false,"inputType":"INTERNET_VALIDATION","typeStatus":0,"keyList":[{"code":"bankRoutingNbr","inputName":"Partner_Order_bankRoutingNbr","require":false,"inputType":"text"}]}]
     * isFold : false
     * isSelect : true
     */

    private String account_number;
    private String address_city;
    private String address_line;
    private String address_state;
    private String address_zip;
    /**
     * Bank, branch and company registration country are SelectValueBean objects, each parceled as
     * a nested Parcelable and each cloned separately in clone; any of them may be null.
     */
    private SelectValueBean bank;
    private SelectValueBean branch;
    private String company_name;
    private SelectValueBean company_registration_country;
    private String company_registration_number;
    /**
     * country is a plain string code, unlike company_registration_country, so it is written with
     * writeString and shared rather than cloned by clone.
     */
    private String country;
    private String currency;
    /**
     * id and uid are ints here and are parceled with writeInt and readInt, so values wider than 32
     * bits cannot be held; Remitter keeps its id and uid as longs.
     */
    private int id;
    private String mobile_number;
    /**
     * Unlike the prefix in Remitter, this one has no default, so it stays null until it is set or
     * unparceled.
     */
    private String mobile_number_prifix;
    private String swift_code;
    private int uid;
    /**
     * iban has its getter and setter near the end of the class and is parceled right after uid.
     */
    private String iban;
    private String type;
    /**
     * isFold and isSelect default to false and travel through the parcel as one byte each. clone
     * carries them over. setFold and setSelect write them, and isFold() and isSelect() read them.
     */
    private boolean isFold;
    private boolean isSelect;
    /**
     * remittance_purpose : {"code":"REMITTANCE_PURPOSE.DEPOSIT_TO_OTHER_ACCOUNT","name":"DEPOSIT_TO_OTHER_ACCOUNT","config":{"formKey":"DEPOSIT_TO_OTHER_ACCOUNT","inputType":"text","require":0,"maxlength":500,"minlength":1,"segment":"","label":"Deposit To Other Account(The Source And Purpose Of The Remittance Is Bank Account To Bank Account.)"}}
     * segment :
     * source_of_funds : {"code":"SOURCE_OF_FUNDS.PARENT_ALLOWANCE","name":"PARENT_ALLOWANCE","config":{"formKey":"PARENT_ALLOWANCE","inputType":"text","require":0,"maxlength":500,"minlength":1,"segment":"","label":"Parent Allowance"}}
     * relationship : {"code":"COMPLIANCE_RELATIONSHIP.FATHER_AND_SON","name":"FATHER_AND_SON","config":{"formKey":"FATHER_AND_SON","inputType":"text","require":0,"maxlength":500,"minlength":1,"segment":"","label":"Father And Son"}}
     * qualified_relationship : {"code":"COMPLIANCE_RELATIONSHIP.FATHER_AND_SON","name":"FATHER_AND_SON","config":{"formKey":"FATHER_AND_SON","inputType":"text","require":0,"maxlength":500,"minlength":1,"segment":"","label":"Father And Son"}}
     */

    private SelectValueBean remittance_purpose;
    /**
     * segment is the only plain string among the compliance fields; the other four are
     * SelectValueBean choices that clone copies individually.
     */
    private String segment;
    private SelectValueBean source_of_funds;
    private SelectValueBean qualified_relationship;
    /**
     * relationship is declared after qualified_relationship but parceled before it; the
     * constructor must follow the parcel order, not the declaration order.
     */
    private SelectValueBean relationship;
    /**
     * key : checkAddress
     * inputName : General.validateTips
     * require : true
     * inputType : INTERNET_VALIDATION
     * typeStatus : 0
     * keyList : [{"code":"addressCity","inputName":"Partner_Recipient_address_city","require":true,"inputType":"text"},{"code":"addressLine","inputName":"Partner_Recipient_address_line","require":true,"inputType":"text"},{"code":"addressState","inputName":"Partner_Recipient_address_state","require":true,"inputType":"text"},{"code":"addressZip","inputName":"Partner_Recipient_address_zip","require":true,"inputType":"text"},{"code":"addressCountry","inputName":"Partner_Recipient_address_country","require":true,"inputType":"select","sourceEnum":1,"sources":[{"configKey":"ploidcey","alias":"PLOIDCEY_AFG#AFG","code":"AFG","name":"Afghanistan"},{"configKey":"ploidcey","alias":"PLOIDCEY_ALB#ALB","code":"ALB","name":"Albania"},{"configKey":"ploidcey","alias":"PLOIDCEY_ALG#ALG","code":"ALG","name":"Algeria"},{"configKey":"ploidcey","alias":"PLOIDCEY_AND#AND","code":"AND","name":"Andorra"},{"configKey":"ploidcey","alias":"PLOIDCEY_ANG#ANG","code":"ANG","name":"Angola"},{"configKey":"ploidcey","alias":"AAIDCEY_ANT#ANT","code":"ANT","name":"Antigua and Barbuda"},{"configKey":"ploidcey","alias":"PLOIDCEY_ARG#ARG","code":"ARG","name":"Argentina"},{"configKey":"ploidcey","alias":"PLOIDCEY_ARM#ARM","code":"ARM","name":"Armenia"},{"configKey":"ploidcey","alias":"PLOIDCEY_AUS#AUS","code":"AUS","name":"Australia"}],"defaultVal":"PHL"}]
     */

    private List<EmqClientShowVo> clientShowVOS;
    /**
     * key : addressCity
     * inputName : Partner_Recipient_address_city
     * require : true
     * inputType : text
     */
    private List<ParameterFillInfo> parameterShow; //机构要求

    public EmqBPayee() {
    }

    /**
     * Reads the 28 values in exactly the order writeToParcel writes them. The parcel holds no
     * field names, so any change to the order in one method must be made in the other, or later
     * values land in the wrong fields.
     */
    protected EmqBPayee(Parcel in) {
        account_number = in.readString();
        address_city = in.readString();
        address_line = in.readString();
        address_state = in.readString();
        address_zip = in.readString();
        // Each nested SelectValueBean is read with its class's loader; a null written by
        // writeParcelable comes back as null.
        bank = in.readParcelable(SelectValueBean.class.getClassLoader());
        branch = in.readParcelable(SelectValueBean.class.getClassLoader());
        company_name = in.readString();
        company_registration_country = in.readParcelable(SelectValueBean.class.getClassLoader());
        company_registration_number = in.readString();
        country = in.readString();
        currency = in.readString();
        id = in.readInt();
        mobile_number = in.readString();
        mobile_number_prifix = in.readString();
        swift_code = in.readString();
        uid = in.readInt();
        // iban sits between uid and remittance_purpose in both the read order and the write order.
        iban = in.readString();
        remittance_purpose = in.readParcelable(SelectValueBean.class.getClassLoader());
        segment = in.readString();
        source_of_funds = in.readParcelable(SelectValueBean.class.getClassLoader());
        relationship = in.readParcelable(SelectValueBean.class.getClassLoader());
        qualified_relationship = in.readParcelable(SelectValueBean.class.getClassLoader());
        // type is declared before the compliance fields yet is read after them, matching its write
        // position.
        type = in.readString();
        // Both lists are rebuilt as new ArrayLists through their element CREATORs; a list written
        // as null reads back as null.
        clientShowVOS = in.createTypedArrayList(EmqClientShowVo.CREATOR);
        parameterShow = in.createTypedArrayList(ParameterFillInfo.CREATOR);
        // Booleans travel as bytes: any nonzero byte reads as true, matching the 1 or 0 that
        // writeToParcel writes.
        isFold = in.readByte() != 0;
        isSelect = in.readByte() != 0;
    }

    /**
     * Returns a copy in which the seven SelectValueBean fields are cloned individually, so
     * changing the copy's bank, branch, registration country or compliance choices leaves the
     * original's objects untouched. The clientShowVOS and parameterShow lists are the same list
     * objects in both, so adding to or removing from one list shows up in the other.
     */
    @Override
    public EmqBPayee clone() throws CloneNotSupportedException {
        // If super.clone throws CloneNotSupportedException, the catch block prints the stack trace
        // and o is still null, so null is returned.
        EmqBPayee o = null;
        try {
            o = (EmqBPayee) super.clone();
            // Each null check skips a field that was never set, such as a payee without a branch,
            // so clone never calls clone on null.
            if (bank != null)
                o.bank = bank.clone();
            if (branch != null)
                o.branch = branch.clone();
            if (company_registration_country != null)
                o.company_registration_country = company_registration_country.clone();
            if (qualified_relationship != null)
                o.qualified_relationship = qualified_relationship.clone();
            if (relationship != null)
                o.relationship = relationship.clone();
            if (remittance_purpose != null)
                o.remittance_purpose = remittance_purpose.clone();
            if (source_of_funds != null)
                o.source_of_funds = source_of_funds.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Required by the Parcelable contract to rebuild EmqBPayee instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<EmqBPayee> CREATOR = new Creator<EmqBPayee>() {
        @Override
        public EmqBPayee createFromParcel(Parcel in) {
            return new EmqBPayee(in);
        }

        @Override
        public EmqBPayee[] newArray(int size) {
            return new EmqBPayee[size];
        }
    };

    public String getAccount_number() {
        return account_number;
    }

    public String getAddress_city() {
        return address_city;
    }

    public String getAddress_line() {
        return address_line;
    }

    public String getAddress_state() {
        return address_state;
    }

    public String getAddress_zip() {
        return address_zip;
    }

    public SelectValueBean getBank() {
        return bank;
    }

    public SelectValueBean getBranch() {
        return branch;
    }

    public String getCompany_name() {
        return company_name;
    }

    public SelectValueBean getCompany_registration_country() {
        return company_registration_country;
    }

    public String getCompany_registration_number() {
        return company_registration_number;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public int getId() {
        return id;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getSwift_code() {
        return swift_code;
    }

    public int getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public boolean isFold() {
        return isFold;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public SelectValueBean getRemittance_purpose() {
        return remittance_purpose;
    }

    public String getSegment() {
        return segment;
    }

    public SelectValueBean getSource_of_funds() {
        return source_of_funds;
    }

    public SelectValueBean getQualified_relationship() {
        return qualified_relationship;
    }

    public SelectValueBean getRelationship() {
        return relationship;
    }

    public List<EmqClientShowVo> getClientShowVOS() {
        return clientShowVOS;
    }

    public List<ParameterFillInfo> getParameterShow() {
        return parameterShow;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public void setAddress_city(String address_city) {
        this.address_city = address_city;
    }

    public void setAddress_line(String address_line) {
        this.address_line = address_line;
    }

    public void setAddress_state(String address_state) {
        this.address_state = address_state;
    }

    public void setAddress_zip(String address_zip) {
        this.address_zip = address_zip;
    }

    public void setBank(SelectValueBean bank) {
        this.bank = bank;
    }

    public void setBranch(SelectValueBean branch) {
        this.branch = branch;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCompany_registration_country(SelectValueBean company_registration_country) {
        this.company_registration_country = company_registration_country;
    }

    public void setCompany_registration_number(String company_registration_number) {
        this.company_registration_number = company_registration_number;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setSwift_code(String swift_code) {
        this.swift_code = swift_code;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setRemittance_purpose(SelectValueBean remittance_purpose) {
        this.remittance_purpose = remittance_purpose;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setSource_of_funds(SelectValueBean source_of_funds) {
        this.source_of_funds = source_of_funds;
    }

    public void setQualified_relationship(SelectValueBean qualified_relationship) {
        this.qualified_relationship = qualified_relationship;
    }

    public void setRelationship(SelectValueBean relationship) {
        this.relationship = relationship;
    }

    public void setClientShowVOS(List<EmqClientShowVo> clientShowVOS) {
        this.clientShowVOS = clientShowVOS;
    }

    public void setParameterShow(List<ParameterFillInfo> parameterShow) {
        this.parameterShow = parameterShow;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getMobile_number_prifix() {
        return mobile_number_prifix;
    }


    public void setMobile_number_prifix(String mobile_number_prifix) {
        this.mobile_number_prifix = mobile_number_prifix;
    }

    /**
     * No field holds a file descriptor, so no special contents are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account_number);
        dest.writeString(address_city);
        dest.writeString(address_line);
        dest.writeString(address_state);
        dest.writeString(address_zip);
        dest.writeParcelable(bank, flags);
        dest.writeParcelable(branch, flags);
        dest.writeString(company_name);
        dest.writeParcelable(company_registration_country, flags);
        dest.writeString(company_registration_number);
        dest.writeString(country);
        dest.writeString(currency);
        dest.writeInt(id);
        dest.writeString(mobile_number);
        dest.writeString(mobile_number_prifix);
        dest.writeString(swift_code);
        dest.writeInt(uid);
        dest.writeString(iban);
        dest.writeParcelable(remittance_purpose, flags);
        dest.writeString(segment);
        dest.writeParcelable(source_of_funds, flags);
        dest.writeParcelable(relationship, flags);
        dest.writeParcelable(qualified_relationship, flags);
        dest.writeString(type);
        // writeTypedList writes a length and then each element through its own writeToParcel, or a
        // null marker for a null list, which createTypedArrayList turns back into null.
        dest.writeTypedList(clientShowVOS);
        dest.writeTypedList(parameterShow);
        dest.writeByte((byte) (isFold ? 1 : 0));
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public String toString() {
        return "EmqBPayee{" +
                "account_number='" + account_number + '\'' +
                ", address_city='" + address_city + '\'' +
                ", address_line='" + address_line + '\'' +
                ", address_state='" + address_state + '\'' +
                ", address_zip='" + address_zip + '\'' +
                ", bank=" + bank +
                ", branch=" + branch +
                ", company_name='" + company_name + '\'' +
                ", company_registration_country=" + company_registration_country +
                ", company_registration_number='" + company_registration_number + '\'' +
                ", country='" + country + '\'' +
                ", currency='" + currency + '\'' +
                ", id=" + id +
                ", mobile_number='" + mobile_number + '\'' +
                ", mobile_number_prifix='" + mobile_number_prifix + '\'' +
                ", swift_code='" + swift_code + '\'' +
                ", uid=" + uid +
                ", iban='" + iban + '\'' +
                ", remittance_purpose=" + remittance_purpose +
                ", segment='" + segment + '\'' +
                ", source_of_funds=" + source_of_funds +
                ", relationship=" + relationship +
                ", qualified_relationship=" + qualified_relationship +
                ", type='" + type + '\'' +
                ", clientShowVOS=" + clientShowVOS +
                ", parameterShow=" + parameterShow +
                ", isFold=" + isFold +
                ", isSelect=" + isSelect +
                '}';
    }
}
