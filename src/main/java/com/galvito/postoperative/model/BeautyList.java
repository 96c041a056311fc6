package com.galvito.postoperative.model;

import java.util.List;

/**
 * Reply of BeautyApi.queryMessageInfoList: one page of archives shared from the beauty platform.
 * code is 200 on success.
 */
public class BeautyList {
    private int code;
    private String msg;
    private BeautyMessage object;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public BeautyMessage getObject() {
        return object;
    }

    /**
     * One page of share records.
     */
    public static class BeautyMessage {
        private List<Record> records;

        public List<Record> getRecords() {
            return records;
        }
    }

    /**
     * One share: its id (the message id to download), the sender's avatar and name, the module
     * type (0 a 3D archive, 1 a design archive) and the time it was sent, already formatted.
     */
    public static class Record {
        private int id;
        private String fromerHeadIcon;
        private int moduleType;
        private String createTime;
        private String name;

        public int getId() {
            return id;
        }

        public String getFromerHeadIcon() {
            return fromerHeadIcon;
        }

        public int getModuleType() {
            return moduleType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getName() {
            return name;
        }
    }
}
