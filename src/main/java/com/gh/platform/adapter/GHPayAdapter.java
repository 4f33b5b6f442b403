/*
 * Shows payment-method rows, each with a name and an icon chosen by the item's type. The
 * constructor receives a list of lists and displays the first one; setItems swaps the displayed
 * list. setItems does not call notifyDataSetChanged itself, and getItem and getItemId return fixed
 * values.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.platform.dto.GHPayItem;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.List;

public class GHPayAdapter extends BaseAdapter {
    private Context context;
    private List<GHPayItem> items;
    private List<List> allList;
    /**
     * Only ever 0 here, so the first inner list is the one displayed.
     */
    private int index = 0;
    public GHPayAdapter(Context context, List<List> allList) {
        this.context = context;
        this.allList = allList;
        // allList must contain at least one list, or get(0) throws; the raw inner list is taken as
        // GHPayItem elements without a check.
        this.items = allList.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GHPayItem item = items.get(position);
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = View.inflate(context, ResLoader.getId(context, "layout", "gh_pay_list_item"), null);
            viewHolder = new ViewHolder(convertView, context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.gh_pay_type_name.setText(item.getName());
        // Loading an empty string first replaces whatever a recycled row was showing before the
        // type-specific load below.
        Glide.with(context).load("").into(viewHolder.gh_pay_type);
        int type = item.getType();
        // 按支付类型选择图标占位图
        switch (type){
            // Type 1 loads the item's picture with no placeholder.
            case 1:
                Glide.with(context).load(item.getPicUrl()).into(viewHolder.gh_pay_type);
                break;
            case 3:
                Glide.with(context).load(item.getPicUrl()).placeholder(ResLoader.getDrawable(context, "gh_weixin_icon")).into(viewHolder.gh_pay_type);
                break;
            case 4:
                Glide.with(context).load(item.getPicUrl()).placeholder(ResLoader.getDrawable(context, "gh_alpay_icon")).into(viewHolder.gh_pay_type);
                break;
            // Type 2 never loads the item's picture; only the "more" placeholder appears. Types
            // not listed in the switch keep the blank image from the load above.
            case 2:
                Glide.with(context).load("").placeholder(ResLoader.getDrawable(context, "gh_pay_more")).into(viewHolder.gh_pay_type);
                break;
            case 0:
                Glide.with(context).load(item.getPicUrl()).placeholder(ResLoader.getDrawable(context, "gh_pay_gp_icon")).into(viewHolder.gh_pay_type);
                break;
        }
        return convertView;
    }

    class ViewHolder extends GHViewHolder{

        private TextView gh_pay_type_name;
        private ImageView gh_pay_type;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }

    /**
     * Swaps the displayed list without touching allList or index.
     */
    public void setItems(List<GHPayItem> items) {
        this.items = items;
    }
}
