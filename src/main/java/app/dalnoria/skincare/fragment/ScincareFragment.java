/*
 * Shows one skincare product from a category in a dialog anchored to the bottom of the screen, and
 * lets the user step through the other products of that category. The product and category come
 * from the arguments, and onViewCreated finds the product's index in the category list.
 * showSkincare then fills the name, description, image, property grid and price line from the
 * current product. The two change controls move the index with wrap-around, skip null entries,
 * notify the listener and log an analytics event before redrawing. Showing and dismissing the
 * dialog are logged as paired events, and the where-to-buy row opens a nested WhereByFragment.
 */
package app.dalnoria.skincare.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.adapter.SkincarePropertysAdapter;
import app.dalnoria.skincare.adapter.item.SkincarePropertyItem;
import app.dalnoria.skincare.model.Category;
import app.dalnoria.skincare.model.Product;
import app.dalnoria.skincare.model.Skincare;
import app.dalnoria.skincare.util.LocaleUtil;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Formatter;
import java.util.Locale;

/**
 * Fragment to show skincare product
 */
public class ScincareFragment extends DialogFragment implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvName;
    private TextView tvDescription;
    private Button btChange;
    private Button btCancel;
    private ImageButton ibChange;
    private TextView tvWhereBy;
    private ImageView ivLogo;
    private RecyclerView rvProperties;
    private LinearLayout llWhereBy;

    /**
     * Held only as a plain field, not in the arguments bundle. Callbacks are skipped whenever it
     * is null.
     */
    private SkincareDialogClickListener listener;
    private SkincarePropertysAdapter adapter;

    /**
     * Index into category.getSkincares(), starting at the entry with the given skincare's id.
     * doChange and doChangeBack wrap it around, keeping it within 0..size-1.
     */
    private int pos = 0;
    private Category category;
    private Skincare skincare;

    /**
     * Create new fragment with specified product, category and action listener
     * @param skincare - product to show
     * @param category - category to show product from
     * @param listener - action click listener
     * @return new fragment
     */
    public static ScincareFragment newInstance(Skincare skincare, Category category, SkincareDialogClickListener listener) {
        ScincareFragment fragment = new ScincareFragment();

        Bundle args = new Bundle();
        args.putSerializable("skincare", skincare);
        args.putSerializable("category", category);
        fragment.setArguments(args);
        // The listener is set directly on the instance because an interface object cannot be put
        // in the Serializable arguments.
        fragment.listener = listener;

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen dialog theme in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.skincare_dialog, null);

        tvTitle = view.findViewById(R.id.tv_title);
        tvName = view.findViewById(R.id.tv_name);
        tvDescription = view.findViewById(R.id.tv_description);
        tvWhereBy = view.findViewById(R.id.tv_where_by);
        rvProperties = view.findViewById(R.id.rv_properties);
        btCancel = view.findViewById(R.id.bt_cancel);
        btChange = view.findViewById(R.id.bt_change);
        ibChange = view.findViewById(R.id.ib_change);
        llWhereBy = view.findViewById(R.id.ll_where_buy);
        ivLogo = view.findViewById(R.id.iv_logo);

        adapter = new SkincarePropertysAdapter();

        // Each key is read only if present. The fields stay null otherwise, which showSkincare
        // tolerates but onViewCreated does not.
        if (getArguments() != null) {
            if (getArguments().containsKey("skincare")) {
                skincare = (Skincare) getArguments().getSerializable("skincare");
            }
            if (getArguments().containsKey("category")) {
                category = (Category) getArguments().getSerializable("category");
            }
        }

        // Logs show_popup with the product id as a string, or an empty string when there is no
        // product. onDismiss logs the matching hide_popup.
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("skincare_id", skincare != null ? "" + skincare.getId() : "");
            bundle.putString("name", "skincare");
            FirebaseAnalytics.getInstance(getActivity()).logEvent("show_popup", bundle);
        }

        // Property cells are laid out three per row, filling downward.
        rvProperties.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
        rvProperties.setAdapter(adapter);

        btChange.setOnClickListener(this);
        ibChange.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        llWhereBy.setOnClickListener(this);

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Pins the window to the bottom, stretches it to full width and sets its height from the
        // h_scincare_dialog dimension.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Widget_MaterialComponents_MaterialCalendar_Fullscreen);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.x = 0;

        params.height = getResources().getDimensionPixelOffset(R.dimen.h_scincare_dialog);
        getDialog().getWindow().setAttributes(params);

        btChange.setText(LocaleUtil.getString("change"));
        btCancel.setText(LocaleUtil.getString("cancel"));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both arguments must be present, because the title and the loop below dereference
        // skincare and category without null checks.
        tvTitle.setText(skincare.getSuperCategory() + "   " + skincare.getCategory());
        // Null entries are skipped. If several entries share the id, the last one wins, and if
        // none matches, pos stays 0.
        for (int i = 0; i < category.getSkincares().size(); i++) {
            if (category.getSkincares().get(i) != null && category.getSkincares().get(i).getId() == skincare.getId()) pos = i;
        }
        showSkincare();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Sends the same id and name fields as show_popup, so the two events can be paired.
        super.onDismiss(dialog);
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("skincare_id", skincare != null ? "" + skincare.getId() : "");
            bundle.putString("name", "skincare");
            FirebaseAnalytics.getInstance(getActivity()).logEvent("hide_popup", bundle);
        }
    }

    /**
     * Fill content with product info
     */
    private void showSkincare() {
        // Clears the adapter first so that property cells from the previously shown product do not
        // pile up when this runs again after a change. It does nothing when skincare is null.
        if (skincare != null) {
            adapter.clear();
            tvName.setText(skincare.getName());
            tvDescription.setText(skincare.getDescription());
            // Glide loads the product image asynchronously and shows ic_placeholder if loading
            // fails.
            Glide.with(this)
                    .load(skincare.getImage())
                    .error(R.drawable.ic_placeholder)
                    .into(ivLogo);

            // Adds one cell per true flag, in a fixed order. For example, a product that is only
            // organic and vegan gets two cells in the first row of three.
            if (skincare.isCrueltyFree()) {
                adapter.addItem(new SkincarePropertyItem(LocaleUtil.getString("crueltyFree"), R.drawable.ic_cruelty_free));
            }
            if (skincare.isNonGmo()) {
                adapter.addItem(new SkincarePropertyItem(LocaleUtil.getString("nonGMO"), R.drawable.ic_non_gmo));
            }
            if (skincare.isOrganic()) {
                adapter.addItem(new SkincarePropertyItem(LocaleUtil.getString("organic"), R.drawable.ic_organic));
            }
            if (skincare.isParabenFree()) {
                adapter.addItem(new SkincarePropertyItem(LocaleUtil.getString("parabenFree"), R.drawable.ic_paraben_free));
            }
            if (skincare.isVegan()) {
                adapter.addItem(new SkincarePropertyItem(LocaleUtil.getString("vegan"), R.drawable.ic_vegan));
            }
            if (skincare.isFragranceFree()) {
                adapter.addItem(new SkincarePropertyItem(LocaleUtil.getString("fragrancyFree"), R.drawable.ic_fragrance_free));
            }
            // A positive minimum gives a line such as "... $9.99". Locale.US keeps the decimal
            // point a period. With no priced product, only the plain where_buy text is shown.
            if (getMinPrice() > 0) {
                tvWhereBy.setText(LocaleUtil.getString("where_buy_from") + " $" + new Formatter(Locale.US).format("%.2f", getMinPrice()).toString());
            } else {
                tvWhereBy.setText(LocaleUtil.getString("where_buy"));
            }
        }
    }

    /**
     * Get min product price. Not zero
     * @return min non-zero price
     */
    private float getMinPrice() {
        // Zero doubles as "nothing found yet", and non-positive prices are ignored. For example,
        // prices 0, 12.5 and 9.99 go: 0 skipped, 12.5 taken because the minimum is still 0, 9.99
        // taken because it is smaller. The result is 9.99, and an empty list returns 0.
        float minPrice = 0;
        for (Product product : skincare.getProducts()) {
            if (product.getPrice() > 0) {
                if (product.getPrice() < minPrice || minPrice == 0) {
                    minPrice = product.getPrice();
                }
            }
        }
        return minPrice;
    }

    @Override
    public void onClick(View view) {
        // btChange steps to the previous index through doChange, and ibChange steps to the next
        // through doChangeBack.
        if (view.getId() == btCancel.getId()) {
            dismiss();
        } else if (view.getId() == btChange.getId()) {
            doChange();
        } else if (view.getId() == ibChange.getId()) {
            doChangeBack();
        } else if (view.getId() == llWhereBy.getId()) {
            // Opens the where-to-buy dialog for the current product as a child of this dialog,
            // tagged "whereBy".
            WhereByFragment.newInstance(skincare).show(getChildFragmentManager(), "whereBy");
        }
    }

    /**
     * Change current shown product to previous product in this category
     */
    private void doChange() {
        // With fewer than two entries there is nothing to switch to, so the call does nothing.
        if (category.getSkincares().size() < 2) {
            return;
        }

        final Skincare oldSkincare = skincare;

        // Moves backward with wrap-around. With 3 entries and pos 0, pos becomes -1 and is reset
        // to 2.
        if (--pos < 0) {
            pos = category.getSkincares().size() - 1;
        }
        skincare = category.getSkincares().get(pos);

        // skip empty entries
        int attempts = 0;
        // Null entries are stepped over. After 11 extra steps the dialog is dismissed with the
        // product unchanged, so a list of mostly null entries cannot loop forever.
        while (skincare == null) {
            if (--pos < 0) {
                pos = category.getSkincares().size() - 1;
            }
            skincare = category.getSkincares().get(pos);

            attempts++;
            if (attempts > 10) {
                skincare = oldSkincare;
                dismiss();
                break;
            }
        }

        // The listener and the change_skincare event fire only when the id actually changed. After
        // the fallback restores the old product, the ids match and nothing is reported.
        if (getActivity() != null && oldSkincare.getId() != skincare.getId()) {
            if (listener != null) {
                listener.onChangeClick(oldSkincare, skincare);
            }

            Bundle bundle = new Bundle();
            bundle.putString("original_skincare_id", "" + oldSkincare.getId());
            bundle.putString("new_skincare_id", skincare != null ? "" + skincare.getId() : "");
            bundle.putString("category", skincare.getCategory());
            FirebaseAnalytics.getInstance(getActivity()).logEvent("change_skincare", bundle);
        }

        showSkincare();
    }

    /**
     * Change current shown product to next product in this category
     */
    private void doChangeBack() {
        if (category.getSkincares().size() < 2) {
            return;
        }

        final Skincare oldSkincare = skincare;

        // Moves forward with wrap-around. With 3 entries and pos 2, pos becomes 3, which is not
        // below the size, so it is reset to 0.
        if (++pos >= category.getSkincares().size()) {
            pos = 0;
        }
        skincare = category.getSkincares().get(pos);

        // skip empty entries
        int attempts = 0;
        // Walks forward over null entries with the same give-up rule as doChange: after too many
        // steps it restores the old product and dismisses the dialog.
        while (skincare == null) {
            if (++pos >= category.getSkincares().size()) {
                pos = 0;
            }
            skincare = category.getSkincares().get(pos);

            attempts++;
            if (attempts > 10) {
                skincare = oldSkincare;
                dismiss();
                break;
            }
        }

        // Reports the switch to the listener and analytics only when a different product is now
        // shown, as in doChange.
        if (getActivity() != null && oldSkincare.getId() != skincare.getId()) {
            if (listener != null) {
                listener.onChangeClick(oldSkincare, skincare);
            }

            Bundle bundle = new Bundle();
            bundle.putString("original_skincare_id", "" + oldSkincare.getId());
            bundle.putString("new_skincare_id", skincare != null ? "" + skincare.getId() : "");
            bundle.putString("category", skincare.getCategory());
            FirebaseAnalytics.getInstance(getActivity()).logEvent("change_skincare", bundle);
        }

        showSkincare();
    }

    /**
     * Interface for click listener
     */
    public interface SkincareDialogClickListener {
        /**
         * Callback will be called when another product is shown
         * @param oldSkincare - previous product
         * @param skincare - new product
         */
        void onChangeClick(Skincare oldSkincare, Skincare skincare);
    }
}
