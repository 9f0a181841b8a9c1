/*
 * Binds a list of RangDebtList items to rows of the rang_item layout and opens YueDetailActivity
 * when a row is tapped. Data is set in the constructor or through refreshData, both of which
 * replace a null list with an empty one. getView reuses rows through a ViewHolder stored as the
 * view's tag and writes every field again on each bind, so a recycled row never keeps the previous
 * item's text, icon or click target.
 */
package com.zenrario.frbao.main.investment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.investment.RangDebtList;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.investment.detail.YueDetailActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.view.EnergyRoundProgressBar;

import java.util.ArrayList;

public class RangAdapter extends BaseAdapter{

    private ArrayList<RangDebtList> debtProjects;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Replacing null with an empty list lets getCount and getItem run before any data arrives.
     */
    public void setDebtProjects(ArrayList<RangDebtList> debtProjects) {
        if (debtProjects != null) {
            this.debtProjects = debtProjects;
        } else {
            this.debtProjects = new ArrayList<RangDebtList>();
        }
    }

    public RangAdapter(Context context, ArrayList<RangDebtList> debtProjects) {
        this.setDebtProjects(debtProjects);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the new list and redraws; the list is held by reference, not copied.
     */
    public void refreshData(ArrayList<RangDebtList> debtProjects)
    {
        setDebtProjects(debtProjects);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return debtProjects.size();
    }

    @Override
    public Object getItem(int position) {
        return debtProjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rang_item, null);
            holder = new ViewHolder();
            holder.llAllClick = (LinearLayout)convertView.findViewById(R.id.rang_item_click_ll);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.rang_item_title_tv);
            holder.ivIcon = (ImageView)convertView.findViewById(R.id.rang_item_icon_iv);
            holder.tvPercentOne = (TextView)convertView.findViewById(R.id.rang_item_percent_one_tv);
            holder.tvMonth = (TextView)convertView.findViewById(R.id.rang_item_time_tv);
            holder.tvMonthMore = (TextView)convertView.findViewById(R.id.rang_item_view_four);
            holder.tvMoney = (TextView)convertView.findViewById(R.id.rang_item_money_tv);
            holder.tvTime = (TextView)convertView.findViewById(R.id.rang_item_last_time_tv);
            holder.tvFive = (TextView)convertView.findViewById(R.id.rang_item_view_five);
            holder.progressBar = (EnergyRoundProgressBar)convertView.findViewById(R.id.rang_item_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RangDebtList debtProject = debtProjects.get(position);

        holder.tvTitle.setText(debtProject.getSprojectname());
        // The rate is multiplied by 100 before formatting, so a rate of "0.085" is shown as 8.5
        // before rounding to two places.
        holder.tvPercentOne.setText(GeneralUtils.retained2SignificantFigures(GeneralUtils.multiply(debtProject.getFrate(),"100"),2));

        // A remaining-days value of "0" leaves the number empty and shows the zero-day label in
        // the submit colour instead.
        if (GeneralUtils.isNotNullOrZeroLenght(debtProject.getIsyssurplusdays()) && "0".equals(debtProject.getIsyssurplusdays())){
            holder.tvMonth.setText("");
            holder.tvMonthMore.setText(context.getResources().getString(R.string.project_item_time_limit_day_zero));
            holder.tvMonthMore.setTextColor(context.getResources().getColor(R.color.project_item_submit));
        }else {
            holder.tvMonth.setText(debtProject.getIsyssurplusdays());
            holder.tvMonthMore.setText(context.getResources().getString(R.string.project_item_time_limit_day));
            holder.tvMonthMore.setTextColor(context.getResources().getColor(R.color.register_text));
        }

        // Amounts of 10000 or more are divided by 10000 and shown with the larger unit label:
        // 25000 becomes 2.5. Smaller amounts are shown as they are, in yuan.
        if (Double.valueOf(debtProject.getFzrbj()) >= 10000){
            holder.tvMoney.setText(GeneralUtils.textInt(GeneralUtils.divide(debtProject.getFzrbj(),"10000")));
            holder.tvFive.setText(context.getResources().getString(R.string.project_item_total_money_name));
        }else{
            holder.tvMoney.setText(GeneralUtils.textInt(debtProject.getFzrbj()));
            holder.tvFive.setText(context.getResources().getString(R.string.yue_immediate_money_yuan));
        }

        // Items whose original project type is "5" show no remaining-hours text, and instead get
        // the package icon set further down.
        if (GeneralUtils.isNotNullOrZeroLenght(debtProject.getIoriginalprojecttype()) && debtProject.getIoriginalprojecttype().equals("5")){
            holder.tvTime.setText("");
        }else {
            holder.tvTime.setText(context.getResources().getString(R.string.rang_item_down_time,debtProject.getInothours()));
        }

        // The progress value is a fraction: "0.35" becomes 35.
        holder.progressBar.setProgress(Float.valueOf(debtProject.getFprogress())*100);

        //图标
        final String ioriginalprojecttype = debtProject.getIoriginalprojecttype();
        if (GeneralUtils.isNotNullOrZeroLenght(ioriginalprojecttype) && "5".equals(ioriginalprojecttype)){
            holder.ivIcon.setImageResource(MoneyUtil.getIpackageTypeResource(debtProject.getIpackagetype()));
            holder.ivIcon.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the icon's space, so the titles stay aligned across
            // rows.
            holder.ivIcon.setVisibility(View.INVISIBLE);
        }

        final String title = debtProject.getSprojectname();

        // A new listener is set on every bind and captures this position's item, so a reused row
        // opens the item it now shows.
        holder.llAllClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentYueDetail = new Intent(context, YueDetailActivity.class);
                // Detail type "4" is passed along with both ids, the title and the original
                // project type.
                intentYueDetail.putExtra(IntentCode.PROJECT_TYPE,"4");
                intentYueDetail.putExtra(IntentCode.PROJECT_UID,debtProject.getSguid());
                intentYueDetail.putExtra(IntentCode.PROJECT_UID_DEBT_ID,debtProject.getSinvestprojectid());
                intentYueDetail.putExtra(IntentCode.PROJECT_START_TITLE,title);
                intentYueDetail.putExtra(IntentCode.PROJECT_START_FUND,ioriginalprojecttype);
                context.startActivity(intentYueDetail);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        private LinearLayout llAllClick;
        private TextView tvTitle;
        private ImageView ivIcon;
        private TextView tvPercentOne;
        private TextView tvMonth;
        private TextView tvMonthMore;
        private TextView tvMoney;
        private TextView tvTime;
        private TextView tvFive;
        private EnergyRoundProgressBar progressBar;

    }
}
