/*
 * Serializable pair of a counselor's name and phone number.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class CounselorResult implements Serializable{
    public String name;

    public String phone;
}
