/*
 * Runs an Android car-loan calculator screen that fills rate fields from tiered tables and then
 * lists every cost and repayment amount. setupView finds the views and starts a task that loads
 * loan parameters. Both the success and the error callback fill local default tables, and a
 * non-null result then overrides matching entries. Watchers on the down-payment and month fields
 * pick a tier and write the margin, guarantee and interest percentages into their fields. On the
 * start button, validateInput parses every field into the numeric fields, and calculate turns them
 * into CalculatorItem rows for CalculatorAdapter.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.BaseNewCarActivity;
import com.solnorix.plugin.newcar.adapter.QuickAdapter;
import com.solnorix.plugin.newcar.bean.Commission;
import com.solnorix.plugin.newcar.bean.EnsureFee;
import com.solnorix.plugin.newcar.bean.GPS;
import com.solnorix.plugin.newcar.bean.InterestRate;
import com.solnorix.plugin.newcar.bean.Investigation;
import com.solnorix.plugin.newcar.bean.LoanResult;
import com.solnorix.plugin.newcar.httptask.GetLoanInfoTask;
import com.solnorix.plugin.newcar.widget.NotScrollListView;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;
import com.solnorix.utils.CameraHelper;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 车贷计算器
 */
public class CarCalculatorActivity extends BaseNewCarActivity {

    /** 车价 */
    private EditText priceTotalEdit;
    /** 首付比例 */
    private EditText downPaymentEdit;
    /** 还款月份 */
    private EditText loanMonthEdit;
    /** 还款方式 */
    private Spinner loanTypeSpinner;
    /** 保证金比例 */
    private EditText marginRatioEdit;
    /** 担保费 */
    private EditText guaranteeRatioEdit;
    /** 年利率 */
    private EditText rateEdit;
    /** 车保险 */
    private EditText insuranceEdit;
    /** 开始测试 按钮 */
    private Button startButton;
    /** 展示结果的列表 */
    private CalculatorAdapter resultAdapter;

    /** 车总价 */
    private double carPrice;
    /** 首付比例 */
    private double downPaymentRate;
    /** 贷款月份 */
    private int loanMonths;
    /** 保证金比例 */
    private double marginRatio;
    /** 担保费 */
    private double guaranteeRatio = 3.5 / 100;

    /** 车保险 */
    private double insuranceRate;
    /** 还款方式 */
    private int loanTypeIndex;
    /** 月利率 */
    private double monthlyRate;

    // 下面表示费用由接口从服务器获取

    /** 调查费 */
    private double investigationCost;
    /** 调查费 24期 */
    private double investigationCost24;
    /** 调查费 36期 */
    private double investigationCost36;

    /** GPS监控费用 */
    private double gpsCost;
    /** GPS监控费用 24期 */
    private double gpsCost24;
    /** GPS监控费用 36期 */
    private double gpsCost36;

    /** 保证金 */
    private EnsureFee ensureFeeDown0;
    /**
     * One EnsureFee per down-payment tier of 0, 10, 20 and 30 percent. They stay null until a load
     * callback runs initDefaultValues, so a watcher firing earlier gets null here and
     * applyEnsureFee uses its switch fallback.
     */
    private EnsureFee ensureFeeDown10;
    private EnsureFee ensureFeeDown20;
    private EnsureFee ensureFeeDown30;

    /** 利率 */
    private InterestRate interestRate24Down0;
    /**
     * The 24-month set is used when loanMonths is 24 or less, and the 36-month set when it is
     * above 24. Both watchers choose the tier within a set the same way.
     */
    private InterestRate interestRate24Down10;
    private InterestRate interestRate24Down20;
    private InterestRate interestRate24Down30;
    private InterestRate interestRate36Down0;
    private InterestRate interestRate36Down10;
    private InterestRate interestRate36Down20;
    private InterestRate interestRate36Down30;

    /** 车贷费用信息 */
    private Commission commissionDown0;
    /**
     * Assigned only by applyLoanInfo from the server list, so they can stay null. The down-payment
     * watcher then writes fixed guarantee percentages of 3, 3, 3.5 and 4 for the 30, 20, 10 and 0
     * tiers.
     */
    private Commission commissionDown10;
    private Commission commissionDown20;
    private Commission commissionDown30;

    /** 车贷信息 */
    private LoanResult loanResult;

    /** 展示结果列表 */
    private final List<CalculatorItem> resultItems = new ArrayList<CalculatorItem>();
    /** 金额展示格式化 */
    private final DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

    /**
     * Kept so onDestroy can cancel the load started in setupView.
     */
    private BasePluginTask loanInfoTask;

    @Override
    protected int getTitleResourceId() {
        return R.string.new_car_calculator_title;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_car_calculator;
    }

