/*
 * Binds a collapsible section header with a title, a divider line and a toggle button. setItem
 * shows the header's collapsed or expanded state from the item's hide flag. The toggle reports the
 * requested new state to a listener instead of changing anything itself.
 */
package app.dalnoria.skincare.adapter.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.adapter.item.SuperCategoryItem;

public class SuperCategoryHolder extends RecyclerView.ViewHolder {

    private TextView tvTitle;
    private View vClose;
    private ImageButton ibClose;

    public SuperCategoryHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        vClose = itemView.findViewById(R.id.v_line);
        ibClose = itemView.findViewById(R.id.ib_hide);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setItem(SuperCategoryItem item, OnSuperCategoryCloseListener listener) {
        if (item != null) {
            tvTitle.setText(item.getName());
            // A hidden section shows the down arrow and the line. An expanded one shows the up
            // arrow and hides the line with INVISIBLE, which keeps its space.
            if (item.isHide()) {
                ibClose.setImageResource(R.drawable.ic_down);
                vClose.setVisibility(View.VISIBLE);
            } else {
                ibClose.setImageResource(R.drawable.ic_up);
                vClose.setVisibility(View.INVISIBLE);
            }
            ibClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the opposite of the current flag. For a hidden item this is false,
                    // meaning open. The holder changes neither the item nor the icon, so the new
                    // state appears only when the row is bound again.
                    if (listener != null) listener.onSuperCategoryClose(item, !item.isHide());
                }
            });
        } else {
            // A null item clears only the title. The icon, the line and the click handler keep
            // their earlier state.
            tvTitle.setText("");
        }
    }

    /**
     * Gets the header's item and whether it should now be closed.
     */
    public interface OnSuperCategoryCloseListener {
        void onSuperCategoryClose(SuperCategoryItem item, boolean close);
    }
}
