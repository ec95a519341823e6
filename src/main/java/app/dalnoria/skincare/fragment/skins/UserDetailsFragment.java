/*
 * Lets the user fill in a skin questionnaire as a horizontal row of category tiles, and previews
 * the answers on a layered face image. The working UserDetails comes from the saved instance state
 * or, failing that, from storage. onViewCreated then builds the tiles and both face images from
 * it. A tile click opens either the age picker or a generic selection dialog whose data carries
 * the tile's id as its type. The dialog answers through onAgeSelect, onDetailsItemSelect or
 * onResetItemSelect, which update the model, refresh that one tile and, for skin type, skin state
 * and problems, redraw the face layers; the next button saves the details and opens the catalog
 * screen.
 */
package app.dalnoria.skincare.fragment.skins;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.CatalogActivity;
import app.dalnoria.skincare.R;
import app.dalnoria.skincare.adapter.DetailsAdapter;
import app.dalnoria.skincare.fragment.skins.details.AgeSelectFragment;
import app.dalnoria.skincare.fragment.skins.details.DetailsSelectFragment;
import app.dalnoria.skincare.fragment.skins.details.OnDetailsItemSelectListener;
import app.dalnoria.skincare.model.DetailsDialogData;
import app.dalnoria.skincare.model.DetailsItem;
import app.dalnoria.skincare.model.details.BadHabits;
import app.dalnoria.skincare.model.details.ChronicDiseases;
import app.dalnoria.skincare.model.details.IndoorClimate;
import app.dalnoria.skincare.model.details.Lifestyle;
import app.dalnoria.skincare.model.details.OtherConditions;
import app.dalnoria.skincare.model.details.Sex;
import app.dalnoria.skincare.model.details.SkinProblems;
import app.dalnoria.skincare.model.details.SkinState;
import app.dalnoria.skincare.model.details.SkinType;
import app.dalnoria.skincare.model.details.UserDetails;
import app.dalnoria.skincare.model.details.Weather;
import app.dalnoria.skincare.model.details.Wrinkles;
import app.dalnoria.skincare.util.LocaleUtil;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the next button, the tile listener for the adapter and the result
 * listener for both dialog kinds, so every dialog is created with this fragment as its callback
 * and writes straight into its model.
 */