    @Override
    protected void setupView() {
        super.setupView();

        // DecimalFormat rounds HALF_EVEN by default; this makes every amount and percentage shown
        // by the "#,##0.00" pattern round halves upward.
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        // 初始化调查费和GPS费
        investigationCost = 1900;
        gpsCost = 1200;
        // 加载车贷数据信息
        loadLoanInfo();

        priceTotalEdit = (EditText) findViewById(R.id.edit_price_total);
        downPaymentEdit = (EditText) findViewById(R.id.edit_down_payment);
        loanMonthEdit = (EditText) findViewById(R.id.edit_loan_mouth);
        loanTypeSpinner = (Spinner) findViewById(R.id.sp_loan_type);
        marginRatioEdit = (EditText) findViewById(R.id.edit_margin_ratio);
        guaranteeRatioEdit = (EditText) findViewById(R.id.edit_guarantee_ratio);
        rateEdit = (EditText) findViewById(R.id.edit_rate);
        insuranceEdit = (EditText) findViewById(R.id.edit_insurance);
        startButton = (Button) findViewById(R.id.btn_start);
        NotScrollListView listView = (NotScrollListView) findViewById(R.id.lv_list);

        // Only these four fields are held to two decimals. Down payment, months and margin ratio
        // are not filtered, and the code that parses them catches the resulting exceptions.
        limitDecimalInput(priceTotalEdit);
        limitDecimalInput(guaranteeRatioEdit);
        limitDecimalInput(rateEdit);
        limitDecimalInput(insuranceEdit);

        // Position 0 is treated by calculate as equal-installment repayment and position 1 as
        // equal-principal. Any other position leaves the result list empty.
        ArrayAdapter<String> loantypeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, getResources().
                getStringArray(R.array.new_car_loan_type));
        //设置下拉框的风格
        loantypeAdapter.setDropDownViewResource(R.layout.calc_simple_spinner_text);
        loanTypeSpinner.setAdapter(loantypeAdapter);

