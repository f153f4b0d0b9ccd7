/*
 * Serializable pair of a user's name and mobile number.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class AssignUserInfo implements Serializable {
    public String name;
    public String mobile;
}
