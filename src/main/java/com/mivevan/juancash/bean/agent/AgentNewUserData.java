package com.mivevan.juancash.bean.agent;

import java.util.List;

/**
 * A page of users the agent invited; pager tells how many pages there are.
 */
public class AgentNewUserData {

    private List<AgentNewUser> list;
    private Pager pager;

    /**
     * The paging part of the reply.
     */
    public static class Pager {

        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }
    }

    public List<AgentNewUser> getList() {
        return list;
    }

    public void setList(List<AgentNewUser> list) {
        this.list = list;
    }

    public Pager getPager() {
        return pager;
    }

    public void setPager(Pager pager) {
        this.pager = pager;
    }
}
