/*
 * Constant-only holder of numeric role ids, each described by its own comment.
 */
package com.solnorix.plugin.newcar.bean;

/**
 * The ids are longs running from 1 to 11 with no gaps, so a switch or comparison must use long
 * values.
 */
public final class NewCarRoleType {
    /**
     * 车务营业代表 1
     */
    public final static long SALE_CONSULTANT = 1L;

    /**
     * 车务大区经理 2
     */
    public final static long REGIONAL_MANAGER = 2L;

    /**
     * 车务部经理 3
     */
    public final static long MANAGER = 3L;

    /**
     * 副总经理 4
     */
    public final static long SUPER_MANAGER = 4L;

    /**
     * 车务分部经理  5
     */
    public final static long BRANCH_MANAGER = 5L;

    /**
     * 车务营销推广专员（景区专员） 6
     */
    public final static long MARKER_STAFF = 6L;

    /**
     * 车务营业专员组长 7
     */
    public final static long SALE_CONSULTANT_LEADER = 7L;

    /**
     * 车务营业专员 8
     */
    public final static long QA = 8L;

    /**
     * 车务家属渠道专员 9
     */
    public final static long FAMILY_MEMBER = 9L;

    /**
     * 车务渠道专员 10
     */
    public final static long CHANNEL_MEMBER = 10L;

    /**
     * 省长
     */
    public final static long PROVINCIAL_MANAGER = 11L;

    /**
     * Throws, so no instance can be created, whether by other code or by reflection.
     */
    private NewCarRoleType() {
        throw new AssertionError("can't be instance");
    }

}
