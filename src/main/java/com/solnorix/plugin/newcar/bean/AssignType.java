/*
 * Enum of assignment kinds. Each constant carries an integer code from 1 to 10 and two display
 * strings, and fromCode turns a code back into its constant.
 */
package com.solnorix.plugin.newcar.bean;

public enum AssignType {

    //收取金融定金
    EARNEST(1, "收金融定金", "收取金融定金"),

    //上门调查
    SURVEY(2, "上门调查", "上门金融背景调查"),

    //收首付款
    FIRST_PAY(3, "收首付款", "收取首付款"),

    //提车/上户
    LIFT_CAR(4, "提车上户", "提车上户"),

    //提交申诉
    SUBMIT_APPEAL(5, "提交申诉", "提交申诉"),

    //收定车金
    CONTRACT_PAY(6, "收定车金", "收定车金"),

    //申请定金
    APPLY_DEPOSIT(7, "申请定金", "申请定金"),

    //申请尾款
    APPLY_FINAL_PAY(8, "申请尾款", "申请尾款"),

    //申请上门调查
    APPLY_SURVEY(9, "申请上门调查", "申请上门调查"),

    //三一上门调查
    SANY_SURVEY(10, "三一上门调查", "上门金融背景调查");


    public final int code;

    public final String desc1;

    public final String desc2;

    AssignType(int code, String desc1, String desc2) {
        this.code = code;
        this.desc1 = desc1;
        this.desc2 = desc2;
    }


    /**
     * This scans values() in order and returns the first match, so fromCode(3) gives FIRST_PAY;
     * any code outside 1 to 10, such as 11, gives null, and callers must handle that.
     */
    public static AssignType fromCode(int code) {
        for (AssignType type : AssignType.values()) {
            if (type.code == code) {
                return type;
            }
        }

        return null;
    }


}
