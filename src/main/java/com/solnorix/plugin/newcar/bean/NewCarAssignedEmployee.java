/*
 * Serializable employee record holding a name, department and workno.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class NewCarAssignedEmployee implements Serializable {

    public String name;
    public String department;
    public String workno;
}
