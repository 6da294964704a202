/*
 * Models one ad space: its name and a list of ListBean entries, each describing one ad with its
 * image, text, link, ordering, display flag, creation and end times, a click count and a
 * ConfigPages reference. Values are only stored and returned. No sorting, display filtering or
 * time check is done here.
 */
package com.mivevan.juancash.bean;

import com.mivevan.juancash.bean.pages.ConfigPages;

import java.util.List;

public class HomePageAds {

    private String adSpaceName;
    /**
     * Null until setList is called; getList returns this same list reference, so changes made
     * through it show up here.
     */
    private List<ListBean> list;

    public String getAdSpaceName() {
        return adSpaceName;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setAdSpaceName(String adSpaceName) {
        this.adSpaceName = adSpaceName;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One ad entry; sequence, display, creatTime and endTime are stored as given and are not used
     * to sort or filter anything in this class.
     */
    public static class ListBean {
        private String strKey;
        private String name;
        private String image;
        /**
         * A ConfigPages object from the pages package, null unless setCommonPageVO was called.
         */
        private ConfigPages commonPageVO;
        private int id;
        private int sequence;
        /**
         * A plain int counter, changed only through setClickNumber.
         */
        private int clickNumber;
        private boolean display;
        private String remark;
        private String content;
        private String link;
        /**
         * creatTime and endTime are longs with no unit fixed here, and endTime is never compared
         * with creatTime.
         */
        private long creatTime;
        private long endTime;

        public int getClickNumber() {
            return clickNumber;
        }

        public ConfigPages getCommonPageVO() {
            return commonPageVO;
        }

        public String getContent() {
            return content;
        }

        public long getCreatTime() {
            return creatTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public int getSequence() {
            return sequence;
        }

        public String getStrKey() {
            return strKey;
        }

        public boolean isDisplay() {
            return display;
        }

        public void setClickNumber(int clickNumber) {
            this.clickNumber = clickNumber;
        }

        public void setCommonPageVO(ConfigPages commonPageVO) {
            this.commonPageVO = commonPageVO;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatTime(long creatTime) {
            this.creatTime = creatTime;
        }

        public void setDisplay(boolean display) {
            this.display = display;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public void setStrKey(String strKey) {
            this.strKey = strKey;
        }
    }
}
