/*
 * Binds a DetailsItem into a fixed-size tile with an icon, a name, a selection marker and an
 * optional numeric badge. setItem sets the tile's look from the item's selected state and sends
 * taps to the caller's listener. A null item leaves the tile as it was.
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

public class DetailsItemHolder extends RecyclerView.ViewHolder {
    private ImageView ivLogo;
    private TextView tvLabel;
    private View vSelect;
    private TextView tvText;

    public DetailsItemHolder(View itemView) {
        super(itemView);
        // Width and height both come from dimension resources, so every tile has the same size
        // whatever its content.
        LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.w_details_item), itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.h_details_item));
        itemView.setLayoutParams(lp);
        ivLogo=itemView.findViewById(R.id.iv_icon);
        tvLabel=itemView.findViewById(R.id.tv_name);
        vSelect=itemView.findViewById(R.id.v_select);
        tvText=itemView.findViewById(R.id.tv_text);
    }

    public void setItem(DetailsItem item, DetailsAdapter.OnUserDetailsItemClickListener listener) {
        if(item!=null){
            // An image id of 0 or less sets no icon, so a reused tile keeps the icon it showed
            // before.
            if (item.getImage()>0) ivLogo.setImageResource(item.getImage());
            tvLabel.setText(item.getName());

            // Selected tiles show the marker and a fully opaque icon. Unselected tiles hide the
            // marker with INVISIBLE, which keeps its space so the layout does not shift, and show
            // the icon at half opacity.
            if (item.isSelected()){
                vSelect.setVisibility(View.VISIBLE);
                ivLogo.setAlpha(1f);
            }else {
                vSelect.setVisibility(View.INVISIBLE);
                ivLogo.setAlpha(0.5f);
            }

            // The click handler captures this item, so a tap reports whichever item was bound
            // last.
            if(listener!=null)itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserDetailsItemClick(item);
                }
            });

            // tvText may be missing from the layout. A value of 3 shows "3", while 0 or a negative
            // value removes the badge with GONE.
            if (item.getValue()>0&&tvText!=null){
                tvText.setText(""+item.getValue());
                tvText.setVisibility(View.VISIBLE);
            }else if (tvText!=null){
                tvText.setVisibility(View.GONE);
            }

        }
    }
}
