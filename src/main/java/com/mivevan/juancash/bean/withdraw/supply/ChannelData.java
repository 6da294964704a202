/*
 * Pairs one ChannelConfigVo with a list of ChannelSupplierParams. Unlike ChannelConfigVo it is not
 * Parcelable, and its getters return the stored objects themselves, so edits to them show through.
 */
package com.mivevan.juancash.bean.withdraw.supply;

import java.util.List;

public class ChannelData {
    private ChannelConfigVo channelConfVO;
    private List<ChannelSupplierParams> sendParamVOList;

    public ChannelConfigVo getChannelConfVO() {
        return channelConfVO;
    }

    public List<ChannelSupplierParams> getSendParamVOList() {
        return sendParamVOList;
    }

    public void setChannelConfVO(ChannelConfigVo channelConfVO) {
        this.channelConfVO = channelConfVO;
    }

    public void setSendParamVOList(List<ChannelSupplierParams> sendParamVOList) {
        this.sendParamVOList = sendParamVOList;
    }
}
