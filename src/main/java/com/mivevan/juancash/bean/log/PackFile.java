/*
 * Pairs a File with a flag recording whether it has been uploaded; the flag starts false and
 * changes only through its setter.
 */
package com.mivevan.juancash.bean.log;

import java.io.File;

public class PackFile {
    private File file;
    private boolean isUploadSucess = false ;  // 已经上传的标记

    public File getFile() {
        return file;
    }

    public boolean isUploadSucess() {
        return isUploadSucess;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setUploadSucess(boolean uploadSucess) {
        isUploadSucess = uploadSucess;
    }


}
