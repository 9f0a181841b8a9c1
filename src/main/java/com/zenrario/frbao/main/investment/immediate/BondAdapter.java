/*
 * Feeds a list view with Bond entries, turning each into a bond_dialog_item row with five text
 * fields. The constructor and update both go through setCoupons, so the list is never null, and
 * update then calls notifyDataSetChanged so the attached view rebinds its rows. getView reuses
 * rows through a ViewHolder kept in the view's tag. It fills each field from a string resource,
 * with amounts and percents formatted by GeneralUtils; the type string given at construction picks
 * the resource for the rate line.
 */
package com.zenrario.frbao.main.investment.immediate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.investment.immediate.Bond;
import com.zenrario.frbao.tools.GeneralUtils;

import java.util.ArrayList;

public class BondAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Bond> coupons;
    private Context context;
    /**
     * Picks the string resource for the rate line in getView; only "1", "3" and "5" are matched
     * there.
     */
    private String type;

    /**
     * A null list is replaced by an empty one, so getCount returns 0 instead of failing. A
     * non-null list is kept by reference, so later changes to it show up here.
     */
    public void setCoupons(ArrayList<Bond> coupons) {
        if (coupons != null) {
            this.coupons = coupons;
        } else {
            this.coupons = new ArrayList<Bond>();
        }
    }

    public BondAdapter(Context context, ArrayList<Bond> coupons,String type) {
        this.inflater = LayoutInflater.from(context);
        this.setCoupons(coupons);
        this.context = context;
        this.type = type;
    }

    /**
     * Call this after new data arrives; changing the list without it leaves the view showing the
     * old rows.
     */
    public void update(ArrayList<Bond> coupons) {
        this.setCoupons(coupons);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow a Bond when update reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the layout's root parameters are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.bond_dialog_item, null);
            holder = new ViewHolder();
            holder.tvTotalMoney = (TextView) convertView.findViewById(R.id.bond_dialog_item_total_money_tv);
            holder.tvInfoOne = (TextView) convertView.findViewById(R.id.bond_dialog_item_info_one_tv);
            holder.tvInfoTwo = (TextView) convertView.findViewById(R.id.bond_dialog_item_info_two_tv);
            holder.tvDate = (TextView) convertView.findViewById(R.id.bond_dialog_item_date_tv);
            holder.tvUseMoney = (TextView) convertView.findViewById(R.id.bond_dialog_item_use_money_tv);
            // The holder rides on the row, so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Bond coupon = coupons.get(position);
        holder.tvTotalMoney.setText(context.getResources().getString(R.string.yue_immediate_pay_monty,
                GeneralUtils.textInt(coupon.getTotal())));//红包总金额
        holder.tvInfoOne.setText(context.getResources().getString(R.string.yue_immediate_bond_all_use,
                GeneralUtils.textInt(coupon.getFull())));//满多少减多少
        // For any other type, tvInfoTwo is not set in this call and keeps the layout text or the
        // text from the row's previous binding.
        if ("1".equals(type)) {
            holder.tvInfoTwo.setText(context.getResources().getString(R.string.yue_immediate_bond_percent,
                    GeneralUtils.doPercent(coupon.getPercent())));//利率加息
        }else if("3".equals(type)){
            holder.tvInfoTwo.setText(context.getResources().getString(R.string.ding_immediate_bond_percent,
                    GeneralUtils.doPercent(coupon.getPercent())));//利率加息
        }else if("5".equals(type)){
            holder.tvInfoTwo.setText(context.getResources().getString(R.string.fund_immediate_bond_percent,
                    GeneralUtils.doPercent(coupon.getPercent())));//利率加息
        }
        holder.tvDate.setText(context.getResources().getString(R.string.yue_immediate_bond_date,
                coupon.getDate()));//有效期
        holder.tvUseMoney.setText(context.getResources().getString(R.string.yue_immediate_bond_can_use,
                GeneralUtils.textInt(coupon.getMoney())));//可使用多少现金
        return convertView;
    }

    private class ViewHolder {
        private TextView tvTotalMoney;
        private TextView tvInfoOne;
        private TextView tvInfoTwo;
        private TextView tvDate;
        private TextView tvUseMoney;
    }

}
