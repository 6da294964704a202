/*
 * Models one entry whose int type code, fixed at construction and changeable by setType, says
 * which of its text, name, single image, image array or image list carry data; the codes are 1 to
 * 5 plus the two HEAD codes 101 and 102.
 */
package com.mivevan.juancash.bean.verify;

import java.util.ArrayList;

public class VerifyConfirmInfo {


    public static final int TYPE_TXT = 1;
    public static final int TYPE_IMG = 2;
    public static final int TYPE_IMGS = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_IMAGE_MUL = 5;
    public static final int TYPE_TXT_HEAD = 101;
    public static final int TYPE_OTHER_HEAD = 102;
    /**
     * Any int is accepted here; nothing checks it against the TYPE_ constants.
     */
    private int type;

    private boolean isEnd;

    /**
     * images and imagelist are independent holders; setting one leaves the other unchanged, and
     * both stay null until set.
     */
    private String[] images;

    private String content,name,image;//图片或视频

    private ArrayList<String> imagelist;

    public VerifyConfirmInfo(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<String> getImagelist() {
        return imagelist;
    }

    public String[] getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImagelist(ArrayList<String> imagelist) {
        this.imagelist = imagelist;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
