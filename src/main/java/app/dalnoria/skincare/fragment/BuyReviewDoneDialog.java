/*
 * Bottom-anchored thank-you dialog for a skincare and shop, whose only exits lead back to the
 * skincare. It mirrors BuyAskFragment: newInstance stores skincare and shop as arguments and sets
 * the listener field directly, and onCreateView reads them, wires the return and close buttons,
 * sizes the window and fills texts from LocaleUtil. Showing and dismissing are logged to Firebase
 * Analytics as show_popup and hide_popup under the name buy_review. Of BuyAskFragmentListener only
 * onReturnToSkincare is called.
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

public class BuyReviewDoneDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Null until onCreateView reads the arguments; skincare feeds only the analytics skincare_id.
     */
    private Skincare skincare = null;
    private Shop shop = null;

    private Button btReturn;
    private TextView tvTitle, tvAsk;
    private ImageButton ibClose;

    /**
     * Reuses BuyAskFragment's listener type; it is not kept in the arguments, so a dialog
     * recreated without newInstance has none and its clicks only dismiss.
     */
    private BuyAskFragment.BuyAskFragmentListener listener;

    public static BuyReviewDoneDialog newInstance(Skincare skincare, Shop shop, BuyAskFragment.BuyAskFragmentListener listener) {
        BuyReviewDoneDialog fragment = new BuyReviewDoneDialog();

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

        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.buy_review_done_dialog, null);

        tvTitle = view.findViewById(R.id.tv_title);
        tvAsk = view.findViewById(R.id.tv_ask);

        btReturn = view.findViewById(R.id.bt_return);

        ibClose = view.findViewById(R.id.ib_close);

        if (getArguments() != null) {
            if (getArguments().containsKey("skincare"))
                skincare = (Skincare) getArguments().getSerializable("skincare");
            if (getArguments().containsKey("shop"))
                shop = (Shop) getArguments().getSerializable("shop");
        }

        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            // A missing skincare gives an empty skincare_id instead of skipping the event.
            bundle.putString("skincare_id", skincare != null ? skincare.getId() + "" : "");
            bundle.putString("name", "buy_review");
            FirebaseAnalytics.getInstance(getActivity()).logEvent("show_popup", bundle);
        }

        btReturn.setOnClickListener(this);
        ibClose.setOnClickListener(this);

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Same window setup as BuyAskFragment: bottom edge, full width, height wrapping the
        // content.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Widget_MaterialComponents_MaterialCalendar_Fullscreen);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.x = 0;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);

        btReturn.setText(LocaleUtil.getString("return_to_skincare"));
        // The ask view holds the thank-you text here, under the key ty.
        tvAsk.setText(LocaleUtil.getString("ty"));
        tvTitle.setText(LocaleUtil.getString("do_better"));

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs for every dismissal, including those started by onClick, so a shown dialog ends
        // with a hide_popup event.
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("skincare_id", skincare != null ? skincare.getId() + "" : "");
            bundle.putString("name", "buy_review");
            FirebaseAnalytics.getInstance(getActivity()).logEvent("hide_popup", bundle);
        }
    }

    @Override
    public void onClick(View v) {
        // Return and close behave the same: dismiss, then call onReturnToSkincare if a listener is
        // set.
        if (v.getId() == btReturn.getId()) {
            dismiss();
            if (listener != null) listener.onReturnToSkincare();
        } else if (v.getId() == ibClose.getId()) {
            dismiss();
            if (listener != null) listener.onReturnToSkincare();
        }
    }
}
