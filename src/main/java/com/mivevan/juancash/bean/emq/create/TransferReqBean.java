/*
 * Groups the parts of a transfer request: compliance details, a destination amount typed as the
 * DestinationAmountBean nested in CreateB2BOrderParams.TransferReqBean, and source and destination
 * maps of string keys to string values.
 */
package com.mivevan.juancash.bean.emq.create;

import com.mivevan.juancash.bean.emqb2b.CreateB2BOrderParams.TransferReqBean.DestinationAmountBean;

import java.util.HashMap;

public class TransferReqBean {

    private ComplianceBean compliance;
    private DestinationAmountBean destination_amount;
    private HashMap<String,String> source;
    private HashMap<String,String> destination;

    public ComplianceBean getCompliance() {
        return compliance;
    }

    /**
     * The getters return the stored maps themselves, not copies, so a caller that changes a
     * returned map changes this request.
     */
    public HashMap<String,String> getDestination() {
        return destination;
    }

    public DestinationAmountBean getDestination_amount() {
        return destination_amount;
    }

    public HashMap<String,String> getSource() {
        return source;
    }

    public void setCompliance(ComplianceBean compliance) {
        this.compliance = compliance;
    }

    public void setDestination(HashMap<String,String> destination) {
        this.destination = destination;
    }

    public void setDestination_amount(DestinationAmountBean destination_amount) {
        this.destination_amount = destination_amount;
    }

    public void setSource(HashMap<String,String> source) {
        this.source = source;
    }

}
