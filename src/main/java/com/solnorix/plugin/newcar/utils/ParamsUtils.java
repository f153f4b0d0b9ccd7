/*
 * Assembles request parameters as String-keyed maps, joins integer or long lists into
 * comma-separated text, URL-encodes remarks, and prefixes upload paths. Each method builds a fresh
 * HashMap or string per call, and none of them keeps state between calls.
 */
package com.solnorix.plugin.newcar.utils;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.widget.toast.ToastHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 参数工具类
 * <p/>
 */
public final class ParamsUtils {

    /**
     * Separator passed to both ArrayUtils join calls. Changing it changes every joined string
     * produced here.
     */
    private static final String ARY_VALUE_SEPARATOR = ",";

    private ParamsUtils() {
        throw new AssertionError("don't instantiate");
    }

    /**
     * Each argument goes in under its own literal key. Primitive doubles and ints are boxed into
     * the Object values, and truckPrice and truckTotalPrice are stored separately.
     */
    public static Map<String, Object> getApprovalParams(final String orderNo, final double paymentRate,
            final int loanPeriod, final double trailerPrice, final double truckPrice,
            final double truckTotalPrice, final double annualInterestRate,
            final String remark) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("paymentRate", paymentRate);
        map.put("loanPeriod", loanPeriod);
        map.put("trailerPrice", trailerPrice);
        map.put("truckTotalPrice", truckTotalPrice);
        map.put("truckPrice", truckPrice);
        map.put("annualInterestRate", annualInterestRate);
        map.put("remark", remark);
        return map;
    }

    public static Map<String, Object> getLeadApprovalParams(final String orderNo, final String memo) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("memo", memo);
        return map;
    }


    /**
     * 将一个List集合的数据转化为以逗号分隔的字符串
     *
     * @param list
     * @return
     */
    public static String coverListToString(List<Integer> list) {
        // The Integer and Long lists use separate join helpers, although both use the same
        // separator.
        return ArrayUtils.join(list, ARY_VALUE_SEPARATOR);
    }

    /**
     * 将一个List集合的数据转化为以逗号分隔的字符串
     *
     * @param list
     * @return
     */
    public static String coverListToString4Long(List<Long> list) {
        return ArrayUtils.join4Long(list, ARY_VALUE_SEPARATOR);
    }

    /**
     * 编码文本信息
     *
     * @return
     */
    public static String encodeRemark(String remark, boolean isToast) {
        // Returns null if the encoding fails, and only shows a toast when isToast is true. The
        // form-style encoding turns a space into "+", so "a b" becomes "a+b".
        String encodeStr = null;
        try {
            encodeStr = URLEncoder.encode(remark, NewCarConstants.UTF_8);
        } catch (UnsupportedEncodingException e) {
            if (isToast) {
                ToastHelper.getInstance().show(R.string.approval_encode_failed);
            }
        }
        return encodeStr;
    }

    /**
     * 上传文档接口参数
     *
     * @param filePath
     * @return
     */
    public static Map<String, Object> getUploadFileParams(String filePath) {
        Map<String, Object> map = new HashMap<>();
        // Stores the path under the single key "file", with NewCarConstants.FILE_PREFIX placed in
        // front.
        map.put("file", NewCarConstants.FILE_PREFIX + filePath);
        return map;
    }

}
