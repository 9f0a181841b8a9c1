/*
 * A password field built in code as a horizontal row. The row holds a borderless single-line
 * EditText that takes all spare width, then a clear icon and an eye icon. Only the hint is read
 * from XML. Focus and text listeners on the inner field show the clear icon only while it is
 * focused and non-empty. onClick routes both icons: clear empties the text, and the eye flips
 * showPassword.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrario.frbao.R;

/**
 * 密码输入框：一个密码EditText，右侧为删除按钮(有焦点且有内容时显示)和明文/密文切换的眼睛按钮。
 * 页面通过 getEditText() 监听输入，通过 getText() 取内容。
 */
public class ClearPasswordEditText extends LinearLayout implements View.OnClickListener {

    private EditText editText;
    private ImageView ivClear;
    private ImageView ivEye;
    /**
     * 是否以明文显示
     */
    private boolean showPassword = false;

    public ClearPasswordEditText(Context context) {
        this(context, null);
    }

    public ClearPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // Dropping the background removes the EditText's default underline from the inner field.
        editText.setBackgroundDrawable(null);
        if (attrs != null) {
            // Only android:hint is read from the layout attributes. The TypedArray is recycled
            // once the hint is taken.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            CharSequence hint = array.getText(0);
            if (hint != null) {
                editText.setHint(hint);
            }
            array.recycle();
        }
        // Width 0 with weight 1 lets the text take whatever space the two icons leave.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivClear = new ImageView(context);
        ivClear.setImageResource(R.mipmap.error_text);
        ivClear.setVisibility(GONE);
        ivClear.setOnClickListener(this);
        addView(ivClear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ivEye = new ImageView(context);
        ivEye.setOnClickListener(this);
        addView(ivEye, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Called after ivEye exists because showPassword sets its image; the field starts masked.
        showPassword(false);

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This listener lives on the inner field, so replacing it through getEditText
                // would stop the clear icon from following focus.
                ivClear.setVisibility(hasFocus && editText.getText().length() > 0 ? VISIBLE : GONE);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivClear.setVisibility(editText.hasFocus() && s.length() > 0 ? VISIBLE : GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 切换明文/密文，光标保持在末尾
     */
    private void showPassword(boolean show) {
        showPassword = show;
        if (show) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            ivEye.setImageResource(R.mipmap.eyes_open);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivEye.setImageResource(R.mipmap.eyes_close);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the current
        // text after every switch.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void onClick(View v) {
        if (v == ivClear) {
            // Clearing fires onTextChanged, which then hides the clear icon because the length is
            // 0.
            editText.setText("");
        } else if (v == ivEye) {
            showPassword(!showPassword);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }
}
