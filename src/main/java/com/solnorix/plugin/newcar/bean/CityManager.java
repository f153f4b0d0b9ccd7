package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class CityManager implements Serializable {

    /**
     * empId	员工id
     * empName	姓名
     * empWorkNo	员工工号
     */

    public String roleName;
    /**
     * roleId is an int while empId is a long; keep the types wide enough for the payload.
     */
    public int roleId;
    public String empName;
    public long empId;
    public String empWorkNo;

}
