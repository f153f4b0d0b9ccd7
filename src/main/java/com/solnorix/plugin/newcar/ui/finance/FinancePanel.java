/*
 * Shows an order's finance section in item views and, when mode is 1, lets the user edit it.
 * bindOrderWithAmount fills the views from the server result and stores loan type, product, period
 * and base amount in fields. Only then does it set hasOrder, which the text watchers check before
 * they recompute the loan amount and the monthly payment. Picks made in SingleChoiceListActivity
 * or FinanceRemarkActivity come back through onActivityResult, which updates the same fields and
 * views. isFormComplete checks that required fields are present, and collectParams range-checks
 * the text into a request map, or returns null after a toast.
 */
package com.solnorix.plugin.newcar.ui.finance;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.SingleChoiceListActivity;
import com.solnorix.plugin.newcar.bean.AssignType;
import com.solnorix.plugin.newcar.bean.LoanOrderFundingResult;
import com.solnorix.plugin.newcar.bean.NewCarOrderStatus;
import com.solnorix.plugin.newcar.bean.WishOrderFinanceResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.ui.activity.FinanceRemarkActivity;
import com.solnorix.plugin.newcar.utils.ArrayUtils;
import com.solnorix.plugin.newcar.utils.CalculateUtils;
import com.solnorix.plugin.newcar.utils.ParamsUtils;
import com.solnorix.plugin.newcar.widget.ItemView;
import com.solnorix.utils.CameraHelper;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.collections.CollectionUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onClick opens a chooser or the remark screen by item id, and each pick comes back later in
 * onActivityResult under the request code that started it.
 */
public final class FinancePanel extends BaseView2 implements View.OnClickListener {
    /**
     * 模式：1 为可编辑
     */
    private final int mode;
    /**
     * Groups thousands for display in view mode: 1234.5 becomes "1,234.50".
     */
    private final DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");
    /**
     * Has no grouping, so 1234.5 becomes "1234.50", which parseAmount and Double.parseDouble can
     * read back; new BigDecimal("1,234.50") would throw.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("###0.00");

    /**
     * 保存金融方式1-通用贷款，2-统融贷款
     */
    private int loanProduct;

    /**
     * 附属方类型 10-内部，20-外部，30-个人
     */
    private int affiliateType;

    /**
     * 贷款基数，用来计算贷款金额的
     */
    private BigDecimal baseAmount;

    /**
     * 贷款方式
     */
    private int loanType;

    /**
     * Raw remark text, set from the order or from the remark screen's result; collectParams
     * encodes it with ParamsUtils only when it is collected.
     */
    private String remark;
    /**
     * Set by bindOrderWithAmount and passed to the remark screen.
     */
    private String orderNo;

    /**
     * Labels for the period chooser, set by setTimeLimitOptions; while null, tapping the period
     * item does nothing. onActivityResult strips the month word from the chosen label and parses
     * the rest as an integer, so each entry must be digits followed by that word.
     */
    private String[] timeLimitOptions;
    /**
     * Months used by updateMonthlyPayment and sent as loanPeriod; zero means no period is chosen
     * and blanks the monthly payment.
     */
    private int loanPeriod;
    /**
     * 首付比例
     */
    private ItemView firstPayRate;
    /**
     * 实际首付
     */
    private ItemView firstPayActual;
    /**
     * 贷款金额
     */
    private ItemView loanAmount;
    /**
     * 贷款期限(月)
     */
    private ItemView loanTimeLimit;
    /**
     * 年化利率(%)
     */
    private ItemView annualInterestRate;
    /**
     * 月还款
     */
    private ItemView monthlyPayment;
    /**
     * 挂车服务费
     */
    private ItemView attachedServiceFee;
    /**
     * 贷款服务费
     */
    private ItemView loanServiceFee;
    /**
     * 综合服务费
     */
    private ItemView comprehensiveServiceFee;
    /**
     * 保证金
     */
    private ItemView ensureFee;
    /**
     * 保险费用
     */
    private ItemView insuranceFee;
    /**
     * 优惠金额
     */
    private ItemView discountsAmount;
    /**
     * 备注
     */
    private ItemView remarkItem;
    /**
     * 实收金额
     */
    private ItemView receiveAmount;
    /**
     * 出资方
     */
    private ItemView funding;
    /**
     * 金融方式
     */
    private ItemView financialType;
    /**
     * 附属方
     */
    private ItemView attachedType;
    /**
     * 车购税
     */
    private ItemView truckPurchaseTax;
    /**
     * 车总价
     */
    private ItemView truckTotalPrice;
    /**
     * 贷款方式
     */
    private ItemView loanTypeItem;

    /**
     * Request codes that route results in onActivityResult; each chooser uses its own code, so one
     * pick is never applied to another field.
     */
    private static final int REQ_TIME_LIMIT_CHOICE = 1003;
    private static final int REQ_REMARK = 1010;
    private static final int REQ_FINANCE_TYPE = 10003;
    private static final int REQ_AFFILIATE_TYPE = 10004;
    private static final int REQ_LOAN_TYPE = 10013;

