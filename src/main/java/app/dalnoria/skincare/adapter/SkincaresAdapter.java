/*
 * Renders a mixed feed of Skincare cards, category headers, collapsible super-category headers and
 * a rate row in one RecyclerView, taking each row's view type from its item's class. Closing a
 * super-category stores the positions of the rows after it, up to the next super-category or rate
 * row, in hiddenItems, and binding gives those rows zero height so no positions shift. Card clicks
 * go to the supplied listener, while the adapter itself receives the collapse and rate callbacks
 * from its holders.
 */
package app.dalnoria.skincare.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.adapter.holder.CategoryHolder;
import app.dalnoria.skincare.adapter.holder.RateHolder;
import app.dalnoria.skincare.adapter.holder.SkincareHolder;
import app.dalnoria.skincare.adapter.holder.SuperCategoryHolder;
import app.dalnoria.skincare.adapter.item.CategoryItem;
import app.dalnoria.skincare.adapter.item.RateItem;
import app.dalnoria.skincare.adapter.item.SuperCategoryItem;
import app.dalnoria.skincare.model.Skincare;

import java.util.ArrayList;
import java.util.List;

public class SkincaresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SuperCategoryHolder.OnSuperCategoryCloseListener, RateHolder.OnRateClickListener {
    /**
     * These codes are the RecyclerView view types; an item of any other class maps to -1 and gets
     * an empty placeholder holder.
     */
    private static int TYPE_SKINCARE = 1;
    private static int TYPE_SUPER_CATEGORY = 2;
    private static int TYPE_CATEGORY = 3;
    private static int TYPE_RATE = 4;

    private List<Object> items = new ArrayList<>();
    /**
     * Holds positions in items rather than the items themselves, and a position can appear more
     * than once; clear empties it together with items.
     */
    private List<Integer> hiddenItems = new ArrayList<>();
    private OnSkincareClickListener listener;

    public SkincaresAdapter(OnSkincareClickListener listener){
        this.listener = listener;
    }

    /**
     * Null items are dropped without notice, so positions count only the non-null items added.
     */
    public void addItem(Object item){
        if(item != null) {
            items.add(item);
            notifyItemInserted(items.size()-1);
        }
    }

    /**
     * Puts newItem in the slot of the first Skincare whose id matches, even if newItem is of
     * another class, and the row's view type then follows the new class; a non-Skincare item or no
     * match changes nothing.
     */
    public void updateItem(Object item, Object newItem){
        if(item instanceof Skincare) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof Skincare && ((Skincare) items.get(i)).getId() == ((Skincare) item).getId()) {
                    items.set(i, newItem);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public void clear(){
        int size = items.size();
        if(size > 0){
            items.clear();
            hiddenItems.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(items.get(position) instanceof Skincare){
            return TYPE_SKINCARE;
        } else if(items.get(position) instanceof CategoryItem){
            return TYPE_CATEGORY;
        } else if(items.get(position) instanceof  SuperCategoryItem){
            return TYPE_SUPER_CATEGORY;
        }else if(items.get(position) instanceof  RateItem){
            return TYPE_RATE;
        }else{
            return -1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if(i == TYPE_CATEGORY){
            View view = View.inflate(viewGroup.getContext(), R.layout.category_item, null);
            return new CategoryHolder(view);
        } else if(i == TYPE_SKINCARE){
            View view = View.inflate(viewGroup.getContext(), R.layout.skincare_item, null);
            return new SkincareHolder(view);
        } else if(i == TYPE_SUPER_CATEGORY){
            View view = View.inflate(viewGroup.getContext(), R.layout.super_category_item, null);
            return new SuperCategoryHolder(view);
        } else if(i == TYPE_RATE){
            View view = View.inflate(viewGroup.getContext(), R.layout.rate_item, null);
            return new RateHolder(view);
        }else{
            return new RecyclerView.ViewHolder(new View(viewGroup.getContext())){};
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Holders are matched by class, and each cast relies on getItemViewType having chosen that
        // holder's class from the item at the same position.
        if(viewHolder instanceof CategoryHolder){
            CategoryItem item = (CategoryItem) items.get(i);
            ((CategoryHolder) viewHolder).setItem(item);
        } else if(viewHolder instanceof SuperCategoryHolder){
            SuperCategoryItem item = (SuperCategoryItem) items.get(i);
            ((SuperCategoryHolder) viewHolder).setItem(item, this);
        } else if(viewHolder instanceof SkincareHolder){
            Skincare skincare = (Skincare) items.get(i);
            ((SkincareHolder) viewHolder).setItem(skincare, listener);
        } else if(viewHolder instanceof RateHolder){
            ((RateHolder) viewHolder).setItem(this);
        }

        // Layout params are set on every bind because recycled holders move between hidden and
        // visible rows. Hiding by zero height keeps positions aligned with hiddenItems.
        if(checkHidden(i))
            viewHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        else
            viewHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Linear scan, so cost grows with the number of collapsed rows.
     */
    private boolean checkHidden(int position){
        for(int i : hiddenItems) if(i == position) return true;
        return false;
    }

    /**
     * Matches by name, so two super-categories with the same name both resolve to the first.
     */
    private int getSuperCategoryPosition(SuperCategoryItem item){
        if(item == null) return -1;

        for(int i = 0; i < items.size(); i++){
            if(items.get(i) instanceof SuperCategoryItem && ((SuperCategoryItem) items.get(i)).getName().equals(item.getName()))
                return i;
        }

        return -1;
    }

    /**
     * Finds the end of a section: the next super-category or rate row after startPosition, or
     * items.size() when none follows; for example, with headers at 0 and 4, start 0 gives 4, and
     * start 4 gives the list size.
     */
    private int getNextSuperCategoryPosition(int startPosition){
        for(int i = startPosition+1; i < items.size(); i++){
            if(items.get(i) instanceof SuperCategoryItem)
                return i;
            else if(items.get(i) instanceof RateItem)
                return i;
        }

        return items.size();
    }

    /**
     * Decrementing i after a removal re-checks the element that shifted into slot i, so every
     * duplicate entry for the position is dropped.
     */
    private void removeHiddenPosition(int position){
        for(int i = 0; i < hiddenItems.size(); i++){
            if(hiddenItems.get(i) == position){
                hiddenItems.remove(i--);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onSuperCategoryClose(SuperCategoryItem item, boolean hidden) {

        int position = getSuperCategoryPosition(item);
        int nextPosition = getNextSuperCategoryPosition(position);

        // For example, a header at 2 with the next header at 6 and hidden true adds 3, 4 and 5;
        // the range change then rebinds 4 rows from 2, the header plus its three rows, so their
        // heights update.
        for(int i = position+1; i < nextPosition; i++){
            if(hidden) hiddenItems.add(i);
            else removeHiddenPosition(i);
        }

        // The new state is stored on the header item so its holder shows it when rebound.
        item.setHide(hidden);
        items.set(position, item);

        notifyItemRangeChanged(position, nextPosition-position);
    }


    private int getRatePosition(){
        for(int i = 0; i < items.size(); i++){
            if(items.get(i) instanceof RateItem)
                return i;
        }

        return -1;
    }


    /**
     * Callbacks from Skincare cards, one for the card's menu and one for where to buy the product.
     */
    public interface OnSkincareClickListener {
        void onSkincareMenuClick(Skincare skincare);
        void onSkincareWhereBuyClick(Skincare skincare);
    }

    @Override
    public void onRateClick(int rate) {

    }
}
