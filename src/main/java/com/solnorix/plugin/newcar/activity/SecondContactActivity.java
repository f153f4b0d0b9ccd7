/*
 * Collects a sales follow-up for an order and task: the seller picks a next-revisit date and time,
 * a revisit tag with its sub-tags, a contact way and an optional remark, then submits them with
 * SubmitRevisitTask, which returns RESULT_OK on success. setupView reads the order and task
 * numbers and builds the date and time pickers. registerListeners chains the pickers so a valid
 * date opens the time picker, and both append to the shared mStringBuffer, which submit later
 * parses. onCreate prefills customer level and follow-up state from the passed WishOrderSellerInfo
 * and loads the top-level tags. Checking a tag loads its sub-tags and the tags already chosen for
 * the task, and follow-up state and customer level are saved to the server as soon as they are
 * chosen in a dialog.
 */
package com.solnorix.plugin.newcar.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.SysInfo;
import com.solnorix.plugin.newcar.bean.TagInfo;
import com.solnorix.plugin.newcar.bean.WishOrderSellerInfo;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.plugin.newcar.httptask.AddCustomerInfoTask;
import com.solnorix.plugin.newcar.httptask.GetCurrentTagTask;
import com.solnorix.plugin.newcar.httptask.SubmitRevisitTask;
import com.solnorix.plugin.newcar.utils.ParamsUtils;
import com.solnorix.plugin.newcar.utils.SysInfoHelper;
import com.solnorix.plugin.newcar.widget.ChooseDialog;
import com.solnorix.plugin.newcar.widget.TagView;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateFormatter;
import com.solnorix.widget.toast.ToastHelper;

import java.net.URLEncoder;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二次回访
 *
 */
public class SecondContactActivity extends BaseNewCarActivity implements View.OnClickListener {
    /**
     * Intent extra key for the serialized WishOrderSellerInfo, shared by start and onCreate.
     */
    private static final String CUSTOMER_INFO = "customerInfo";
    private static final String FORMAT_TIME_EXCEPT_SS = "HH:mm";
    /**
     * Pattern that submit parses; it matches the text built in mStringBuffer, which is the date
     * picker's yyyy-MM-dd part, one space, then the time picker's HH:mm part.
     */
    private static final String FORMAT_DATE_TIME_EXCEPT_SS = "yyyy-MM-dd HH:mm";
    /**
     * Separator used to build a child tag path from "line.next.revisit.tag" and a tag code.
     */
    private static final String NODE = ".";
    /**
     * 90 days in milliseconds. The product 90*24*60*60 = 7,776,000 still fits an int, and the
     * final 1000L makes the whole product a long, 7,776,000,000, which would overflow an int.
     */
    private static final long LIMIT_TIME = 90 * 24 * 60 * 60 * 1000L;

    // 电话联系
    private static final int CONTRACT_TYPE_PHONE = 1;
    // 面访联系
    private static final int CONTRACT_TYPE_INTERVIEW = 2;

    private RelativeLayout mRlSecondContactTime;
    private TextView mTvSecondContactTime;
    private TextView mTvFollowUpState;
    private TextView mTvCustomerLevel;
    private View mViewFollowUpState;
    private View mViewCustomerLevel;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Snapshot taken in setupView. It seeds both pickers' initial values and is the earliest
     * moment a picked date may have.
     */
    private Calendar mCalendar;
    /**
     * Accumulates the chosen revisit time as text. It is null until the time row is first tapped,
     * which submit checks, and it is replaced with a new buffer on every tap.
     */
    private StringBuffer mStringBuffer;
    private RadioGroup mRadioGroup;
    private RadioGroup mRgContactWay;

    private TagView mTagView;
    private EditText mEtRemark;
    private Button mBtnSubmit;
    private boolean mHasSetTime;
    /**
     * Both flags are reset each time the pickers are opened. They let each picker append to
     * mStringBuffer at most once per opening, even if its set listener fires more than once.
     */
    private boolean mHasSetDate;

    private String mOrderNo;
    private String mTaskNo;
    /**
     * 101 when the checked top-level tag has code 1, otherwise 102. It is sent as tagType and is
     * also used to query the tags chosen earlier.
     */
    private int mTagType;

