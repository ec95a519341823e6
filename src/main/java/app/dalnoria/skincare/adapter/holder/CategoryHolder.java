/*
 * Binds a category's name into a full-width, content-height row of a RecyclerView. The constructor
 * looks up the title view once and sets the row's layout, and setItem fills the title and clears
 * it when the item is null.
 */
package app.dalnoria.skincare.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.adapter.item.CategoryItem;

public class CategoryHolder extends RecyclerView.ViewHolder {

    private TextView tvTitle;

    public CategoryHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        // The row fills the parent's width and grows only as tall as its content needs.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setItem(CategoryItem item) {
        if (item != null) {
            tvTitle.setText(item.getName());
        } else {
            tvTitle.setText("");
        }

    }
}
