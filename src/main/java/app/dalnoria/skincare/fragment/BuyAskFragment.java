/*
 * Bottom-anchored dialog asking whether the user bought a skincare product from a shop, and
 * reporting the answer to a BuyAskFragmentListener. newInstance puts the skincare and shop into
 * the arguments bundle and hands the listener straight to the field; onCreateView reads them back,
 * wires the three buttons and sizes the window. Showing and dismissing are each logged to Firebase
 * Analytics as show_popup and hide_popup under the name buy_ask. onClick dismisses the dialog
 * first and then calls one listener method, so an answer is also followed by a hide_popup event.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.model.Shop;
import app.dalnoria.skincare.model.Skincare;
import app.dalnoria.skincare.util.LocaleUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

public class BuyAskFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Callbacks for the three exits: onBuy for yes, onNoBuy for no, and onReturnToSkincare for the
     * close button.
     */
    public interface BuyAskFragmentListener {
        void onBuy(Skincare skincare, Shop shop);

        void onNoBuy(Skincare skincare, Shop shop);

        void onReturnToSkincare();
    }

    /**
     * Both stay null until onCreateView reads them from the arguments; a missing key leaves its
     * field null.
     */
    private Skincare skincare = null;
    private Shop shop = null;

    private Button btNo, btYes;
    private TextView tvTitle, tvAsk;
    private ImageButton ibClose;

    /**
     * Set only in newInstance and not kept in the arguments bundle, so a fragment created any
     * other way has a null listener and its clicks only dismiss.
     */
    private BuyAskFragmentListener listener;

    public static BuyAskFragment newInstance(Skincare skincare, Shop shop, BuyAskFragmentListener listener) {
        BuyAskFragment fragment = new BuyAskFragment();

        Bundle args = new Bundle();
        args.putSerializable("skincare", skincare);
        args.putSerializable("shop", shop);
        fragment.setArguments(args);
        fragment.listener = listener;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Chosen here because onCreate runs before the dialog itself is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.buy_ask_dialog, null);

        tvTitle = view.findViewById(R.id.tv_title);
        tvAsk = view.findViewById(R.id.tv_ask);

        btNo = view.findViewById(R.id.bt_no);
        btYes = view.findViewById(R.id.bt_yes);

        ibClose = view.findViewById(R.id.ib_close);

        if (getArguments() != null) {
            if (getArguments().containsKey("skincare"))
                skincare = (Skincare) getArguments().getSerializable("skincare");
            if (getArguments().containsKey("shop"))
                shop = (Shop) getArguments().getSerializable("shop");
        }

        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            // A null skincare is logged with an empty skincare_id rather than skipping the event.
            bundle.putString("skincare_id", skincare != null ? skincare.getId() + "" : "");
            bundle.putString("name", "buy_ask");
            FirebaseAnalytics.getInstance(getActivity()).logEvent("show_popup", bundle);
        }

        btYes.setOnClickListener(this);
        btNo.setOnClickListener(this);
        ibClose.setOnClickListener(this);

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The window is pinned to the bottom, stretched to full width and given a wrap-content
        // height, so the dialog sits along the bottom edge of the screen.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Widget_MaterialComponents_MaterialCalendar_Fullscreen);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.x = 0;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);

        // Texts come from LocaleUtil by key instead of Android string resources.
        btNo.setText(LocaleUtil.getString("no"));
        btYes.setText(LocaleUtil.getString("yes"));
        tvAsk.setText(LocaleUtil.getString("do_you_buy"));
        tvTitle.setText(LocaleUtil.getString("do_better"));

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Fires on every dismissal, including the dismiss() calls made in onClick.
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("skincare_id", skincare != null ? skincare.getId() + "" : "");
            bundle.putString("name", "buy_ask");
            FirebaseAnalytics.getInstance(getActivity()).logEvent("hide_popup", bundle);
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id; the yes branch logs purchase_success, with an empty
        // shop_id when shop is null.
        if (v.getId() == btYes.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("shop_id", shop != null ? shop.getId() + "" : "");
            bundle.putString("skincare_id", skincare.getId()+"");
            FirebaseAnalytics.getInstance(v.getContext()).logEvent("purchase_success", bundle);
            // Dismissing before the callback means the dialog is already closing when the listener
            // reacts.
            dismiss();
            if (listener != null) listener.onBuy(skincare, shop);
        } else if (v.getId() == btNo.getId()) {
            dismiss();
            if (listener != null) listener.onNoBuy(skincare, shop);
        } else if (v.getId() == ibClose.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("shop_id", shop != null ? shop.getId() + "" : "");
            bundle.putString("skincare_id", skincare.getId() + "");
            bundle.putString("reason","unknown");
            // Closing counts as a failed purchase with reason unknown, and leads back to the
            // skincare instead of answering yes or no.
            FirebaseAnalytics.getInstance(v.getContext()).logEvent("purchase_failed", bundle);
            dismiss();
            if (listener != null) listener.onReturnToSkincare();
        }
    }
}
