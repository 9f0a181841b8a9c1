/*
 * Binds a list of banks to rows that show an icon, a name and a selection mark. The mark appears
 * only on the bank whose id equals the stored type string. update replaces both the list and the
 * selected id, then redraws.
 */
package com.zenrario.frbao.main.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.pay.BankList;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ImageLoaderUtil;

import java.util.ArrayList;

public class BankListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<BankList> bankLists;
    /**
     * Id of the bank to mark as selected. A null or empty value marks none.
     */
    private String type;

    public BankListAdapter(Context context, ArrayList<BankList> bankLists, String type) {
        this.inflater = LayoutInflater.from(context);
        setBankLists(bankLists);
        this.context = context;
        this.type = type;
    }

    /**
     * A null list becomes an empty one, so getCount and getView never dereference null.
     */
    public void setBankLists(ArrayList<BankList> bankLists) {
        if (null != bankLists) {
            this.bankLists = bankLists;
        } else {
            this.bankLists = new ArrayList<>();
        }
    }

    public void update(ArrayList<BankList> bankLists, String type) {
        this.type = type;
        setBankLists(bankLists);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bankLists.size();
    }

    @Override
    public Object getItem(int position) {
        return bankLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are inflated only when there is none to recycle. The holder saves repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bank_list_dialog_item, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.bank_list_dialog_item_icon_iv);
            holder.ivRight = (ImageView) convertView.findViewById(R.id.bank_list_dialog_item_right_iv);
            holder.tvBankName = (TextView) convertView.findViewById(R.id.bank_list_dialog_item_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankList bank = bankLists.get(position);
        if (GeneralUtils.isNotNullOrZeroLenght(type) && type.equals(bank.getBankid())) {
            holder.ivRight.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the name column aligned whether or not the mark
            // shows.
            holder.ivRight.setVisibility(View.INVISIBLE);
        }
        holder.tvBankName.setText(bank.getBankname());
        // Loads the icon from the bank's URL, passing a named default icon resource.
        ImageLoaderUtil.getInstance().initImage(context, bank.getUrl(), holder.ivIcon, "bank_default_icon");
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivIcon;
        private ImageView ivRight;
        private TextView tvBankName;
    }
}
