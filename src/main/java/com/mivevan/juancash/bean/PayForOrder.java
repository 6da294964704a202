/*
 * Extends BasePayForOrder with request details: a data source, a device id, a flag and a service
 * flag. One object therefore carries both the shared payment fields and these extras.
 */
package com.mivevan.juancash.bean;

import java.io.Serializable;

/**
 * 描述:待支付订单对象
 */
public class PayForOrder extends BasePayForOrder  implements Serializable {

    private String dataSource; //数据来源
    private String equipmentId;//设备ID
    private String flag;
    /**
     * Starts at 1 for every new instance, unlike the other fields here, which start null;
     * setServiceFlag replaces it.
     */
    private int serviceFlag = 1;


    public String getDataSource() {
        return dataSource;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public String getFlag() {
        return flag;
    }

    public int getServiceFlag() {
        return serviceFlag;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setServiceFlag(int serviceFlag) {
        this.serviceFlag = serviceFlag;
    }
}
