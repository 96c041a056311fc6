/*
 * Holds the part and time point the user last picked; each starts at the first entry of
 * PhotoCommon's lists.
 */
package com.galvito.postoperative.ui.project;

/**
 * 用于记住选择的部位与时间点
 */
public class PartAndPointSelect {

    public String pointId = PhotoCommon.timePointId[0];
    public String pointName =  PhotoCommon.timePointName[0];
    public String partId = PhotoCommon.partId[0];
    public String partName =  PhotoCommon.partName[0];
    /**
     * Index of the chosen time point in PhotoCommon's time point arrays; it starts at 0 to match
     * pointId and pointName.
     */
    public int point = 0;
    /**
     * Index of the chosen part in PhotoCommon's part arrays; it starts at 0 to match partId and
     * partName.
     */
    public int part = 0;
}
