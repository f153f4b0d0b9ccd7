/*
 * Serializable system info item carrying a name plus a numeric code and type.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class SysInfo implements Serializable {
    public String name;
    public int code;
    public int type;
}
