/*
 * Holds the module's shared constants, namely numeric scales and string formats, plus nested
 * holder classes. These group approval types, extra keys, request codes, source ids, parameter
 * keys and a class path. The outer class and every nested holder have a private constructor that
 * throws AssertionError with INSTANCE_ERROR, so none of them can be instantiated, even through
 * reflection.
 */
package com.solnorix.plugin.newcar.utils;

/**
 * Description:新车模块常量。
 */
public final class NewCarConstants {
    private NewCarConstants() {
        throw new AssertionError(INSTANCE_ERROR);
    }

    /**
     * Decimal-place counts, meant to be passed where a BigDecimal scale or a decimal limit is
     * needed.
     */
    public static final int SCALE_2 = 2;
    public static final int SCALE_3 = 3;
    /**
     * Message used by the private constructors in this file and in DialogHelper and KeyboardUtils.
     */
    public static final String INSTANCE_ERROR = "can't be instance";
    public static final String DOT = ".";
    /**
     * This is a full-width comma, not the ASCII ","; comparisons against it only match the
     * full-width character.
     */
    public static final String COMMA = "，";
    /**
     * A regular-expression character class that matches one digit or a hyphen, so it tests a
     * single character and not a whole number.
     */
    public static final String PHONE_PATTER = "[0-9-]";
    public static final String UTF_8 = "utf-8";
    public static final String FILE_PREFIX = "file://";
    /**
     * Pattern in SimpleDateFormat syntax, giving minutes precision with a 24-hour clock.
     */
    public static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * 审批类型
     */
    public static final class Approval {

        private Approval() {
            throw new AssertionError(NewCarConstants.INSTANCE_ERROR);
        }

        /**
         * Approval-type codes numbered 1 to 4; code comparing against them depends on these exact
         * values.
         */
        public static final int TYPE_EMPLOYEE = 1;
        public static final int TYPE_LEADER = 2;
        public static final int TYPE_WAIT_APPROVAL = 3;
        public static final int TYPE_MY_ORDER_FLOW = 4;
    }

    /**
     * Keys for passing extras between screens. The sender and the reader must use the same
     * constant, because similar names carry different strings, such as ORDER_NO "order_number"
     * versus STR_EXTRA_ORDER "orderNo".
     */
    public static final class Extra {
        public static final String EXTRA_AUDIT_RECORD_RESULT = "auditOptRecordResult";
        /**
         * The key string is "Parma" and is matched literally.
         */
        public static final String EXTRA_TRADE_NO = "Parma";
        public static final String EXTRA_SOURCE = "source";
        public static final String STR_EXTRA_ORDER = "orderNo";
        public static final String STR_EXTRA_TASK_NO = "taskNo";
        public static final String STR_EXTRA_TASK_TYPE = "task_type";
        public static final String EXTRA_CURRENT_NODE_TYPE = "currentNodeType";
        public static final String EXTRA_ORDER_STATUS_DES = "orderStatusDes";
        public static final String EXTRA_APR_TYPE_FLOG = "aprTypeFlag";
        public static final String EXTRA_MODIFY = "modify";
        public static final String EXTRA_REMARK = "remark";
        public static final String EXTRA_IS_EDIT = "is_edit";
        public static final String EXTRA_DEL = "del";
        public static final String EXTRA_REMIT_TYPE = "remitType";
        public static final String EXTRA_WISH_ORDER = "wishOrder";
        public static final String POSITION = "position";
        public static final String EXTRA_ITEM = "item";
        public static final String TYPE = "type";
        public static final String CUSTOMER_INFO = "customerInfo";
        public static final String ORDER_NO = "order_number";
        public static final String EXTRA_CONTENT="content";
        private Extra() {
            throw new AssertionError(NewCarConstants.INSTANCE_ERROR);
        }

