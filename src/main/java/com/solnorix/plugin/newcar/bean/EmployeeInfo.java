/*
 * Serializable wrapper with three integer fields and a list of employee entries.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.util.List;

public class EmployeeInfo implements Serializable {

    public int tc;
    public int ps;
    public int pn;
    public List<ElementsBean> datas;

    /**
     * Each entry holds an employee's id, work number, name, mobile number, user id and
     * organization names.
     */
    public static class ElementsBean implements Serializable{

        public int id;
        public String workNo;
        public String name;
        public String mobile;
        public String userId;
        public String organizationFullName;
        public String organizationName;
    }
}
