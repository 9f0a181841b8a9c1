/*
 * An EditText that shows a clear icon on its right while it has focus and holds text, clears the
 * text when a touch ends over that icon, and formats the input as a group of 3 characters followed
 * by groups of 4, separated by spaces. It listens to its own focus and text changes. onTextChanged
 * rebuilds the spaced text and detaches itself as a watcher around setText so the rewrite does not
 * re-enter, then places the cursor. getTextWithoutSpace returns the text without the separators.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.zenrario.frbao.R;

public class PhoneClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * Latest focus state from onFocusChange; onTextChanged updates the icon only while it is true.
     */
    private boolean hasFoucs;

    public PhoneClearEditText(Context context) {
        this(context, null);
    }

    public PhoneClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PhoneClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片,获取图片的顺序是左上右下（0,1,2,3）
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.error_text);
        }
        // Bounds are required because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws the drawable only within its own bounds.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置 在 EditText的宽度 - 图标到控件右边的间距 - 图标的宽度
     * 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {

                    // getWidth minus the total right padding is the left edge of the
                    // right-drawable area; any x past it counts as a tap on the icon, at any
                    // height.
                    boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()));
                    if (isInnerWidth)
                        setText("");
            }
        }

        // The event still reaches EditText, so the touch also moves focus and the cursor as usual.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    public void onFocusChange(View v, boolean hasFocus) {
        hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
        if (null != s) {
            // True when the change did not end at the end of the text, meaning a mid-text edit;
            // for example, typing at index 2 of 5 characters gives 2+1 < 5.
            boolean moreThanLimit = (start + count) < s.length();
            // At the end of the text a rebuild is needed only at lengths 4, 9, 14 and so on, where
            // the newest character must be preceded by a space.
            boolean isNeedSpace = !moreThanLimit && isNeedSpace(s.length());

            String content = s.toString().trim();
            int limit = 4;
            boolean isContainSpace = content.contains(" ");
            // More than 4 characters with no space, such as a pasted 13800138000, also forces a
            // full rebuild.
            boolean isInputLimit = content.length() > limit && !isContainSpace;
            // 内容较长且未分隔时按中间修改处理
            if (isInputLimit) {
                moreThanLimit = true;
            }
            if (moreThanLimit || isNeedSpace) {
                String source = s.toString();
                // All existing spaces are dropped, so the grouping is recomputed from scratch.
                source = source.replace(" ", "");
                StringBuilder builder = new StringBuilder();
                // The first pass takes up to 3 characters and each later pass up to 4. For
                // example, 13800138000 becomes 138, then " 0013", then " 8000", giving "138 0013
                // 8000".
                for (int i = 0; i < source.length(); ) {
                    if (i == 0) {
                        builder.append(source.length() > 3 ? source.substring(0, 3) : source);
                        i = i + 3;
                    } else if (i > 0) {
                        builder.append(" ");
                        if ((i + 4) <= source.length())
                            builder.append(source.substring(i, i + 4));
                        else
                            builder.append(source.substring(i, source.length()));
                        i = i + 4;
                    }
                }

                // Detached so that setText does not call onTextChanged again recursively; it is
                // reattached after the cursor is set.
                removeTextChangedListener(this);
                setText(builder);

                /**如果经过排版之后，新内容长度小于修改长度则需要check光标位置，避免光标乱跳**/
                if (!moreThanLimit || count > 1) {
                    // When typing at the end or inserting several characters at once, the cursor
                    // goes after the last character.
                    setSelection(builder.length());
                } else {
                    if (moreThanLimit) {
                        //在中间编辑
                        if (count == 0) {
                            // A mid-text deletion (count 0); the target position is kept between 0
                            // and the new length, because setSelection rejects positions outside
                            // the text.
                            if (isNeedSpace(start - before + 1))
                                setSelection(start - before > 0 ? start - before : 0);
                            else
                                setSelection(start - before + 1 > builder.length() ? builder.length() : start - before + 1);
                        } else { //修改模式
                            // A mid-text insertion of one character; when the position after it
                            // falls on a group boundary, the cursor moves one place further past
                            // the inserted space, capped at the new length.
                            if (isNeedSpace(start - before + count))
                                setSelection(start + count - before + 1 < builder.length() ? (start + count - before + 1) : builder.length());
                            else
                                setSelection(start + count - before);
                        }
                    }
                }
                addTextChangedListener(this);
            }
        }

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        // Five back-and-forth cycles spread over the one-second animation.
        this.setAnimation(shakeAnimation(5));
    }


    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     * @return
     */
    public static Animation shakeAnimation(int counts) {
        // Moves up to 10 px to the right; the CycleInterpolator turns this into a sine wave of
        // counts cycles, so the view swings between -10 and +10 px over 1000 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public String getTextWithoutSpace() {
        // Strips the separators added by onTextChanged; for example, "138 0013 8000" becomes
        // "13800138000".
        return super.getText().toString().replace(" ", "");
    }

    private boolean isNeedSpace(int length) {
        // For example, 3 gives false, 4 true, 9 true, 10 false and 14 true.
        if (length < 4)
            return false;
        else if (length == 4 || ((length + 1) % 5 == 0))
            return true;
        else
            return false;
    }
}
