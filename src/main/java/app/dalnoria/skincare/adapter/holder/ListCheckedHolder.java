/*
 * Binds a DetailsItem into a full-width list row with a title and a checkbox image. The checkbox
 * drawable follows the item's selected flag, and a tap on the row passes the item to the caller's
 * listener.
 */
package app.dalnoria.skincare.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.adapter.DetailsAdapter;
import app.dalnoria.skincare.model.DetailsItem;

public class ListCheckedHolder extends RecyclerView.ViewHolder {
    private TextView tvTitle;
    private ImageView ivCheck;

    public ListCheckedHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        ivCheck = itemView.findViewById(R.id.iv_check);
        // The row height comes from a dimension resource instead of wrapping its content.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.h_list_check_item)));
    }

    public void setItem(DetailsItem item, DetailsAdapter.OnUserDetailsItemClickListener listener) {
        if (item != null) {
            tvTitle.setText(item.getName());
            // The checkbox is an image, so setItem swaps the drawable by the selected state. The
            // row keeps no checked state of its own.
            if (item.isSelected()) {
                ivCheck.setImageResource(R.drawable.chb_select);
            } else {
                ivCheck.setImageResource(R.drawable.chb_unselect);
            }
            // With a null listener no handler is attached, so a reused row keeps any handler it
            // had before.
            if (listener != null) itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserDetailsItemClick(item);
                }
            });
        }
    }
}
