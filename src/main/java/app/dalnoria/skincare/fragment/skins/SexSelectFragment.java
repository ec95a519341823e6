/*
 * Runs the first profile screen, where the user picks a sex, one of three face groups (a Nation)
 * and a skin tone, then saves the choice and opens UserDetailsActivity. onCreateView binds the
 * views, sets localized texts and fills userDetails from saved instance state or, failing that,
 * from UserDetails.load; in the second case it jumps straight to UserDetailsActivity when
 * UserDetails.has is true. onViewCreated then paints the current selection, and each click changes
 * userDetails through setSex or setNation, which repaint only on a real change. A tone button
 * opens SkinToneSelectFragment, whose callback writes the tone back and reloads the faces; doNext
 * saves the result and moves on.
 */
package app.dalnoria.skincare.fragment.skins;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.UserDetailsActivity;
import app.dalnoria.skincare.model.SkincareFilter;
import app.dalnoria.skincare.model.details.Nation;
import app.dalnoria.skincare.model.details.Sex;
import app.dalnoria.skincare.model.details.SkinTone;
import app.dalnoria.skincare.model.details.UserDetails;
import app.dalnoria.skincare.util.LocaleUtil;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SexSelectFragment extends Fragment implements View.OnClickListener, SkinToneSelectFragment.OnSkinToneSelectListener {

    private TextView tvSubtitle;
    private TextView tvSubtitle2;
    private TextView tvTitle;
    private LinearLayout llNext;
    private TextView tvNext;
    private RelativeLayout rlWomen;
    private RelativeLayout rlMan;
    private TextView tvWomen;
    private TextView tvMan;
    private View vWomenSelect;
    private View vManSelect;
    private RelativeLayout rlSkinSelect1;
    private RelativeLayout rlSkinSelect2;
    private RelativeLayout rlSkinSelect3;
    private Button btToneSelect1;
    private Button btToneSelect2;
    private Button btToneSelect3;
    private ImageView ivSkin1;
    private ImageView ivSkin2;
    private ImageView ivSkin3;
    private View vSkinSelect1;
    private View vSkinSelect2;
    private View vSkinSelect3;
    /**
     * The one working copy of the selection: every click handler and both painting methods read or
     * change it, and onSaveInstanceState writes it out. The value given here is replaced in
     * onCreateView.
     */
    private UserDetails userDetails = new UserDetails();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout params declared on the root view, which is
        // why MATCH_PARENT params are set by hand just before returning.
        View view = View.inflate(getActivity(), R.layout.sex_select_fragment, null);
        tvSubtitle = view.findViewById(R.id.tv_subtitle);
        tvSubtitle2 = view.findViewById(R.id.tv_subtitle2);
        tvTitle = view.findViewById(R.id.tv_title);
        llNext = view.findViewById(R.id.ll_next);
        tvNext = view.findViewById(R.id.tv_next);
        tvMan = view.findViewById(R.id.tv_man);
        tvWomen = view.findViewById(R.id.tv_women);

        rlMan = view.findViewById(R.id.rv_man);
        rlWomen = view.findViewById(R.id.rv_women);
        vManSelect = view.findViewById(R.id.v_selected_man);
        vWomenSelect = view.findViewById(R.id.v_selected_women);

        rlSkinSelect1 = view.findViewById(R.id.rl_skin_select_1);
        rlSkinSelect2 = view.findViewById(R.id.rl_skin_select_2);
        rlSkinSelect3 = view.findViewById(R.id.rl_skin_select_3);
        btToneSelect1 = view.findViewById(R.id.bt_tone_select_1);
        btToneSelect2 = view.findViewById(R.id.bt_tone_select_2);
        btToneSelect3 = view.findViewById(R.id.bt_tone_select_3);
        ivSkin1 = view.findViewById(R.id.iv_skin_1);
        ivSkin2 = view.findViewById(R.id.iv_skin_2);
        ivSkin3 = view.findViewById(R.id.iv_skin_3);
        vSkinSelect1 = view.findViewById(R.id.v_skin_select_1);
        vSkinSelect2 = view.findViewById(R.id.v_skin_select_2);
        vSkinSelect3 = view.findViewById(R.id.v_skin_select_3);


        // All nine clickable views share this fragment's onClick, which tells them apart by view
        // id.
        llNext.setOnClickListener(this);
        rlWomen.setOnClickListener(this);
        rlMan.setOnClickListener(this);
        rlSkinSelect1.setOnClickListener(this);
        rlSkinSelect2.setOnClickListener(this);
        rlSkinSelect3.setOnClickListener(this);
        btToneSelect1.setOnClickListener(this);
        btToneSelect2.setOnClickListener(this);
        btToneSelect3.setOnClickListener(this);

        // Clips each face tile's content to its outline, so the face images follow the tile
        // background's shape.
        rlSkinSelect1.setClipToOutline(true);
        rlSkinSelect2.setClipToOutline(true);
        rlSkinSelect3.setClipToOutline(true);

        tvMan.setText(LocaleUtil.getString("man"));
        tvNext.setText(LocaleUtil.getString("next"));
        tvSubtitle.setText(LocaleUtil.getString("sexSelectSubtitle"));
        tvSubtitle2.setText(LocaleUtil.getString("sexSelectSubtitle2"));
        tvTitle.setText(LocaleUtil.getString("sexSelectTitle"));
        tvWomen.setText(LocaleUtil.getString("women"));

        btToneSelect1.setText(LocaleUtil.getString("toneSelect"));
        btToneSelect2.setText(LocaleUtil.getString("toneSelect"));
        btToneSelect3.setText(LocaleUtil.getString("toneSelect"));
        // Saved state wins, so after recreation the in-progress choice is restored and the
        // redirect below is not repeated.
        if (savedInstanceState != null && savedInstanceState.containsKey("details")) {
            userDetails = (UserDetails) savedInstanceState.getSerializable("details");
        } else {
            userDetails = UserDetails.load(getActivity());
            if (UserDetails.has(getActivity())) {
                Bundle params = new Bundle();
                params.putString("from", "sexSelect");
                params.putString("to", "userDetails");
                FirebaseAnalytics
                        .getInstance(getActivity())
                        .logEvent("switch_screen", params);

                // The view is still built and returned after this call, so the fragment stays
                // usable if the user comes back.
                startActivity(new Intent(getActivity(), UserDetailsActivity.class));
            }
        }

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound every view and set userDetails, which both painting
        // methods depend on.
        setCurSex();
        setCurNation();
    }

    /**
     * Marks the chosen sex and loads three face images from the app's assets, one per group tile.
     * The path is a sex prefix (m_ or w_), a slot letter (w, b, a for tiles 1 to 3, which onClick
     * maps to EUROPE, AFRIKA and ASIA) and the tone value. For a man with tone value v, tile 1
     * loads faces/m_w-v-base.webp. Any sex other than MAN takes the women branch.
     */
    private void setCurSex() {
        if (userDetails.getSex() == Sex.MAN) {
            vManSelect.setVisibility(View.VISIBLE);
            vWomenSelect.setVisibility(View.INVISIBLE);
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/faces/m_w-" + userDetails.getTone().getValue() + "-base.webp"))
                    .into(ivSkin1);
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/faces/m_b-" + userDetails.getTone().getValue() + "-base.webp"))
                    .into(ivSkin2);
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/faces/m_a-" + userDetails.getTone().getValue() + "-base.webp"))
                    .into(ivSkin3);
        } else {
            vManSelect.setVisibility(View.INVISIBLE);
            vWomenSelect.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/faces/w_w-" + userDetails.getTone().getValue() + "-base.webp"))
                    .into(ivSkin1);
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/faces/w_b-" + userDetails.getTone().getValue() + "-base.webp"))
                    .into(ivSkin2);
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/faces/w_a-" + userDetails.getTone().getValue() + "-base.webp"))
                    .into(ivSkin3);
        }
    }

    /**
     * Returns quietly when the fragment has no activity, since every step below needs one as a
     * Context.
     */
    private void doNext() {
        if (getActivity() == null) return;
        // Only sex, nation and tone are copied into a fresh object, so any other field held by the
        // loaded details is reset to a new UserDetails' defaults before saving.
        UserDetails details = new UserDetails();
        details.setSex(userDetails.getSex());
        details.setNation(userDetails.getNation());
        details.setTone(userDetails.getTone());
        userDetails = details;
        userDetails.save(getActivity());
        // Stores a newly constructed SkincareFilter together with the new details.
        new SkincareFilter().save(getActivity());
        Bundle params = new Bundle();
        params.putString("from", "sexSelect");
        params.putString("to", "userDetails");
        // Logs the same switch_screen event as the automatic redirect in onCreateView.
        FirebaseAnalytics
                .getInstance(getActivity())
                .logEvent("switch_screen", params);

        getActivity().startActivity(new Intent(getActivity(), UserDetailsActivity.class));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "details" must match the one read back in onCreateView.
        outState.putSerializable("details", userDetails);
    }

    @Override
    public void onClick(View view) {
        // The next button is matched against its resource id; the other views are matched against
        // their bound fields' ids, which is the same thing for views found in this layout.
        if (view.getId() == R.id.ll_next) {
            doNext();
        } else if (view.getId() == rlMan.getId()) {
            setSex(Sex.MAN);
        } else if (view.getId() == rlWomen.getId()) {
            setSex(Sex.WOMEN);
        } else if (view.getId() == rlSkinSelect1.getId()) {
            setNation(Nation.EUROPE);
        } else if (view.getId() == rlSkinSelect2.getId()) {
            setNation(Nation.AFRIKA);
        } else if (view.getId() == rlSkinSelect3.getId()) {
            setNation(Nation.ASIA);
        } else if (view.getId() == btToneSelect1.getId()) {
            showToneSelect();
        } else if (view.getId() == btToneSelect2.getId()) {
            showToneSelect();
        } else if (view.getId() == btToneSelect3.getId()) {
            showToneSelect();
        }
    }

    private void showToneSelect() {
        // Passes the current sex and nation so the dialog shows matching faces, with this fragment
        // as the listener. The child fragment manager ties the dialog to this fragment's
        // lifecycle.
        SkinToneSelectFragment.newInstance(userDetails.getSex(), userDetails.getNation(), this).show(getChildFragmentManager(), "toneSelect");
    }

    @Override
    public void onSkinToneSelect(SkinTone tone) {
        // Only the face images depend on the tone, so setCurSex is the only repaint needed.
        userDetails.setTone(tone);
        setCurSex();
    }

    /**
     * For each chosen group, exactly one selection marker and its tone button are shown. NONE
     * hides all of them, so a tone cannot be picked until a group is chosen. GONE is used rather
     * than INVISIBLE, so hidden buttons take no space.
     */
    private void setCurNation() {
        switch (userDetails.getNation()) {
            case EUROPE:
                vSkinSelect1.setVisibility(View.VISIBLE);
                vSkinSelect2.setVisibility(View.GONE);
                vSkinSelect3.setVisibility(View.GONE);
                btToneSelect1.setVisibility(View.VISIBLE);
                btToneSelect2.setVisibility(View.GONE);
                btToneSelect3.setVisibility(View.GONE);
                break;
            case AFRIKA:
                vSkinSelect1.setVisibility(View.GONE);
                vSkinSelect2.setVisibility(View.VISIBLE);
                vSkinSelect3.setVisibility(View.GONE);
                btToneSelect1.setVisibility(View.GONE);
                btToneSelect2.setVisibility(View.VISIBLE);
                btToneSelect3.setVisibility(View.GONE);
                break;
            case ASIA:
                vSkinSelect1.setVisibility(View.GONE);
                vSkinSelect2.setVisibility(View.GONE);
                vSkinSelect3.setVisibility(View.VISIBLE);
                btToneSelect1.setVisibility(View.GONE);
                btToneSelect2.setVisibility(View.GONE);
                btToneSelect3.setVisibility(View.VISIBLE);
                break;
            case NONE:
                vSkinSelect1.setVisibility(View.GONE);
                vSkinSelect2.setVisibility(View.GONE);
                vSkinSelect3.setVisibility(View.GONE);
                btToneSelect1.setVisibility(View.GONE);
                btToneSelect2.setVisibility(View.GONE);
                btToneSelect3.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Clicking the sex that is already selected does nothing, which avoids reloading all three
     * images.
     */
    private void setSex(Sex sex) {
        if (userDetails.getSex() != sex) {
            userDetails.setSex(sex);
            setCurSex();
        }
    }

    /**
     * Like setSex, it repaints only when the nation actually changes.
     */
    private void setNation(Nation nation) {
        if (userDetails.getNation() != nation) {
            userDetails.setNation(nation);
            setCurNation();
        }
    }

}
