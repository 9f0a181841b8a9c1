/*
 * Renders each experience-gold record as a list row whose look depends on its status string. "0"
 * to "5" each pick a branch that shows or hides widgets, sets colours and fills texts, and any
 * other value leaves only the shared baseline. The owning screen supplies the list and the
 * recovery-days string through the setters, and refreshData or notifyDataSetChanged makes the
 * ListView call getView again. getView reuses row views through a ViewHolder kept in the view's
 * tag, resets the optional widgets, applies the status branch, then re-binds both click listeners
 * to the current item.
 */
package com.zenrario.frbao.main.money.experience;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.money.ExperienceGoldInfoBean;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.EnergyRoundProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ExperienceAdapter extends BaseAdapter {

    /**
     * Backing list; the setter never leaves it null, so getCount and getItem need no null check.
     * It is the caller's own list object, not a copy, so clearing that list elsewhere empties
     * these rows too.
     */
    private ArrayList<ExperienceGoldInfoBean> experienceItem;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept as the raw server string. Only the status "4" branch parses it; statuses "4" and "5"
     * also put it into their tip texts as given. It is null until setTyjIncomeRecoveryDays is
     * called.
     */
    private String tyjIncomeRecoveryDays;

    /**
     * Swaps the backing list without notifying, so callers must call notifyDataSetChanged
     * themselves, as refreshData does. A null argument becomes a fresh empty list, so the row
     * count drops to zero instead of failing.
     */
    public void setexperienceItem(ArrayList<ExperienceGoldInfoBean> experienceItem) {
        if (experienceItem != null) {
            this.experienceItem = experienceItem;
        } else {
            this.experienceItem = new ArrayList<ExperienceGoldInfoBean>();
        }
    }

    public void setTyjIncomeRecoveryDays(String tyjIncomeRecoveryDays) {
        this.tyjIncomeRecoveryDays = tyjIncomeRecoveryDays;
    }

    /**
     * The list is set before the inflater is created. getView needs both, and context also
     * supplies colours and strings and starts activities.
     */
    public ExperienceAdapter(Context context, ArrayList<ExperienceGoldInfoBean> experienceItem) {
        setexperienceItem(experienceItem);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void refreshData(ArrayList<ExperienceGoldInfoBean> experienceItem) {
        this.setexperienceItem(experienceItem);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return experienceItem.size();
    }

    @Override
    public Object getItem(int position) {
        return experienceItem.get(position);
    }

    /**
     * The position stands in for an id, so ids do not stay with an item when the list changes
     * order or length.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_experience_project, null);
            // Only a freshly inflated row pays for the findViewById lookups. The holder keeps them
            // in the view's tag, and recycled rows get them back with getTag.
            holder = new ViewHolder();
            holder.progressBar = (EnergyRoundProgressBar) convertView.findViewById(R.id.rang_item_progress);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.experience_money_tv);
            holder.tvYuan = (TextView) convertView.findViewById(R.id.left_yuan);
            holder.tvBenefit = (TextView) convertView.findViewById(R.id.experience_benefit_tv);
            holder.tyj = (TextView) convertView.findViewById(R.id.tyj);
            holder.tvName = (TextView) convertView.findViewById(R.id.experience_name_tv);
            holder.tvTime = (TextView) convertView.findViewById(R.id.experience_time_tv);
            holder.tvState = (TextView) convertView.findViewById(R.id.experience_state_tv);
            holder.tv1 = (TextView) convertView.findViewById(R.id.experience_text_one_tv);
            holder.tv2 = (TextView) convertView.findViewById(R.id.experience_text_two_tv);
            holder.tvStart = (TextView) convertView.findViewById(R.id.experience_start_time_tv);
            holder.tvEnd = (TextView) convertView.findViewById(R.id.experience_over_time_tv);
            holder.tvFinish = (TextView) convertView.findViewById(R.id.experience_finish_time_tv);
            holder.tvRedMoney = (TextView) convertView.findViewById(R.id.experience_red_money_tv);
            holder.tvRecycle = (TextView) convertView.findViewById(R.id.experience_recycle_tv);
            holder.llProgress = (LinearLayout) convertView.findViewById(R.id.experience_project_ll);
            holder.llTwoTv = (LinearLayout) convertView.findViewById(R.id.experience_twotv_ll);
            holder.llLayout = (LinearLayout) convertView.findViewById(R.id.experience_all_ll);
            holder.ivState = (ImageView) convertView.findViewById(R.id.experience_state_iv);
            holder.rlBg = (RelativeLayout) convertView.findViewById(R.id.experience_detail_rl);
            holder.line1 = convertView.findViewById(R.id.line1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // final so both click listeners below can capture the item bound to this row.
        final ExperienceGoldInfoBean item = experienceItem.get(position);

        // A recycled row still carries the widgets the previous item's status turned on. Every
        // optional widget is therefore reset here before the status branch runs; without this, a
        // completed row could keep another row's frozen-income line or progress block.
        holder.tvState.setVisibility(View.GONE);
        holder.llTwoTv.setVisibility(View.GONE);
        holder.ivState.setVisibility(View.GONE);
        holder.llProgress.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.tvRecycle.setVisibility(View.GONE);
        holder.tvRedMoney.setVisibility(View.GONE);
        holder.tvBenefit.setVisibility(View.GONE);
        holder.line1.setVisibility(View.VISIBLE);

        // Font size follows the formatted amount's length. A five-character string such as "50.00"
        // gets 30sp, while a six-character one such as "100.00" drops to 22sp.
        String moneyStr = MoneyUtil.getFormat2Data(item.getFegamount()).trim();
        holder.tvMoney.setText(moneyStr);
        if (moneyStr.length() <= 5) {
            holder.tvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        } else {
            holder.tvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }
        holder.tvName.setText(item.getsgivereasonname());
        holder.tvName.setTextColor(context.getResources().getColor(R.color.register_success_reward));
        // Cleared so that statuses which never set these texts show nothing left over from a
        // recycled row.
        holder.tvTime.setText("");
        holder.tvRedMoney.setText("");

        // The bean's getter trims the status and gives "" for a missing one, which matches no branch.
        if (item.getTyjStatus().equals("0")) {//已失效
            // Status "0" greys the name, amount and expiry line and shows the state image.
            // toProjectDetail also singles out this status and shows a toast instead of opening
            // the detail.
            holder.tvName.setTextColor(context.getResources().getColor(R.color.white_grey));
            holder.ivState.setVisibility(View.VISIBLE);
            holder.tvTime.setText("失效时间：" + MoneyUtil.formatDateString(item.getDexpirydate()));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.white_grey));
            setLeftTextcolor(context.getResources().getColor(R.color.white_grey),holder);
            holder.line1.setVisibility(View.GONE);
        } else if (item.getTyjStatus().equals("1")) {//　未投资
            // Status "1" shows a full ring and the two-label button with tags one and two. That
            // exact pair of texts is what the llTwoTv listener matches to open the project detail.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(100);
            holder.llTwoTv.setVisibility(View.VISIBLE);
            holder.tv1.setText(context.getString(R.string.investment_all_tag_one));
            holder.tv2.setText(context.getString(R.string.investment_all_tag_two));
            holder.tvTime.setText("失效时间：" + MoneyUtil.formatDateString(item.getDexpirydate()));
            setLeftTextcolor(context.getResources().getColor(R.color.experience_orange),holder);
            holder.line1.setVisibility(View.GONE);
        } else if (item.getTyjStatus().equals("2")) {// 待计息
            // Status "2" moves the reason name from tvName into tvBenefit. It fills the progress
            // block with the start, planned end and actual settle dates, each passed through
            // MoneyUtil.formatDateString.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(100);
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText(context.getString(R.string.investment_detail_over_date_in));
            holder.tvBenefit.setText(item.getsgivereasonname());
            holder.tvBenefit.setVisibility(View.VISIBLE);
            holder.tvName.setText("");
            holder.tvState.setTextColor(context.getResources().getColor(R.color.red_line));
            holder.llProgress.setVisibility(View.VISIBLE);
            holder.tvTime.setText("");
            holder.tvStart.setText(MoneyUtil.formatDateString(item.getDeffdate()));
            holder.tvEnd.setText(MoneyUtil.formatDateString(item.getDplanenddate()));
            holder.tvFinish.setText(MoneyUtil.formatDateString(item.getDfactsettledate()));

            setLeftTextcolor(context.getResources().getColor(R.color.experience_orange),holder);
        } else if (item.getTyjStatus().equals("3")) {//已完成已结息
            // Status "3" empties the ring, greys the row and puts the received interest into
            // tvTime through the try_receive_interest_yuan format string.
            holder.line1.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(0);
            holder.ivState.setVisibility(View.GONE);
            holder.tvState.setText(context.getString(R.string.money_main_investDone));
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setTextColor(context.getResources().getColor(R.color.white_grey));
            holder.tvName.setTextColor(context.getResources().getColor(R.color.white_grey));
            holder.tvTime.setText(context.getResources()
                    .getString(R.string.try_receive_interest_yuan, item.getFinterest()));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.white_grey));

            holder.tvRedMoney.setVisibility(View.GONE);
            holder.tvRecycle.setVisibility(View.GONE);
            setLeftTextcolor(context.getResources().getColor(R.color.white_grey),holder);
        } else if (item.getTyjStatus().equals("4")) {//正常投资 转投资入口
            // Status "4" pairs tag two with try_all_tag_two. The llTwoTv listener treats that
            // combination as the entry back to MainActivity.
            holder.ivState.setVisibility(View.GONE);
            holder.llTwoTv.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(100);
            holder.llTwoTv.setVisibility(View.VISIBLE);
            holder.tv1.setText(context.getString(R.string.investment_all_tag_two));
            holder.tv2.setText(context.getString(R.string.try_all_tag_two));

            // beforeDay is the settle date plus recovery days minus one, printed as year.month.day
            // without zero padding; the +1 is there because Calendar.MONTH counts from zero. With
            // recovery days "3" and a settle date on the 10th of a month, addDays gets 2 and the
            // text ends in ".12".
            String beforeDay="";
            try {
                Date date =  MoneyUtil.formatString(item.getDfactsettledate(), MoneyUtil.DATE_PATTERN1);
                int tyjIncomeRecoveryDaysInt=Integer.parseInt(tyjIncomeRecoveryDays);
                Date afterDay= MoneyUtil.addDays(date,(tyjIncomeRecoveryDaysInt-1));
                Calendar cal = Calendar.getInstance();
                cal.setTime(afterDay);
                beforeDay = cal.get(Calendar.YEAR)+"."+(cal.get(Calendar.MONTH)+1)+"."+cal.get(Calendar.DAY_OF_MONTH);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            
            holder.tvRecycle.setText(context.getResources().getString(R.string.try_project_tip2, tyjIncomeRecoveryDays, beforeDay));
            holder.tvRecycle.setTextColor(context.getResources().getColor(R.color.project_item_submit));
            holder.tvRecycle.setVisibility(View.VISIBLE);
            // tvTime becomes a fixed label, and tvRedMoney carries the frozen interest followed by
            // the yuan suffix in red.
            holder.tvTime.setText("冻结收益：");
            holder.tvRedMoney.setText(item.getFinterest() + context.getString(R.string.yue_immediate_money_yuan));
            holder.tvRedMoney.setVisibility(View.VISIBLE);
            holder.tvRedMoney.setTextColor(context.getResources().getColor(R.color.red_color));
            setLeftTextcolor(context.getResources().getColor(R.color.experience_orange),holder);

        } else if (item.getTyjStatus().equals("5")) {//已失效

            // Status "5" mirrors status "3" but shows the try_useless_interest_yuan text and a
            // grey tip built straight from the recovery-days string, with no date computation.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(0);
            holder.ivState.setVisibility(View.GONE);
            holder.tvState.setText(context.getString(R.string.money_main_investDone));
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setTextColor(context.getResources().getColor(R.color.white_grey));
            holder.tvName.setTextColor(context.getResources().getColor(R.color.white_grey));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.white_grey));

            holder.tvTime.setText(context.getResources().getString(R.string.try_useless_interest_yuan, item.getFinterest()));
            holder.tvRecycle.setVisibility(View.VISIBLE);
            holder.tvRecycle.setText(context.getResources().getString(R.string.try_project_tip1, tyjIncomeRecoveryDays));
            holder.tvRecycle.setTextColor(context.getResources().getColor(R.color.white_grey));
            setLeftTextcolor(context.getResources().getColor(R.color.white_grey),holder);
        }

        // Both listeners are set on every bind, not only on inflation, so a recycled row always
        // acts on its current item. This one decides by the texts that status "1" or "4" left in
        // tv1 and tv2; for other statuses llTwoTv is GONE and receives no taps.
        holder.llTwoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.tv1.getText().toString().equals(context.getString(R.string.investment_all_tag_two))
                        && holder.tv2.getText().equals(context.getString(R.string.try_all_tag_two))&&holder.tv2.getVisibility() == View.VISIBLE) {//转投资
                    Intent intentInvestment = new Intent(context, MainActivity.class);
                    intentInvestment.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_INVESTMENT");
                    context.startActivity(intentInvestment);
                } else if (holder.tv1.getText().toString().equals(context.getString(R.string.investment_all_tag_one))
                        && holder.tv2.getText().equals(context.getString(R.string.investment_all_tag_two))&&holder.tv2.getVisibility() == View.VISIBLE) {//　立即投资
                    toProjectDetail(item);
                }
            }
        });

        // A tap anywhere on the row's main layout goes to toProjectDetail whatever the status; for
        // status "0" that ends in a toast.
        holder.llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toProjectDetail(item);
            }
        });
        return convertView;
    }

    /**
     * Colours the amount, its yuan unit and the tyj label together, so the left column of a row
     * shares one colour per status.
     */
    private void setLeftTextcolor(int textcolor,ViewHolder holder) {
        holder.tyj.setTextColor(textcolor);
        holder.tvYuan.setTextColor(textcolor);
        holder.tvMoney.setTextColor(textcolor);
    }

    /**
     * Holds a row's child views, looked up once per inflated row; its fields are filled only in
     * getView's inflation branch.
     */
    private class ViewHolder {
        private TextView tvMoney;
        private TextView tvYuan;
        private TextView tvBenefit;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvState;
        private TextView tv1;
        private TextView tv2;
        private TextView tvStart;
        private TextView tvEnd;
        private TextView tvFinish;
        private TextView tvRedMoney;
        private TextView tvRecycle;
        private TextView tyj;

        private LinearLayout llProgress;
        private LinearLayout llTwoTv;
        private RelativeLayout rlBg;
        private EnergyRoundProgressBar progressBar;
        private LinearLayout llLayout;
        private ImageView ivState;
        private View line1;

    }

    /**
     * Status "0", trimmed again here, shows the no-project toast. Every other status opens
     * ExperienceProjectActy with the item's sguid and an EXPERIENCE_PROJECT_INVEST flag. The flag
     * is "1" when GeneralUtils.isNotNullOrZeroLenght accepts the invest record id, otherwise "0".
     */
    private void toProjectDetail(ExperienceGoldInfoBean item) {
        if (item.getTyjStatus().trim().equals("0")) {//暂无体验金项目，如有疑问请咨询客服
            ToastUtil.makeText(context, context.getString(R.string.try_none_experience_project));
        } else {
            Intent intent = new Intent(context, ExperienceProjectActy.class);
            intent.putExtra("EXPERIENCE_PROJECT_ID", item.getSguid());
            if (GeneralUtils.isNotNullOrZeroLenght(item.getSinvestrecordid())) {
                intent.putExtra("EXPERIENCE_PROJECT_INVEST", "1");
            }else{
                intent.putExtra("EXPERIENCE_PROJECT_INVEST", "0");
            }
            context.startActivity(intent);
        }
    }

}
