/*
 * Composite search bar that inflates a layout holding an edit field, a delete icon and a cancel
 * button, and reports user actions to one OnSearchListener. The two-argument constructor does all
 * the wiring. It applies the styled hint, then attaches click, editor-action and text-change
 * listeners that share mEditText and mDeleteButton. The delete icon's visibility follows the text
 * length, so any path that empties the field also hides it. Only the two-argument constructor
 * inflates the layout and sets the fields the other methods use.
 */
package com.solnorix.plugin.newcar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.Attrs;

public class SearchView extends FrameLayout {

    private EditText mEditText;
    private ImageView mDeleteButton;
    private Context mContext;
    /**
     * Receives cancel, clear and search events. While it is null, the cancel and delete buttons do
     * nothing, and search keys are consumed without a callback.
     */
    private OnSearchListener mOnSearchListener;

    public interface OnSearchListener {
        void onCancel();

        void onClear();

        void onSearch(String key);
    }

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_search, this);
        TextView cancelButton = (TextView) view.findViewById(R.id.cancel_view_button);
        mContext = context;
        mEditText = (EditText) view.findViewById(R.id.search_view_edittext);
        mDeleteButton = (ImageView) view.findViewById(R.id.search_view_delete_button);

        // Index 0 is the first attribute in the SearchView styleable. The array is recycled right
        // after the read so it is not held past construction.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Attrs.Styleable.SearchView);
        String hint = typedArray.getString(0);
        typedArray.recycle();

        // If the hint attribute is absent or empty, the hint defined in the layout stays.
        if (!TextUtils.isEmpty(hint)) {
            mEditText.setHint(hint);
        }

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSearchListener != null) {
                    // The keyboard is hidden before the text is cleared, and the listener is told
                    // last. Clearing the text also hides the delete icon through the TextWatcher
                    // below.
                    closeSoftInputWindow(mEditText);
                    mEditText.setText("");
                    mOnSearchListener.onCancel();
                }
            }
        });

        mDeleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSearchListener != null) {
                    // The field is emptied and unfocused before onClear runs, so the listener sees
                    // an empty, unfocused field.
                    mEditText.setText("");
                    mEditText.clearFocus();
                    mOnSearchListener.onClear();
                }
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Fires for the IME search action, where event is null, or for a hardware Enter
                // key. Only the ACTION_DOWN of a key event triggers onSearch, so one Enter press
                // searches once rather than on both down and up.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (mOnSearchListener != null
                            && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                        String key = mEditText.getText().toString();
                        mOnSearchListener.onSearch(key);
                    }
                    // The action counts as handled even when no listener is set, so the IME's
                    // default action for it does not run.
                    handled = true;
                }
                return handled;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // GONE rather than INVISIBLE lets the icon give up its space while the field is
                // empty.
                if (s.length() > 0) {
                    mDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    mDeleteButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setEditInPutType(int type) {
        if (mEditText != null) {
            mEditText.setInputType(type);
        }
    }

    public void setTextSize(float dp) {
        // The value is applied in scaled pixels, so it follows the user's font-size setting.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, dp);
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    public void setHintText(String hintText) {
        // Null or empty input is ignored and the current hint stays.
        if (!TextUtils.isEmpty(hintText)) {
            mEditText.setHint(hintText);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.mOnSearchListener = onSearchListener;
    }

    private void closeSoftInputWindow(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard tied to the field's window token. A null field is skipped.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘
        }
    }
}
