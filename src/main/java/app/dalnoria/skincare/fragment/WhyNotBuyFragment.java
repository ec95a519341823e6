/*
 * Shows a bottom dialog asking why a purchase did not happen, for one Skincare and Shop read from
 * the arguments. onCreateView logs a show_popup event and wires five reason buttons and a close
 * button to onClick. A reason button goes through notBuy, which logs purchase_failed with that
 * reason, dismisses and calls listener.onBuy. The close button logs the reason "unknown" and calls
 * listener.onReturnToSkincare. The listener lives only in a field set by newInstance, so a
 * fragment recreated through the empty constructor has none, and its callbacks are skipped.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.model.Shop;
import app.dalnoria.skincare.model.Skincare;
import app.dalnoria.skincare.util.LocaleUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

public class WhyNotBuyFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Not stored in the arguments, so it is lost if the framework rebuilds this fragment. Every
     * use checks it for null.
     */
    private BuyAskFragment.BuyAskFragmentListener listener;
    private TextView tvTitle, tvAsk;
    private Button btNotBuy1, btNotBuy2, btNotBuy3, btNotBuy4, btNotBuy5;
    private ImageButton ibClose;
    private Skincare skincare;
    private Shop shop;

    public WhyNotBuyFragment() {
    }

    /**
     * skincare and shop are serialized into the arguments, and the listener is kept by direct
     * assignment.
     */
    public static WhyNotBuyFragment newInstance(Skincare skincare, Shop shop, BuyAskFragment.BuyAskFragmentListener listener) {
        WhyNotBuyFragment fragment = new WhyNotBuyFragment();
        final Bundle args = new Bundle();
        args.putSerializable("skincare", skincare);
        args.putSerializable("shop", shop);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog window is created so the full-screen style takes effect.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialog = View.inflate(getActivity(), R.layout.why_not_buy_dialog, null);
        tvTitle = dialog.findViewById(R.id.tv_title);
        tvAsk = dialog.findViewById(R.id.tv_ask);
        btNotBuy1 = dialog.findViewById(R.id.bt_not_buy_1);
        btNotBuy2 = dialog.findViewById(R.id.bt_not_buy_2);
        btNotBuy3 = dialog.findViewById(R.id.bt_not_buy_3);
        btNotBuy4 = dialog.findViewById(R.id.bt_not_buy_4);
        btNotBuy5 = dialog.findViewById(R.id.bt_not_buy_5);
        ibClose = dialog.findViewById(R.id.ib_close);


        // Either key may be absent, leaving its field null. The analytics code tolerates a null
        // item, but the click handlers read skincare.getId() directly.
        if (getArguments() != null) {
            if (getArguments().containsKey("skincare")) {
                skincare = (Skincare) getArguments().getSerializable("skincare");
            }

            if (getArguments().containsKey("shop")) {
                shop = (Shop) getArguments().getSerializable("shop");
            }
        }

        // add analytics event
        if (getActivity() != null) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString("skincare_id", skincare != null ? "" + skincare.getId() : "");
            // The popup is logged under the name buy_ask, the same name used in onDismiss so that
            // the show and hide events pair up.
            bundle.putString("name", "buy_ask");
            analytics.logEvent("show_popup", bundle);
        }

        btNotBuy1.setOnClickListener(this);
        btNotBuy2.setOnClickListener(this);
        btNotBuy3.setOnClickListener(this);
        btNotBuy4.setOnClickListener(this);
        btNotBuy5.setOnClickListener(this);
        ibClose.setOnClickListener(this);


        dialog.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Same bottom anchoring as the shop list, but the height below is WRAP_CONTENT, so the
        // window fits the five buttons rather than a computed size.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Widget_MaterialComponents_MaterialCalendar_Fullscreen);
        WindowManager.LayoutParams params = getDialog()
                .getWindow()
                .getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.x = 0;

        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog()
                .getWindow()
                .setAttributes(params);


        // Button and heading labels come from LocaleUtil string keys rather than layout text, so
        // they follow the app's chosen language.
        btNotBuy1.setText(LocaleUtil.getString("not_buy_1"));
        btNotBuy2.setText(LocaleUtil.getString("not_buy_2"));
        btNotBuy3.setText(LocaleUtil.getString("not_buy_3"));
        btNotBuy4.setText(LocaleUtil.getString("not_buy_4"));
        btNotBuy5.setText(LocaleUtil.getString("not_buy_5"));
        tvAsk.setText(LocaleUtil.getString("why_not_buy"));
        tvTitle.setText(LocaleUtil.getString("do_better"));

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (getActivity() != null) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString("skincare_id", skincare != null ? "" + skincare.getId() : "");
            bundle.putString("name", "buy_ask");
            analytics.logEvent("hide_popup", bundle);
        }

    }

    /**
     * Reason 1 to 5 matches the button number, and any other value logs no reason key. skincare
     * must have been passed through newInstance, because its id is read here; a product without a
     * shop logs an empty shop_id.
     */
    private void notBuy(int reason) {
        Bundle b = new Bundle();
        // A null shop is logged as an empty shop_id instead of failing.
        b.putString("shop_id", shop != null ? "" + shop.getId() : "");
        b.putString("skincare_id", "" + skincare.getId());

        if (reason == 1) {
            b.putString("reason", "broken link");
        } else if (reason == 2) {
            b.putString("reason", "sold out");
        } else if (reason == 3) {
            b.putString("reason", "wrong price");
        } else if (reason == 4) {
            b.putString("reason", "payment failed");
        } else if (reason == 5) {
            b.putString("reason", "other");
        }

        // Analytics is skipped when detached, but the dismiss and callback below still run.
        if (getActivity() != null) {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("purchase_failed", b);
        }


        // The dialog dismisses itself before the listener opens the next dialog, so the two do not
        // stack.
        dismiss();
        if (listener != null) {
            listener.onBuy(skincare, shop);
        }
    }


    @Override
    public void onClick(View view) {
        // Buttons are told apart by view id, and each reason button maps to its own number from 1
        // to 5.
        if (view.getId() == btNotBuy1.getId()) {
            notBuy(1);
        } else if (view.getId() == btNotBuy2.getId()) {
            notBuy(2);
        } else if (view.getId() == btNotBuy3.getId()) {
            notBuy(3);
        } else if (view.getId() == btNotBuy4.getId()) {
            notBuy(4);
        } else if (view.getId() == btNotBuy5.getId()) {
            notBuy(5);
        } else if (view.getId() == ibClose.getId()) {

            // Closing counts as a failed purchase with the reason "unknown", logged through the
            // view's context without checking for an activity.
            Bundle b = new Bundle();
            b.putString("shop_id", shop != null ? "" + shop.getId() : "");
            b.putString("skincare_id", "" + skincare.getId());
            b.putString("reason", "unknown");

            FirebaseAnalytics.getInstance(view.getContext()).logEvent("purchase_failed", b);

            dismiss();
            if (listener != null) {
                // Unlike a reason button, closing returns to the skincare item instead of going on
                // to the buy path.
                listener.onReturnToSkincare();
            }
        }
    }
}
