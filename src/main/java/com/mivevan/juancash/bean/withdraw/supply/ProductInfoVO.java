package com.mivevan.juancash.bean.withdraw.supply;

/**
 * The product (e-wallet or bank) a cash-out channel list belongs to: its name and icon.
 */
public class ProductInfoVO {

    private Long id;
    private String pdName;
    private String icon;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPdName() {
        return pdName;
    }

    public void setPdName(String pdName) {
        this.pdName = pdName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