    /**
     * 金融方式：通用贷款 / 统融贷款
     */
    private static final int COMMON_LOAN = 1;
    /**
     * Under this product the loan amount comes from the truck total price rather than baseAmount,
     * and the truck price and tax fields are shown, required and sent.
     */
    private static final int GROUP_LOAN = 2;

    /**
     * 贷款方式：全款 / 贷款
     */
    private static final int TYPE_LOAN_ALL = 1;
    /**
     * Codes other than 1 and 2 from the server are coerced to this value in bindOrderWithAmount.
     */
    private static final int TYPE_LOAN_LOAN = 2;

    /**
     * Inclusive upper bound for every money check in collectParams: 10000000 passes and
     * 10000000.01 fails.
     */
    private static final int MAX_MONEY = 10000000;


    /**
     * 金融方式
     */
    private final SparseArray<String> productOptions = new SparseArray<>();

    /**
     * 10 内部
     * 20 外部
     * 30 个人
     */
    private final SparseArray<String> affiliateOptions;

    /**
     * 1全款，2贷款
     */
    private final SparseArray<String> loanTypeOptions;

    /**
     * Becomes true at the end of bindOrderWithAmount. Until then updateLoanAmount and
     * updateMonthlyPayment return at once, so on the first bind the texts written there do not
     * overwrite the server's loan amount and monthly payment.
     */
    private boolean hasOrder;

    /**
     * Fills the three option tables: their keys are the codes exchanged with the server, and their
     * values are the labels shown in choosers, which onActivityResult maps back to keys. The
     * discount-to-remark watcher is bound in every mode, while field modes and edit listeners are
     * set only when mode is 1.
     */
    public FinancePanel(View root, int mode) {
        super(root);
        productOptions.put(1, getActivity().getString(R.string.financial_common_loan));
        productOptions.put(2, getActivity().getString(R.string.financial_group_loan));
        affiliateOptions = new SparseArray<>();
        affiliateOptions.put(10, getActivity().getString(R.string.financial_affiliate_in));
        affiliateOptions.put(20, getActivity().getString(R.string.financial_affiliate_out));
        affiliateOptions.put(30, getActivity().getString(R.string.financial_affiliate_personal));
        loanTypeOptions = new SparseArray<>();
        loanTypeOptions.put(1, getActivity().getString(R.string.financial_loan_type_total));
        loanTypeOptions.put(2, getActivity().getString(R.string.financial_loan_type_loan));

        this.mode = mode;

        if (mode == 1) {
            applyFieldModes();
            initListeners();
        }

        bindRemarkRequirement();
    }

