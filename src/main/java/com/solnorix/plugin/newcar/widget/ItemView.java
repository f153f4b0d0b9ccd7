/*
 * A labelled form row that shows either an editable field or a read-only text with an optional
 * chooser icon, plus a required marker, a unit suffix and an optional bottom divider. The
 * constructor first reads the styled attributes into fields. init then inflates the layout and
 * passes those fields through the public setters, so attributes and later calls share one path.
 * The mode decides which of two content views is visible, and getContentTv returns the one in use,
 * so text, hint and the value read back all follow the mode. addInputFilter keeps the input
 * filters on both content views the same.
 */
package com.solnorix.plugin.newcar.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.IntDef;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.plugin.newcar.Attrs;
import com.solnorix.plugin.newcar.utils.FloatInputFilter;
import com.solnorix.plugin.newcar.utils.SizeInputFilter;
import com.solnorix.uranus.plugincommon.R;
import com.solnorix.widget.toast.ToastHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ItemView extends LinearLayout {
    /**
     * Character limit used when the layout gives none; it becomes a LengthFilter during
     * construction.
     */
    private static final int DEFAULT_MAX_LENGTH = 60;
    /**
     * Means "not set": a max line count or decimal count of -1 is skipped, and setInputType
     * ignores -1.
     */
    private static final int DEFAULT_INT = -1;
    //显示label
    private TextView mTvLabel;
    //显示红色*
    private TextView mTvRequired;
    //输入框
    private EditText mEtContent;
    //可点击框
    private TextView mTvContent;
    //单位
    private TextView mTvContentSuffix;
    //选择图标
    private ImageView mIvChoose;

    //<declare-styleable name="ItemView"> 对应属性
    private String mContentText;
    private String mContentHint;
    private String mLabelText;
    private String mContentSuffix;
    private int mInputType;
    private int mContentMaxLength;
    private int mContentMaxLine;
    /**
     * Holds one of the MODE constants; modifyMode treats any other value like MODE_VIEW.
     */
    private int mMode;
    private int mLabelColor;
    private int mContentColor;
    private int mContentDecimalNumber;
    private boolean mIsRequired;
    private boolean mIsNeedDivide;


    public static final int MODE_INPUT = 1;
    public static final int MODE_CHOOSE = 2;
    public static final int MODE_VIEW = 3;


    @IntDef({MODE_INPUT, MODE_CHOOSE, MODE_VIEW})
    @Retention(RetentionPolicy.SOURCE)
    private @interface Mode {
    }


    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initTypedArray must run first because init reads the fields it fills.
     */
    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypedArray(context, attrs, defStyleAttr);
        init();
    }

    private void initTypedArray(Context context, AttributeSet attrs, int defStyleAttr) {
        // retrieve the values from the TypedArray that we need and use them
        Resources.Theme theme = context.getTheme();
        // Values are read by index into Attrs.Styleable.ItemView, so the indices below must match
        // the order of that array.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, Attrs.Styleable.ItemView, defStyleAttr, 0);
        try {
            //标签
            mLabelText = typedArray.getString(1);
            mLabelColor = typedArray.getColor(2, context.getResources().getColor(R.color.ac7));
            //内容
            mContentText = typedArray.getString(3);
            mContentColor = typedArray.getColor(4, context.getResources().getColor(R.color.mc2));
            mContentHint = typedArray.getString(5);
            mIsRequired = typedArray.getBoolean(6, false);
            //通用
            mInputType = typedArray.getInt(0, InputType.TYPE_CLASS_TEXT);
            // When absent, the limits default to 60 characters, no line limit and no decimal
            // limit.
            mContentMaxLength = typedArray.getInt(7, DEFAULT_MAX_LENGTH);
            mContentMaxLine = typedArray.getInt(8, DEFAULT_INT);
            //模式，输入或选择
            mMode = typedArray.getInt(9, MODE_VIEW);
            //后缀
            mContentSuffix = typedArray.getString(10);
            //精度：数字的小数位数
            mContentDecimalNumber = typedArray.getInt(11, DEFAULT_INT);
            // The divider is shown unless the attribute turns it off.
            mIsNeedDivide = typedArray.getBoolean(12, true);
        } finally {
            // The TypedArray is recycled even if a read throws.
            typedArray.recycle();
        }
    }

    private void init() {
        setOrientation(VERTICAL);
        //绑定layout
        inflate(getContext(), com.solnorix.phantom.plugin.newcar.R.layout.view_item_view, ItemView.this);
        //判断是否需要底部的横线
        if (mIsNeedDivide) {
            // Inflated after the main layout, so in this vertical layout the divider sits below
            // the row.
            inflate(getContext(), com.solnorix.phantom.plugin.newcar.R.layout.view_line_divide, ItemView.this);
        }
        //绑定layout所有view
        mEtContent = (EditText) findViewById(com.solnorix.phantom.plugin.newcar.R.id.et_item_content);
        mTvLabel = (TextView) findViewById(com.solnorix.phantom.plugin.newcar.R.id.tv_item_label);
        mTvRequired = (TextView) findViewById(com.solnorix.phantom.plugin.newcar.R.id.tv_item_required);
        mIvChoose = (ImageView) findViewById(com.solnorix.phantom.plugin.newcar.R.id.iv_item_choose);
        mTvContent = (TextView) findViewById(com.solnorix.phantom.plugin.newcar.R.id.tv_item_content);
        mTvContentSuffix = (TextView) findViewById(com.solnorix.phantom.plugin.newcar.R.id.tv_item_content_suffix);
        //处理不同模式
        modifyMode();

        //给控件赋值
        setRequired(mIsRequired);
        // modifyMode has already run, so getContentTv points at the view for the mode when text
        // and hint are set; a null label, text or suffix becomes an empty string, while a null
        // hint is passed as is.
        setLabelText(mLabelText == null ? "" : mLabelText);
        setLabelColor(mLabelColor);
        setContentColor(mContentColor);
        setContentHint(mContentHint);
        setContentText(mContentText == null ? "" : mContentText);
        // A positive max length adds a LengthFilter here, after any decimal filter that modifyMode
        // added.
        setContentMaxLength(mContentMaxLength);
        setContentMaxLine(mContentMaxLine);
        setContentSuffix(mContentSuffix == null ? "" : mContentSuffix);
    }

    private void modifyMode() {
        switch (mMode) {
            case MODE_INPUT:
                //输入模式，可有多种输入方式（手机号，数字等），选中显示输入框
                mTvContent.setVisibility(GONE);
                mEtContent.setVisibility(VISIBLE);
                mIvChoose.setVisibility(GONE);
                // -1 maps to plain text; otherwise the attribute value is used as is.
                mEtContent.setInputType(mInputType == DEFAULT_INT ? InputType.TYPE_CLASS_TEXT : mInputType);
                // The decimal filter needs a positive decimal count and an input type exactly
                // equal to number with the decimal flag; for example, 2 decimals with that type
                // adds FloatInputFilter(2), while the same count with any other flag combination
                // adds nothing.
                if (mContentDecimalNumber > 0
                        && mInputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
                    addInputFilter(new FloatInputFilter(mContentDecimalNumber));
                }
                break;
            case MODE_CHOOSE:
                //选择模式，显示可点击框和选择图标
                mTvContent.setVisibility(VISIBLE);
                mEtContent.setVisibility(GONE);
                mIvChoose.setVisibility(VISIBLE);
                // Choose and view modes reset the hidden EditText to plain text.
                mEtContent.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case MODE_VIEW:
            default:
                //查看模式
                mTvContent.setVisibility(VISIBLE);
                mEtContent.setVisibility(GONE);
                mIvChoose.setVisibility(GONE);
                mEtContent.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    public void setLabelText(String mLabelText) {
        this.mLabelText = mLabelText;
        mTvLabel.setText(mLabelText);
    }

    public void setLabelColor(int labelColor) {
        this.mLabelColor = labelColor;
        mTvLabel.setTextColor(labelColor);
    }

    public void setContentText(String contentText) {
        this.mContentText = contentText;
        // Text goes only to the view the current mode shows, and a later setMode does not copy it
        // to the other view.
        getContentTv().setText(contentText);
    }

    public void setContentColor(int contentColor) {
        this.mContentColor = contentColor;
        mEtContent.setTextColor(contentColor);
        mTvContent.setTextColor(contentColor);
        // The suffix follows the content color.
        mTvContentSuffix.setTextColor(this.mContentColor);
    }

    public void setContentHint(String contentHint) {
        this.mContentHint = contentHint;
        getContentTv().setHint(contentHint);
    }

    public void setRequired(boolean isRequired) {
        this.mIsRequired = isRequired;
        if (isRequired) {
            mTvRequired.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space in the row in both states.
            mTvRequired.setVisibility(INVISIBLE);
        }
    }

    /**
     * 只有这个类型不是-1进行类型或者过滤器变化
     *
     * @param inputType 输入类型
     */
    public void setInputType(int inputType) {
        // Only the EditText changes; no decimal filter is added or removed here, even for a
        // decimal number type.
        if (inputType != DEFAULT_INT) {
            this.mInputType = inputType;
            mEtContent.setInputType(inputType);
        }
    }

    /**
     * 只有期望长度大于0才会被设置长度限制
     *
     * @param contentMaxLength 期望设置的最大长度
     */
    public void setContentMaxLength(int contentMaxLength) {
        // Each positive call appends another LengthFilter and keeps the earlier ones, so when
        // there are several the smallest limit applies.
        if (contentMaxLength > 0) {
            this.mContentMaxLength = contentMaxLength;
            addInputFilter(new InputFilter.LengthFilter(mContentMaxLength));
        }
    }

    /**
     * 只有期望行大于0才会被设置行数限制
     *
     * @param contentMaxLine 期望设置的最大行数
     */
    public void setContentMaxLine(int contentMaxLine) {
        if (contentMaxLine > 0) {
            this.mContentMaxLine = contentMaxLine;
            // Both views get the line limit; only a limit of 1 also sets end ellipsis on the
            // read-only view, and a later larger limit does not clear it.
            mEtContent.setMaxLines(contentMaxLine);
            mTvContent.setMaxLines(contentMaxLine);
            //设置第一行显示尾部省略号
            if (contentMaxLine == 1) {
                mTvContent.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    public void setContentSuffix(String contentSuffix) {
        this.mContentSuffix = contentSuffix;
        mTvContentSuffix.setText(contentSuffix);
    }

    public void setMode(@Mode int mode) {
        this.mMode = mode;
        // Only visibility and input type change; text, hint and filters already set stay on their
        // views.
        modifyMode();
    }

    public String getContentText() {
        // Reads from the view for the current mode, so in input mode it returns what the user
        // typed.
        return getContentTv().getText().toString();
    }

    public
    @Mode
    int getMode() {
        return mMode;
    }

    public String getLabelText() {
        return mLabelText;
    }

    /**
     * 获取设置的值保证和xml布局同步
     *
     * @return 设置的最大长度
     */
    public int getContentMaxLength() {
        // Holds the attribute value read at construction, replaced by each later positive
        // setContentMaxLength.
        return mContentMaxLength;
    }

    /**
     * 获取设置的值保证和xml布局同步
     *
     * @return 设置输入的类型
     */
    public int getInputType() {
        return mInputType;
    }

    public TextView getContentTv() {
        // Input mode uses the EditText; choose and view modes use the read-only TextView.
        return (mMode == MODE_INPUT) ? mEtContent : mTvContent;
    }

    public int getContentDecimalNumber() {
        return mContentDecimalNumber;
    }

    /**
     * 增加一个过滤器，用以限制输入，原来的限制将保持不变
     *
     * @param filter 限制输入的filter
     */
    public void addInputFilter(final InputFilter filter) {
        // Current filters are read from the active view only, and the extended array is set on
        // both, so the two stay the same as long as filters are added through this method.
        InputFilter[] filters = getContentTv().getFilters();
        if (filters == null || filters.length == 0) {
            InputFilter[] newFilters = new InputFilter[]{filter};
            mTvContent.setFilters(newFilters);
            mEtContent.setFilters(newFilters);
            return;
        }
        final int filtersSize = filters.length;
        // For example, [LengthFilter(60)] becomes [LengthFilter(60), filter]; existing filters
        // keep their order and the new one runs last.
        InputFilter[] newFilters = new InputFilter[filtersSize + 1];
        for (int index = 0; index < filtersSize; index++) {
            newFilters[index] = filters[index];
        }
        newFilters[filtersSize] = filter;
        mTvContent.setFilters(newFilters);
        mEtContent.setFilters(newFilters);
    }

    public void addSizeLimit(int min, int max, SizeInputFilter.OnOverLimitLister onOverLimitLister) {
        // With no listener given, going over the max or under the min shows a toast from a string
        // resource with the limit filled in.
        if (onOverLimitLister == null) {
            onOverLimitLister = new SizeInputFilter.OnOverLimitLister() {
                @Override
                public void onOverMax(int max) {
                    ToastHelper.getInstance().show(getContext().getString(
                            com.solnorix.phantom.plugin.newcar.R.string.new_car_max_limit_time, max));
                }

                @Override
                public void onOverMin(int min) {
                    ToastHelper.getInstance().show(getContext().getString(
                            com.solnorix.phantom.plugin.newcar.R.string.new_car_min_limit_time, min));
                }
            };
        }
        addInputFilter(new SizeInputFilter(min, max, onOverLimitLister));
    }
}
