/*
 * Shows the product filter options and lets the user toggle them before returning to the calling
 * screen. The current choices live in one SkincareFilter field. It is restored from saved state,
 * else from the fragment arguments, else left at its default. Each option button flips one flag
 * and then setSelected redraws the outlines, while the switch writes the "only new" flag directly.
 * The next row saves the filter, hands it back as the activity result with RESULT_OK and finishes
 * the host activity.
 */
package app.dalnoria.skincare.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.model.SkincareFilter;
import app.dalnoria.skincare.util.LocaleUtil;

import com.google.android.material.button.MaterialButton;

/**
 * Filters options fragment
 */
public class FiltersFragment extends Fragment implements View.OnClickListener {

    private Toolbar toolbar;
    private MaterialButton mbCrueltyFree;
    private MaterialButton mbNonGMO;
    private MaterialButton mbParabenFree;
    private MaterialButton mbOrganic;
    private MaterialButton mbVegan;
    private MaterialButton mbFragrancyFree;
    private TextView tvNext;
    private LinearLayout llNext;
    private TextView tvFeatures;
    private Switch svNew;
    private TextView tvNew;

    /**
     * Starts as a default filter and is replaced in onCreateView by a saved or argument copy when
     * one exists. Every click and the switch write into this object, and it is the object that
     * doNext saves and returns.
     */
    private SkincareFilter filter = new SkincareFilter();

    /**
     * Creates fragment with initial filter options
     * @param filter - initial filter
     * @return new fragment
     */
    public static FiltersFragment newInstance(SkincareFilter filter) {
        // The filter travels as a Serializable under the key "filter". onCreateView,
        // onSaveInstanceState and doNext use the same key.
        Bundle args = new Bundle();
        args.putSerializable("filter", filter);

        FiltersFragment fragment = new FiltersFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.filters_fragment, null);

        toolbar = view.findViewById(R.id.toolbar);
        // Passes the toolbar arrow to the activity's back handling. This path skips doNext, so the
        // filter is neither saved nor returned from here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // Saved state is checked before the arguments, so toggles made before a configuration
        // change are kept. With neither source present, the default filter from the field stays.
        if (savedInstanceState != null && savedInstanceState.containsKey("filter")) {
            filter = (SkincareFilter) savedInstanceState.getSerializable("filter");
        } else if (getArguments() != null && getArguments().containsKey("filter")) {
            filter = (SkincareFilter) getArguments().getSerializable("filter");
        }

        tvFeatures = view.findViewById(R.id.tv_feautures);
        mbCrueltyFree = view.findViewById(R.id.bt_cruelty_free);
        mbNonGMO = view.findViewById(R.id.bt_non_gmo);
        mbParabenFree = view.findViewById(R.id.bt_paraben_free);
        mbOrganic = view.findViewById(R.id.bt_organic);
        mbVegan = view.findViewById(R.id.bt_vegan);
        mbFragrancyFree = view.findViewById(R.id.bt_fragrance_free);
        tvNext = view.findViewById(R.id.tv_next);
        llNext = view.findViewById(R.id.ll_next);
        svNew = view.findViewById(R.id.sw_just_new);
        tvNew = view.findViewById(R.id.tv_just_new);

        // Every visible label is looked up through LocaleUtil by key instead of being taken from
        // the layout.
        tvFeatures.setText(LocaleUtil.getString("features"));
        tvNext.setText(LocaleUtil.getString("showCosmitics"));
        tvNew.setText(LocaleUtil.getString("just_new"));
        mbCrueltyFree.setText(LocaleUtil.getString("crueltyFree"));
        mbNonGMO.setText(LocaleUtil.getString("nonGMO"));
        mbOrganic.setText(LocaleUtil.getString("organic"));
        mbParabenFree.setText(LocaleUtil.getString("parabenFree"));
        mbVegan.setText(LocaleUtil.getString("vegan"));
        mbFragrancyFree.setText(LocaleUtil.getString("fragrancyFree"));
        toolbar.setTitle(LocaleUtil.getString("filtersTitle"));

        mbCrueltyFree.setOnClickListener(this);
        mbNonGMO.setOnClickListener(this);
        mbParabenFree.setOnClickListener(this);
        mbOrganic.setOnClickListener(this);
        mbVegan.setOnClickListener(this);
        mbFragrancyFree.setOnClickListener(this);
        llNext.setOnClickListener(this);
        // The switch writes straight into the filter. When setSelected calls setChecked with a new
        // value, this listener fires and writes back the same value it just read.
        svNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                filter.setOnlyNew(isChecked);
            }
        });

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound every view and chosen the filter, so the first draw
        // already reflects the restored choices.
        setSelected();
    }

    /**
     * Show stroke on buttons of applied options
     */
    private void setSelected() {
        // 2 is a raw pixel fallback, used only when no activity is attached to read the dimension
        // resource.
        int strokeWidth = 2;
        if (getActivity() != null) {
            strokeWidth = getActivity().getResources().getDimensionPixelOffset(R.dimen.filter_item_stroke_width);
        }
        // An active option gets the outline and an inactive one gets width 0. For example, with
        // vegan on and organic off, only the vegan button is outlined.
        mbCrueltyFree.setStrokeWidth(filter.isCruelty() ? strokeWidth : 0);
        mbVegan.setStrokeWidth(filter.isVegan() ? strokeWidth : 0);
        mbOrganic.setStrokeWidth(filter.isOrganic() ? strokeWidth : 0);
        mbParabenFree.setStrokeWidth(filter.isParabenFree() ? strokeWidth : 0);
        mbNonGMO.setStrokeWidth(filter.isNonGMO() ? strokeWidth : 0);
        mbFragrancyFree.setStrokeWidth(filter.isFragranceFree() ? strokeWidth : 0);
        svNew.setChecked(filter.isOnlyNew());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the live filter so the saved-state branch in onCreateView can restore it after
        // recreation.
        outState.putSerializable("filter", filter);
    }

    @Override
    public void onClick(View view) {
        // Each option button inverts its own flag and redraws all outlines. A second click on the
        // same button restores the previous state.
        if (view.getId() == mbVegan.getId()) {
            filter.setVegan(!filter.isVegan());
            setSelected();
        } else if (view.getId() == mbOrganic.getId()) {
            filter.setOrganic(!filter.isOrganic());
            setSelected();
        } else if (view.getId() == mbParabenFree.getId()) {
            filter.setParabenFree(!filter.isParabenFree());
            setSelected();
        } else if (view.getId() == mbNonGMO.getId()) {
            filter.setNonGMO(!filter.isNonGMO());
            setSelected();
        } else if (view.getId() == mbCrueltyFree.getId()) {
            filter.setCruelty(!filter.isCruelty());
            setSelected();
        } else if (view.getId() == mbFragrancyFree.getId()) {
            filter.setFragranceFree(!filter.isFragranceFree());
            setSelected();
        } else if (view.getId() == llNext.getId()) {
            doNext();
        }
    }

    /**
     * Save filter and close fragment
     */
    private void doNext() {
        // With no activity attached nothing happens. Otherwise the filter is persisted through its
        // own save method and then returned under "filter" before the activity closes.
        if (getActivity() != null) {
            filter.save(getActivity());

            Intent data = new Intent();
            data.putExtra("filter", filter);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
}
