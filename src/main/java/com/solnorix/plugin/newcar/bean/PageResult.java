/*
 * Generic serializable page holding a datas list and the int fields pn, ps and tc.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.util.List;

public class PageResult<T> implements  Serializable {

    public List<T> datas;
    public int pn;
    public int ps;
    public int tc;

}
