/*
 * Lists Product rows in a RecyclerView using the shop item layout, binding each with the one
 * Skincare given at construction so the shop-click listener reports both the shop and that
 * skincare. Rows are only appended one at a time or cleared as a whole.
 */
package app.dalnoria.skincare.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.adapter.holder.ShopHolder;
import app.dalnoria.skincare.model.Product;
import app.dalnoria.skincare.model.Shop;
import app.dalnoria.skincare.model.Skincare;

import java.util.ArrayList;
import java.util.List;

public class ShopsAdapter extends RecyclerView.Adapter<ShopHolder> {

    private List<Product> items = new ArrayList<>();
    private OnShopClickListener listener;
    /**
     * Shared by all rows and never reassigned after construction, so showing shops for a different
     * skincare needs a new adapter.
     */
    private Skincare skincare;

    public ShopsAdapter(Skincare skincare, OnShopClickListener listener){
        this.skincare = skincare;
        this.listener = listener;
    }

    public void addItem(Product product){
        items.add(product);
        notifyItemInserted(items.size()-1);
    }

    public void clear(){
        int size = items.size();
        // Skipping the notice when the list is already empty avoids announcing a zero-length
        // removal.
        if(size > 0){
            items.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    @NonNull
    @Override
    public ShopHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.shop_item, null);
        return new ShopHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopHolder shopHolder, int i) {
        // Position i indexes items directly, since this adapter has no headers or other row types.
        shopHolder.setItem(items.get(i), skincare, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnShopClickListener{
        void onShopClick(Shop shop, Skincare skincare);
    }
}
