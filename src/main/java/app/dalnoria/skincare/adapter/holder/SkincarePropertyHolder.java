/*
 * Shows one property badge of a skincare in a list row. The constructor looks up the icon and
 * label views once. setItem fills them from a SkincarePropertyItem, so it can be called again each
 * time the row is reused for another badge.
 */
package app.dalnoria.skincare.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.adapter.item.SkincarePropertyItem;

/**
 * Badge showing one property of a skincare: its icon and label.
 */
public class SkincarePropertyHolder extends RecyclerView.ViewHolder {
    private ImageView ivIcon;
    private TextView tvName;

    public SkincarePropertyHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvName = itemView.findViewById(R.id.tv_name);
    }

    public void setItem(SkincarePropertyItem item) {
        ivIcon.setImageResource(item.getImage());
        tvName.setText(item.getName());
    }
}
