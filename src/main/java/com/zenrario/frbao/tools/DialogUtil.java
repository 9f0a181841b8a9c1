/*
 * Static builders for the app's dialogs. Most buttons get a listener from post, which closes the
 * dialog and posts a NoticeEvent carrying the caller's tag, so whichever screen handles that tag
 * in onEventMainThread decides what happens next. Other buttons post richer events (a password
 * with its dialog, a coupon position, the chosen bank, the wheels for the city choice) or start an
 * activity directly. Every AlertDialog built through show ignores outside touches, and dialogs
 * that must force a choice also call setCancelable(false) to block the back key.
 */
package com.zenrario.frbao.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.NoticeDialogInfoEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.NoticeInfoEvent;
import com.zenrario.frbao.bean.investment.immediate.Bond;
import com.zenrario.frbao.bean.pay.BankList;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.investment.immediate.BondAdapter;
import com.zenrario.frbao.main.pay.BankListAdapter;
import com.zenrario.frbao.person.ForgetPayPasswordActivity;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.view.wheel.WheelView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹框：按钮点击后以NoticeEvent发出调用方给的tag，由当前页面在onEventMainThread里处理
 */
public class DialogUtil {

    /**
     * A null or empty tag gives a button that only closes the dialog.
     */
    private static DialogInterface.OnClickListener post(final String tag) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed before posting, so the dialog closes even if no screen handles the
                // tag.
                dialog.dismiss();
                if (GeneralUtils.isNotNullOrZeroLenght(tag)) {
                    EventBus.getDefault().post(new NoticeEvent(tag));
                }
            }
        };
    }

    private static AlertDialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        // Outside touches never close these dialogs; the back key still does unless the builder
        // called setCancelable(false).
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Returned so that callers with custom views can dismiss the dialog from their own
        // listeners.
        return dialog;
    }

    /**
     * 一个按钮的提示框
     */
    public static void showDialogOneButton(Context context, String title, String content, String button, String tag) {
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setPositiveButton(button, post(tag)));
    }

    /**
     * 两个按钮的提示框
     */
    public static void showTwoBnttonDialog(Context context, String title, String content, String left, String right,
            String tagLeft, String tagRight) {
        // Left maps to the negative button and right to the positive one, and each posts its own
        // tag.
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setNegativeButton(left, post(tagLeft))
                .setPositiveButton(right, post(tagRight)));
    }

    /**
     * 两个按钮的提示框（不能点返回键关闭）
     */
    public static void showTwoBnttonDialogBase(Context context, String title, String content, String left,
            String right, String tagLeft, String tagRight) {
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(false)
                .setNegativeButton(left, post(tagLeft))
                .setPositiveButton(right, post(tagRight)));
    }

    /**
     * 没有标题的两个按钮的提示框
     */
    public static void showNoTipTwoBnttonDialog(Context context, String content, String left, String right,
            String tagLeft, String tagRight) {
        show(new AlertDialog.Builder(context).setMessage(content)
                .setNegativeButton(left, post(tagLeft))
                .setPositiveButton(right, post(tagRight)));
    }

    /**
     * 帐号在其它设备登录：点按钮重新登录
     */
    public static void showDialogOtherPhone(final Context context, String title, String content, String button) {
        // Cannot be cancelled, so the only way out is the button, which opens LoginActivity from
        // the given context.
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }));
    }

    /**
     * 确认提现
     */
    public static void showSureWishDialog(Context context, String title, String one, String two, String three,
            String four, String left, String right, String tagLeft, String tagRight) {
        // Non-empty lines are joined with newlines and empty ones are dropped. For example,
        // one="A", two=null, three="C", four="" gives "A\nC" with no blank lines.
        StringBuilder content = new StringBuilder();
        for (String line : new String[]{one, two, three, four}) {
            if (GeneralUtils.isNotNullOrZeroLenght(line)) {
                if (content.length() > 0) {
                    content.append('\n');
                }
                content.append(line);
            }
        }
        // Uses showTwoBnttonDialog, so this dialog can still be closed with the back key.
        showTwoBnttonDialog(context, title, content.toString(), left, right, tagLeft, tagRight);
    }

    /**
     * 联系客服：拨打客服电话
     */
    public static void showConnectServiceDialog(final Context context) {
        // The same resource string is shown as the message and passed to setTel, so the displayed
        // number and the dialed number always match.
        final String phone = context.getString(R.string.register_code_number);
        // Cancel has no listener and just closes, since AlertDialog buttons dismiss on their own.
        show(new AlertDialog.Builder(context).setTitle(R.string.dialog_connect_service_title).setMessage(phone)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GeneralUtils.setTel(context, phone);
                    }
                }));
    }

    /**
     * 选择开通存管账户（TAG_OPEN_BANK）或三方账户（TAG_OPEN_THREE）
     */
    public static void showOpenBankDialog(Context context) {
        // Posts fixed tags, so the receiving screen must listen for TAG_OPEN_THREE and
        // TAG_OPEN_BANK.
        show(new AlertDialog.Builder(context).setTitle(R.string.dialog_open_bank_title)
                .setMessage(R.string.dialog_open_bank_content)
                .setNegativeButton(R.string.dialog_open_three, post("TAG_OPEN_THREE"))
                .setPositiveButton(R.string.dialog_open_bank, post("TAG_OPEN_BANK")));
    }

    /**
     * 开户成功
     */
    public static void showOpenAccountSuccessDialog(Context context, String tag) {
        // Not cancellable, so closing it takes the button, and the button posts the tag.
        show(new AlertDialog.Builder(context).setTitle(R.string.dialog_open_account_success_title)
                .setMessage(R.string.dialog_open_account_success_content).setCancelable(false)
                .setPositiveButton(R.string.dialog_sure, post(tag)));
    }

    /**
     * 实名认证审核中
     */
    public static void showCheckNameStateDialog(Context context, String tag) {
        show(new AlertDialog.Builder(context).setTitle(R.string.dialog_check_name_title)
                .setMessage(R.string.dialog_check_name_content)
                .setPositiveButton(R.string.dialog_i_know, post(tag)));
    }

    /**
     * 上传身份证照片：拍照或从相册选择
     */
    public static void showUpLoadPicsDialog(Context context, String tagTakePhoto, String tagAlbum) {
        // Has no message. Album is the negative button and taking a photo the positive one, and
        // each posts its own tag.
        show(new AlertDialog.Builder(context).setTitle(R.string.dialog_upload_pics_title)
                .setNegativeButton(R.string.dialog_upload_pics_album, post(tagAlbum))
                .setPositiveButton(R.string.dialog_upload_pics_take_photo, post(tagTakePhoto)));
    }

    /**
     * 需要上传身份证照片
     */
    public static void showUpLoadPicsComfirmDialog(Context context, String tag) {
        // Cancel just closes the dialog; only confirming posts the tag.
        show(new AlertDialog.Builder(context).setTitle(R.string.dialog_upload_pics_confirm_title)
                .setMessage(R.string.dialog_upload_pics_confirm_content)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_upload_pics_confirm_button, post(tag)));
    }

    /**
     * 开启手势密码：取消时发出TAG_GESTURE_DIALOG_CLOSE，页面恢复开关状态
     */
    public static void showGestureUseDialog(Context context, String tag) {
        // The back key is blocked, so the only ways out are the two buttons. Each posts an event,
        // which lets the screen restore or apply its switch.
        show(new AlertDialog.Builder(context).setTitle(R.string.dialog_gesture_use_title)
                .setMessage(R.string.dialog_gesture_use_content).setCancelable(false)
                .setNegativeButton(R.string.dialog_cancel, post(NotiTag.TAG_GESTURE_DIALOG_CLOSE))
                .setPositiveButton(R.string.dialog_gesture_use_button, post(tag)));
    }

    /**
     * 手势密码错误次数用完
     */
    public static void showDialogOneGestureButton(Context context, String tag) {
        // Cannot be cancelled; its single button posts the tag.
        show(new AlertDialog.Builder(context).setTitle(R.string.dialog_gesture_fail_title)
                .setMessage(R.string.dialog_gesture_fail_content).setCancelable(false)
                .setPositiveButton(R.string.dialog_relogin_button, post(tag)));
    }

    /**
     * 改用登录密码登录
     */
    public static void showDialogReLoginButton(Context context, String tag) {
        show(new AlertDialog.Builder(context).setTitle(R.string.dialog_relogin_title)
                .setMessage(R.string.dialog_relogin_content)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_relogin_button, post(tag)));
    }

    /**
     * 首页活动大图：点图片打开活动页面
     */
    public static void showDialogHomeSport(final Activity activity, String imageUrl, final String title,
            final String url) {
        // The image view is built first so it can be the dialog's content. Its click listener is
        // attached after show because the listener needs the dialog in order to dismiss it.
        ImageView imageView = new ImageView(activity);
        // Adjusting bounds keeps the image's aspect ratio when it is scaled to fit the dialog.
        imageView.setAdjustViewBounds(true);
        ImageLoaderUtil.getInstance().initImage(activity, imageUrl, imageView, "default_load");
        final AlertDialog dialog = show(new AlertDialog.Builder(activity).setView(imageView)
                .setNegativeButton(R.string.app_title_close, null));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With an empty url, a tap only closes the dialog.
                if (GeneralUtils.isNotNullOrZeroLenght(url)) {
                    Intent intent = new Intent(activity, CommonWebViewActivity.class);
                    intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, title);
                    intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL, url);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 输入交易密码：确定后发出TAG_SURE_PAY_PASSWORD（带密码和弹框，由页面在请求返回后关闭弹框）
     */
    public static void showInputDialog(final Context context) {
        final EditText etPassword = new EditText(context);
        // Digits-only keypad with the text masked as a password.
        etPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        etPassword.setHint(R.string.dialog_pay_password_hint);
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.dialog_pay_password_title)
                .setView(etPassword)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setNeutralButton(R.string.dialog_forget_pay_password, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        context.startActivity(new Intent(context, ForgetPayPasswordActivity.class));
                    }
                })
                .setPositiveButton(R.string.dialog_sure, null)
                .create();
        // Repeats what show does, because this dialog is created directly so its button can be
        // reached after showing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // getButton returns the button only after the dialog is shown. Replacing the button's View
        // listener also removes AlertDialog's automatic dismiss. As a result, an empty password
        // shows a toast and keeps the dialog open, and a valid one leaves it open for the screen
        // to close.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = etPassword.getText().toString().trim();
                if (GeneralUtils.isNullOrZeroLenght(password)) {
                    ToastUtil.makeText(context, context.getString(R.string.dialog_pay_password_hint));
                    return;
                }
                EventBus.getDefault().post(new NoticeDialogInfoEvent("TAG_SURE_PAY_PASSWORD", password, dialog));
            }
        });
    }

    /**
     * 余额不足：去充值时发出tag，带上还差的金额（应付金额-可用余额）
     * @param money 投资金额
     * @param amount 可用余额
     * @param cut 优惠券抵扣；债权投资时为与债权价值的差额
     * @param type 债权投资时："2"高出（应付加上差额），"3"少投（应付减去差额），"1"同等；其余为优惠券抵扣
     */
    public static void showNotFullDialog(Context context, String money, String amount, String cut, String type,
            final String tag) {
        // Only type "2" adds cut; "1", "3" and every other type subtract it. With money "1000",
        // cut "50" and amount "300", type "2" gives pay 1050 and lastMoney 750, and any other type
        // gives pay 950 and lastMoney 650.
        String pay = "2".equals(type) ? GeneralUtils.add(money, cut) : GeneralUtils.subtract(money, cut);
        // The shortfall is worked out once and reused in the message and the posted event, so both
        // show the same figure.
        final String lastMoney = GeneralUtils.subtract(pay, amount);
        show(new AlertDialog.Builder(context).setTitle(R.string.dialog_not_full_title)
                .setMessage(context.getString(R.string.dialog_not_full_content, GeneralUtils.getDataIfWithZero(amount),
                        lastMoney))
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_not_full_recharge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The event carries lastMoney along with the tag.
                        EventBus.getDefault().post(new NoticeEvent(tag, lastMoney));
                    }
                }));
    }

    /**
     * 选择银行：点一项后发出该银行（BankList）
     */
    public static void showBankListDialog(Activity activity, BankListAdapter adapter, final ArrayList<BankList> bankLists,
            String bankId) {
        // The adapter is filled before it is set on the list; bankId is passed to update together
        // with the list.
        adapter.update(bankLists, bankId);
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        // Has no buttons: the dialog closes when a row is tapped or the back key is pressed.
        final AlertDialog dialog = show(new AlertDialog.Builder(activity).setTitle(R.string.dialog_bank_list_title)
                .setView(listView));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Posts the BankList object itself, not a NoticeEvent, so receivers need a handler
                // for that type. The position indexes bankLists directly, so the adapter's rows
                // must follow that list's order.
                EventBus.getDefault().post(bankLists.get(position));
            }
        });
    }

    /**
     * 选择优惠券：发出TAG_SURE_BOND_POSITION，带选中的位置（不使用时为空字符串）
     */
    public static void showBondDialog(Context context, BondAdapter adapter, ArrayList<Bond> coupons) {
        adapter.update(coupons);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        final AlertDialog dialog = show(new AlertDialog.Builder(context).setTitle(R.string.dialog_bond_title)
                .setView(listView)
                .setNegativeButton(R.string.dialog_bond_none, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A row tap sends "0" for the first row, whereas this button sends an
                        // empty position.
                        EventBus.getDefault().post(new NoticeInfoEvent("TAG_SURE_BOND_POSITION", ""));
                    }
                }));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The row position goes out as text; for example, the third row sends "2".
                EventBus.getDefault().post(new NoticeInfoEvent("TAG_SURE_BOND_POSITION", String.valueOf(position)));
            }
        });
    }

    /**
     * 选择城市：发出弹框和省、市滚轮，由页面填入数据
     */
    public static void chooseCityDialog(Context context, String tag) {
        // The layout is built in code: a button row with cancel and confirm separated by a
        // weighted spacer, above two equal-width wheels.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        TextView tvCancel = new TextView(context);
        tvCancel.setId(R.id.location_cancel_tv);
        tvCancel.setText(R.string.dialog_cancel);
        tvCancel.setPadding(30, 20, 30, 20);
        TextView tvComfirm = new TextView(context);
        tvComfirm.setId(R.id.location_comfirm_tv);
        tvComfirm.setText(R.string.dialog_sure);
        tvComfirm.setPadding(30, 20, 30, 20);
        View space = new View(context);
        buttons.addView(tvCancel);
        // Width 0 with weight 1 makes the spacer take all the free width, which pushes confirm to
        // the right end.
        buttons.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        buttons.addView(tvComfirm);
        LinearLayout wheels = new LinearLayout(context);
        WheelView province = new WheelView(context);
        WheelView city = new WheelView(context);
        // Both wheels get width 0 and weight 1, so they split the row evenly.
        wheels.addView(province, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(city, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);
        content.addView(wheels);

        final Dialog dialog = new Dialog(context);
        // Must run before setContentView, because requesting a window feature after content is set
        // throws.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Posted only after show. tvComfirm has no listener here, so the receiving screen must
        // attach the confirm handling as well as fill the wheel data.
        EventBus.getDefault().post(new NoticeDialogInfoEvent(tag, dialog, province, city, tvComfirm, tvCancel));
    }

    /**
     * 收益计算器：输入金额，按年化利率计算预期收益
     * @param percent 年化利率（如0.085）
     * @param time 期限（月）
     * @param days 每期的天数，按天计息时使用
     * @param yearDays 一年的天数，为空时按月计息
     */
    public static void moneyCalculatorDialog(final Context context, final String percent, final String time,
            final List<String> days, final String yearDays, String type, String repayType) {
        // Builds a money field and a result line in code; the TextWatcher refreshes the income on
        // each edit.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(40, 20, 40, 20);
        final EditText etMoney = new EditText(context);
        // Decimal number keypad, so input such as "12.5" or a lone "." can be typed.
        etMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etMoney.setHint(R.string.dialog_calculator_hint);
        final TextView tvIncome = new TextView(context);
        // Shows 0.00 before anything is typed.
        tvIncome.setText(context.getString(R.string.dialog_calculator_income, "0.00"));
        content.addView(etMoney);
        content.addView(tvIncome);
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit. Empty input or a lone dot leaves income at 0.00, since
                // neither is a number.
                String money = s.toString().trim();
                String income = "0.00";
                if (GeneralUtils.isNotNullOrZeroLenght(money) && !".".equals(money)) {
                    BigDecimal sum = BigDecimal.ZERO;
                    // Day-based interest needs both yearDays and a non-empty days list; otherwise
                    // the month-based branch is used with time.
                    if (GeneralUtils.isNotNullOrZeroLenght(yearDays) && GeneralUtils.isNotNullOrZeroSize(days)) {
                        for (String d : days) {
                            // Each period's summerYearMoney result is scaled by 365/yearDays and
                            // rounded to 2 places HALF_UP before it is added, so the total is a
                            // sum of rounded parts. For example, a result of 10 with yearDays
                            // "360" gives 10×365/360 = 10.1388…, which becomes 10.14.
                            sum = sum.add(new BigDecimal(GeneralUtils.summerYearMoney(money,
                                    d, percent)).multiply(new BigDecimal(365))
                                    .divide(new BigDecimal(yearDays), 2, RoundingMode.HALF_UP));
                        }
                    } else {
                        // Month-based: multiplyTen is applied to money with percent, then to that
                        // result with time, and the product is divided by 12 to 2 places HALF_UP.
                        // For example, a product of 850 gives 70.83.
                        sum = new BigDecimal(GeneralUtils.multiplyTen(GeneralUtils.multiplyTen(money, percent), time))
                                .divide(new BigDecimal(12), 2, RoundingMode.HALF_UP);
                    }
                    // toPlainString always gives plain digits, never exponent notation.
                    income = sum.setScale(2, RoundingMode.HALF_UP).toPlainString();
                }
                tvIncome.setText(context.getString(R.string.dialog_calculator_income, income));
            }
        });
        // Has only a close button: the result is shown inside the dialog and no event is posted.
        show(new AlertDialog.Builder(context).setTitle(R.string.dialog_calculator_title).setView(content)
                .setPositiveButton(R.string.app_title_close, null));
    }
}
