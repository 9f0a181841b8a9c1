/*
 * Feeds a list view with Estimate entries, each shown as an estimate_item row of name, date and
 * money. Data enters through the constructor or update, both via setEstimates, and getView binds
 * one row per entry, reusing rows through a ViewHolder in the view tag.
 */
package com.zenrario.frbao.main.investment.immediate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.investment.immediate.Estimate;
import com.zenrario.frbao.tools.GeneralUtils;

import java.util.ArrayList;

public class EstimateAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Estimate> estimates;

    /**
     * A null list becomes an empty one, so getCount returns 0 and the list view shows no rows. A
     * non-null list is stored by reference, not copied.
     */
    public void setEstimates(ArrayList<Estimate> estimates) {
        if (estimates != null) {
            this.estimates = estimates;
        } else {
            this.estimates = new ArrayList<Estimate>();
        }
    }

    public EstimateAdapter(Context context, ArrayList<Estimate> estimates) {
        this.inflater = LayoutInflater.from(context);
        this.setEstimates(estimates);
    }

    /**
     * Rebinding only happens because notifyDataSetChanged follows the list swap.
     */
    public void update(ArrayList<Estimate> estimates) {
        this.setEstimates(estimates);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return estimates.size();
    }

    @Override
    public Object getItem(int position) {
        return estimates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A null parent leaves the root layout parameters of estimate_item unresolved against
            // the list.
            convertView = inflater.inflate(R.layout.estimate_item, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.estimate_item_name_tv);
            holder.tvDate = (TextView) convertView.findViewById(R.id.estimate_item_date_tv);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.estimate_item_money_tv);
            convertView.setTag(holder);
        } else {
            // Safe to cast because only this adapter's own rows, tagged above, come back as
            // convertView.
            holder = (ViewHolder) convertView.getTag();
        }
        Estimate estimate = estimates.get(position);
        holder.tvName.setText(estimate.getName());
        holder.tvDate.setText(estimate.getDate());
        // Name and date are shown as given, while money goes through GeneralUtils.textInt first.
        holder.tvMoney.setText(GeneralUtils.textInt(estimate.getMoney()));
        return convertView;
    }

    private class ViewHolder {
        private TextView tvName;
        private TextView tvDate;
        private TextView tvMoney;
    }
}
