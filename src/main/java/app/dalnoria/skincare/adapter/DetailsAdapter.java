/*
 * Feeds DetailsItem rows to a RecyclerView in one of two layouts fixed at construction, a details
 * grid cell or a checked list row. Items are appended, replaced by id or cleared, each change
 * followed by the matching notify call, and every bound holder receives the one shared click
 * listener.
 */
package app.dalnoria.skincare.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.adapter.holder.DetailsItemHolder;
import app.dalnoria.skincare.adapter.holder.ListCheckedHolder;
import app.dalnoria.skincare.model.DetailsItem;

import java.util.ArrayList;
import java.util.List;

public class DetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public static final int TYPE_GRID_HORIZONTAL = 2;
    public static final int TYPE_LIST_CHECKED = 1;

    /**
     * Set once in the constructor; every holder uses this layout, so one adapter never mixes the
     * two.
     */
    private int type;

    private List<DetailsItem> items = new ArrayList<>();
    private OnUserDetailsItemClickListener listener;

    public DetailsAdapter(OnUserDetailsItemClickListener listener, int type){
        this.listener = listener;
        this.type = type;
    }

    public void addItem(DetailsItem item){
        items.add(item);
        notifyItemInserted(items.size()-1);
    }

    /**
     * Matches by id, so an item whose id is absent is ignored; for example, updating id 7 in a
     * list holding ids 3, 7, 9 replaces position 1 and refreshes only that row.
     */
    public void updateItem(DetailsItem item){
        int index = getItemPosition(item);
        if(index > -1){
            items.set(index, item);
            notifyItemChanged(index);
        }
    }

    public void clear(){
        int size = items.size();
        if(size > 0){
            items.clear();
            // Size is read before clearing so the removal notice covers the old count.
            notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Linear scan returning the first position whose id equals the given item's id, or -1.
     */
    private int getItemPosition(DetailsItem item){
        for(int i = 0; i < items.size(); i++){
            if(items.get(i).getId() == item.getId()) return i;
        }

        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if(type == TYPE_GRID_HORIZONTAL){
            View view = View.inflate(viewGroup.getContext(), R.layout.details_item, null);
            return new DetailsItemHolder(view);
        } else if(type == TYPE_LIST_CHECKED){
            View view = View.inflate(viewGroup.getContext(), R.layout.list_check_item, null);
            return new ListCheckedHolder(view);
        }else {
            // Any other type value gets an empty placeholder view, and onBindViewHolder binds
            // nothing to it.
            return new RecyclerView.ViewHolder(new View(viewGroup.getContext())) {};
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if(type == TYPE_GRID_HORIZONTAL)
            ((DetailsItemHolder) holder).setItem(items.get(i), listener);
        else if(type == TYPE_LIST_CHECKED)
            ((ListCheckedHolder) holder).setItem(items.get(i), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnUserDetailsItemClickListener{
        void onUserDetailsItemClick(DetailsItem item);
    }
}
