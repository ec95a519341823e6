package app.dalnoria.skincare.adapter.holder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.adapter.ShopsAdapter;
import app.dalnoria.skincare.model.Product;
import app.dalnoria.skincare.model.Skincare;
import app.dalnoria.skincare.util.LocaleUtil;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Formatter;
import java.util.Locale;

/**
 * Row for one shop that offers a product: shop name and logo, price, and a button that opens the
 * product link.
 */
public class ShopHolder extends RecyclerView.ViewHolder {
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvToShop;
    private LinearLayout llToShop;
    private ImageView ivLogo;

    public ShopHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_name);
        tvPrice = itemView.findViewById(R.id.tv_price);
        tvToShop = itemView.findViewById(R.id.tv_to_shop);
        llToShop = itemView.findViewById(R.id.ll_to_shop);
        ivLogo = itemView.findViewById(R.id.iv_logo);
        tvToShop.setText(LocaleUtil.getString("to_shop"));
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setItem(Product item,Skincare skincare, ShopsAdapter.OnShopClickListener listener) {
        if (item != null) {
            // Name and logo come from the product's shop; without one, a reused row shows no name
            // and the shop placeholder.
            if (item.getShop() != null) {
                tvName.setText(item.getShop().getName());
                // Glide loads the logo into this view and shows the shop placeholder if loading
                // fails.
                Glide.with(ivLogo).load(item.getShop().getLogo()).error(R.drawable.ic_shop_placeholder).into(ivLogo);
            } else {
                tvName.setText("");
                Glide.with(ivLogo).load(R.drawable.ic_shop_placeholder).into(ivLogo);
            }
            // Locale.US fixes the decimal point whatever the device locale is; for example, a
            // price of 12.5 is shown as "$12.50".
            tvPrice.setText("$" + new Formatter(Locale.US).format("%.2f", item.getPrice()).toString());
            llToShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The goto_shop event sends every value as a string. The ""+ concatenation
                    // turns ids into text, a missing shop gives "" and a null link becomes "null".
                    Bundle params = new Bundle();
                    params.putString("shop_id", item.getShop() != null ? ""+item.getShop().getId() : "");
                    params.putString("product_id", item.getProductId());
                    params.putString("skincare_id", ""+skincare.getId());
                    params.putString("link", ""+item.getLink());
                    FirebaseAnalytics.getInstance(v.getContext()).logEvent("goto_shop", params);
                    // ACTION_VIEW hands the link to whichever app handles its scheme. The listener
                    // is told only after the activity has been started, so a missing link or one
                    // that no app handles opens and asks nothing.
                    if (item.getLink() == null) return;
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
                    try {
                        v.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        return;
                    }
                    if(listener!=null) listener.onShopClick(item.getShop(),skincare);
                }
            });
        }
    }
}
