/*
 * Holds one article record as plain fields with a getter and setter for each, and no method does
 * more than read or assign its field. The Cn and En fields come in matched pairs for abstract,
 * content and title. The boxed fields (Long, Integer, Boolean) start as null, while likeNum and
 * readNum are primitive int and start at 0.
 */
package com.mivevan.juancash.bean.resp.articles;

public class Article {
    private String abstractCn;
    private String abstractEn;
    private String author;
    private String contentCn;
    private String contentEn;
    private String coverLogo;
    /**
     * Boxed Long, so it stays null when unset; unboxing it, as in long t = getCreateTime(), then
     * throws NullPointerException. The same holds for executeTime below.
     */
    private Long createTime;
    private String detailUrl;
    private Long executeTime;
    private Integer id;
    /**
     * Boolean rather than boolean, so it has three states: true, false, or null when never set.
     * Boolean.TRUE.equals(getIsLike()) treats null as false.
     */
    private Boolean isLike;
    /**
     * Primitive int, so an unset count reads as 0 rather than null, unlike userNum below.
     */
    private int likeNum;
    private int readNum;
    private Integer sort;
    private Integer status;
    private String timeDesc;
    private String titleCn;
    private String titleEn;
    /**
     * A String, while id is an Integer, so type ids compare with equals, not ==.
     */
    private String typeId;
    private Integer userNum;

    public String getAbstractCn() {
        return abstractCn;
    }

    public String getAbstractEn() {
        return abstractEn;
    }

    public String getAuthor() {
        return author;
    }

    public String getContentCn() {
        return contentCn;
    }

    public String getContentEn() {
        return contentEn;
    }

    public String getCoverLogo() {
        return coverLogo;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public Long getExecuteTime() {
        return executeTime;
    }

    public Integer getId() {
        return id;
    }

    /**
     * JavaBeans-style tools map this getter to a property named isLike, matching the field name.
     */
    public Boolean getIsLike() {
        return isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public String getTitleCn() {
        return titleCn;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getTypeId() {
        return typeId;
    }

    public Integer getUserNum() {
        return userNum;
    }

    public void setAbstractCn(String abstractCn) {
        this.abstractCn = abstractCn;
    }

    public void setAbstractEn(String abstractEn) {
        this.abstractEn = abstractEn;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setContentCn(String contentCn) {
        this.contentCn = contentCn;
    }

    public void setContentEn(String contentEn) {
        this.contentEn = contentEn;
    }

    public void setCoverLogo(String coverLogo) {
        this.coverLogo = coverLogo;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setExecuteTime(Long executeTime) {
        this.executeTime = executeTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsLike(Boolean isLike) {
        this.isLike = isLike;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public void setTitleCn(String titleCn) {
        this.titleCn = titleCn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUserNum(Integer userNum) {
        this.userNum = userNum;
    }
}
