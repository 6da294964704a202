/*
 * A reply bean of plain fields with getters and setters; nothing in it is computed or checked.
 */
package com.mivevan.juancash.bean.agent;

import com.mivevan.juancash.bean.common.pload.PageData;

/**
 * The agent's sub-agent summary: total reward, how many were invited, and a page of sub-agents.
 */
public class AgentRecordData {

    /**
     * invideReward and totalInvide keep this spelling; renaming a field or its getter changes the
     * property name that a name-based JSON mapper matches against.
     */
    private double invideReward;
    private int totalInvide;
    /**
     * The sub-agents sit one level down in a PageData of AgentRecord, so their paging comes from
     * PageData and not from this bean.
     */
    private PageData<AgentRecord> agentVOPageResultVO;

    public double getInvideReward() {
        return invideReward;
    }

    public void setInvideReward(double invideReward) {
        this.invideReward = invideReward;
    }

    public int getTotalInvide() {
        return totalInvide;
    }

    public void setTotalInvide(int totalInvide) {
        this.totalInvide = totalInvide;
    }

    public PageData<AgentRecord> getAgentVOPageResultVO() {
        return agentVOPageResultVO;
    }

    public void setAgentVOPageResultVO(PageData<AgentRecord> agentVOPageResultVO) {
        this.agentVOPageResultVO = agentVOPageResultVO;
    }
}
