/*
 * Serializable customer with an ID-number string, name, address and contact phone list.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerResult implements Serializable {
    public String icNo;

    public String name;

    public String address;

    public List<CustomerContactResult> customerContactResults;
}
