/*
 * Turns a list of CommunityDataBean into grid cells, each showing the item's name and an image
 * loaded from the item's image URL. Each cell also gets a click that posts the item's go URL and
 * name on the default EventBus. The adapter keeps the caller's list object itself, so changes to
 * that list show only after notifyDataSetChanged.
 */
package com.zenrario.frbao.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.NoticeInfoEvent;
import com.zenrario.frbao.bean.money.CommunityDataBean;
import com.zenrario.frbao.tools.ImageLoaderUtil;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 社区顶部弹出的快捷入口九宫格：图标加名称，点击后发出 "TAG_WEBVIEW_JUMP_URL" 通知
 * (文字为跳转地址，附加文字为名称)，由社区页面收起弹窗并在网页中打开。
 */
public class CommunityTopAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<CommunityDataBean> datas;

    public CommunityTopAdapter(Context context, List<CommunityDataBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public CommunityDataBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new cell is inflated and has its views looked up; a recycled cell reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.community_top_item, parent, false);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.community_item_iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.community_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommunityDataBean item = getItem(position);
        holder.tvName.setText(item.getName());
        ImageLoaderUtil.getInstance().initImage(mContext, item.getImgUrl(), holder.ivIcon, "");
        // The listener is replaced on every bind, so a recycled cell posts the item now at this
        // position rather than the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NoticeInfoEvent("TAG_WEBVIEW_JUMP_URL", item.getGoUrl(), item.getName()));
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }
}
