/*
 * Shows a full-width bottom dialog that lists shops for the products of one Skincare passed
 * through the arguments. onCreateView reads that item, logs a show_popup analytics event, builds
 * the ShopsAdapter and sizes the window from the product count. onViewCreated then fills the
 * adapter and shows the not-found block when there are no products, and onDismiss logs hide_popup.
 * Tapping a shop opens BuyAskFragment with this dialog as its listener, and the onBuy and onNoBuy
 * callbacks open the next dialog in the same way. onReturnToSkincare closes this dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.adapter.ShopsAdapter;
import app.dalnoria.skincare.model.Product;
import app.dalnoria.skincare.model.Shop;
import app.dalnoria.skincare.model.Skincare;
import app.dalnoria.skincare.util.LocaleUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

public class WhereByFragment extends DialogFragment implements View.OnClickListener, ShopsAdapter.OnShopClickListener, BuyAskFragment.BuyAskFragmentListener {
    private Button btOk;
    private TextView tvTitle;
    private RecyclerView rvItems;
    private ShopsAdapter adapter;
    /**
     * Replaced by new Skincare() in onCreateView when the arguments lack it, so onViewCreated and
     * the height code call getProducts on it without a null check.
     */
    private Skincare skincare;
    private TextView tvNotFound;
    private LinearLayout llNotFound;

    public WhereByFragment() {
    }

    /**
     * The item goes into the arguments Bundle rather than a field, so the framework can hand it
     * back when it recreates the fragment.
     */
    public static WhereByFragment newInstance(Skincare skincare) {
        final WhereByFragment fragment = new WhereByFragment();
        final Bundle args = new Bundle();
        args.putSerializable("skincare", skincare);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied here because the dialog window does not exist yet.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View dialog = View.inflate(getActivity(), R.layout.where_by_dialog, null);
        tvTitle = dialog.findViewById(R.id.tv_title);
        btOk = dialog.findViewById(R.id.bt_done);
        rvItems = dialog.findViewById(R.id.rv_items);

        tvNotFound = dialog.findViewById(R.id.tv_not_found);
        llNotFound = dialog.findViewById(R.id.ll_not_found);

        tvNotFound.setText(LocaleUtil.getString("not_found"));

        tvTitle.setText(LocaleUtil.getString("where_buy"));

        btOk.setText(LocaleUtil.getString("ok"));


        if (getArguments() != null) {
            if (getArguments().containsKey("skincare")) {
                skincare = (Skincare) getArguments().getSerializable("skincare");
            }
        }

        // add analytics event
        if (getActivity() != null) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            // Logged before the empty-item fallback below, so a missing argument logs an empty
            // skincare_id rather than the fallback's id.
            bundle.putString("skincare_id", skincare != null ? "" + skincare.getId() : "");
            bundle.putString("name", "shops");
            analytics.logEvent("show_popup", bundle);
        }

        if (skincare == null) {
            skincare = new Skincare();
        }


        adapter = new ShopsAdapter(skincare, this);
        rvItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvItems.setAdapter(adapter);

        btOk.setOnClickListener(this);

        dialog.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Anchors the window to the bottom edge, and the width set below stretches it across the
        // screen.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Widget_MaterialComponents_MaterialCalendar_Fullscreen);
        WindowManager.LayoutParams params = getDialog()
                .getWindow()
                .getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.x = 0;

        // The height is the base dialog height plus one shop row per product, capped at four rows.
        // For example, 6 products give base + 4 × h_shop_item and 2 products give base + 2 ×
        // h_shop_item. With zero products the base is dropped and h_skin_tone alone is used.
        int h = getResources().getDimensionPixelOffset(R.dimen.h_where_by_dialog);
        if (skincare.getProducts().size() > 0) {
            h += skincare.getProducts().size() > 4 ? getResources().getDimensionPixelOffset(R.dimen.h_shop_item) * 4 : getResources().getDimensionPixelOffset(R.dimen.h_shop_item) * skincare.getProducts().size();
        } else {
            h = getResources().getDimensionPixelOffset(R.dimen.h_skin_tone);
        }

        params.height = h;
        getDialog()
                .getWindow()
                .setAttributes(params);


        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (getActivity() != null) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString("skincare_id", skincare != null ? "" + skincare.getId() : "");
            bundle.putString("name", "shops");
            analytics.logEvent("hide_popup", bundle);

        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set shops
        if (skincare != null) {
            // Clearing first keeps rows from doubling if the view is created again. onCreateView
            // has already run, so skincare is non-null here.
            adapter.clear();
            for (Product product : skincare.getProducts()) {
                adapter.addItem(product);
            }
        }

        // The not-found block stands in for the list when the item has no products.
        if (skincare.getProducts().size() == 0) {
            llNotFound.setVisibility(View.VISIBLE);
        } else {
            llNotFound.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the done button is registered with this listener.
        if (view.getId() == btOk.getId()) {
            dismiss();
        }
    }

    @Override
    public void onShopClick(Shop shop, Skincare skincare) {
        // A detached fragment has no manager, and then the tap does nothing.
        if (getFragmentManager() != null) {
            // Passing this makes BuyAskFragment report the user's answer back through onBuy,
            // onNoBuy or onReturnToSkincare below.
            final DialogFragment f = BuyAskFragment.newInstance(skincare, shop, this);
            f.show(getFragmentManager(), "ask");
        }
    }

    @Override
    public void onBuy(Skincare skincare, Shop shop) {
        if (getFragmentManager() != null) {
            // This dialog is passed on as the listener, so BuyReviewDoneDialog can call the same
            // callbacks.
            final DialogFragment f = BuyReviewDoneDialog.newInstance(skincare, shop, this);
            f.show(getFragmentManager(), "buy_review");
        }
    }

    @Override
    public void onNoBuy(Skincare skincare, Shop shop) {
        if (getFragmentManager() != null) {
            // WhyNotBuyFragment's reason buttons call onBuy here, which opens BuyReviewDoneDialog.
            // Its close button calls onReturnToSkincare.
            final DialogFragment f = WhyNotBuyFragment.newInstance(skincare, shop, this);
            f.show(getFragmentManager(), "why_not");
        }
    }

    @Override
    public void onReturnToSkincare() {
        // Closes the shop list as well, which ends the whole chain of dialogs.
        dismiss();
    }
}
