/*
 * Carries a changed list of History records with a type and paging values, all set at once through
 * the constructor and read as public fields.
 */
package com.galvito.postoperative.event;

import com.galvito.postoperative.model.History;

import java.util.List;

/**
 * 备注操作
 */
public class HistoryEvent {
    public HistoryEvent(List<History> histories, int type, int page, int pageSize) {
        this.histories = histories;
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
    }
    public List<History> histories;
    public int page,pageSize,type;
}