    /**
     * Makes the remark required whenever discount text is present, matching isFormComplete, which
     * fails a non-empty discount with an empty remark.
     */
    private void bindRemarkRequirement() {
        final TextView discountsContent = discountsAmount.getContentTv();
        discountsContent.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (StringUtils.isEmpty(discountsContent.getText().toString())) {
                            remarkItem.setRequired(false);
                        } else {
                            remarkItem.setRequired(true);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }
        );
    }

    @Override
    void bindViews(View root) {
        // Binds every item view the other methods use; none is null-checked later, so each id must
        // exist under root.
        firstPayRate = (ItemView) root.findViewById(R.id.item_first_pay_rate);
        firstPayActual = (ItemView) root.findViewById(R.id.item_first_pay_actual);
        loanAmount = (ItemView) root.findViewById(R.id.item_loan_amount);
        loanTimeLimit = (ItemView) root.findViewById(R.id.item_loan_time_limit);
        annualInterestRate = (ItemView) root.findViewById(R.id.item_annual_interest_rate);
        monthlyPayment = (ItemView) root.findViewById(R.id.item_monthly_payment);
        attachedServiceFee = (ItemView) root.findViewById(R.id.item_attached_service_fee);
        loanServiceFee = (ItemView) root.findViewById(R.id.item_loan_service_fee);
        comprehensiveServiceFee = (ItemView) root.findViewById(R.id.item_comprehensive_service_fee);
        ensureFee = (ItemView) root.findViewById(R.id.item_ensure_fee);
        insuranceFee = (ItemView) root.findViewById(R.id.item_insurance_fee);
        discountsAmount = (ItemView) root.findViewById(R.id.item_discounts_amount);
        remarkItem = (ItemView) root.findViewById(R.id.item_remark);
        receiveAmount = (ItemView) root.findViewById(R.id.item_receive_amount);
        funding = (ItemView) root.findViewById(R.id.item_funding);
        financialType = (ItemView) root.findViewById(R.id.item_financial_type);
        attachedType = (ItemView) root.findViewById(R.id.item_attached_type);
        truckPurchaseTax = (ItemView) root.findViewById(R.id.item_truck_purchase_tax);
        truckTotalPrice = (ItemView) root.findViewById(R.id.item_truck_total_price);
        loanTypeItem = (ItemView) root.findViewById(R.id.item_loan_type);
    }

    @Override
    void setListeners() {
        // Only the remark item listens in every mode. The other click listeners come from
        // initListeners, and the loan type listener comes from bindOrderWithAmount.
        remarkItem.setOnClickListener(this);
    }

    /**
     * The loan type item is left out here because bindOrderWithAmount attaches or removes its
     * listener depending on the order's status.
     */
    private void initListeners() {
        loanTimeLimit.setOnClickListener(this);
        financialType.setOnClickListener(this);
        attachedType.setOnClickListener(this);
        firstPayRate.addSizeLimit(100, 0, null);
        bindFirstPayWatchers();
        bindLoanWatchers();
    }

    /**
     * A change in the actual first payment recomputes the loan amount under any product. A change
     * in the truck total price does so only under group loan, because common loan never reads that
     * price.
     */
    private void bindFirstPayWatchers() {
        TextWatcher updater = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoanAmount();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // Editing the first payment percentage does not reach this watcher; only the actual amount
        // feeds the loan amount.
        firstPayActual.getContentTv().addTextChangedListener(updater);

        truckTotalPrice.getContentTv().addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (GROUP_LOAN == loanProduct) {
                            updateLoanAmount();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }
        );
    }

    /**
     * A change in loan amount, period text or rate recomputes the monthly payment. Because
     * updateLoanAmount writes loanAmount, a first payment change chains through to the monthly
     * payment as well.
     */
    private void bindLoanWatchers() {
        TextWatcher updater = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateMonthlyPayment();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        loanAmount.getContentTv().addTextChangedListener(updater);
        // The period text is watched, but the value used is the loanPeriod field, which
        // onActivityResult assigns before it sets this text.
        loanTimeLimit.getContentTv().addTextChangedListener(updater);
        annualInterestRate.getContentTv().addTextChangedListener(updater);
    }

    /**
     * Loan amount is the chosen base minus the actual first payment, truncated to cents. Under
     * group loan, a total of 300000.00 and a first payment of 90000.50 give 209999.50. Under
     * common loan, a base of 250000 and 100000 give 150000.00. Does nothing before the first bind
     * or under full payment.
     */
    private void updateLoanAmount() {
        if (!hasOrder || loanType == TYPE_LOAN_ALL) {
            return;
        }
        // 统融贷款按车总价减实际首付，否则按贷款基数减实际首付
        BigDecimal actualFirstPay = parseAmount(firstPayActual);
        BigDecimal result;
        if (GROUP_LOAN == loanProduct) {
            result = parseAmount(truckTotalPrice).subtract(actualFirstPay).setScale(2, RoundingMode.DOWN);
        } else {
            if (baseAmount == null) {
                return;
            }
            result = baseAmount.subtract(actualFirstPay).setScale(2, RoundingMode.DOWN);
        }
        // 结果为负时不展示
        loanAmount.setContentText(result.doubleValue() < 0 ? "" : decimalFormat.format(result.doubleValue()));
    }

    /**
     * The amount is read with two places and the rate as a fraction with three, truncated: "4.35"
     * becomes 0.043. The period comes from the loanPeriod field, not from the text.
     */
    private void updateMonthlyPayment() {
        if (!hasOrder || loanType == TYPE_LOAN_ALL) {
            return;
        }
        BigDecimal amount = parseAmount(loanAmount);
        BigDecimal rate = parsePercent(annualInterestRate, 3);
        int period = loanPeriod;

        // A zero period or a zero rate blanks the payment instead of calling CalculateUtils, so an
        // interest-free loan shows no monthly amount.
        if (period == 0 || rate.doubleValue() == 0) {
            monthlyPayment.setContentText("");
        } else {
            double m = CalculateUtils.getMonthlyInstallment(amount, rate, period).doubleValue();
            monthlyPayment.setContentText(decimalFormat.format(m));
        }
    }

    /**
     * Converts percentage text to a fraction truncated to digit places: "12.5" with digit 3 gives
     * 0.125. Empty or unparsable text gives zero, and the parse error is only logged.
     */
    private BigDecimal parsePercent(ItemView itemView, int digit) {
        BigDecimal bd = BigDecimal.ZERO;
        if (StringUtils.isNotEmpty(itemView.getContentTv().getText())) {
            try {
                double rate = Double.valueOf(itemView.getContentTv().getText().toString());
                bd = BigDecimal.valueOf(rate).divide(BigDecimal.valueOf(100), digit, RoundingMode.DOWN);
            } catch (Exception e) {
                CameraHelper.logError(e);
            }
        }
        return bd.setScale(digit, RoundingMode.DOWN);
    }

    /**
     * Reads the text as a decimal with two places, truncating: "1234.567" gives 1234.56. Empty or
     * unparsable text, such as a grouped "1,234.00", is logged and gives 0.00.
     */
    private BigDecimal parseAmount(ItemView itemView) {
        BigDecimal bd = BigDecimal.ZERO;
        if (StringUtils.isNotEmpty(itemView.getContentTv().getText())) {
            try {
                bd = new BigDecimal(itemView.getContentTv().getText().toString());
            } catch (Exception e) {
                CameraHelper.logError(e);
            }
        }

        return bd.setScale(2, RoundingMode.DOWN);
    }

    @Override
    public void onClick(View v) {
        String[] timeLimitItems = null;
        switch (v.getId()) {
            case R.id.item_remark:
                boolean editable = mode == 1;
                // The editable flag follows mode, so in view mode the remark screen opens for
                // reading.
                FinanceRemarkActivity.startForResult(getActivity(), orderNo, remark, editable, REQ_REMARK);
                break;
            // Reached only while bindOrderWithAmount has attached this listener, which it does
            // only when the order allows a loan type change.
            case R.id.item_loan_type:
                String[] loanTypeItems = ArrayUtils.sparseArrayToArray(loanTypeOptions);
                SingleChoiceListActivity.startForResult(getActivity(), getActivity().getString(R.string.financial_loan_type), loanTypeItems, -1, REQ_LOAN_TYPE);
                break;
            case R.id.item_financial_type:
                String[] typeItems = ArrayUtils.sparseArrayToArray(productOptions);
                SingleChoiceListActivity.startForResult(getActivity(), getActivity().getString(R.string.financial_financial_type), typeItems, -1, REQ_FINANCE_TYPE);
                break;
            case R.id.item_attached_type:
                String[] typeItems1 = ArrayUtils.sparseArrayToArray(affiliateOptions);
                SingleChoiceListActivity.startForResult(getActivity(), getActivity().getString(R.string.financial_attached_type), typeItems1, -1, REQ_AFFILIATE_TYPE);
                break;
            case R.id.item_loan_time_limit:
                // Without options from setTimeLimitOptions the tap is ignored, so no chooser opens
                // with nothing to choose.
                if (timeLimitOptions != null) {
                    timeLimitItems = timeLimitOptions;
                    SingleChoiceListActivity.startForResult(getActivity(), getActivity().getString(R.string.financial_loan_time_limit), timeLimitItems, -1, REQ_TIME_LIMIT_CHOICE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Switches input and choice items to editable modes and sets their hints. The loan type item's
     * mode is set per order in bindOrderWithAmount, and monthly payment and funding are not
     * switched here.
     */
    private void applyFieldModes() {
        firstPayRate.setMode(ItemView.MODE_INPUT);
        loanTimeLimit.setMode(ItemView.MODE_CHOOSE);
        annualInterestRate.setMode(ItemView.MODE_INPUT);
        attachedServiceFee.setMode(ItemView.MODE_INPUT);
        loanServiceFee.setMode(ItemView.MODE_INPUT);
        comprehensiveServiceFee.setMode(ItemView.MODE_INPUT);
        ensureFee.setMode(ItemView.MODE_INPUT);
        insuranceFee.setMode(ItemView.MODE_INPUT);
        discountsAmount.setMode(ItemView.MODE_INPUT);
        remarkItem.setContentHint(getActivity().getString(R.string.financial_remark_tip));
        loanAmount.setMode(ItemView.MODE_INPUT);
        firstPayActual.setMode(ItemView.MODE_INPUT);
        financialType.setMode(ItemView.MODE_CHOOSE);
        attachedType.setMode(ItemView.MODE_CHOOSE);
        truckTotalPrice.setMode(ItemView.MODE_INPUT);
        truckPurchaseTax.setMode(ItemView.MODE_INPUT);
        receiveAmount.setMode(ItemView.MODE_INPUT);
        loanServiceFee.setContentHint(getActivity().getString(R.string.financial_financial_loan_service_fee_hint));
        comprehensiveServiceFee.setContentHint(getActivity().getString(R.string.financial_financial_comprehensive_service_hint));
        receiveAmount.setContentHint(getActivity().getString(R.string.financial_financial_receive_amount_hint));
        discountsAmount.setContentHint(getActivity().getString(R.string.financial_financial_discounts_amount_hint));
        truckPurchaseTax.setContentHint(getActivity().getString(R.string.financial_financial_truck_purchase_tax_hint));
        truckTotalPrice.setContentHint(getActivity().getString(R.string.financial_financial_truck_total_price_hint));
    }

    /**
     * Binds with a base amount of zero. Under common loan, a recomputation before setBaseAmount
     * would give zero minus the first payment, which is negative and shown blank.
     */
    public void bindOrder(WishOrderResult wishOrder) {
        bindOrderWithAmount(wishOrder, 0);
    }

    /**
     * 显示订单金融数据
     *
     * @param wishOrder 订单数据
     * @param amount    贷款基数
     */
    public void bindOrderWithAmount(WishOrderResult wishOrder, double amount) {
        // Without finance data nothing is bound, hasOrder keeps its value and the views keep their
        // previous text.
        WishOrderFinanceResult data = wishOrder.wishOrderFinanceResult;
        if (data == null) {
            return;
        }
        // Going through String keeps the decimal as written: 1234.5 stays 1234.5 instead of the
        // binary expansion that new BigDecimal(double) would produce.
        baseAmount = new BigDecimal(String.valueOf(amount));
        orderNo = wishOrder.orderNo;
        // In edit mode the plain format is used so the amounts can be parsed back; view mode shows
        // grouped amounts.
        DecimalFormat format = mode == 1 ? decimalFormat : moneyFormat;
        if (data.paymentRate != null) {
            // The server sends a fraction, which is shown as a whole percent. intValue
            // truncates, so 0.3 becomes 30.
            int rateRatio = BigDecimal.valueOf(data.paymentRate.doubleValue()).multiply(BigDecimal.valueOf(100)).intValue();
            firstPayRate.setContentText(String.valueOf(rateRatio));
        }
        // A zero or negative period leaves the previous field and text in place.
        if (data.loanPeriod > 0) {
            this.loanPeriod = data.loanPeriod;
            loanTimeLimit.setContentText(String.valueOf(data.loanPeriod));
        }
        if (data.annualInterestRate != null) {
            // The server sends a fraction: 0.0435 becomes 4.35, which is then formatted through
            // the order_1f string resource.
            double rate = data.annualInterestRate.doubleValue() * 100;
            annualInterestRate.setContentText(getActivity().getString(R.string.order_1f, rate));
        }

        if (data.commission != null) {
            loanServiceFee.setContentText(format.format(data.commission));
        }
        if (data.ensureFee != null) {
            ensureFee.setContentText(format.format(data.ensureFee));
        }

        // A zero actual first payment is shown empty, like a missing one, so isFormComplete counts
        // it as unfilled.
        firstPayActual.setContentText(data.initialMoneyReal == null || data.initialMoneyReal.doubleValue() == 0 ? "" : format.format(data.initialMoneyReal));
        loanAmount.setContentText(data.loanAmount == null ? "" : format.format(data.loanAmount));
        monthlyPayment.setContentText(data.monthlyInstallment == null ? "" : format.format(data.monthlyInstallment));
        attachedServiceFee.setContentText(data.trailerServicePrice == null ? "" : format.format(data.trailerServicePrice));
        comprehensiveServiceFee.setContentText(data.servicePrice == null ? "" : format.format(data.servicePrice));
        insuranceFee.setContentText(data.insurancePremium == null ? "" : format.format(data.insurancePremium));
        discountsAmount.setContentText(data.preferentialAmount == null ? "" : format.format(data.preferentialAmount));
        receiveAmount.setContentText(data.receivableAmount == null ? "" : format.format(data.receivableAmount));
        this.remark = StringUtils.isEmpty(data.remark) ? "" : data.remark;
        remarkItem.setContentText(remark);
        this.loanType = wishOrder.loanType;

        // An unknown loan type code, including 0, falls back to loan (2), so the loan fields are
        // shown.
        if (TYPE_LOAN_ALL != loanType && TYPE_LOAN_LOAN != loanType) {
            loanType = TYPE_LOAN_LOAN;
        }
        loanTypeItem.setContentText(loanTypeOptions.get(loanType));
        applyLoanTypeVisibility(loanType);

        // Loan type can change only in edit mode, for an order whose status is OVERBOOKING and
        // whose task type is EARNEST. Otherwise the item is view-only and its click listener is
        // removed.
        boolean canEdit = !(mode != 1 || NewCarOrderStatus.OVERBOOKING.code != wishOrder.status || AssignType.EARNEST.code != wishOrder.taskType);
        int loanTypeMode = canEdit ? ItemView.MODE_CHOOSE : ItemView.MODE_VIEW;
        loanTypeItem.setMode(loanTypeMode);
        loanTypeItem.setOnClickListener(loanTypeMode == ItemView.MODE_CHOOSE ? this : null);

        // An unknown product code falls back to common loan. applyProductMode runs after loanType
        // is set because it hides the truck fields under full payment whatever the product.
        this.loanProduct = data.loanProduct;
        if (COMMON_LOAN != loanProduct && GROUP_LOAN != loanProduct) {
            loanProduct = COMMON_LOAN;
        }
        financialType.setContentText(productOptions.get(loanProduct));
        applyProductMode(loanProduct);
        this.affiliateType = wishOrder.affiliateType;
        // An unknown affiliate code shows an empty label, so isFormComplete reports the form
        // incomplete and collectParams omits affiliateType until a code is chosen.
        attachedType.setContentText(affiliateOptions.get(affiliateType, ""));

        truckPurchaseTax.setContentText(data.purchaseTax == null ? "" : format.format(data.purchaseTax));
        truckTotalPrice.setContentText(data.truckCombinePrice == null ? "" : format.format(data.truckCombinePrice));
        // Set last, so on the first bind the texts above do not trigger recomputation; on a rebind
        // hasOrder is already true and the watchers run while these texts are set.
        hasOrder = true;
    }

    /**
     * Full payment hides the loan-only fields; the affiliate, fee, discount, insurance, receivable
     * and remark items stay visible, and the truck fields are handled by applyProductMode.
     */
    private void applyLoanTypeVisibility(int loanType) {
        setFieldsVisibility(loanType == TYPE_LOAN_ALL ? View.GONE : View.VISIBLE);
    }

    private void setFieldsVisibility(int visibility) {
        financialType.setVisibility(visibility);
        firstPayRate.setVisibility(visibility);
        firstPayActual.setVisibility(visibility);
        loanAmount.setVisibility(visibility);
        loanTimeLimit.setVisibility(visibility);
        annualInterestRate.setVisibility(visibility);
        monthlyPayment.setVisibility(visibility);
        loanServiceFee.setVisibility(visibility);
        ensureFee.setVisibility(visibility);
    }

    /**
     * 展示出资方列表
     *
     * @param list 出资方列表
     */
    public void setFundingList(List<LoanOrderFundingResult> list) {
        // A null or empty list leaves the funding item as it was.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Names are joined by commas with no spaces: names A, B and C give "A,B,C".
            sb.append(list.get(i).fundingName);
            if (i != size - 1) {
                sb.append(',');
            }
        }
        funding.setVisibility(View.VISIBLE);
        funding.setContentText(sb.toString());
    }

    /**
     * Both branches also require a remark when a discount is entered, and group loan additionally
     * requires the truck total price. Only presence is checked; ranges are checked in
     * collectParams.
     */
    public boolean isFormComplete() {
        // 判断必填项，全款时，贷款方式和附属方和优惠金额，贷款时，贷款方式、首付比例、金融方式、附属方、贷款期限、实际首付、年化利率、和优惠金额

        if (loanType == TYPE_LOAN_ALL) {
            return StringUtils.isNotEmpty(loanTypeItem.getContentText())
                    && StringUtils.isNotEmpty(attachedType.getContentText())
                    && (StringUtils.isEmpty(discountsAmount.getContentText()) || StringUtils.isNotEmpty(remarkItem.getContentText()));
        } else {
            return StringUtils.isNotEmpty(loanTypeItem.getContentText())
                    && StringUtils.isNotEmpty(firstPayRate.getContentText())
                    && StringUtils.isNotEmpty(financialType.getContentText())
                    && StringUtils.isNotEmpty(attachedType.getContentText())
                    && StringUtils.isNotEmpty(loanTimeLimit.getContentText())
                    && StringUtils.isNotEmpty(firstPayActual.getContentText())
                    && StringUtils.isNotEmpty(annualInterestRate.getContentText())
                    && (GROUP_LOAN != loanProduct || StringUtils.isNotEmpty(truckTotalPrice.getContentText()))
                    && (StringUtils.isEmpty(discountsAmount.getContentText()) || StringUtils.isNotEmpty(remarkItem.getContentText()));
        }
    }

    /**
     * Called with no arguments, this stores an empty array rather than null, so the period chooser
     * still opens, with no items.
     */
    public void setTimeLimitOptions(String... options) {
        timeLimitOptions = options;
    }

    /**
     * 收集参数，进行合法性检查，不合法给出提示
     */
    public Map<String, Object> collectParams() {
        // Validates in a fixed order and returns null at the first failure, after exactly one
        // toast; empty fields are left out rather than rejected. Fields shared by both loan types
        // come first, and full payment returns before any loan field is read, so hidden loan
        // fields never block it.
        Map<String, Object> map = new HashMap<>();
        // Loan type is sent only while loanTypeItem reports mode 2 and shows a label.
        if (loanTypeItem.getMode() == 2 && StringUtils.isNotEmpty(loanTypeItem.getContentText())) {
            map.put("loanType", loanType);
        }

        if (StringUtils.isNotEmpty(attachedType.getContentText())) {
            // The code is sent only when a label is shown, which requires the stored code to be
            // one of the three affiliate keys.
            map.put("affiliateType", affiliateType);
        }

        if (!putRangedAmount(map, "trailerServicePrice", attachedServiceFee.getContentText(),
                R.string.financial_attached_service_fee, 0, MAX_MONEY)) {
            return null;
        }

        if (!putRangedAmount(map, "servicePrice", comprehensiveServiceFee.getContentText(),
                R.string.financial_comprehensive_service_fee, 0, MAX_MONEY)) {
            return null;
        }

        if (!putRangedAmount(map, "preferentialAmount", discountsAmount.getContentText(),
                R.string.financial_discounts_amount, 0, MAX_MONEY)) {
            return null;
        }

        // The remark is sent only if it is non-empty both before and after ParamsUtils encodes it.
        if (StringUtils.isNotEmpty(remark)) {
            String remarkEncoded = ParamsUtils.encodeRemark(remark, false);
            if (StringUtils.isNotEmpty(remarkEncoded)) {
                map.put("remark", remarkEncoded);
            }
        }

        if (!putRangedAmount(map, "insurancePremium", insuranceFee.getContentText(),
                R.string.financial_insurance_fee, 0, MAX_MONEY)) {
            return null;
        }

        if (!putRangedAmount(map, "receivableAmount", receiveAmount.getContentText(),
                R.string.financial_receive_amount, 0, MAX_MONEY)) {
            return null;
        }

        if (loanType == TYPE_LOAN_ALL) {
            return map;
        }

        if (StringUtils.isNotEmpty(financialType.getContentText())) {
            map.put("loanProduct", loanProduct);
        }

        // The first payment percentage must be above 0 and at most 100, and it is sent as a
        // fraction truncated to two places: "30" gives 0.30, and "12.345" gives 0.12.
        String rate = firstPayRate.getContentText();
        if (StringUtils.isNotEmpty(rate)) {
            try {
                double firstPayPercent = Double.parseDouble(rate);
                final double min = 0.0;
                final double max = 100;
                if (!(min < firstPayPercent && firstPayPercent <= max)) {
                    showRangeError(R.string.new_car_detail_first_pay, 0, 100);
                    return null;
                }

                BigDecimal paymentRate = BigDecimal.valueOf(firstPayPercent).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN);
                map.put("paymentRate", paymentRate);
            } catch (NumberFormatException e) {
                showRangeError(R.string.new_car_detail_first_pay, 0, 100);
                return null;
            }
        }

        // The actual first payment must be above zero and at most MAX_MONEY, and it is sent as a
        // Double.
        String firstPay = firstPayActual.getContentText();
        if (StringUtils.isNotEmpty(firstPay)) {
            try {
                Double firstPayAmount = Double.parseDouble(firstPay);
                if (!(0.0 < firstPayAmount && firstPayAmount <= MAX_MONEY)) {
                    showRangeError(R.string.financial_first_pay, 0, MAX_MONEY);
                    return null;
                }
                map.put("initialMoneyReal", firstPayAmount);
            } catch (NumberFormatException e) {
                showRangeError(R.string.financial_first_pay, 0, MAX_MONEY);
                return null;
            }
        }

        if (!putRangedAmount(map, "loanAmount", loanAmount.getContentText(), R.string.financial_loan_amount, 0, MAX_MONEY)) {
            return null;
        }

        // Sends the loanPeriod field rather than the text, whenever some period text is shown.
        if (StringUtils.isNotEmpty(loanTimeLimit.getContentText())) {
            map.put("loanPeriod", loanPeriod);
        }

        String interestRate = annualInterestRate.getContentText();
        if (StringUtils.isNotEmpty(interestRate)) {
            try {
                Double ratePercent = Double.parseDouble(interestRate);
                // The rate may be 0 to 100 inclusive and is truncated to three places, as in
                // parsePercent: "4.35" is sent as 0.043, the same rate the on-screen monthly
                // payment used.
                if (!(0.0 <= ratePercent && ratePercent <= 100)) {
                    showRangeError(R.string.label_annual_interest_rate, 0, 100);
                    return null;
                }
                BigDecimal annualRate = BigDecimal.valueOf(ratePercent).divide(BigDecimal.valueOf(100), 3, RoundingMode.DOWN);
                map.put("annualInterestRate", annualRate);
            } catch (NumberFormatException e) {
                showRangeError(R.string.label_annual_interest_rate, 0, 100);
                return null;
            }
        }

        if (!putRangedAmount(map, "commission", loanServiceFee.getContentText(), R.string.financial_loan_service_fee, 0, MAX_MONEY)) {
            return null;
        }

        if (!putRangedAmount(map, "ensureFee", ensureFee.getContentText(), R.string.label_cash_deposit, 0, MAX_MONEY)) {
            return null;
        }

        // The truck tax and total price are checked and sent only under group loan, where they are
        // visible.
        if (loanProduct == GROUP_LOAN) {
            if (!putRangedAmount(map, "purchaseTax", truckPurchaseTax.getContentText(), R.string.financial_truck_purchase_tax, 0, MAX_MONEY)) {
                return null;
            }

            if (!putRangedAmount(map, "truckCombinePrice", truckTotalPrice.getContentText(), R.string.financial_truck_total_price, 0, MAX_MONEY)) {
                return null;
            }
        }

        return map;
    }

    /**
     * Empty text returns true without touching the map, so optional fields pass. Otherwise a
     * Double is stored only when min <= amount <= max. Out-of-range or unparsable text shows one
     * toast and returns false: with min 0, "-1" and "abc" both fail with the same range message.
     */
    private boolean putRangedAmount(Map<String, Object> map, String key, String value, int keyNameRes, int min, int max) {
        if (!StringUtils.isEmpty(value)) {
            try {
                Double amount = Double.parseDouble(value);
                if (!(min <= amount && amount <= max)) {
                    showRangeError(keyNameRes, min, max);
                    return false;
                }
                map.put(key, amount);
            } catch (NumberFormatException e) {
                showRangeError(keyNameRes, min, max);
                return false;
            }
        }

        return true;
    }

    /**
     * The message is formatted from the field's label resource and both bounds, so a range failure
     * and a parse failure read the same.
     */
    private void showRangeError(int keyNameRes, int min, int max) {
        showToast(getActivity().getString(
                R.string.hint_limit_tip_1s_2d_3d, getActivity().getString(keyNameRes), min, max)
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled screen or one that returns no data is ignored.
        if (Activity.RESULT_OK != resultCode || data == null) {
            return;
        }

        String key;
        int index;

        switch (requestCode) {
            case REQ_TIME_LIMIT_CHOICE:
                // The month word is removed from the chosen label and the rest parsed as an
                // integer; any other leftover text makes parseInt throw. The field is assigned
                // before the text so that the monthly watcher sees the new period.
                loanPeriod = Integer.parseInt(data.getStringExtra("item").replace(getActivity().getString(R.string.mouth), ""));
                loanTimeLimit.setContentText(String.valueOf(loanPeriod));
                break;
            case REQ_REMARK:
                this.remark = data.getStringExtra("content");
                remarkItem.setContentText(remark);
                break;
            case REQ_FINANCE_TYPE:
                key = data.getStringExtra("item");
                // The label is mapped back to its code by searching the values. An unknown label
                // shows an error toast and keeps the previous choice.
                index = ArrayUtils.indexOfValue(productOptions, key);
                if (-1 == index) {
                    showResToast(R.string.financial_financial_type_error);
                    break;
                }
                financialType.setContentText(key);
                loanProduct = productOptions.keyAt(index);
                applyProductMode(loanProduct);
                // Switching product changes which base updateLoanAmount subtracts from, so both
                // amounts are recomputed.
                refreshAmounts();
                break;
            case REQ_AFFILIATE_TYPE:
                key = data.getStringExtra("item");
                index = ArrayUtils.indexOfValue(affiliateOptions, key);
                if (-1 == index) {
                    showResToast(R.string.financial_affiliate_type_error);
                    break;
                }
                affiliateType = affiliateOptions.keyAt(index);
                attachedType.setContentText(key);
                break;
            case REQ_LOAN_TYPE:
                key = data.getStringExtra("item");
                index = ArrayUtils.indexOfValue(loanTypeOptions, key);
                if (-1 == index) {
                    showResToast(R.string.financial_loan_type_error);
                    break;
                }
                loanType = loanTypeOptions.keyAt(index);
                loanTypeItem.setContentText(key);
                applyLoanTypeVisibility(loanType);
                // applyProductMode reads the loanType field just assigned, so switching to full
                // payment hides the truck fields, and switching to loan restores them according to
                // the product.
                applyProductMode(loanProduct);
                // The loan amount is recomputed only when switching to loan; its text change then
                // refreshes the monthly payment through the watcher.
                if (loanType == TYPE_LOAN_LOAN) {
                    updateLoanAmount();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The parameter holds a product code and is compared with COMMON_LOAN, while this.loanType is
     * the loan type field. Any product other than 1 takes group mode.
     */
    private void applyProductMode(int loanType) {
        if (this.loanType == TYPE_LOAN_ALL) {
            truckTotalPrice.setVisibility(View.GONE);
            truckPurchaseTax.setVisibility(View.GONE);
            return;
        }

        if (loanType == COMMON_LOAN) {
            setCommonLoanMode();
        } else {
            setGroupLoanMode();
        }
    }

    /**
     * Hints change only in edit mode, because view mode shows values and nothing is typed.
     */
    private void setGroupLoanMode() {
        truckTotalPrice.setVisibility(View.VISIBLE);
        truckPurchaseTax.setVisibility(View.VISIBLE);
        if (1 == mode) {
            firstPayActual.setContentHint(getActivity().getString(R.string.financial_financial_first_pay_group_loan_hint));
            insuranceFee.setContentHint(getActivity().getString(R.string.financial_financial_insurance_fee_group_loan_hint));
        }
    }

    private void setCommonLoanMode() {
        truckTotalPrice.setVisibility(View.GONE);
        truckPurchaseTax.setVisibility(View.GONE);
        if (1 == mode) {
            firstPayActual.setContentHint(getActivity().getString(R.string.financial_financial_first_pay_common_loan_hint));
            insuranceFee.setContentHint(getActivity().getString(R.string.financial_financial_insurance_fee_common_loan_hint));
        }
    }

    /**
     * 设置贷款基数，通用贷款时重新计算
     *
     * @param totalPrice 贷款基数
     */
    public void setBaseAmount(double totalPrice) {
        // Recomputes only under common loan, since group loan ignores baseAmount; updateLoanAmount
        // still returns early before the first bind or under full payment.
        baseAmount = new BigDecimal(String.valueOf(totalPrice));
        if (COMMON_LOAN == loanProduct) {
            refreshAmounts();
        }
    }

    /**
     * The monthly payment is also updated directly, because in view mode no watchers are attached
     * to chain it from the loan amount.
     */
    private void refreshAmounts() {
        updateLoanAmount();
        updateMonthlyPayment();
    }
}
