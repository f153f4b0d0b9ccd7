package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

/**
 * One order picture: from the server (url http...) or queued locally by PicInfoDao (url a file path).
 */
public class PicInfo implements Serializable {
    public long id;
    public int type;
    public String name;
    public String url;
    public String orderNo;
    public int orderStatus;

    public void setImageId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String url) {
        this.url = url;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
