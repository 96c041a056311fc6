package com.galvito.postoperative.model;

/**
 * Reply of CustomerApi.checkDisk: the user's cloud storage, used and allowed, in bytes.
 */
public class CheckMemory {
    private String statusCode;
    private String msg;
    private Memory datas;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public Memory getDatas() {
        return datas;
    }

    /**
     * is_pass tells whether the storage may take an upload at all.
     */
    public static class Memory {
        private boolean is_pass;
        private long used_memory;
        private long max_memory;

        public boolean isIs_pass() {
            return is_pass;
        }

        public long getUsed_memory() {
            return used_memory;
        }

        public long getMax_memory() {
            return max_memory;
        }
    }
}