        public static final String REMIT_ORDER_NO = "remit_order_no";
        public static final String TASK_TYPE = "order_type";
        public static final String TASK_NO = "task_no";
        public static final String WISH_ORDER_NO = "wish_order_no";
        public static final String WISH_ORDER_STATUS = "wishOrderStatue";
        public static final String APPLY_DEPOSIT_REMIT_INFO = "apply_deposit_remit_info";
        public static final String TRADE_RECORD_RESULT = "TradeRecordResult";
        public static final String DEALER = "Dealer";
        public static final String DEL_ENABLE = "delEnable";
        public static final String EXTRA_URL_LIST = "url_list";
        public static final String IS_RESERVATION = "isReservation";
        public static final String RESERVE_PLACES_INFO = "ReservePlacesInfo";
        public static final String PAY_INFO_EDIT_ABLE = "payInfoEditAble";

    }

    /**
     * Integer request codes. Two low ones sit at 103 and 105, and the rest run consecutively from
     * 10001 to 10014, so a new code can take 10015 without clashing with the others.
     */
    public static final class RequestCode {
        private RequestCode() {
            throw new AssertionError(NewCarConstants.INSTANCE_ERROR);
        }

        public static final int REQUEST_TRADE_RECORD = 103;
        public static final int REQUEST_DEPOSIT_RECEIPT = 105;
        public static final int DEALER_RESERVE = 10001;
        public static final int DEALER_NO_RESERVE = 10002;
        public static final int FINANCIAL_TYPE = 10003;
        public static final int AFFILIATE_TYPE = 10004;
        public static final int START_ACTIVITY_OF_LOCATION = 10005;
        public static final int REQUEST_CODE_BUY_CAR_AREA = 10006;
        public static final int REQUEST_CODE_CAR_TYPE = 10007;
        public static final int REQUEST_CODE_BRAND = 10008;
        public static final int REQUEST_CODE_HORSE_POWER = 10009;
        public static final int REQUEST_DRIVE_MODE = 10010;
        public static final int REQUEST_TWO_WHEEL_BRAND = 10011;
        public static final int REQUEST_CAR_IN_STACK_STATUS = 10012;
        public static final int LOAN_TYPE = 10013;
        public static final int REQUEST_CODE_BUY_CAR_TIME = 10014;
    }

    /**
     * Codes that identify the calling screen, running from DEFAULT 100 to 105. They overlap
     * numerically with RequestCode, so they must not share one dispatch with those codes.
     */
    public static final class Source {

        public static final int DEFAULT = 100;
        public static final int ACTIVITY_MY_ORDER_DETAIL = 101;
        public static final int ACTIVITY_APPLY_REMIT = 102;
        public static final int ACTIVITY_NEW_CAR_ORDER_DETAIL = 103;
        public static final int ACTIVITY_HOME = 104;
        public static final int ACTIVITY_MY_DEARLER_COLLECT = 105;

        private Source() {
            throw new AssertionError(NewCarConstants.INSTANCE_ERROR);
        }
    }

    /**
     * Parameter keys. ORDER_NO and TASK_NO use the same strings as Extra.STR_EXTRA_ORDER and
     * Extra.STR_EXTRA_TASK_NO, while TASK_TYPE differs from both Extra task-type keys.
     */
    public static final class Param {
        public static final String CONTRACT_TYPE = "contractType";
        public static final String ORDER_NO = "orderNo";
        public static final String TASK_NO = "taskNo";
        public static final String TASK_TYPE = "taskType";
        public static final String TAG_CODE = "tagCode";
        public static final String TAG_TYPE = "tagType";
        public static final String CONTENT = "content";
        public static final String TITLE = "title";

        public static final String LINE_NEXT_REVISIT_TIME = "lineNextRevisitTime";
        public static final String BUYER_ARRIVED_TIME = "buyerArrivedTime";
        public static final String TRADE_NO = "tradeNo";
        public static final String ITEMS = "Items";
        public static final String CURRENT_SELECTED_ITEM = "currentSelectedItem";
        public static final String WISH_ORDER_NO = "wishOrderNo";
        private Param() {
            throw new AssertionError(NewCarConstants.INSTANCE_ERROR);
        }
    }

    public static final class Path {

        /**
         * A fully qualified class name kept as a string, so the activity is referred to by name
         * rather than by a class reference.
         */
        public static final String WL_ADDRESS_ACTIVITY = "com.solnorix.map.activity.WLAddressCollectionActivity";

        private Path() {
            throw new AssertionError(NewCarConstants.INSTANCE_ERROR);
        }
    }

}