    /**
     * Set only when a valid date was appended; the date picker's dismiss listener opens the time
     * picker only then.
     */
    private boolean mShowTimeDialog;
    private TimePickerDialog mTimePickerDialog;
    /**
     * Cached lists for the chooser dialogs, fetched on the first tap and reused afterwards. A list
     * stays null while its fetch fails, so the next tap fetches again.
     */
    private List<SysInfo> mCustomerLevelList;
    private List<SysInfo> mFollowUpStateList;

    /**
     * Starts the screen for a result, and the caller receives RESULT_OK after a successful submit.
     * customerInfo may be null, in which case the level and follow-up fields start empty.
     */
    public static void start(Activity activity, String orderNo, String taskNo, WishOrderSellerInfo customerInfo, int request) {
        Intent intent = new Intent(activity, SecondContactActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("taskNo", taskNo);
        intent.putExtra(CUSTOMER_INFO, customerInfo);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.label_new_car_second_contact;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_second_contact;
    }

    @Override
    protected void setupView() {
        super.setupView();

        mOrderNo = getIntent().getStringExtra("orderNo");
        mTaskNo = getIntent().getStringExtra("taskNo");

        // Calling finish here does not stop the rest of setupView; the view lookups and picker
        // setup below still run.
        if (TextUtils.isEmpty(mOrderNo) || TextUtils.isEmpty(mTaskNo)) {
            finish();
        }

        mRlSecondContactTime = (RelativeLayout) findViewById(R.id.rl_second_contact_time);
        mTvSecondContactTime = (TextView) findViewById(R.id.tv_second_contact_time);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mEtRemark = (EditText) findViewById(R.id.et_remark);
        mTagView = (TagView) findViewById(R.id.tag_view);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group_second_contact);
        mViewFollowUpState = findViewById(R.id.rl_follow_up_state);
        mViewCustomerLevel = findViewById(R.id.rl_customer_level);
        mTvFollowUpState = (TextView) findViewById(R.id.tv_follow_up_state);
        mTvCustomerLevel = (TextView) findViewById(R.id.tv_customer_level);
        mRgContactWay = (RadioGroup) findViewById(R.id.radio_group_contact_way);

        mCalendar = Calendar.getInstance();

        mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // calendar.set keeps the current time of day from getInstance, so today's date is
                // compared against a moment later than mCalendar and passes, while any earlier
                // date is rejected with a toast. In both cases mHasSetDate is set, so a rejected
                // date leaves the buffer empty and the time picker closed until the row is tapped
                // again.
                if (!mHasSetDate) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, monthOfYear, dayOfMonth);
                    if (mCalendar.after(calendar)) {
                        Toast.makeText(getApplicationContext(), R.string.hint_second_contact_date, Toast.LENGTH_SHORT).show();
                    } else {
                        // The trailing space separates the date from the later HH:mm part, giving
                        // the yyyy-MM-dd HH:mm text that submit parses.
                        mStringBuffer.append(DateFormatter.format(calendar.getTimeInMillis(), "yyyy-MM-dd")).append(' ');
                        mShowTimeDialog = true;
                    }
                    mHasSetDate = true;
                }
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar
                .get(Calendar.DAY_OF_MONTH)) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Focus is cleared from the dialog window before the default button handling, so
                // that a value still being typed into a picker field is committed before the set
                // listener reads it.
                if (dialog instanceof DatePickerDialog) {
                    DatePickerDialog dialog1 = (DatePickerDialog) dialog;
                    dialog1.getWindow().getDecorView().clearFocus();
                }
                super.onClick(dialog, which);
            }
        };

        mTimePickerDialog = new TimePickerDialog(
                this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (!mHasSetTime) {
                            // Only the hour and minute of this Date matter, because only HH:mm is
                            // formatted; the date part is already in the buffer.
                            Date date1 = new Date();
                            date1.setHours(hourOfDay);
                            date1.setMinutes(minute);
                            mStringBuffer.append(DateFormatter.format(date1, FORMAT_TIME_EXCEPT_SS));
                            // Once the time is set, the row shows the whole buffer, with the date
                            // and time together.
                            mTvSecondContactTime.setText(mStringBuffer.toString());
                            mHasSetTime = true;
                        }
                    }
                },
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE), true) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog instanceof TimePickerDialog) {
                    TimePickerDialog dialog1 = (TimePickerDialog) dialog;
                    dialog1.getWindow().getDecorView().clearFocus();
                }
                super.onClick(dialog, which);
            }
        };
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        mDatePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The time picker is opened when the date dialog is dismissed, not inside
                // onDateSet, so the two dialogs appear one after the other. The isShowing check
                // prevents a second show.
                if (mShowTimeDialog) {
                    if (!mTimePickerDialog.isShowing()) {
                        mTimePickerDialog.show();
                    }
                }
            }
        });

        mRlSecondContactTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row starts over: the flags and buffer are reset, so a new date and
                // time replace the old text instead of being appended to it. The text view keeps
                // its old value until a new time is set.
                if (!mDatePickerDialog.isShowing()) {
                    mHasSetTime = false;
                    mHasSetDate = false;
                    mStringBuffer = new StringBuffer();
                    mShowTimeDialog = false;
                    mDatePickerDialog.show();
                }
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 校验
                if (StringUtils.isEmpty(mTvFollowUpState.getText())) {
                    ToastHelper.getInstance().show(R.string.hint_choose_follow_up_state);
                    return;
                } else if (StringUtils.isEmpty(mTvCustomerLevel.getText())) {
                    ToastHelper.getInstance().show(R.string.hint_choose_customer_level);
                    return;
                }
                String remark = mEtRemark.getText().toString().trim();
                if (mTagView.isOtherTagChecked() && TextUtils.isEmpty(remark)) {
                    ToastHelper.getInstance().show(R.string.hint_input_remark_info);
                    return;
                }
                // mStringBuffer is still null when the time row was never tapped.
                if (mStringBuffer == null || StringUtils.isEmpty(mStringBuffer.toString())) {
                    ToastHelper.getInstance().show(R.string.hint_second_contact_date_none);
                    return;
                }

                long time = 0L;
                try {
                    time = DateFormatter.parse(mStringBuffer.toString(), FORMAT_DATE_TIME_EXCEPT_SS).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                    ToastHelper.getInstance().show(R.string.hint_second_contact_date_none);
                    return;
                }
                // A time that fails to parse stops the submit above.
                if (isAfterThreeMonth(time)) {
                    return;
                }
                List<Long> codeList = mTagView.getCheckedCodeList();
                if (CollectionUtils.isEmpty(codeList)) {
                    showToast(R.string.new_car_choose_tag_tip);
                    return;
                }

                // -1 is the RadioGroup value for no checked button.
                if (mRgContactWay.getCheckedRadioButtonId() == -1) {
                    showToast(R.string.new_car_contact_way_no_choose_tip);
                    return;
                }

                Map<String, Object> params = new HashMap<>();
                if (StringUtils.isNotEmpty(remark)) {
                    // The one-argument encode uses the platform default charset. An empty remark
                    // is left out of the request entirely.
                    params.put("content", URLEncoder.encode(remark));
                }
                params.put("orderNo", mOrderNo);
                params.put("taskNo", mTaskNo);
                params.put("lineNextRevisitTime", time);
                params.put("tagCode", ParamsUtils.coverListToString4Long(codeList));
                params.put("tagType", mTagType);
                // Any checked button other than r_btn_phone counts as an interview and is sent as
                // 2.
                params.put("contractType", mRgContactWay.getCheckedRadioButtonId() == R.id.r_btn_phone ? CONTRACT_TYPE_PHONE : CONTRACT_TYPE_INTERVIEW);

                SubmitRevisitTask task = new SubmitRevisitTask(params) {
                    @Override
                    public void onSuccess(Void aVoid) {
                        super.onSuccess(aVoid);
                        ToastHelper.getInstance().show(R.string.submit_succeed);
                        // The caller sees RESULT_OK only from this path; every other exit leaves
                        // the default RESULT_CANCELED.
                        setResult(RESULT_OK);
                        finish();
                    }
                };
                executeWithProgress(task);
            }
        });

        mViewCustomerLevel.setOnClickListener(this);
        mViewFollowUpState.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSerializableExtra returns null when start was not used with a customer. Both fields
        // then start empty and must be chosen before submit.
        WishOrderSellerInfo customerInfo = (WishOrderSellerInfo) getIntent().getSerializableExtra(CUSTOMER_INFO);
        mTvCustomerLevel.setText(customerInfo == null ? "" : customerInfo.customerLevel);
        mTvFollowUpState.setText(customerInfo == null ? "" : customerInfo.followUpState);

        String path = "line.next.revisit.tag";
        // The first callback receives the tag list and the second a failure. A missing or empty
        // list closes the screen, and so does a failure, because nothing can be submitted without
        // tags.
        SysInfoHelper.getTagList(this, path, new Callback<List<TagInfo>>() {
            @Override
            public void onResult(Result<List<TagInfo>> result) {
                if (result == null || CollectionUtils.isEmpty(result.data)) {
                    showToast(R.string.new_car_common_error);
                    finish();
                } else {
                    initRadioGroup(result.data);
                }
            }
        }, new Callback<String>() {
            @Override
            public void onResult(Result<String> result) {
                finish();
            }
        });
    }

    private void initRadioGroup(List<TagInfo> tagInfoList) {
        // Builds one radio button per top-level tag, with a divider view one pixel high between
        // neighbours. For 3 tags the group gets 5 children: button, divider, button, divider,
        // button.
        int count = tagInfoList.size();
        // All dividers share this one LayoutParams instance.
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < count; i++) {
            final TagInfo tagInfo = tagInfoList.get(i);
            RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.item_second_contact_radio_button, mRadioGroup, false);
            rb.setText(tagInfo.tagName);
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onCheckChanged(isChecked, tagInfo);
                }
            });
            mRadioGroup.addView(rb);
            // The button is checked only after its listener is attached and it is added to the
            // group. A tag flagged isChoose therefore triggers onCheckChanged at once and loads
            // its sub-tags.
            if (tagInfoList.get(i).isChoose) {
                rb.setChecked(true);
            }

            if (i != count - 1) {
                View view = new View(this);
                view.setLayoutParams(lp);
                view.setBackgroundResource(com.solnorix.uranus.plugincommon.R.color.ac7);
                mRadioGroup.addView(view);
            }
        }
    }

    private void onCheckChanged(boolean isChecked, TagInfo tagInfo) {
        // Unchecked events are ignored; the newly checked button's own event does the work.
        if (isChecked) {
            mTagType = tagInfo.tagCode == 1 ? 101 : 102;

            // Builds the child path; for example, tag code 1 gives "line.next.revisit.tag.1".
            String path = "line.next.revisit.tag" + NODE + tagInfo.tagCode;
            SysInfoHelper.getTagList(this, path, new Callback<List<TagInfo>>() {
                @Override
                public void onResult(Result<List<TagInfo>> result) {
                    if (result == null || CollectionUtils.isEmpty(result.data)) {
                        showToast(R.string.new_car_common_error);
                    } else {
                        getLastChooseTag(result.data, mTagType);
                    }
                }
            }, new Callback<String>() {
                // A failed sub-tag fetch is ignored, so the tag view and submit button stay as
                // they were.
                @Override
                public void onResult(Result<String> result) {

                }
            });
        }
    }

    /**
     * Asks the server which tags are already chosen for this task and type, and marks the matching
     * entries of tagInfoList as chosen in place before showing them. On a failure or an error the
     * list is still shown, only without preselection.
     */
    private void getLastChooseTag(final List<TagInfo> tagInfoList, final int type) {
        Map<String, Object> params = GetCurrentTagTask.getParams(mTaskNo, type, 4);
        GetCurrentTagTask task = new GetCurrentTagTask(params) {
            @Override
            public void onSuccess(List<TagInfo> result) {
                super.onSuccess(result);
                if (CollectionUtils.isEmpty(result)) {
                    setTagViewList(tagInfoList);
                } else {
                    for (TagInfo tagInfo : result) {
                        for (TagInfo tag : tagInfoList) {
                            // Entries are matched by tagCode. Entries already flagged stay
                            // flagged, and no entry is ever unflagged here.
                            if (tagInfo.tagCode == tag.tagCode) {
                                tag.isChoose = true;
                            }
                        }
                    }
                    setTagViewList(tagInfoList);
                }
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String msg) {
                super.onFailure(status, msg);
                setTagViewList(tagInfoList);
            }

            @Override
            public void onError(String error, String description) {
                super.onError(error, description);
                setTagViewList(tagInfoList);
            }
        };
        executeWithProgress(task);
    }

    /**
     * The tag view, remark field and submit button are made visible here, after sub-tags for a
     * checked tag have loaded.
     */
    private void setTagViewList(List<TagInfo> tagInfoList) {
        mTagView.setVisibility(View.VISIBLE);
        mTagView.setData(tagInfoList);
        mEtRemark.setVisibility(View.VISIBLE);
        mBtnSubmit.setVisibility(View.VISIBLE);
    }

    /**
     * 是否大于三个月
     */
    private boolean isAfterThreeMonth(long time) {
        long now = System.currentTimeMillis();
        // The limit is counted from the current moment, not from the screen's start. A time
        // exactly 90 days ahead still passes, because the test is strictly greater.
        if (time > now + LIMIT_TIME) {
            ToastHelper.getInstance().show(R.string.hint_second_contact_limit_time);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_follow_up_state: {
                // On success the result is cached and the dialog is shown at once. The failure
                // callback does nothing, so the tap then has no visible effect.
                if (mFollowUpStateList == null) {
                    SysInfoHelper.getFollowUpStateByOrderType(this, 1, new Callback<List<SysInfo>>() {
                        @Override
                        public void onResult(Result<List<SysInfo>> result) {
                            mFollowUpStateList = result.data;
                            showSingleChooseDialog(R.id.rl_follow_up_state, R.string.label_new_car_follow_up_state, mFollowUpStateList);
                        }
                    }, new Callback<String>() {
                        @Override
                        public void onResult(Result<String> result) {

                        }
                    });
                } else {
                    showSingleChooseDialog(R.id.rl_follow_up_state, R.string.label_new_car_follow_up_state, mFollowUpStateList);
                }
            }
            break;
            case R.id.rl_customer_level: {
                // Works the same way as the follow-up branch, but uses the "customer.level" list.
                if (mCustomerLevelList == null) {
                    SysInfoHelper.getSysInfoList(this, "customer.level", new Callback<List<SysInfo>>() {
                        @Override
                        public void onResult(Result<List<SysInfo>> result) {
                            mCustomerLevelList = result.data;
                            showSingleChooseDialog(R.id.rl_customer_level, R.string.label_new_car_customer_level, mCustomerLevelList);
                        }
                    }, new Callback<String>() {
                        @Override
                        public void onResult(Result<String> result) {

                        }
                    });
                } else {
                    showSingleChooseDialog(R.id.rl_customer_level, R.string.label_new_car_customer_level, mCustomerLevelList);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * The dialog reports the chosen index, which selects the SysInfo from list; id decides which
     * field is saved.
     */
    private void showSingleChooseDialog(int id, final int title, final List<SysInfo> list) {
        final int code = id;
        new ChooseDialog<SysInfo>(this)
                .setDataList(list)
                .setTitleRes(title)
                .setCallback(new Callback<Integer>() {
                    @Override
                    public void onResult(Result<Integer> result) {
                        SysInfo sysInfo = list.get(result.data);
                        if (code == R.id.rl_follow_up_state) {
                            updateFollowUp(sysInfo);
                        } else if (code == R.id.rl_customer_level) {
                            updateCustomerLevel(sysInfo);
                        }
                    }
                }).show();
    }

    /**
     * Saves the chosen level for this order on the server. The label changes only on success, so a
     * failed save leaves the old value, and that old value is what submit validates.
     */
    private void updateCustomerLevel(final SysInfo sysInfo) {
        Map<String, Object> params = AddCustomerInfoTask.getCustomerParams(mOrderNo, sysInfo.code);
        AddCustomerInfoTask task = new AddCustomerInfoTask(params) {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                mTvCustomerLevel.setText(sysInfo.name);
            }
        };
        executeWithProgress(task);
    }

    /**
     * Same flow as updateCustomerLevel, but for follow-up state; mTvFollowUpState is updated only
     * after the server accepts the change.
     */
    private void updateFollowUp(final SysInfo sysInfo) {
        Map<String, Object> params = AddCustomerInfoTask.getFollowUpParams(mOrderNo, sysInfo.code);
        AddCustomerInfoTask task = new AddCustomerInfoTask(params) {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                mTvFollowUpState.setText(sysInfo.name);
            }
        };
        executeWithProgress(task);
    }
}
