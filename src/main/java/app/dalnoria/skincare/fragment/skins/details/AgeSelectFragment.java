/*
 * Shows a bottom-anchored, full-width dialog where the user picks an age on a seek bar and sends
 * it to a listener. The age is the seek bar progress plus 18, and the maximum progress is 52, so
 * the range is 18 to 70. A floating label shows the number and moves with the thumb. The starting
 * age comes from saved state first, then from the arguments. The result leaves only through
 * OnAgeSelectListener when Done or Clear is pressed. Showing and dismissing the dialog each log an
 * analytics event.
 */
package app.dalnoria.skincare.fragment.skins.details;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.util.LocaleUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AgeSelectFragment extends DialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Label with the current age; its x position is recomputed so it follows the seek bar thumb.
     */
    private TextView tvAge;
    private TextView tvTitle;
    private Button btDone;
    private Button btReset;
    private SeekBar sbAge;
    /**
     * Receives the result; if it is still null at a click, neither button reports anything or
     * closes the dialog.
     */
    private OnAgeSelectListener listener;
    /**
     * Selected age; onProgressChanged sets it to 18 plus progress. It stays 18 when neither saved
     * state nor arguments supply a value.
     */
    private int age = 18;
    /**
     * Stores the starting age in the arguments so it is available again when the system re-creates
     * the fragment.
     */
    public static AgeSelectFragment newInstance(int age, OnAgeSelectListener listener) {
        AgeSelectFragment fragment = new AgeSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("age", age);
        fragment.setArguments(bundle);
        // The listener lives only in this field, not in the arguments; a fragment re-created by
        // the system takes the fragment that showed it instead (see onCreate).
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A parent fragment that does not implement the interface leaves the listener null, which
        // makes both buttons inert.
        if (listener == null && getParentFragment() instanceof OnAgeSelectListener)
            listener = (OnAgeSelectListener) getParentFragment();
        // Frameless full-screen style; onCreateDialog then anchors the window to the bottom with
        // its height wrapped to the content.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal can arrive after the fragment has left its activity, and the analytics
        // instance needs a context, so the event is skipped then.
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name", "age");
            FirebaseAnalytics.getInstance(getActivity()).logEvent("hide_popup", bundle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = View.inflate(getActivity(), R.layout.age_select_dialog, null);
        Bundle bundle = new Bundle();
        bundle.putString("name", "age");
        FirebaseAnalytics.getInstance(getActivity()).logEvent("show_popup", bundle);
        tvAge = dialogView.findViewById(R.id.tv_age);
        tvTitle = dialogView.findViewById(R.id.tv_title);
        btDone = dialogView.findViewById(R.id.bt_done);
        btReset = dialogView.findViewById(R.id.bt_reset);
        sbAge = dialogView.findViewById(R.id.sb_age);
        btReset.setOnClickListener(this);
        btDone.setOnClickListener(this);
        tvTitle.setText(LocaleUtil.getString("age"));
        btReset.setText(LocaleUtil.getString("clear"));
        btDone.setText(LocaleUtil.getString("done"));
        // Saved state wins; -1 marks a bundle without the key, which falls through to the
        // arguments below.
        if (savedInstanceState != null) {
            age = savedInstanceState.getInt("age", -1);
        }
        // Arguments are read on a fresh start or when the saved bundle had no age. For example, a
        // saved 40 skips this step, while a missing key (-1) loads the argument, which defaults to
        // 18.
        if (getArguments() != null && (savedInstanceState == null || age == -1)) {
            age = getArguments().getInt("age", 18);
        }
        // 52 steps above the base of 18 give ages 18 to 70. The listener is attached before setAge
        // runs in onViewCreated, so setProgress reaches onProgressChanged whenever it changes the
        // progress from 0.
        sbAge.setMax(52);
        sbAge.setOnSeekBarChangeListener(this);
        dialogView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return dialogView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window is pinned to the bottom edge at full width and content height, with a
        // transparent background and no dimming of the screen behind.
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.x = 0;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setProgress here can call onProgressChanged before layout, while measured widths are
        // still 0, so that placement is not usable. The label stays hidden until the first layout
        // pass below positions it.
        setAge();
        tvAge.setVisibility(View.INVISIBLE);
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                tvAge.setVisibility(View.VISIBLE);
                float padding = sbAge.getPaddingLeft() + sbAge.getPaddingRight();
                // Same offset as onProgressChanged: (width - padding) * (age - 18) / 52. With a
                // 520 px track, no padding and age 44, 520 / (52 / 26) = 260, the middle. At age
                // 18 the divisor is positive infinity and x is 0.
                float x = (sbAge.getMeasuredWidth() - padding) / (52f / (age - 18));
                tvAge.setX((sbAge.getX() + x) - (tvAge.getMeasuredWidth() / 1.85f) + sbAge.getPaddingLeft());
                // Removed after its first call, so it runs once for each view creation.
                view.removeOnLayoutChangeListener(this);
            }
        });
    }

    private void setAge() {
        // Updates the label text and the progress; progress is age minus 18, so 30 gives 12.
        tvAge.setText("" + age);
        sbAge.setProgress(age - 18);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current age, which onCreateView reads back after re-creation.
        outState.putInt("age", age);
    }

    @Override
    public void onClick(View v) {
        // Done reports the current age and Clear reports -1; each one dismisses only when a
        // listener exists.
        if (v.getId() == btDone.getId()) {
            if (listener != null) {
                listener.onAgeSelect(age);
                dismiss();
            }
        } else if (v.getId() == btReset.getId()) {
            if (listener != null) {
                listener.onAgeSelect(-1);
                dismiss();
            }
        }
    }

    /**
     * Keeps age and label in step with every progress change, whether it comes from the user or
     * from setProgress.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        age = 18 + progress;
        tvAge.setText("" + age);
        float padding = sbAge.getPaddingLeft() + sbAge.getPaddingRight();
        // Places the label over the thumb at progress / 52 of the usable track width, shifted left
        // by its own width / 1.85 and right by the left padding.
        float x = (sbAge.getMeasuredWidth() - padding) / (52f / progress);
        tvAge.setX((sbAge.getX() + x) - (tvAge.getMeasuredWidth() / 1.85f) + sbAge.getPaddingLeft());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Receives the current age from Done, or -1 from Clear.
     */
    public interface OnAgeSelectListener {
        void onAgeSelect(int age);
    }
}
