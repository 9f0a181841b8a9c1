/*
 * A RelativeLayout that inflates an empty-state layout into itself and switches between a
 * caller-filled placeholder, a no-network screen and the llEmpty section. init() must run first
 * because every other method uses the views it looks up. showEmptyView and hideEmptyView change
 * visibility and the isShowing flag together. The button tells the IButtonClick listener whether
 * it came from the no-network screen (true) or the placeholder (false).
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrario.frbao.R;
import com.zenrario.frbao.tools.GeneralUtils;

public class MyEmptyView extends RelativeLayout {

    private ImageView ivLogo;
    private TextView tv1;
    private TextView tv2;
    private Button bn;

    private LinearLayout llEmpty;

    private IButtonClick iButtonClick;
    private RelativeLayout rlEmpty;
    private Context mContext;

    /**
     * Mirrors whether rlEmpty is shown; show and hide test it, so repeated calls do nothing.
     */
    private boolean isShowing =false;

    public boolean isShowing() {
        return isShowing;
    }

    public MyEmptyView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    // 带有属性加载， xml文件可以使用
    public MyEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    public MyEmptyView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        init();
        // Forced true before reading the attribute, so a false value really runs hideEmptyView
        // while a true value leaves the view as inflated.
        isShowing = true;
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.MyEmptyViewAttrs);
        // Reads the first attribute of MyEmptyViewAttrs; if it is absent, the view starts hidden.
        boolean visible = array.getBoolean(0, false);
        if (visible) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
        // The TypedArray goes back to the framework pool and must not be read after this.
        array.recycle();
    }

    private void init(){
        // With attachToRoot true, inflate returns the root it was given, so rlEmpty is this view
        // itself and hiding it hides the whole widget.
        rlEmpty = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.money_empty_show, this, true);
        ivLogo = (ImageView) rlEmpty.findViewById(R.id.empty_iv);
        tv1 = (TextView) rlEmpty.findViewById(R.id.money_empty_result);
        tv2 = (TextView) rlEmpty.findViewById(R.id.money_empty_tip);
        bn = (Button) rlEmpty.findViewById(R.id.money_empty_bn);
        llEmpty = (LinearLayout) rlEmpty.findViewById(R.id.emptyll);
    }

    public void initViewData(int imgId, String title, String tvString, String buttonString) {
        // 有本地图片显示文字，并显示对应图片
        llEmpty.setVisibility(View.GONE);
        showEmptyView();
        if (("" + imgId).trim().length() > 0 && imgId != 0) {
            ivLogo.setImageResource(imgId);
        } else if(imgId == 0){
            // A zero imgId shows the default image with an empty title and no button, and returns
            // before the tip text or button label are applied.
            ivLogo.setImageResource(R.mipmap.transferdebt_bg);
            tv1.setText("");
            bn.setVisibility(GONE);
            return;
        }
        // Reached only with a nonzero imgId; title must be non-null because trim is called on it.
        bn.setVisibility(VISIBLE);
        tv1.setText(title.trim());
        // tv2 is hidden when there is no tip text and shown again when text is set.
        if (GeneralUtils.isNullOrZeroLenght(tvString)) {
            tv2.setVisibility(GONE);
        } else {
            tv2.setVisibility(VISIBLE);
            tv2.setText(tvString.trim());
        }
        if (GeneralUtils.isNotNullOrZeroLenght(buttonString)) {
            bn.setText(buttonString.trim());
            // The listener reads iButtonClick at click time, so setIButtonClick may also be called
            // after this method.
            bn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (iButtonClick != null) {
                        iButtonClick.buttonClick(false);
                    }
                }
            });
        } else {
            // Without a label the button is hidden again, even though it was made visible above.
            bn.setVisibility(GONE);
        }
    }


    /**
     * Only reveals llEmpty; initViewData and showNoNetView hide it again.
     */
    public void showNothing() {
        llEmpty.setVisibility(View.VISIBLE);
    }

    public void resetImageMarginTop() {
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The margin is in raw pixels, and new params replace any layout rules the image had
        // before.
        param.setMargins(0, 200, 0, 0);
        ivLogo.setLayoutParams(param);
    }

    // 显示没有网络页面
    public void showNoNetView() {
        llEmpty.setVisibility(GONE);
        bn.setVisibility(VISIBLE);
        showEmptyView();
        // A 260 px top margin; these new params also replace any set by resetImageMarginTop.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 260, 0, 0);
        ivLogo.setLayoutParams(params);
        ivLogo.setImageResource(R.mipmap.load_error_img);
        tv1.setText(getResources().getString(R.string.no_net_string));
        tv2.setVisibility(GONE);
        // Width and height are in pixels, not dp.
        bn.setWidth(270);
        bn.setHeight(72);
        bn.setText(getResources().getString(R.string.pull_to_refresh_tap_label));
        bn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iButtonClick != null) {
                    iButtonClick.buttonClick(true);
                }
            }
        });
    }

    /**
     * 自定义空界面的点击事件
     */
    public interface IButtonClick {
        /**
         * 点击处理
         *
         * @param isNoNet 是否是因为无网络而显示的空界面
         */
        public void buttonClick(boolean isNoNet);
    }

    public void hideEmptyView() {
        if (isShowing()) {
            rlEmpty.setVisibility(View.GONE);
            // The negative top padding, equal to the current height, pushes the content up; before
            // layout getHeight is 0, so the padding is then 0.
            rlEmpty.setPadding(0, -rlEmpty.getHeight(), 0, 0);
            isShowing = false;
        }
    }


    public void showEmptyView() {
        if (!isShowing()) {
            rlEmpty.setVisibility(View.VISIBLE);
            // Undoes the negative padding set by hideEmptyView.
            rlEmpty.setPadding(0, 0, 0, 0);
            isShowing = true;
        }
    }

    public void setIButtonClick(IButtonClick iButtonClick) {
        this.iButtonClick = iButtonClick;
    }
}
