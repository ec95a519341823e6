/*
 * Shows a rating bar and a button that sends the user to the app's store page. The constructor
 * sets localized texts from LocaleUtil. setItem connects the button, which reports the chosen
 * rating to the listener, opens the store listing and records that the user rated the app.
 */
package app.dalnoria.skincare.adapter.holder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.util.LocaleUtil;

public class RateHolder extends RecyclerView.ViewHolder {

    private RatingBar rbRating;
    private TextView tvRate;
    private Button btRate;

    public RateHolder(View itemView) {
        super(itemView);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rbRating = itemView.findViewById(R.id.rb_rate);
        tvRate = itemView.findViewById(R.id.tv_rate);
        btRate = itemView.findViewById(R.id.bt_rate);
        // Both labels are looked up through LocaleUtil by key rather than taken from string
        // resources.
        tvRate.setText(LocaleUtil.getString("rate_app"));
        btRate.setText(LocaleUtil.getString("do_rate"));
    }

    public void setItem(OnRateClickListener listener) {
        rbRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            }
        });
        btRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the rating the user picked, in whole stars.
                if (listener != null) listener.onRateClick((int) rbRating.getRating());
                // The market: scheme targets an installed store app, using this app's package name
                // as the listing id.
                Uri uri = Uri.parse("market://details?id=" + v.getContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
                // NEW_DOCUMENT together with MULTIPLE_TASK opens it in a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // If no app handles market: links, the same listing opens as a web page instead.
                try {
                    v.getContext().startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + v.getContext().getPackageName())));
                }

                // Records the rating in the private preferences file "rate" under key "rate".
                // apply() writes in the background, and the value is set again on every tap.
                v.getContext().getSharedPreferences("rate", Context.MODE_PRIVATE).edit().putBoolean("rate", true).apply();
            }
        });
    }

    /**
     * Gets the star count shown on the bar when the rate button is pressed.
     */
    public interface OnRateClickListener {
        void onRateClick(int rate);
    }
}
