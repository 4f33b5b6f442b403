/*
 * Lists Google Play purchase items. Each row shows an icon, a title, a description and a price
 * label colored in two parts. Tapping either the price label or the whole row passes the item at
 * that position to GooglePayBuyCallBack.onBuy. The list can be replaced through setItems; getItem
 * and getItemId return fixed values, so callers read row data through getItems.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.platform.action.GoogleBillingAction;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.List;

public class GHGooglePlayAdapter extends BaseAdapter {

    private List<GHGpPayItem> items;
    private GoogleBillingAction action;
    private Context context;
    private GooglePayBuyCallBack buyCallBack;

    public GHGooglePlayAdapter(Context context, List<GHGpPayItem> items, GoogleBillingAction action, GooglePayBuyCallBack buyCallBack) {
        this.context = context;
        this.items = items;
        this.action = action;
        this.buyCallBack = buyCallBack;
    }

    public List<GHGpPayItem> getItems() {
        return items;
    }

    public void setItems(List<GHGpPayItem> items) {
        // Replaces the list reference only; getCount and the click handlers read the new list from
        // then on.
        this.items = items;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GHGpPayItem item = items.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getId(context, "layout", "gh_pay_gp_item_list"), null);
            viewHolder = new ViewHolder(convertView, context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null icon is swapped for an empty string so load never receives null; the default icon
        // is set as the placeholder.
        Glide.with(context).load(item.getIcon()==null?"":item.getIcon()).placeholder(ResLoader.getDrawable(context, "gh_pay_gp_default_icon")).into(viewHolder.gh_gp_pay_icon);
        viewHolder.gh_gp_pay_item_title.setText(item.getDescription());
        viewHolder.gh_gp_pay_item_description.setText(item.getActiveDescription());
        // The coin text is expected to be the currency, one separator character, then the amount.
        // For example, with currency "USD" and coin "USD 4.99", characters 0–3 get the money
        // color, 4–8 get gray, and the separator at 3 keeps the default color.
        SpannableStringBuilder builder = new SpannableStringBuilder(item.getCoin());
        ForegroundColorSpan moneySp = new ForegroundColorSpan(ResLoader.getColor(context, "gh_gp_pay_item_money"));
        ForegroundColorSpan coinSp = new ForegroundColorSpan(ResLoader.getColor(context, "gh_text_title_gray"));
        builder.setSpan(moneySp,0,item.getCurrency().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(coinSp,item.getCurrency().length()+1,item.getCoin().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.gh_gp_buy.setText(builder);
        viewHolder.gh_gp_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up again at click time, so after setItems a click uses
                // whatever the new list holds at this index.
                buyCallBack.onBuy(items.get(position));
            }
        });
        // The whole row gives the same buy action as the label.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyCallBack.onBuy(items.get(position));
            }
        });
        return convertView;
    }

    class ViewHolder extends GHViewHolder {

        private ImageView gh_gp_pay_icon;
        private TextView gh_gp_pay_item_title;
        private TextView gh_gp_pay_item_description;
        private TextView gh_gp_buy;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }

    public interface GooglePayBuyCallBack {
        void onBuy(GHGpPayItem sku);
    }
}
