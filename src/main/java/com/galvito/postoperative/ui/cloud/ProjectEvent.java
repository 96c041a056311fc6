/*
 * A plain message that CloudPartAdapter posts to EventBus when a project row is tapped. It carries
 * the action type plus the customer, group and project indexes that locate that row.
 */
package com.galvito.postoperative.ui.cloud;

public class ProjectEvent {

    public enum Type {
        //操作
        CHECK,
        CLICK
    }

    public Type type;

    //父级
    public int parentPosition;

    //子级
    public int partPosition;

    //孙
    public int projectPosition;

    public ProjectEvent(Type type, int parentPosition, int partPosition, int projectPosition) {
        this.type = type;
        this.parentPosition = parentPosition;
        this.partPosition = partPosition;
        this.projectPosition = projectPosition;
    }
}