public class UserDetailsFragment extends Fragment implements View.OnClickListener, DetailsAdapter.OnUserDetailsItemClickListener,
        AgeSelectFragment.OnAgeSelectListener, OnDetailsItemSelectListener{

    private Toolbar toolbar;
    /**
     * The single model that every tile and dialog reads and every callback writes. This initial
     * empty instance is kept only when loadState finds neither a saved copy nor an attached
     * activity to load from.
     */
    private UserDetails userDetails = new UserDetails();

    private LinearLayout llNext;
    private TextView tvNext;

    private RecyclerView rvItems;
    private DetailsAdapter adapter;
    private ImageView ivFace;
    /**
     * Holds the composite of all active condition layers, shown over the plain face that
     * setFaceBase puts in ivFace.
     */
    private ImageView ivFaceLayers;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the view gets no layout params from a container;
        // fill-parent params are set on it before it is returned.
        View view = View.inflate(getActivity(), R.layout.user_details_fragment, null);

        // Must run before onViewCreated, because setItems, setFaceBase and setFace all read
        // userDetails.
        loadState(savedInstanceState);

        toolbar = view.findViewById(R.id.toolbar);
        llNext = view.findViewById(R.id.ll_next);
        tvNext = view.findViewById(R.id.tv_next);
        rvItems = view.findViewById(R.id.rv_items);
        ivFace = view.findViewById(R.id.iv_face);
        ivFaceLayers = view.findViewById(R.id.iv_face_layers);

        llNext.setOnClickListener(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity may be gone if the fragment is detached, so back handling is only
                // delegated while one is attached.
                if(UserDetailsFragment.this.getActivity() != null) {
                    UserDetailsFragment.this.getActivity().onBackPressed();
                }
            }
        });

        toolbar.setTitle(LocaleUtil.getString("userDetailsTitle"));
        tvNext.setText(LocaleUtil.getString("findCosmitics"));

        // Tiles scroll sideways; the adapter reports clicks back through onUserDetailsItemClick on
        // this fragment.
        rvItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new DetailsAdapter(this, DetailsAdapter.TYPE_GRID_HORIZONTAL);
        rvItems.setAdapter(adapter);

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setFaceBase draws the plain face and setFace composites the condition layers on top. All
        // three steps rely on the views found in onCreateView and on the state set by loadState.
        setItems();
        setFaceBase();
        setFace();
    }

    /**
     * Rebuilds the whole tile row from scratch. Each tile id from 1 to 10 is the same number used
     * as the dialog type in the show methods and matched again in both result switches. The last
     * constructor argument marks a tile as filled in: a positive age, an enum value other than
     * none, or a flag group whose isUsed is true.
     */
    private void setItems(){
        adapter.clear();
        // With no stored age the tile is marked unfilled but still shows 25, through getShownAge.
        DetailsItem item = new DetailsItem(1, LocaleUtil.getString("age"), R.drawable.skin_details_bg, userDetails.getAge() > 0);
        item.setValue(getShownAge());
        adapter.addItem(item);
        adapter.addItem(new DetailsItem(2, LocaleUtil.getString("skin_type"), R.drawable.sd_skin_type, userDetails.getSkinType() != SkinType.none));
        adapter.addItem(new DetailsItem(3, LocaleUtil.getString("skin_state"), R.drawable.sd_skin_state, userDetails.getSkinState().isUsed()));
        adapter.addItem(new DetailsItem(4, LocaleUtil.getString("problems"), R.drawable.sd_problems, userDetails.getProblems().isUsed()));
        adapter.addItem(new DetailsItem(5, LocaleUtil.getString("weather"), R.drawable.sd_weather, userDetails.getWeather() != Weather.none));
        adapter.addItem(new DetailsItem(6, LocaleUtil.getString("indoor_climate"), R.drawable.sd_indoor_climate, userDetails.getIndoorClimate() != IndoorClimate.none));
        adapter.addItem(new DetailsItem(7, LocaleUtil.getString("bad_habits"), R.drawable.sd_bad_habits, userDetails.getBadHabits().isUsed()));
        // Tile 8 is added only while attached and only when the sex in the stored details, not in
        // the in-memory copy, is WOMEN. Otherwise the row has nine tiles and ids jump from 7 to 9.
        if(getActivity() != null) {
            if(UserDetails.load(getActivity()).getSex() == Sex.WOMEN) {
                adapter.addItem(new DetailsItem(8, LocaleUtil.getString("other_conditions"), R.drawable.sd_other_conditions, userDetails.getOtherConditions().isUsed()));
            }
        }
        adapter.addItem(new DetailsItem(9, LocaleUtil.getString("chronic_diseases"), R.drawable.sd_chronic_diseases, userDetails.getChronicDiseases().isUsed()));
        adapter.addItem(new DetailsItem(10, LocaleUtil.getString("lifestyle"), R.drawable.sd_lifestyle, userDetails.getLifestyle() != Lifestyle.none));
    }

    /**
     * Prefers the copy saved across recreation, so unsaved edits survive a configuration change.
     * Otherwise it reads the stored details, which needs an attached activity as context.
     */
    private void loadState(Bundle savedInstanceState){
        if(savedInstanceState != null && savedInstanceState.containsKey("userDetails")){
            userDetails = (UserDetails) savedInstanceState.getSerializable("userDetails");
        }
        else{
            if(getActivity() != null) {
                userDetails = UserDetails.load(getActivity());
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the "userDetails" key read back in loadState.
        outState.putSerializable("userDetails", userDetails);
    }

    @Override
    public void onClick(View view) {
        // The next button is the only view this listener is registered on, so any other id is
        // ignored.
        if(view.getId() == llNext.getId()){
            doNext();
        }
    }

    /**
     * Persists the edited details first, then logs a switch_screen analytics event with from and
     * to params, then starts CatalogActivity. A detached fragment does nothing, since all three
     * steps need the activity as context.
     */
    private void doNext(){
        if(getActivity() == null){
            return;
        }

        userDetails.save(getActivity());

        Bundle params = new Bundle();
        params.putString("from", "userDetails");
        params.putString("to", "catalog");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.logEvent("switch_screen", params);

        Intent intent = new Intent(getActivity(), CatalogActivity.class);
        startActivity(intent);
    }

    @Override
    public void onUserDetailsItemClick(DetailsItem item) {
        // Dispatches by the tile ids assigned in setItems; an id outside 1 to 10 falls through and
        // nothing opens.
        switch (item.getId()){
            case 1:
                showAgeSelect();
                break;
            case 7:
                showBadHabitsSelect();
                break;
            case 9:
                showChronicDiseasesSelect();
                break;
            case 6:
                showIndoorClimateSelect();
                break;
            case 10:
                showLifestyleSelect();
                break;
            case 8:
                showOtherConditionsSelect();
                break;
            case 4:
                showSkinProblems();
                break;
            case 2:
                showSkinTypeSelect();
                break;
            case 3:
                showSkinStateSelect();
                break;
            case 5:
                showWeatherSelect();
                break;
        }
    }

    /** The age the tile shows and the dialog opens at: the stored one, or 25 when none is stored. */
    private int getShownAge(){
        return userDetails.getAge() > 0 ? userDetails.getAge() : 25;
    }

    private void showAgeSelect(){
       // Opens at the shown age, so a user with no stored age starts the picker at 25.
       AgeSelectFragment fragment = AgeSelectFragment.newInstance(getShownAge(), this);
       fragment.show(getChildFragmentManager(), "ageSelect");
    }

    private void showWeatherSelect(){
        // Each option's id is the enum's type code and its selected flag marks the current value,
        // so the dialog opens with the stored choice highlighted. Dialog type 5 routes the answer
        // back to setWeather through onDetailsItemSelect.
        List<DetailsItem> items = new ArrayList<>();
        items.add(new DetailsItem(Weather.sunny.getType(), LocaleUtil.getString("sunny"), R.drawable.w_sunny, userDetails.getWeather() == Weather.sunny));
        items.add(new DetailsItem(Weather.rainy.getType(), LocaleUtil.getString("rainy"), R.drawable.w_rainy, userDetails.getWeather() == Weather.rainy));
        items.add(new DetailsItem(Weather.cold.getType(), LocaleUtil.getString("cold"), R.drawable.w_cold, userDetails.getWeather() == Weather.cold));
        DetailsDialogData data = new DetailsDialogData(5, LocaleUtil.getString("weather"), items, DetailsDialogData.SHOW_TYPE_SINGLE_SELECT);
        DetailsSelectFragment.newInstance(data, this).show(getChildFragmentManager(), "detailsSelect");
    }

    private void showSkinTypeSelect(){
        List<DetailsItem> items = new ArrayList<>();
        // Four single-choice options; SkinType.none has no option here and is reachable only
        // through the reset callback.
        items.add(new DetailsItem(SkinType.normal.getType(), LocaleUtil.getString("normal"), R.drawable.st_normal, userDetails.getSkinType() == SkinType.normal));
        items.add(new DetailsItem(SkinType.oily.getType(), LocaleUtil.getString("oily"), R.drawable.st_oily, userDetails.getSkinType() == SkinType.oily));
        items.add(new DetailsItem(SkinType.dry.getType(), LocaleUtil.getString("dry"), R.drawable.st_dry, userDetails.getSkinType() == SkinType.dry));
        items.add(new DetailsItem(SkinType.combination.getType(), LocaleUtil.getString("combination"), R.drawable.st_combination, userDetails.getSkinType() == SkinType.combination));
        DetailsDialogData data = new DetailsDialogData(2, LocaleUtil.getString("skin_type"), items, DetailsDialogData.SHOW_TYPE_SINGLE_SELECT);
        DetailsSelectFragment.newInstance(data, this).show(getChildFragmentManager(), "detailsSelect");
    }

    private void showSkinStateSelect(){
        // The three states are flags rather than one enum value, so this dialog uses multiple
        // selection, and each flag is read separately from the stored SkinState.
        List<DetailsItem> items = new ArrayList<>();
        items.add(new DetailsItem(SkinState.TYPE_DEHYDRATED, LocaleUtil.getString("dehydrated"), R.drawable.ss_dehydrated, userDetails.getSkinState().isDehydrated()));
        items.add(new DetailsItem(SkinState.TYPE_SENSITIVE, LocaleUtil.getString("sensitive"), R.drawable.ss_sensitive, userDetails.getSkinState().isSensitive()));
        items.add(new DetailsItem(SkinState.TYPE_NORMAL, LocaleUtil.getString("normal"), R.drawable.ss_normal, userDetails.getSkinState().isNormal()));
        DetailsDialogData data = new DetailsDialogData(3, LocaleUtil.getString("skin_state"), items, DetailsDialogData.SHOW_TYPE_MULTIPLE_SELECT);
        // Normal is also put in the not-in-multiple list, as a new item with the same id, label,
        // picture and flag as the one above; how the dialog uses that list is up to
        // DetailsSelectFragment.
        data.getNotInMultiple().add(new DetailsItem(SkinState.TYPE_NORMAL, LocaleUtil.getString("normal"), R.drawable.ss_normal, userDetails.getSkinState().isNormal()));
        DetailsSelectFragment.newInstance(data, this).show(getChildFragmentManager(), "detailsSelect");
    }

    private void showIndoorClimateSelect(){
        List<DetailsItem> items = new ArrayList<>();
        // Only two climates are offered; IndoorClimate.none is reached through the reset callback.
        items.add(new DetailsItem(IndoorClimate.heating.getType(), LocaleUtil.getString("heating"), R.drawable.idc_heating, userDetails.getIndoorClimate() == IndoorClimate.heating));
        items.add(new DetailsItem(IndoorClimate.airConditioning.getType(), LocaleUtil.getString("airConditioning"), R.drawable.idc_air_conditioning, userDetails.getIndoorClimate() == IndoorClimate.airConditioning));
        DetailsDialogData data = new DetailsDialogData(6, LocaleUtil.getString("indoor_climate"), items, DetailsDialogData.SHOW_TYPE_SINGLE_SELECT);
        DetailsSelectFragment.newInstance(data, this).show(getChildFragmentManager(), "detailsSelect");
    }

    private void showLifestyleSelect(){
        List<DetailsItem> items = new ArrayList<>();
        items.add(new DetailsItem(Lifestyle.active.getType(), LocaleUtil.getString("active"), R.drawable.l_active, userDetails.getLifestyle() == Lifestyle.active));
        items.add(new DetailsItem(Lifestyle.passive.getType(), LocaleUtil.getString("passive"), R.drawable.l_passive, userDetails.getLifestyle() == Lifestyle.passive));
        DetailsDialogData data = new DetailsDialogData(10, LocaleUtil.getString("lifestyle"), items, DetailsDialogData.SHOW_TYPE_SINGLE_SELECT);
        DetailsSelectFragment.newInstance(data, this).show(getChildFragmentManager(), "detailsSelect");
    }

    private void showBadHabitsSelect(){
        // Five independent flags in a multiple-selection dialog of type 7; each pick comes back
        // one item at a time and is toggled in setBadHabits.
        List<DetailsItem> items = new ArrayList<>();
        items.add(new DetailsItem(BadHabits.TYPE_ALCOHOL, LocaleUtil.getString("alcohol"), R.drawable.bh_alcohol, userDetails.getBadHabits().isAlcohol()));
        items.add(new DetailsItem(BadHabits.TYPE_SMOKING, LocaleUtil.getString("smoking"), R.drawable.bh_smoking, userDetails.getBadHabits().isSmoking()));
        items.add(new DetailsItem(BadHabits.TYPE_SWEETS, LocaleUtil.getString("sweets"), R.drawable.bh_sweets, userDetails.getBadHabits().isSweets()));
        items.add(new DetailsItem(BadHabits.TYPE_MILK_PRODUCTS, LocaleUtil.getString("milkProducts"), R.drawable.bh_milk_products, userDetails.getBadHabits().isMilkProducts()));
        items.add(new DetailsItem(BadHabits.TYPE_JUNK_FOOD, LocaleUtil.getString("junkFood"), R.drawable.bh_junk_food, userDetails.getBadHabits().isJunkFood()));
        DetailsDialogData data = new DetailsDialogData(7, LocaleUtil.getString("bad_habits"), items, DetailsDialogData.SHOW_TYPE_MULTIPLE_SELECT);
        DetailsSelectFragment.newInstance(data, this).show(getChildFragmentManager(), "detailsSelect");
    }

    private void showOtherConditionsSelect(){
        List<DetailsItem> items = new ArrayList<>();
        // Only reachable when tile 8 exists, that is when the stored sex is WOMEN.
        items.add(new DetailsItem(OtherConditions.TYPE_HORMONAL_CONTRACEPTIVES, LocaleUtil.getString("hormonalContraceptives"), R.drawable.oc_hormonal_contraceptives, userDetails.getOtherConditions().isHormonalContraceptives()));
        items.add(new DetailsItem(OtherConditions.TYPE_PREGNANCY, LocaleUtil.getString("pregnancy"), R.drawable.oc_pregnancy, userDetails.getOtherConditions().isPregnancy()));
        DetailsDialogData data = new DetailsDialogData(8, LocaleUtil.getString("other_conditions"), items, DetailsDialogData.SHOW_TYPE_MULTIPLE_SELECT);
        DetailsSelectFragment.newInstance(data, this).show(getChildFragmentManager(), "detailsSelect");
    }

    private void showChronicDiseasesSelect(){
        List<DetailsItem> items = new ArrayList<>();
        // Each option's selected flag is read from the matching ChronicDiseases getter, so the
        // dialog mirrors the current group.
        items.add(new DetailsItem(ChronicDiseases.TYPE_ALLERGY, LocaleUtil.getString("allergy"), R.drawable.cd_allergy, userDetails.getChronicDiseases().isAllergy()));
        items.add(new DetailsItem(ChronicDiseases.TYPE_DIABETS, LocaleUtil.getString("diabets"), R.drawable.cd_diabets, userDetails.getChronicDiseases().isDiabets()));
        items.add(new DetailsItem(ChronicDiseases.TYPE_GASTROINTESTINAL, LocaleUtil.getString("gastrointestial"), R.drawable.cd_gastrointestinal_diseases, userDetails.getChronicDiseases().isGastrointestinal()));
        items.add(new DetailsItem(ChronicDiseases.TYPE_ONCOLOGICAL, LocaleUtil.getString("oncological"), R.drawable.cd_oncological_diseases, userDetails.getChronicDiseases().isOncological()));
        items.add(new DetailsItem(ChronicDiseases.TYPE_DERMATOLOGICAL, LocaleUtil.getString("dermatological"), R.drawable.cd_dermatological, userDetails.getChronicDiseases().isDermatological()));
        DetailsDialogData data = new DetailsDialogData(9, LocaleUtil.getString("chronic_diseases"), items, DetailsDialogData.SHOW_TYPE_MULTIPLE_SELECT);
        DetailsSelectFragment.newInstance(data, this).show(getChildFragmentManager(), "detailsSelect");
    }

    private void showSkinProblems(){
        // The wrinkles option counts as selected when any wrinkle region is set, as reported by
        // Wrinkles.isUsed.
        List<DetailsItem> items = new ArrayList<>();
        items.add(new DetailsItem(SkinProblems.TYPE_WRINKLES, LocaleUtil.getString("wrinkles"), R.drawable.p_wrinkles, userDetails.getProblems().getWrinkles().isUsed()));
        items.add(new DetailsItem(SkinProblems.TYPE_ROSACEA, LocaleUtil.getString("rosacea"), R.drawable.p_rosacea, userDetails.getProblems().isRosacea()));
        items.add(new DetailsItem(SkinProblems.TYPE_ACNE, LocaleUtil.getString("acne"), R.drawable.p_acne, userDetails.getProblems().isAcne()));
        items.add(new DetailsItem(SkinProblems.TYPE_BLACK_SPOTS, LocaleUtil.getString("black_spots"), R.drawable.p_black_spots, userDetails.getProblems().isBlackSpots()));
        items.add(new DetailsItem(SkinProblems.TYPE_PIGMENTATION, LocaleUtil.getString("pigmentation"), R.drawable.p_pigmentation, userDetails.getProblems().isPigmentation()));
        items.add(new DetailsItem(SkinProblems.TYPE_POST_ACNE, LocaleUtil.getString("post_acne"), R.drawable.p_post_acne, userDetails.getProblems().isPostAcne()));
        items.add(new DetailsItem(SkinProblems.TYPE_CIRCLES_UNDER_EYES, LocaleUtil.getString("circlesUnerEyes"), R.drawable.p_circles_under_eyes, userDetails.getProblems().isCirclesUnderEyes()));

        // Region items pass -1 where the other options pass a drawable id.
        List<DetailsItem> wrinkleItems = new ArrayList<>();
        wrinkleItems.add(new DetailsItem(Wrinkles.TYPE_ON_FOREHEAD, LocaleUtil.getString("on_forehead"), -1, userDetails.getProblems().getWrinkles().isOnForehead()));
        wrinkleItems.add(new DetailsItem(Wrinkles.TYPE_BETWEEN_EYEBROWS, LocaleUtil.getString("between_eyebrows"), -1, userDetails.getProblems().getWrinkles().isBetweenEyebrows()));
        wrinkleItems.add(new DetailsItem(Wrinkles.TYPE_AROUND_EYES, LocaleUtil.getString("araound_eyes"), -1, userDetails.getProblems().getWrinkles().isAroundEyes()));
        wrinkleItems.add(new DetailsItem(Wrinkles.TYPE_UNDER_EYES, LocaleUtil.getString("under_eyes"), -1, userDetails.getProblems().getWrinkles().isUnderEyes()));
        wrinkleItems.add(new DetailsItem(Wrinkles.TYPE_NASOLABIAL, LocaleUtil.getString("nosolabial"), -1, userDetails.getProblems().getWrinkles().isNasolabial()));
        wrinkleItems.add(new DetailsItem(Wrinkles.TYPE_ON_CHIN_AND_AROUND_EYES, LocaleUtil.getString("on_chain_and_around_yeas"), -1, userDetails.getProblems().getWrinkles().isOnChinAndAroundEyes()));
        wrinkleItems.add(new DetailsItem(Wrinkles.TYPE_ON_CHEEKS, LocaleUtil.getString("on_cheeks"), -1, userDetails.getProblems().getWrinkles().isOnCheeks()));
        wrinkleItems.add(new DetailsItem(Wrinkles.TYPE_ON_NECK, LocaleUtil.getString("on_neck"), -1, userDetails.getProblems().getWrinkles().isOnNeck()));
        // The sub-list type is the wrinkles item's id, and it uses the list-style multiple
        // selection.
        DetailsDialogData wrinklesData = new DetailsDialogData(SkinProblems.TYPE_WRINKLES, LocaleUtil.getString("wrinkles"), wrinkleItems, DetailsDialogData.SHOW_TYPE_LIST_MULTIPLE);
        // Attaches the region list to the first item, which is the wrinkles option because it was
        // added first above; reordering the adds would attach the regions to another option.
        items.get(0).setChilds(wrinklesData);

        DetailsDialogData data = new DetailsDialogData(4, LocaleUtil.getString("problems"), items, DetailsDialogData.SHOW_TYPE_MULTIPLE_SELECT);
        DetailsSelectFragment.newInstance(data, this).show(getChildFragmentManager(), "detailsSelect");
    }

    @Override
    public void onAgeSelect(int age) {
        // A new item with id 1 and the picked value is handed to updateItem, which refreshes only
        // the age tile instead of rebuilding the row. Age changes draw no face layer, so setFace
        // is not called.
        userDetails.setAge(age);
        DetailsItem item = new DetailsItem(1, LocaleUtil.getString("age"), R.drawable.skin_details_bg, userDetails.getAge() > 0);
        item.setValue(age);
        adapter.updateItem(item);
    }

    @Override
    public void onDetailsItemSelect(int type, DetailsItem item) {
        // type is the dialog data's type, equal to the tile id. Age never arrives here because its
        // picker answers through onAgeSelect, and an unknown type is ignored.
        switch (type){
            case 2:
                setSkinType(item);
                break;
            case 3:
                setSkinState(item);
                break;
            case 6:
                setIndoorClimate(item);
                break;
            case 10:
                setLifestyle(item);
                break;
            case 7:
                setBadHabits(item);
                break;
            case 8:
                setOtherConditions(item);
                break;
            case 9:
                setChronicDiseases(item);
                break;
            case 4:
                setProblems(item);
                break;
            case 5:
                setWeather(item);
                break;
        }
    }

    @Override
    public void onResetItemSelect(int type) {
        switch (type){
            case 2:
                setSkinType(new DetailsItem(SkinType.none.getType(), "", -1));
                break;
            case 3:
                setSkinState(new DetailsItem(-1, "", -1));
                break;
            case 6:
                setIndoorClimate(new DetailsItem(IndoorClimate.none.getType(), "", -1));
                break;
            case 10:
                setLifestyle(new DetailsItem(Lifestyle.none.getType(), "", -1));
                break;
            case 7:
                setBadHabits(new DetailsItem(-1, "", -1));
                break;
            case 8:
                setOtherConditions(new DetailsItem(-1, "", -1));
                break;
            case 9:
                setChronicDiseases(new DetailsItem(-1, "", -1));
                break;
            case 4:
                setProblems(new DetailsItem(-1, "", -1));
                break;
            case 5:
                setWeather(new DetailsItem(Weather.none.getType(), "", -1));
                break;
        }
    }

    /**
     * Compares the item's id against the four enum type codes; an id that matches none of them
     * leaves the stored weather unchanged. Weather draws no face layer, so only the tile is
     * refreshed.
     */
    private void setWeather(DetailsItem item){
        if(item.getId() == Weather.none.getType()){
            userDetails.setWeather(Weather.none);
        }
        else if(item.getId() == Weather.cold.getType()){
            userDetails.setWeather(Weather.cold);
        }
        if(item.getId() == Weather.sunny.getType()){
            userDetails.setWeather(Weather.sunny);
        }
        if(item.getId() == Weather.rainy.getType()){
            userDetails.setWeather(Weather.rainy);
        }

        adapter.updateItem(new DetailsItem(5, LocaleUtil.getString("weather"), R.drawable.sd_weather, userDetails.getWeather() != Weather.none));
    }

    private void setSkinType(DetailsItem item){
        // getById maps the id to the enum, including none from a reset. The face is redrawn
        // because skin type picks at most one of the type layers.
        userDetails.setSkinType(SkinType.getById(item.getId()));
        adapter.updateItem(new DetailsItem(2, LocaleUtil.getString("skin_type"), R.drawable.sd_skin_type, userDetails.getSkinType() != SkinType.none));
        setFace();
    }

    private void setSkinState(DetailsItem item){
        // -1 comes only from onResetItemSelect and clears all three state flags at once.
        if(item.getId() == -1){
            userDetails.setSkinState(new SkinState());
        }
        else {
            // Uses the item's own selected flag, whereas the bad habits, other conditions, chronic
            // diseases and problems setters flip the stored flag and ignore the item's.
            userDetails.getSkinState().setSelectedById(item.getId(), item.isSelected());
        }
        adapter.updateItem(new DetailsItem(3, LocaleUtil.getString("skin_state"), R.drawable.sd_skin_state, userDetails.getSkinState().isUsed()));
        setFace();
    }

    private void setIndoorClimate(DetailsItem item){
        userDetails.setIndoorClimate(IndoorClimate.getById(item.getId()));
        adapter.updateItem(new DetailsItem(6, LocaleUtil.getString("indoor_climate"), R.drawable.sd_indoor_climate, userDetails.getIndoorClimate() != IndoorClimate.none));
    }

    private void setLifestyle(DetailsItem item){
        userDetails.setLifestyle(Lifestyle.getById(item.getId()));
        adapter.updateItem(new DetailsItem(10, LocaleUtil.getString("lifestyle"), R.drawable.sd_lifestyle, userDetails.getLifestyle() != Lifestyle.none));
    }

    private void setBadHabits(DetailsItem item){
        if(item.getId() == -1){
            userDetails.setBadHabits(new BadHabits());
        }
        else {
            // Toggles: the new value is the negation of the stored one, so each report from the
            // dialog flips that habit once.
            userDetails.getBadHabits().setSelectedById(item.getId(), !userDetails.getBadHabits().isSelectedById(item.getId()));
        }
        adapter.updateItem(new DetailsItem(7, LocaleUtil.getString("bad_habits"), R.drawable.sd_bad_habits, userDetails.getBadHabits().isUsed()));
    }

    private void setOtherConditions(DetailsItem item){
        if(item.getId() == -1){
            userDetails.setOtherConditions(new OtherConditions());
        }
        else {
            // Same toggle rule as bad habits; -1 resets both conditions together.
            userDetails.getOtherConditions().setSelectedById(item.getId(), !userDetails.getOtherConditions().isSelectedById(item.getId()));
        }
        adapter.updateItem(new DetailsItem(8, LocaleUtil.getString("other_conditions"), R.drawable.sd_other_conditions, userDetails.getOtherConditions().isUsed()));
    }

    private void setChronicDiseases(DetailsItem item){
        if(item.getId() == -1){
            userDetails.setChronicDiseases(new ChronicDiseases());
        }
        else {
            // Same toggle rule; the tile is marked filled while any disease flag stays set.
            userDetails.getChronicDiseases().setSelectedById(item.getId(), !userDetails.getChronicDiseases().isSelectedById(item.getId()));
        }
        adapter.updateItem(new DetailsItem(9, LocaleUtil.getString("chronic_diseases"), R.drawable.sd_chronic_diseases, userDetails.getChronicDiseases().isUsed()));
    }

    private void setProblems(DetailsItem item){
        if(item.getId() == -1){
            userDetails.setProblems(new SkinProblems());
        }
        else{
            // The item itself is passed as well; the wrinkles item built in showSkinProblems
            // carries the region list as its child data.
            userDetails.getProblems().setSelectedById(item.getId(), !userDetails.getProblems().isSelectedById(item.getId()), item);
        }
        adapter.updateItem(new DetailsItem(4, LocaleUtil.getString("problems"), R.drawable.sd_problems, userDetails.getProblems().isUsed()));
        // Problems and wrinkle regions each add face layers, so any change here rebuilds the
        // composite.
        setFace();
    }

    /**
     * Builds the asset name prefix from the sex, nation and tone values. With values S, N and T it
     * yields "S_N-T-", so the base face is faces/S_N-T-base.webp and every layer file shares that
     * same prefix.
     */
    private String getFacePrefix(){
        return  userDetails.getSex().getValue()+"_"+userDetails.getNation().getValue()+"-"+userDetails.getTone().getValue()+"-";
    }

    private void setFaceBase(){
        Glide.with(this).load(Uri.parse("file:///android_asset/faces/"+getFacePrefix()+"base.webp")).into(ivFace);
    }

    /**
     * Collects an asset path for each active condition in a fixed order, composites them into one
     * bitmap and shows it in ivFaceLayers. Any exception, such as a missing first asset, is
     * printed and leaves the previous layer image in place.
     */
    private void setFace(){
        try{
            if(getActivity() == null){
                return;
            }
            // Order matters: the first path becomes the bottom layer and fixes the size of the
            // composite, and each later path is drawn over the earlier ones.
            List<String> files = new ArrayList<>();

            if(userDetails.getSkinState().isSensitive()){
                files.add("faces/"+getFacePrefix()+"chuvstvitelnaya-kozha.webp");
            }
            if(userDetails.getSkinState().isDehydrated()){
                files.add("faces/"+getFacePrefix()+"obezvozhennaya-kozha.webp");
            }

            // At most one skin-type layer is added; normal and none add nothing.
            if(userDetails.getSkinType() == SkinType.oily){
                files.add("faces/"+getFacePrefix()+"zhirnaya-kozha.webp");
            }
            else if(userDetails.getSkinType() == SkinType.dry){
                files.add("faces/"+getFacePrefix()+"suhaya-kozha.webp");
            }
            else if(userDetails.getSkinType() == SkinType.combination){
                files.add("faces/"+getFacePrefix()+"kombinirovannaya-kozha.webp");
            }

            if(userDetails.getProblems().isAcne()){
                files.add("faces/"+getFacePrefix()+"akne.webp");
            }
            if(userDetails.getProblems().isBlackSpots()){
                files.add("faces/"+getFacePrefix()+"chernie-tochki.webp");
            }
            if(userDetails.getProblems().isCirclesUnderEyes()){
                files.add("faces/"+getFacePrefix()+"krugi-pod-glazami.webp");
            }
            if(userDetails.getProblems().isPigmentation()){
                files.add("faces/"+getFacePrefix()+"vesnushki.webp");
            }
            if(userDetails.getProblems().isPostAcne()){
                files.add("faces/"+getFacePrefix()+"postakne.webp");
            }
            if(userDetails.getProblems().isRosacea()){
                files.add("faces/"+getFacePrefix()+"kuperoz.webp");
            }

            // Region layers are only considered while the wrinkles group is in use.
            if(userDetails.getProblems().getWrinkles().isUsed()){
                if(userDetails.getProblems().getWrinkles().isAroundEyes()){
                    files.add("faces/"+getFacePrefix()+"vokrug-glaz.webp");
                }
                if(userDetails.getProblems().getWrinkles().isBetweenEyebrows()){
                    files.add("faces/"+getFacePrefix()+"mezhdu-brovyami.webp");
                }
                if(userDetails.getProblems().getWrinkles().isNasolabial()){
                    files.add("faces/"+getFacePrefix()+"nosogubnie.webp");
                }
                if(userDetails.getProblems().getWrinkles().isOnCheeks()){
                    files.add("faces/"+getFacePrefix()+"na-shekah.webp");
                }
                if(userDetails.getProblems().getWrinkles().isOnChinAndAroundEyes()){
                    files.add("faces/"+getFacePrefix()+"gubi-i-podborodok.webp");
                }
                if(userDetails.getProblems().getWrinkles().isOnForehead()){
                    files.add("faces/"+getFacePrefix()+"na-lbu.webp");
                }
                if(userDetails.getProblems().getWrinkles().isOnNeck()){
                    files.add("faces/"+getFacePrefix()+"na-shee.webp");
                }
                if(userDetails.getProblems().getWrinkles().isUnderEyes()){
                    files.add("faces/"+getFacePrefix()+"pod-glazami.webp");
                }
            }


            // With an empty list this yields a 1 by 1 bitmap, so clearing every condition still
            // replaces the old layers.
            Bitmap bitmap = createSingleImageFromMultipleImages(files);
            Glide.with(this).load(bitmap).into(ivFaceLayers);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Decodes the first asset and copies it into a new bitmap of the same width, height and
     * config. Every later asset is drawn at the top-left corner, so layers overdraw earlier ones
     * and any part beyond the first image's size is cut off.
     */
    private Bitmap createSingleImageFromMultipleImages(List<String> imagePaths) throws IOException {

        Bitmap result = null;

        if(imagePaths.size() > 0) {
            Bitmap bottomImage;
            // Getting the activity here has no null check; only the later layers are guarded.
            try (InputStream is = getActivity().getAssets().open(imagePaths.get(0))) {
                bottomImage = BitmapFactory.decodeStream(is);
            }

            // A fresh bitmap is created because BitmapFactory returns an immutable bitmap by
            // default, and a Canvas needs a mutable one to draw on.
            result = Bitmap.createBitmap(bottomImage.getWidth(), bottomImage.getHeight(), bottomImage.getConfig());
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bottomImage, 0, 0, null);
            // If the fragment was detached meanwhile, only the bottom layer is returned.
            if (getActivity() == null) {
                return result;
            }
            for (int i = 1; i < imagePaths.size(); i++) {
                try (InputStream is = getActivity().getAssets().open(imagePaths.get(i))) {
                    Bitmap bmp = BitmapFactory.decodeStream(is);
                    canvas.drawBitmap(bmp, 0, 0, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
        else{
            // With no layers a 1 by 1 ARGB_8888 bitmap is returned instead of null, so Glide
            // always gets a bitmap to load.
            result = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return result;
    }
}
