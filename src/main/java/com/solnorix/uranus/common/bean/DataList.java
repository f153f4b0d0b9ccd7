/*
 * Serializable holder of a datas list and three int counters, which DataListCalculator reads as
 * total and page number.
 */
package com.solnorix.uranus.common.bean;

import java.io.Serializable;
import java.util.List;

public class DataList<T> implements Serializable {
    public int tc;
    public int ps;
    public int pn;
    public List<T> datas;
}
