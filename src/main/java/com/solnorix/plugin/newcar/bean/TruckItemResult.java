/*
 * Serializable truck attribute item: string id, name, value and image URL.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class TruckItemResult implements Serializable {

     public String id;
     public String name;
     public String value;
     public String imgUrl;
}
