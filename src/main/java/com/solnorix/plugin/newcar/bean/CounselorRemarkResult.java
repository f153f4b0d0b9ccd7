/*
 * Serializable counselor remark with author, content, time, level description and attached tags.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.util.List;

public class CounselorRemarkResult implements Serializable{
    public String empName;

    public String content;

    public long createTime;

    public String counselorRevisitLevelDesc;

    public List<TagInfo> tagInfoResults;

}
