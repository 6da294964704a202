/*
 * Pairs an amount with the PacketDetailsData it refers to; because both classes are Serializable,
 * redBagInfo is written along with this object.
 */
package com.mivevan.juancash.bean.envelope;

import java.io.Serializable;

public class RedPacketData implements Serializable
{

   private double amount;
   private PacketDetailsData redBagInfo;

    public double getAmount()
    {
        return amount;
    }

    public void setAmount(double amount)
    {
        this.amount = amount;
    }

    public PacketDetailsData getRedBagInfo() {
        return redBagInfo;
    }

    public void setRedBagInfo(PacketDetailsData redBagInfo) {
        this.redBagInfo = redBagInfo;
    }
}
