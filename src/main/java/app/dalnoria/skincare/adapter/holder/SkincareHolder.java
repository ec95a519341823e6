/*
 * Binds a Skincare product into a full-width card with a name, a description, a remote image, a
 * row of attribute badges, a "new" badge and two action areas. The constructor looks up all views
 * and sets the localized "where to buy" label. setItem fills the card from the item and connects
 * the menu button and the where-to-buy area to the caller's listener, passing the bound item.
 */
package app.dalnoria.skincare.adapter.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.adapter.SkincaresAdapter;
import app.dalnoria.skincare.model.Skincare;
import app.dalnoria.skincare.util.LocaleUtil;

import com.bumptech.glide.Glide;

public class SkincareHolder extends RecyclerView.ViewHolder {
    private TextView tvDescription;

    private TextView tvName;
    private TextView tvWhereBy;
    private ImageView ivLogo;
    private ImageView ivCrueltyFree;
    private ImageView ivOrganic;
    private ImageView ivParabenFree;
    private ImageView ivNonGmo;
    private ImageView ivVegan;
    private ImageView ivFragranceFree;
    private ImageButton ibMenu;
    private ImageView ivNew;
    private LinearLayout llWhereBuy;

    public SkincareHolder(View itemView) {
        super(itemView);
        tvDescription=itemView.findViewById(R.id.tv_description);
        tvName=itemView.findViewById(R.id.tv_name);
        tvWhereBy=itemView.findViewById(R.id.tv_where_by);
        ivLogo=itemView.findViewById(R.id.iv_logo);
        ivCrueltyFree=itemView.findViewById(R.id.iv_cruelty_free);
        ivOrganic=itemView.findViewById(R.id.iv_organic);
        ivParabenFree=itemView.findViewById(R.id.iv_paraben_free);
        ivNonGmo=itemView.findViewById(R.id.iv_non_gmo);
        ivVegan=itemView.findViewById(R.id.iv_vegan);
        ivFragranceFree=itemView.findViewById(R.id.iv_fragrance_free);
        ibMenu=itemView.findViewById(R.id.ib_menu);
        ivNew=itemView.findViewById(R.id.iv_new);
        llWhereBuy=itemView.findViewById(R.id.ll_where_buy);
        // The label text comes from LocaleUtil by key, so it is set once when the card is created
        // rather than on each bind.
        tvWhereBy.setText(LocaleUtil.getString("where_buy"));
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setItem(Skincare item, SkincaresAdapter.OnSkincareClickListener listener) {
        // A null item leaves the card with whatever an earlier bind put on it.
        if (item != null) {
            tvName.setText(item.getName());
            tvDescription.setText(item.getDescription());
            // Glide loads the image into the view and shows the placeholder drawable if loading
            // fails.
            Glide.with(ivLogo).load(item.getImage()).error(R.drawable.ic_placeholder).into(ivLogo);

            // Each badge is set on every bind, so a reused card never keeps a badge from an
            // earlier product. GONE removes a badge's space, so the badges that remain close up.
            ivCrueltyFree.setVisibility(item.isCrueltyFree()?View.VISIBLE:View.GONE);
            ivOrganic.setVisibility(item.isOrganic()?View.VISIBLE:View.GONE);
            ivParabenFree.setVisibility(item.isParabenFree()?View.VISIBLE:View.GONE);
            ivNonGmo.setVisibility(item.isNonGmo()?View.VISIBLE:View.GONE);
            ivVegan.setVisibility(item.isVegan()?View.VISIBLE:View.GONE);
            ivFragranceFree.setVisibility(item.isFragranceFree()?View.VISIBLE:View.GONE);
            ivNew.setVisibility(item.isNewProduct()?View.VISIBLE:View.GONE);
            // Both handlers capture this item and are replaced on each bind. A null listener makes
            // the taps do nothing.
            ibMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null)listener.onSkincareMenuClick(item);
                }
            });

            llWhereBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null)listener.onSkincareWhereBuyClick(item);
                }
            });
        }
    }
}
