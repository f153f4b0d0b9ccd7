/*
 * Serializable page of company entries, with pn and ps fields as in PageResult.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.util.List;

public class ListCompanyName implements Serializable{

    public int pn;
    public int ps;
    public List<CompanyName> datas;

    /**
     * Each entry holds only a name string.
     */
    public static class CompanyName implements Serializable {
        public String name;
    }
}
