/*
 * Serializable holder of a single customer contact phone number.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class CustomerContactResult implements Serializable{
    public String phone;
}
