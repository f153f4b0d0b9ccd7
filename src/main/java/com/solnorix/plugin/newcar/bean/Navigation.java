/*
 * Serializable navigation item with a name, a numeric code and a boolean flag.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class Navigation implements Serializable {
    public String name;
    public int code;
    public boolean flag;
}
