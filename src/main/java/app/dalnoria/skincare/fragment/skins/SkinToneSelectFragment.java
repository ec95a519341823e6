/*
 * Shows a bottom-anchored dialog with three face variants for one sex and nation, and reports the
 * tapped variant as a SkinTone. newInstance puts sex and nation into the fragment arguments and
 * keeps the listener in a field. onCreateView reads the arguments back, sizes the window and logs
 * show_popup, and onViewCreated loads the faces. A tap calls the listener and dismisses the
 * dialog, and onDismiss logs hide_popup.
 */
package app.dalnoria.skincare.fragment.skins;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.model.details.Nation;
import app.dalnoria.skincare.model.details.Sex;
import app.dalnoria.skincare.model.details.SkinTone;
import app.dalnoria.skincare.util.LocaleUtil;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SkinToneSelectFragment extends DialogFragment implements View.OnClickListener {

    private LinearLayout llTone1;
    private LinearLayout llTone2;
    private LinearLayout llTone3;
    private ImageView ivTone1;
    private ImageView ivTone2;
    private ImageView ivTone3;
    private TextView tvTitle;

    /**
     * Defaults used when the arguments carry no sex or nation.
     */
    private Sex sex = Sex.WOMEN;
    private Nation nation = Nation.EUROPE;
    /**
     * Held only in a field, not in the arguments, so an instance the framework recreates from its
     * no-argument constructor has a null listener; selectTone checks for that.
     */
    private OnSkinToneSelectListener listener;

    public static SkinToneSelectFragment newInstance(Sex sex, Nation nation, OnSkinToneSelectListener listener) {
        SkinToneSelectFragment dialog = new SkinToneSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable("sex", sex);
        args.putSerializable("nation", nation);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is created, so the style applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.skin_tone_select_fragment, null);
        if (getActivity() != null) {
            Bundle params = new Bundle();
            params.putString("name", "skin_tone_select");
            FirebaseAnalytics
                    .getInstance(getActivity())
                    .logEvent("show_popup", params);
        }

        llTone1 = view.findViewById(R.id.ll_tone_1);
        ivTone1 = view.findViewById(R.id.iv_tone_1);
        llTone2 = view.findViewById(R.id.ll_tone_2);
        ivTone2 = view.findViewById(R.id.iv_tone_2);
        llTone3 = view.findViewById(R.id.ll_tone_3);
        ivTone3 = view.findViewById(R.id.iv_tone_3);

        llTone1.setOnClickListener(this);
        llTone2.setOnClickListener(this);
        llTone3.setOnClickListener(this);
        llTone1.setClipToOutline(true);
        llTone2.setClipToOutline(true);
        llTone3.setClipToOutline(true);

        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(LocaleUtil.getString("skinTone"));

        if (getArguments() != null) {
            if (getArguments().containsKey("sex")) {
                sex = (Sex) getArguments().getSerializable("sex");
            }
            if (getArguments().containsKey("nation")) {
                nation = (Nation) getArguments().getSerializable("nation");
            }
        }

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // getDialog() is already available here because a DialogFragment creates its dialog before
        // its view.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.Widget_MaterialComponents_MaterialCalendar_Fullscreen);
        // Full width, a fixed height from h_skin_tone and bottom gravity make the dialog a panel
        // along the bottom edge of the screen.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.x = 0;
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.h_skin_tone);
        getDialog().getWindow().setAttributes(layoutParams);

        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            Bundle params = new Bundle();
            params.putString("name", "skin_tone_select");
            FirebaseAnalytics
                    .getInstance(getActivity())
                    .logEvent("hide_popup", params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setFaces();
    }

    private void setFaces() {
        // The image name is the sex value, an underscore and the nation value, followed by a tone
        // letter. With sex value s and nation value n, tile 1 loads faces/s_n-i-base.webp. The
        // letters i, m, d match the SkinTone.i, m and d that onClick reports for the same tiles.
        String name = sex.getValue() + "_" + nation.getValue();
        Glide
                .with(this)
                .load(Uri.parse("file:///android_asset/faces/" + name + "-i-base.webp"))
                .into(ivTone1);
        Glide
                .with(this)
                .load(Uri.parse("file:///android_asset/faces/" + name + "-m-base.webp"))
                .into(ivTone2);
        Glide
                .with(this)
                .load(Uri.parse("file:///android_asset/faces/" + name + "-d-base.webp"))
                .into(ivTone3);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == llTone1.getId()) {
            selectTone(SkinTone.i);
        } else if (view.getId() == llTone2.getId()) {
            selectTone(SkinTone.m);
        } else if (view.getId() == llTone3.getId()) {
            selectTone(SkinTone.d);
        }
    }

    private void selectTone(SkinTone tone) {
        // The listener is called before dismiss, so the calling screen updates its tone and faces
        // as the dialog closes.
        if (listener != null) listener.onSkinToneSelect(tone);
        dismiss();
    }

    public interface OnSkinToneSelectListener {
        void onSkinToneSelect(SkinTone tone);
    }

}