        // The adapter is given resultItems itself, so calculate only edits that list and calls
        // notifyDataSetChanged.
        resultAdapter = new CalculatorAdapter(this, R.layout.calc_item_more_user_info,
                resultItems);
        listView.setAdapter(resultAdapter);
    }

    /**
     * 获取车贷信息
     */
    private void loadLoanInfo() {
        loanInfoTask = new GetLoanInfoTask() {
            @Override
            public void onSuccess(LoanResult result) {
                // Success is routed through onLoanInfoLoaded, so the base success handling,
                // defaults and override all happen in one place.
                onLoanInfoLoaded(result);
            }

            public void onLoanInfoLoaded(LoanResult loanInfo) {
                super.onSuccess(loanInfo);

                // The local defaults in initDefaultValues are filled first. A non-null result then
                // overrides them through applyLoanInfo.
                initDefaultValues();
                if (loanInfo != null) {
                    loanResult = loanInfo;
                    applyLoanInfo();
                }
            }

            @Override
            public void onError(String errorCode, String errmsg) {
                super.onError(errorCode, errmsg);
                // Without a result only the local tables are set, which also puts 9.00 into the
                // insurance field.
                initDefaultValues();
            }
        };
        executeWithProgress(loanInfoTask);
    }

    /**
     * 本地初始化车贷业务的默认参数
     */
    private void initDefaultValues() {
        // 初始化保证金
        ensureFeeDown0 = new EnsureFee();
        // A fresh set of objects is created on each call, so a later callback discards any earlier
        // server entries before applyLoanInfo runs again.
        ensureFeeDown10 = new EnsureFee();
        ensureFeeDown20 = new EnsureFee();
        ensureFeeDown30 = new EnsureFee();

        // Here downPaymentRate is a whole percent, matching the tier values, while ensureRate is a
        // fraction. For example, 0.15 is shown as 15.00 in the margin field by applyEnsureFee.
        ensureFeeDown0.downPaymentRate = 0;
        ensureFeeDown0.ensureRate = 0.15;

        ensureFeeDown10.downPaymentRate = 10;
        ensureFeeDown10.ensureRate = 0.1;

        ensureFeeDown20.downPaymentRate = 20;
        ensureFeeDown20.ensureRate = 0.1;

        ensureFeeDown30.downPaymentRate = 30;
        ensureFeeDown30.ensureRate = 0.05;

        // 初始化保险
        insuranceRate = 0.09;
        // insuranceRate holds a fraction at this point, shown as 0.09 × 100 = "9.00".
        // validateInput later reparses the field, so the field then holds the percent 9, and
        // addCommonItems divides it by 100.
        insuranceEdit.setText(decimalFormat.format(insuranceRate * 100));

        // 初始化利率
        interestRate24Down0 = new InterestRate();
        interestRate24Down10 = new InterestRate();
        interestRate24Down20 = new InterestRate();
        interestRate24Down30 = new InterestRate();

        interestRate36Down0 = new InterestRate();
        interestRate36Down10 = new InterestRate();
        interestRate36Down20 = new InterestRate();
        interestRate36Down30 = new InterestRate();

        // annualRate is a fraction. applyInterestRate shows 0.11 as "11.00" and sets monthlyRate
        // to 0.11 / 12.
        interestRate24Down0.annualRate = 0.11;
        interestRate24Down0.downPaymentRate = 0;
        interestRate24Down0.loanPeriod = 24;

        interestRate24Down10.annualRate = 0.1;
        interestRate24Down10.downPaymentRate = 10;
        interestRate24Down10.loanPeriod = 24;

        interestRate24Down20.annualRate = 0.09;
        interestRate24Down20.downPaymentRate = 20;
        interestRate24Down20.loanPeriod = 24;

        interestRate24Down30.annualRate = 0.09;
        interestRate24Down30.downPaymentRate = 30;
        interestRate24Down30.loanPeriod = 24;

        interestRate36Down0.annualRate = 0.11;
        interestRate36Down0.downPaymentRate = 0;
        interestRate36Down0.loanPeriod = 36;

        interestRate36Down10.annualRate = 0.1;
        interestRate36Down10.downPaymentRate = 10;
        interestRate36Down10.loanPeriod = 36;

        interestRate36Down20.annualRate = 0.09;
        interestRate36Down20.downPaymentRate = 20;
        interestRate36Down20.loanPeriod = 36;

        interestRate36Down30.annualRate = 0.09;
        interestRate36Down30.downPaymentRate = 30;
        interestRate36Down30.loanPeriod = 36;

        // 初始化GPS费
        gpsCost = 1200;
        // Fixed per-period GPS cost. applyLoanInfo replaces it only when a server entry has
        // loanPeriod 24 or 36.
        gpsCost24 = 1200;
        gpsCost36 = 1200;

        // 初始化调查费
        investigationCost24 = 1900;
        investigationCost36 = 1900;
        investigationCost = 1900;
    }

    /**
     * 获取车贷数据信息后，对各个费用进行赋值
     */
    private void applyLoanInfo() {
        // 车贷信息
        if (loanResult.commissions != null) {
            // Unlike the other tables, a commission's downPaymentRate is compared after
            // multiplying by 100, so 0.1 selects the 10 tier. An entry matching no tier is
            // ignored, and a later entry for the same tier replaces an earlier one.
            List<Commission> myCommissions = loanResult.commissions;

            for (int i = 0; i < myCommissions.size(); i++) {
                Commission commission = myCommissions.get(i);

                if (0.0 == (commission.downPaymentRate * 100)) {
                    commissionDown0 = commission;
                } else if (10.0 == (commission.downPaymentRate * 100)) {
                    commissionDown10 = commission;
                } else if (20.0 == (commission.downPaymentRate * 100)) {
                    commissionDown20 = commission;
                } else if (30.0 == (commission.downPaymentRate * 100)) {
                    commissionDown30 = commission;
                }
            }
        }

        // 保证金
        if (loanResult.ensureFees != null && loanResult.ensureFees.size() > 0) {
            // Here downPaymentRate is compared as a whole percent. Entries that are not 0, 10, 20
            // or 30 leave the default for that tier in place.
            List<EnsureFee> myEnsureFees = loanResult.ensureFees;

            for (int i = 0; i < myEnsureFees.size(); i++) {
                EnsureFee ensureFee = myEnsureFees.get(i);

                if (0 == ensureFee.downPaymentRate) {
                    ensureFeeDown0 = ensureFee;
                } else if (10 == ensureFee.downPaymentRate) {
                    ensureFeeDown10 = ensureFee;
                } else if (20 == ensureFee.downPaymentRate) {
                    ensureFeeDown20 = ensureFee;
                } else if (30 == ensureFee.downPaymentRate) {
                    ensureFeeDown30 = ensureFee;
                }
            }
        }

        // 保险，只取第一项
        if (loanResult.insurances != null && loanResult.insurances.size() > 0) {
            // Only the first entry's rate is used. It is treated as a fraction, so 0.09 fills the
            // field as "9.00".
            insuranceRate = loanResult.insurances.get(0).insuranceRate;

            insuranceEdit.setText(decimalFormat.format(insuranceRate * 100));
        }

        // 利率
        if (loanResult.interestRates != null && loanResult.interestRates.size() > 0) {
            List<InterestRate> myInterestRates = loanResult.interestRates;

            for (int i = 0; i < myInterestRates.size(); i++) {
                InterestRate interestRate = myInterestRates.get(i);

                // Both the tier and the period must match. An entry with a period other than 24 or
                // 36, or an unlisted tier, is skipped.
                if (0.0 == interestRate.downPaymentRate && 24 == interestRate.loanPeriod) {
                    interestRate24Down0 = interestRate;
                } else if (10.0 == interestRate.downPaymentRate && 24 == interestRate.loanPeriod) {
                    interestRate24Down10 = interestRate;
                } else if (20.0 == interestRate.downPaymentRate && 24 == interestRate.loanPeriod) {
                    interestRate24Down20 = interestRate;
                } else if (30.0 == interestRate.downPaymentRate && 24 == interestRate.loanPeriod) {
                    interestRate24Down30 = interestRate;
                } else if (0.0 == interestRate.downPaymentRate && 36 == interestRate.loanPeriod) {
                    interestRate36Down0 = interestRate;
                } else if (10.0 == interestRate.downPaymentRate && 36 == interestRate.loanPeriod) {
                    interestRate36Down10 = interestRate;
                } else if (20.0 == interestRate.downPaymentRate && 36 == interestRate.loanPeriod) {
                    interestRate36Down20 = interestRate;
                } else if (30.0 == interestRate.downPaymentRate && 36 == interestRate.loanPeriod) {
                    interestRate36Down30 = interestRate;
                }
            }
        }

        // GPS费
        if (loanResult.gPSs != null && loanResult.gPSs.size() > 0) {
            List<GPS> gpsList = loanResult.gPSs;

            for (int i = 0; i < gpsList.size(); i++) {
                GPS gps = gpsList.get(i);

                // A GPS entry's amount comes from its costInvestigation field. Only periods 24 and
                // 36 update the per-period costs used by addCommonItems.
                if (gps.loanPeriod == 24) {
                    gpsCost24 = gps.costInvestigation;
                } else if (gps.loanPeriod == 36) {
                    gpsCost36 = gps.costInvestigation;
                } else {
                    gpsCost = 1200;
                }

            }
        }

        // 调查费
        if (loanResult.investigations != null && loanResult.investigations.size() > 0) {
            List<Investigation> investigationList = loanResult.investigations;

            for (int i = 0; i < investigationList.size(); i++) {
                Investigation investigation = investigationList.get(i);

                // Same per-period scheme as the GPS list. A matching entry replaces the 1900
                // default for that period.
                if (investigation.loanPeriod == 24) {
                    investigationCost24 = investigation.costInvestigation;
                } else if (investigation.loanPeriod == 36) {
                    investigationCost36 = investigation.costInvestigation;
                } else {
                    investigationCost = 1900;
                }
            }
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        /** 车价输入的格式化 */
        priceTotalEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs when the price field loses focus, and turns it into grouped two-decimal
                // text: "120000" becomes "120,000.00". Commas are stripped first because the field
                // may already hold formatted text.
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(priceTotalEdit.getText().toString())) {
                        double price = Double.parseDouble(priceTotalEdit.getText()
                                .toString().replaceAll(",", ""));
                        priceTotalEdit.setText(decimalFormat.format(price));
                    }
                }
            }
        });

        /** 还款期数选择*/
        loanMonthEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // downPaymentRate is the last value parsed by the down-payment watcher or
                // validateInput, and starts at 0. Only a negative value stops the rate lookup
                // here.
                if (downPaymentRate < 0) {
                    return;
                }

                if (!TextUtils.isEmpty(downPaymentEdit.getText().toString())
                        && !TextUtils.isEmpty(loanMonthEdit.getText().toString())) {
                    // 根据期数，首付比例来选定利率
                    loanMonths = Integer.parseInt(loanMonthEdit.getText().toString());

                    if (loanMonths > 24) {
                        if (downPaymentRate >= 30) {
                            applyInterestRate(interestRate36Down30, 30);
                        } else if (downPaymentRate >= 20 && downPaymentRate < 30) {
                            applyInterestRate(interestRate36Down20, 20);
                        } else if (downPaymentRate >= 10 && downPaymentRate < 20) {
                            applyInterestRate(interestRate36Down10, 10);
                        } else if (downPaymentRate >= 0 && downPaymentRate < 10) {
                            applyInterestRate(interestRate36Down0, 0);
                        }
                    } else {
                        if (downPaymentRate >= 30) {
                            applyInterestRate(interestRate24Down30, 30);
                        } else if (downPaymentRate >= 20 && downPaymentRate < 30) {
                            applyInterestRate(interestRate24Down20, 20);
                        } else if (downPaymentRate >= 10 && downPaymentRate < 20) {
                            applyInterestRate(interestRate24Down10, 10);
                        } else if (downPaymentRate >= 0 && downPaymentRate < 10) {
                            applyInterestRate(interestRate24Down0, 0);
                        }
                    }
                }
            }
        });

        /** 首付比例选择*/
        downPaymentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text changes nothing, so downPaymentRate keeps its previous value.
                // downPaymentRate is stored before the tier checks, so the month watcher sees the
                // same value.
                boolean isEmpty = TextUtils.isEmpty(s.toString());

                try {
                    if (!isEmpty) {
                        double rate = Double.parseDouble(s.toString());
                        downPaymentRate = rate;

                        // This setText re-enters the watcher, which then runs completely with 99.
                        // The outer call continues with the original value above 99, which falls
                        // in the same 30 tier, so the fields end up the same.
                        if (rate > 99) {
                            downPaymentEdit.setText(decimalFormat.format(99));
                        }

                        // Tiers: 30 and above use tier 30, [20, 30) use 20, [10, 20) use 10 and
                        // [0, 10) use 0. For example, 25 sets the margin from ensureFeeDown20 and
                        // the guarantee from commissionDown20 or its fallback of 3.
                        if (rate >= 30) {
                            applyEnsureFee(ensureFeeDown30, 30);

                            // commissionRate is a fraction shown as a percent, so 0.03 becomes
                            // "3.00" in the guarantee field.
                            if (commissionDown30 == null) {
                                guaranteeRatioEdit.setText(decimalFormat.format(3));
                            } else {
                                guaranteeRatioEdit.setText(decimalFormat.format(
                                        commissionDown30.commissionRate * 100));
                            }
                        } else if (rate >= 20 && rate < 30) {
                            applyEnsureFee(ensureFeeDown20, 20);

                            if (commissionDown20 == null) {
                                guaranteeRatioEdit.setText(decimalFormat.format(3));
                            } else {
                                guaranteeRatioEdit.setText(decimalFormat.format(
                                        commissionDown20.commissionRate * 100));
                            }
                        } else if (rate >= 10 && rate < 20) {
                            applyEnsureFee(ensureFeeDown10, 10);

                            if (commissionDown10 == null) {
                                guaranteeRatioEdit.setText(decimalFormat.format(3.5));
                            } else {
                                guaranteeRatioEdit.setText(decimalFormat.format(
                                        commissionDown10.commissionRate * 100));
                            }
                        } else if (rate >= 0 && rate < 10) {
                            applyEnsureFee(ensureFeeDown0, 0);

                            if (commissionDown0 == null) {
                                guaranteeRatioEdit.setText(decimalFormat.format(4));
                            } else {
                                guaranteeRatioEdit.setText(decimalFormat.format(
                                        commissionDown0.commissionRate * 100));
                            }
                        }

                        // When months are already entered, the interest tier is updated too. This
                        // gives the same result as the month watcher, whatever field the user
                        // edits last.
                        if (!TextUtils.isEmpty(loanMonthEdit.getText().toString())) {
                            loanMonths = Integer
                                    .parseInt(loanMonthEdit.getText().toString());

                            if (loanMonths > 24) {
                                if (rate >= 30) {
                                    applyInterestRate(interestRate36Down30, 30);
                                } else if (rate >= 20 && rate < 30) {
                                    applyInterestRate(interestRate36Down20, 20);
                                } else if (rate >= 10 && rate < 20) {
                                    applyInterestRate(interestRate36Down10, 10);
                                } else if (rate >= 0 && rate < 10) {
                                    applyInterestRate(interestRate36Down0, 0);
                                }
                            } else {
                                if (rate >= 30) {
                                    applyInterestRate(interestRate24Down30, 30);
                                } else if (rate >= 20 && rate < 30) {
                                    applyInterestRate(interestRate24Down20, 20);
                                } else if (rate >= 10 && rate < 20) {
                                    applyInterestRate(interestRate24Down10, 10);
                                } else if (rate >= 0 && rate < 10) {
                                    applyInterestRate(interestRate24Down0, 0);
                                }
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        /** 还款方式的选择*/
        loanTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner item layout is a plain TextView, so the selected view is recoloured
                // directly.
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(com.solnorix.uranus.plugincommon.R.color.ac6));
                // calculate reads this index to choose the repayment method.
                loanTypeIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                CameraHelper.log("onNothingSelected");
            }

        });

        /** 启动测试*/
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before calculating, presumably so the result list below
                // is not covered.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() == true) {
                    imm.hideSoftInputFromWindow(startButton.getWindowToken(), 0);
                }

                calculate();
            }
        });
    }

    /**
     * 开始车贷业务计算
     */

    private void calculate() {
        // The old rows are cleared and shown as cleared before validation, so failed input leaves
        // an empty list.
        resultItems.clear();
        resultAdapter.notifyDataSetChanged();

        if (!validateInput()) {
            return;
        }
        // carPrice was already parsed by validateInput. This only rewrites the field in grouped
        // form, for example "200000" becomes "200,000.00".
        String priceStr = priceTotalEdit.getText().toString();
        double price = Double.parseDouble(priceStr.replaceAll(",", ""));
        priceTotalEdit.setText(decimalFormat.format(price));

        // 总价
        // 月供款
        // 贷款总额

        // 如果是等额本息还款
        if (loanTypeIndex == 0) {
            // 添加其他费用
            addCommonItems();
            // The financed principal is carPrice × (1 − downPaymentRate / 100). For example,
            // 200000 at 30% gives 140000. The nine common rows come first, then total, monthly
            // payment and interest.
            double monthlyPay = calcMonthlyPayment(carPrice - carPrice * downPaymentRate / 100, monthlyRate,
                    loanMonths);
            double total = loanMonths * monthlyPay;

            // This is the interest part: all payments minus principal. With P = 100000, r = 0.0075
            // and n = 24, the payment is about 4568.6, the total is about 109646.4 and this value
            // is about 9646.4.
            double loan = total - (carPrice - carPrice * downPaymentRate / 100);

            resultItems.add(new CalculatorItem(
                    getString(R.string.new_car_calculator_payTotal), decimalFormat.format(total)
            ));

            resultItems.add(new CalculatorItem(
                    getString(R.string.new_car_calculator_payPerMonth), decimalFormat.format(monthlyPay)
            ));

            resultItems.add(new CalculatorItem(
                    getString(R.string.new_car_calculator_loanTotal), decimalFormat.format(loan)
            ));
        }
        // 如果是等额本金还款
        else if (1 == loanTypeIndex) {
            // 添加其他费用
            addCommonItems();

            // total accumulates every month's payment, and repaidPrincipal is the principal repaid
            // before the current month.
            double total = 0;
            double repaidPrincipal = 0;
            double payPerMonth;

            List<Double> monthPays = new ArrayList<Double>();

            for (int i = 1; i <= loanMonths; i++) {
                // repaidPrincipal is updated after the payment is computed, so month i charges
                // interest on the principal left after i − 1 months. With P = 120000, n = 12 and r
                // = 0.01, month 1 is 10000 + 1200 = 11200 and month 2 is 11100.
                payPerMonth = calcLinearPayment(carPrice - carPrice * downPaymentRate / 100, repaidPrincipal, monthlyRate,
                        loanMonths);
                repaidPrincipal = i * ((carPrice - carPrice * downPaymentRate / 100) / loanMonths);

                monthPays.add(payPerMonth);
                total += payPerMonth;
            }

            // The cast drops the fraction before formatting, so a total of 127800.6 is shown as
            // "127,800.00".
            resultItems.add(new CalculatorItem(
                    getString(R.string.new_car_calculator_payTotal), decimalFormat.format((int) total)
            ));

            // This is the interest part. In the 120000, 12-month, 1% example it is 0.01 × (120000
            // + 110000 + … + 10000) = 7800.
            double loanTotal = total - (carPrice - carPrice * downPaymentRate / 100);

            resultItems.add(new CalculatorItem(
                    getString(R.string.new_car_calculator_loanTotal), decimalFormat.format(loanTotal)
            ));

            // One row is added per month, in order. The 1-based month number is passed as a format
            // argument to the label string.
            for (int j = 0; j < monthPays.size(); j++) {
                resultItems.add(new CalculatorItem(
                        getString(R.string.new_car_calculator_permonth, j + 1), decimalFormat.format(
                        monthPays.get(j)
                )));
            }
        }

        // 通知展示结果
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * 应用保证金比例
     *
     * @param ensureFee       保证金配置，为空或比例不大于0时使用默认值
     * @param downPaymentRate 首付比例档位
     */

    private void applyEnsureFee(EnsureFee ensureFee, int downPaymentRate) {
        // ensureRate is a fraction, so 0.1 becomes "10.00". A missing entry, or a rate of zero or
        // below, falls back to the same 15/10/10/5 percentages as initDefaultValues.
        if (ensureFee != null && ensureFee.ensureRate * 100 > 0) {
            double fee = ensureFee.ensureRate * 100;
            marginRatioEdit.setText(decimalFormat.format(fee));
        } else {
            switch (downPaymentRate) {
                case 0:
                    marginRatioEdit.setText(decimalFormat.format(15));
                    break;
                case 10:
                case 20:
                    marginRatioEdit.setText(decimalFormat.format(10));
                    break;
                case 30:
                    marginRatioEdit.setText(decimalFormat.format(5));
                    break;
            }
        }
    }

    /**
     * 应用利息
     *
     * @param interestRate    利率配置，为空或年利率不大于0时使用默认值
     * @param downPaymentRate 首付比例档位
     */

    private void applyInterestRate(InterestRate interestRate, int downPaymentRate) {
        // The monthlyRate set here only previews the tier. validateInput recomputes it from
        // whatever is in rateEdit when the button is pressed.
        if (interestRate != null && interestRate.annualRate > 0) {
            monthlyRate = interestRate.annualRate / 12;

            rateEdit.setText(decimalFormat.format(interestRate.annualRate * 100));
        } else {
            switch (downPaymentRate) {
                case 0:
                    // The fallback text values equal the percent: 0.011 × 1000 = 11 is shown as
                    // "11.00", matching 0.11 × 100.
                    monthlyRate = 0.11 / 12;
                    rateEdit.setText(decimalFormat.format(0.011 * 1000));
                    break;
                case 10:
                    monthlyRate = 0.1 / 12;
                    rateEdit.setText(decimalFormat.format(0.01 * 1000));
                    break;
                case 20:
                case 30:
                    monthlyRate = 0.09 / 12;
                    rateEdit.setText(decimalFormat.format(0.009 * 1000));
                    break;
            }
        }
    }

    /**
     * 添加保证金，首付等数据内容
     */
    private void addCommonItems() {
        // downPaymentRate, marginRatio and guaranteeRatio are percents from the fields. The
        // guarantee applies only to the financed part. Example: 200000 with 30/5/3 gives 60000,
        // 10000 and 140000 × 3 / 100 = 4200.
        double firstPay = carPrice * downPaymentRate / 100;
        double marginMoney = carPrice * marginRatio / 100;

        double guaranteeMoney = (carPrice - firstPay) * guaranteeRatio / 100;
        // Purchase fare is the price divided by 11.7, so 200000 gives about 17094.02.
        double purshaseFare = carPrice / 11.7;
        // insuranceRate is the percent parsed from the field, so 9 gives 0.09 × 200000 = 18000. A
        // rate of zero or less uses the fraction 0.09 directly instead.
        double insuranceMoney = ((insuranceRate > 0) ? insuranceRate / 100 : 0.09) * carPrice;

        // The period decides which costs apply, and the choice is written back into
        // investigationCost and gpsCost for the rows below.
        if (loanMonths > 24) {
            investigationCost = investigationCost36;
            gpsCost = gpsCost36;
        } else {
            investigationCost = investigationCost24;
            gpsCost = gpsCost24;
        }

        // Adds every cost shown below plus a fixed 3000. For the 200000 example: 60000 + 10000 +
        // 4200 + 17094.02 + 18000 + 3000 + 1900 + 1200 = 115394.02.
        double allTotal = firstPay + marginMoney + guaranteeMoney + purshaseFare +
                insuranceMoney + 3000 + investigationCost + gpsCost;

        resultItems.add(new CalculatorItem(
                getString(R.string.new_car_calculator_total), decimalFormat.format(allTotal)
        ));

        resultItems.add(new CalculatorItem(
                getString(R.string.new_car_calculator_downPaymentPrice), decimalFormat.format(firstPay)
        ));

        resultItems.add(new CalculatorItem(
                getString(R.string.new_car_calculator_marginPrice), decimalFormat.format(marginMoney)
        ));

        resultItems.add(new CalculatorItem(
                getString(R.string.new_car_calculator_guarantee), decimalFormat.format(guaranteeMoney)
        ));

        resultItems.add(new CalculatorItem(
                getString(R.string.new_car_calculator_purchase), decimalFormat.format(purshaseFare)));

        resultItems.add(new CalculatorItem(
                getString(R.string.new_car_calculator_insurance), decimalFormat.format(insuranceMoney)
        ));

        resultItems.add(new CalculatorItem(
                getString(R.string.new_car_calculator_up), decimalFormat.format(3000)
        ));

        resultItems.add(new CalculatorItem(
                getString(R.string.new_car_calculator_investigation), decimalFormat.format(investigationCost)
        ));

        resultItems.add(new CalculatorItem(
                getString(R.string.new_car_calculator_gps), decimalFormat.format(gpsCost)
        ));
    }

    /**
     * 校验用户输入信息是否合法
     *
     * @return 输入合法时返回true
     */
    private boolean validateInput() {
        // Only the first empty field is reported. Parsing writes straight into the fields used by
        // calculate, so they change even when a range check below then fails.
        if (TextUtils.isEmpty(priceTotalEdit.getText().toString())) {
            Toast.makeText(this, R.string.new_car_please_input_price, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(downPaymentEdit.getText().toString())) {
            Toast.makeText(this, R.string.new_car_please_input_downpayment, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(loanMonthEdit.getText().toString())) {
            Toast.makeText(this, R.string.new_car_please_input_month, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(marginRatioEdit.getText().toString())) {
            Toast.makeText(this, R.string.new_car_please_input_margin, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(guaranteeRatioEdit.getText().toString())) {
            Toast.makeText(this, R.string.new_car_please_input_guarantee, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(rateEdit.getText().toString())) {
            Toast.makeText(this, R.string.new_car_please_input_interest, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(insuranceEdit.getText().toString())) {
            Toast.makeText(this, R.string.new_car_please_input_insurance, Toast.LENGTH_LONG).show();
        } else {
            try {
                String priceStr = priceTotalEdit.getText().toString();
                if (priceStr.contains(",")) {
                    carPrice = Double.parseDouble(priceStr.replaceAll(",", ""));
                } else {
                    carPrice = Double.parseDouble(priceStr);
                }
                downPaymentRate = Double.parseDouble(downPaymentEdit.getText().toString());
                loanMonths = Integer.parseInt(loanMonthEdit.getText().toString());
                marginRatio = Double.parseDouble(marginRatioEdit.getText().toString());
                guaranteeRatio = Double.parseDouble(guaranteeRatioEdit.getText().toString());

                // rate is the annual percent in the field, which applyInterestRate fills from the
                // loan tables and the user may change; calculate() uses it as monthlyRate.
                double rate = Double.parseDouble(rateEdit.getText().toString());
                // For example, 9 in the field gives 9 / 100 / 12 = 0.0075.
                monthlyRate = rate / 100 / 12;
                insuranceRate = Double.parseDouble(insuranceEdit.getText().toString());

                // Allowed ranges: price 1 to 99999999, down payment 0 to 99, months 7 to 36,
                // margin 0 to 20, guarantee 0 to 10, annual rate 0 to 20 and insurance 0 to 20.
                // Each bound is inclusive.
                if (carPrice > 99999999) {
                    Toast.makeText(this, R.string.new_car_err_car_total_num_tip, Toast.LENGTH_LONG).show();
                } else if (carPrice < 1) {
                    Toast.makeText(this, R.string.new_car_err_car_total_num_tip, Toast.LENGTH_LONG).show();
                } else if (downPaymentRate > 99) {
                    Toast.makeText(this, R.string.new_car_err_down_payment_tip, Toast.LENGTH_LONG).show();
                } else if (downPaymentRate < 0) {
                    Toast.makeText(this, R.string.new_car_err_down_payment_tip, Toast.LENGTH_LONG).show();
                } else if (loanMonths > 36) {
                    Toast.makeText(this, R.string.new_car_err_loan_mouth_tip, Toast.LENGTH_LONG).show();
                } else if (loanMonths < 7) {
                    Toast.makeText(this, R.string.new_car_err_loan_mouth_tip, Toast.LENGTH_LONG).show();
                } else if (marginRatio > 20) {
                    Toast.makeText(this, R.string.new_car_err_margin_ratio_tip, Toast.LENGTH_LONG).show();
                } else if (marginRatio < 0) {
                    Toast.makeText(this, R.string.new_car_err_margin_ratio_tip, Toast.LENGTH_LONG).show();
                } else if (guaranteeRatio > 10) {
                    Toast.makeText(this, R.string.new_car_err_guarantee_ratio_tip, Toast.LENGTH_LONG).show();
                } else if (guaranteeRatio < 0) {
                    Toast.makeText(this, R.string.new_car_err_guarantee_ratio_tip, Toast.LENGTH_LONG).show();
                } else if (rate > 20) {
                    Toast.makeText(this, R.string.new_car_err_interest_rate_tip, Toast.LENGTH_LONG).show();
                } else if (rate < 0) {
                    Toast.makeText(this, R.string.new_car_err_interest_rate_tip, Toast.LENGTH_LONG).show();
                } else if (insuranceRate > 20) {
                    Toast.makeText(this, R.string.new_car_err_insurance_tip, Toast.LENGTH_LONG).show();
                } else if (insuranceRate < 0) {
                    Toast.makeText(this, R.string.new_car_err_insurance_tip, Toast.LENGTH_LONG).show();
                } else {
                    return true;
                }
            } catch (Exception e) {
                // Any parse failure, such as "1.2.3", shows one generic prompt and returns false.
                Toast.makeText(this, R.string.new_car_please_input, Toast.LENGTH_LONG).show();
            }
        }

        return false;
    }

    /**
     * 按照等额本息计算每月还款额
     *
     * @param loanTotal    总车贷额
     * @param monthlyRate  月利率
     * @param periodCount  总期数
     * @return 每月还款额
     */

    public double calcMonthlyPayment(double loanTotal, double monthlyRate, int periodCount) {
        // Equal-installment payment: P·r·(1+r)^n / ((1+r)^n − 1). For example, P = 100000, r =
        // 0.09/12 = 0.0075 and n = 24 give (1.0075)^24 ≈ 1.19641, so the payment is 750 × 1.19641
        // / 0.19641 ≈ 4568.6. At r = 0 the expression becomes 0/0, so the payment is then P / n.
        if (monthlyRate == 0) {
            return loanTotal / periodCount;
        }
        double monthlyPayment = (loanTotal * monthlyRate * Math.pow((1 + monthlyRate), periodCount)) / (Math.pow((1 + monthlyRate), periodCount) - 1);

        return monthlyPayment;
    }

    /**
     * 按照等额本金计算当月还款额
     *
     * @param repaidPrincipal 已经累计还了多少本金
     * @param loanTotal       总车贷额
     * @param monthlyRate     月利率
     * @param periodCount     总期数
     * @return 当月还款额
     */

    public double calcLinearPayment(double loanTotal, double repaidPrincipal, double monthlyRate, int periodCount) {
        double monthlyPayment;
        // The principal share is constant, and interest is charged on what remains. With P =
        // 120000, n = 12, r = 0.01 and repaid 110000, the payment is 10000 + 100 = 10100, the last
        // month.
        monthlyPayment = (loanTotal / periodCount) + (loanTotal - repaidPrincipal) * monthlyRate;

        return monthlyPayment;
    }

    /**
     * 对输入进行过滤，最多保留两位小数
     *
     * @param editText 需要过滤的输入框
     */

    private void limitDecimalInput(final EditText editText) {
        // Each field gets its own watcher, so each lastText belongs to one field. Example: typing
        // "12.345" gives 6 − 1 − 2 = 3 digits after the dot, which is more than 2, so the field
        // goes back to "12.34".
        editText.addTextChangedListener(new TextWatcher() {

            String lastText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 缓存修改之前的文本
                lastText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().contains(".")) {
                    // 根据"."的位置控制两位小数输入
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        // This setText re-enters the watcher, whose beforeTextChanged overwrites
                        // lastText with the rejected text, so the restored text is kept apart.
                        String restored = lastText;
                        editText.setText(restored);
                        // The cursor is placed at the end of the restored text.
                        editText.setSelection(restored.length());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The task exists only once setupView has run, hence the null check.
        if (loanInfoTask != null) {
            loanInfoTask.cancel();
        }
    }

    /**
     * One label/value row in the result list. calculate always fills content with already
     * formatted text.
     */
    static class CalculatorItem implements Serializable {
        //Title
        public String title;
        //Content
        public String content;

        public CalculatorItem(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    class CalculatorAdapter extends QuickAdapter<CalculatorItem> {

        public CalculatorAdapter(Context context, int resourceId, List<CalculatorItem> sourceData) {
            super(context, resourceId, sourceData);
        }

        @Override
        public View getItemView(int position, View convertView,
                                QuickAdapter<CalculatorItem>.ViewHolder holder) {
            TextView title = (TextView) holder.getView(R.id.tv_title);
            TextView content = (TextView) holder.getView(R.id.tv_content);
            View div = holder.getView(R.id.div);

            // Views are recycled, so the divider and background are set in both branches. The
            // divider is hidden only under the last row.
            if (position == mData.size() - 1) {
                div.setVisibility(View.INVISIBLE);
            } else {
                div.setVisibility(View.VISIBLE);
            }

            CalculatorItem calculatorItem = (CalculatorItem) getItem(position);

            // Rows are matched by their label text. The overall total from addCommonItems and the
            // repayment total get the highlight colour.
            if (getString(R.string.new_car_calculator_total).equals(calculatorItem.getTitle()) ||
                    getString(R.string.new_car_calculator_payTotal).equals(calculatorItem.getTitle())) {
                convertView.setBackgroundColor(getResources().getColor(R.color.bg_color));
            } else {
                convertView.setBackgroundColor(getResources().getColor(com.solnorix.uranus.plugincommon.R.color.white));
            }

            title.setText(calculatorItem.getTitle());

            if (TextUtils.isEmpty(calculatorItem.content)) {
                try {
                    content.setText(decimalFormat.format(Double.valueOf(calculatorItem.getContent
                            ())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Non-empty content is shown exactly as calculate formatted it.
                content.setText(calculatorItem.content);
            }

            return convertView;
        }
    }
}
