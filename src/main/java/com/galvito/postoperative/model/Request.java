package com.galvito.postoperative.model;

import java.util.List;

/**
 * Request body sent as JSON: {"datas":[...]}.
 */
public class Request<T> {
    private List<T> datas;

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }
}
