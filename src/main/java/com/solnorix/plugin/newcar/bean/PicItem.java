/*
 * Serializable group of pictures tagged with a name, order status, subtype and order number.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.util.List;

public class PicItem implements Serializable {
    public String name;
    public int orderStatus;
    public int subType;
    public String orderNo;
    public List<PicInfo> picInfoList;

}
