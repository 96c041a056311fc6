package com.galvito.postoperative.model;

import java.util.List;

/**
 * Reply of getFileInfo: the 3D model files a device account uploaded.
 */
public class FileInfo {
    private String statusCode;
    private List<File> data;

    public String getStatusCode() {
        return statusCode;
    }

    public List<File> getData() {
        return data;
    }

    /**
     * One model file: display name, send time in milliseconds, file name, account and upload time
     * (the two keys the server knows it by) and isDefault ("1" for a default sample case).
     */
    public static class File {
        private String name;
        private long sendTime;
        private String fileName;
        private String accountNo;
        private String uploadTimeStr;
        private String isDefault;

        public String getName() {
            return name;
        }

        public long getSendTime() {
            return sendTime;
        }

        public String getFileName() {
            return fileName;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public String getUploadTimeStr() {
            return uploadTimeStr;
        }

        public String getIsDefault() {
            return isDefault;
        }
    }
}
