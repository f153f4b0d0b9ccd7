/*
 * Serializable pairing of an order number with its picture list.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.util.List;

public class OrderImage implements Serializable {

    public List<PicInfo> imgList;
    public String orderNo;
}
