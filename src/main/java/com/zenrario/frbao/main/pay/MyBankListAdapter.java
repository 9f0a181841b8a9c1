/*
 * Supplies the rows for a list of the user's bank cards, one MyBankList per row. The owning screen
 * passes a list at construction and can later call update, which swaps the backing list and asks
 * the list view to redraw. getView then reads each card and fills a recycled row through its
 * ViewHolder. Each row shows the bank name, an icon loaded by ImageLoaderUtil, a status label, the
 * tail of the account number and a limits line.
 */
package com.zenrario.frbao.main.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.pay.MyBankList;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ImageLoaderUtil;

import java.util.ArrayList;

public class MyBankListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * This is never null after construction, because setMyBankLists swaps a null argument for an
     * empty list, so getCount and getItem need no null check.
     */
    private ArrayList<MyBankList> myBankLists;

    /**
     * Only the reference is stored and the list is not copied. Nothing is redrawn from here, so
     * callers that need the view refreshed should use update.
     */
    public void setMyBankLists(ArrayList<MyBankList> myBankLists){
        if (myBankLists!=null) this.myBankLists = myBankLists;
        else this.myBankLists = new ArrayList<>();
    }

    /**
     * The inflater is built from the same context that is later used for string lookups and image
     * loading.
     */
    public MyBankListAdapter(Context context,ArrayList<MyBankList> myBankLists){
        inflater = LayoutInflater.from(context);
        setMyBankLists(myBankLists);
        this.context = context;
    }

    public void update(ArrayList<MyBankList> myBanks) {
        setMyBankLists(myBanks);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myBankLists.size();
    }

    @Override
    public Object getItem(int position) {
        return myBankLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to a slot in the current list rather
        // than to a particular card.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no row to recycle. In that case the layout is inflated, its
        // children are looked up once and they are kept in a ViewHolder stored as the view's tag.
        // Recycled rows just read the holder back.
        if(view == null) {
            view = inflater.inflate(R.layout.my_bank_list_item,null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) view.findViewById(R.id.my_bank_list_item_icon_iv);
            holder.llWhole = (LinearLayout) view.findViewById(R.id.my_bank_list_item_all_ll);
            holder.tvBankName = (TextView) view.findViewById(R.id.my_bank_list_item_name_tv);
            holder.tvType = (TextView) view.findViewById(R.id.my_bank_list_item_type_tv);
            holder.tvNumber = (TextView) view.findViewById(R.id.my_bank_list_item_number_tv);
            holder.tvOne = (TextView) view.findViewById(R.id.my_bank_list_item_one_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MyBankList myBankList = myBankLists.get(position);
        holder.tvBankName.setText(myBankList.getBankname());
        ImageLoaderUtil.getInstance().initImage(context, myBankList.getUrl(),
                holder.ivIcon,"bank_default_icon");
        // The label is chosen this way: status "0" with bindstate "1" gives card_type_one, status
        // "0" with any other bindstate gives card_type_three, and any other status gives
        // card_type_two.
        if ("0".equals(myBankList.getStatus()) && "1".equals(myBankList.getBindstate())){
            holder.tvType.setText(context.getResources().getString(R.string.my_bank_list_card_type_one));
        } else if ("0".equals(myBankList.getStatus())){
            holder.tvType.setText(context.getResources().getString(R.string.my_bank_list_card_type_three));
        } else {
            holder.tvType.setText(context.getResources().getString(R.string.my_bank_list_card_type_two));
        }
        // When the trimmed account is longer than four characters, only its last four are shown,
        // so "6222021234" gives "1234". Shorter or empty values are shown whole.
        String bankCardNumberStr = myBankList.getBankaccount().trim();
        if (GeneralUtils.isNotNullOrZeroLenght(bankCardNumberStr) && bankCardNumberStr.length() > 4){
            holder.tvNumber.setText(bankCardNumberStr.substring(bankCardNumberStr.length() - 4,bankCardNumberStr.length()));
        } else {
            holder.tvNumber.setText(bankCardNumberStr);
        }
        // A "-1" in either the single or the daily limit replaces the whole line with the one_null
        // text. Otherwise the single limit goes through textInt unchanged, while the daily limit
        // is first divided by "10000", and both values fill the card_one format.
        if ("-1".equals(myBankList.getSinglelimit()) || "-1".equals(myBankList.getSingledaylimit())){
            holder.tvOne.setText(context.getResources().getString(R.string.my_bank_list_card_one_null));
        } else {
            String one = GeneralUtils.textInt(myBankList.getSinglelimit());
            String day = GeneralUtils.textInt(GeneralUtils.divide(myBankList.getSingledaylimit(),"10000"));
            holder.tvOne.setText(context.getResources().getString(R.string.my_bank_list_card_one,one,day));
        }
        return view;
    }

    /**
     * Caches a row's child views so that recycled rows skip the findViewById lookups.
     */
    private class ViewHolder{
        private ImageView ivIcon;
        private LinearLayout llWhole;
        private TextView tvBankName;
        private TextView tvType;
        private TextView tvNumber;
        private TextView tvOne;
    }
}
