/*
 * Displays SkincarePropertyItem rows in a RecyclerView with one layout and no click handling;
 * callers build the list with addItem, which notifies the single inserted position, and reset it
 * with clear.
 */
package app.dalnoria.skincare.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.adapter.holder.SkincarePropertyHolder;
import app.dalnoria.skincare.adapter.item.SkincarePropertyItem;

import java.util.ArrayList;
import java.util.List;

public class SkincarePropertysAdapter extends RecyclerView.Adapter<SkincarePropertyHolder> {

    private List<SkincarePropertyItem> items = new ArrayList<>();

    public void addItem(SkincarePropertyItem item){
        items.add(item);
        notifyItemInserted(items.size()-1);
    }

    public void clear(){
        int size = items.size();
        if(size > 0){
            items.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    @NonNull
    @Override
    public SkincarePropertyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent leaves out the root's layout attributes from XML, so the
        // RecyclerView gives the row default layout params.
        View view = View.inflate(viewGroup.getContext(), R.layout.skincare_property_item, null);
        return new SkincarePropertyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SkincarePropertyHolder skincarePropertyHolder, int i) {
        // Positions map one-to-one to items, with no offset for headers.
        skincarePropertyHolder.setItem(items.get(i));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
