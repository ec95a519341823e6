/*
 * Catalog screen that fetches skincare recommendations for the stored user details and filter, and
 * lists them grouped by super category and category. onCreateView builds the filter from storage,
 * the withLoadNew flag and any saved state; onViewCreated then either shows a list restored from a
 * private JSON file or calls loadItems, which posts a SkincaresRequest through Retrofit and
 * renders the reply with showItems. showItems drops empty groups and shows one skincare per
 * category, while getFilteredCategory hands the whole category to the change dialog. The filter
 * comes back changed from FiltersActivity or is reset by the clear-filter panel, and each such
 * change reloads the list.
 */
package app.dalnoria.skincare.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.FiltersActivity;
import app.dalnoria.skincare.R;
import app.dalnoria.skincare.adapter.SkincaresAdapter;
import app.dalnoria.skincare.adapter.item.CategoryItem;
import app.dalnoria.skincare.adapter.item.RateItem;
import app.dalnoria.skincare.adapter.item.SuperCategoryItem;
import app.dalnoria.skincare.model.Category;
import app.dalnoria.skincare.model.Skincare;
import app.dalnoria.skincare.model.SkincareFilter;
import app.dalnoria.skincare.model.SkincaresResponse;
import app.dalnoria.skincare.model.SuperCategory;
import app.dalnoria.skincare.model.details.UserDetails;
import app.dalnoria.skincare.network.RetrofitClientInstance;
import app.dalnoria.skincare.network.SkincareAPI;
import app.dalnoria.skincare.network.SkincaresRequest;
import app.dalnoria.skincare.util.LocaleUtil;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatalogFragment extends Fragment implements View.OnClickListener, SkincaresAdapter.OnSkincareClickListener, ScincareFragment.SkincareDialogClickListener {
    private Toolbar toolbar;
    private TextView tvTitle;
    private ImageButton btFilter;
    private LinearLayout llNotFound, llLoadError, llClearFilter, llReload;
    private TextView tvNotFound, tvLoadError, tvReload, tvClearFilter;
    private RecyclerView rvItems;
    private RelativeLayout rlLoading;
    private ImageView ivLoad;
    /**
     * Created here so withLoadNew can set onlyNew before onCreateView replaces the filter.
     */
    private SkincareFilter filter = new SkincareFilter();
    private SkincaresAdapter adapter;
    /**
     * Replaced in onCreateView with the stored details, which go into every request.
     */
    private UserDetails userDetails = new UserDetails();
    private MaterialButton btToSkinTypes;

    /**
     * Request code that onActivityResult matches to take the filter back from FiltersActivity.
     */
    private final static int CODE_FILTER = 101;
    /**
     * The last reply, or the list restored from file; null means nothing is loaded and makes
     * onViewCreated fetch.
     */
    private SkincaresResponse skincares = null;

    /**
     * Factory for a catalog of new items only; the flag survives the storage load in onCreateView.
     */
    public static CatalogFragment withLoadNew() {
        CatalogFragment res = new CatalogFragment();
        res.filter.setOnlyNew(true);
        return res;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = View.inflate(getActivity(), R.layout.catalog_fragment, null);

        userDetails = UserDetails.load(getActivity());

        toolbar = view.findViewById(R.id.toolbar);
        tvTitle = view.findViewById(R.id.tv_title);
        btFilter = view.findViewById(R.id.bt_filter);
        llNotFound = view.findViewById(R.id.ll_not_found);
        llLoadError = view.findViewById(R.id.ll_load_error);
        llClearFilter = view.findViewById(R.id.ll_clear_filter);
        llReload = view.findViewById(R.id.ll_refresh);
        rlLoading = view.findViewById(R.id.rl_loading);
        btToSkinTypes = view.findViewById(R.id.bt_to_skin_types);
        tvNotFound = view.findViewById(R.id.tv_not_found);
        tvLoadError = view.findViewById(R.id.tv_load_error);
        tvReload = view.findViewById(R.id.tv_reload);
        tvClearFilter = view.findViewById(R.id.tv_clear_filter);
        ivLoad = view.findViewById(R.id.iv_load);
        rvItems = view.findViewById(R.id.rv_items);

        btFilter.setOnClickListener(this);
        btToSkinTypes.setOnClickListener(this);
        llReload.setOnClickListener(this);
        llClearFilter.setOnClickListener(this);

        // The stored filter is read first, keeping the onlyNew that withLoadNew set. A filter saved
        // in the instance state, when one exists, replaces it below.
        boolean onlyNew = filter.isOnlyNew();
        filter = SkincareFilter.load(getActivity());
        // The OR keeps onlyNew on if either side set it: stored false with withLoadNew true gives
        // true, and stored true stays true without withLoadNew.
        filter.setOnlyNew(filter.isOnlyNew() || onlyNew);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                getActivity().onBackPressed();
            }
        });

        if (savedInstance != null && savedInstance.containsKey("filter")) {
            filter = (SkincareFilter)savedInstance.getSerializable("filter");
            // The list file is read only when saved state holds a filter; otherwise skincares
            // keeps whatever value the field already has.
            SkincaresResponse saved = loadSavedSkincares();

            if (saved != null)
                skincares = saved;
        }

        adapter = new SkincaresAdapter(this);
        rvItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvItems.setAdapter(adapter);

        tvClearFilter.setText(LocaleUtil.getString("clear_filter"));
        tvLoadError.setText(LocaleUtil.getString("load_error"));
        tvNotFound.setText(LocaleUtil.getString("not_found"));
        tvReload.setText(LocaleUtil.getString("reload"));
        tvTitle.setText(LocaleUtil.getString("catalogTitle"));
        btToSkinTypes.setText(LocaleUtil.getString("to_skin_types"));

        setFilterIcon();

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        return view;
    }

    /**
     * The icon shows whether the current filter has any settings in use, as SkincareFilter.isUsed
     * reports.
     */
    private void setFilterIcon() {
        if (filter.isUsed())
            btFilter.setImageResource(R.drawable.ic_filter_used);
        else btFilter.setImageResource(R.drawable.ic_filter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A restored list is shown without a network call.
        if (skincares == null)
            loadItems();
        else showItems();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("filter", filter);
        // The list goes to a file rather than into the bundle; loadSavedSkincares reads it back
        // when the state returns.
        saveSkincares();
    }

    private SkincaresResponse loadSavedSkincares() {
        // Without a context there is no file to read, so restoring falls back to a network load.
        if (getContext() == null) return null;

        // Any read or parse error is printed and swallowed, and the method then returns null so
        // the list is fetched again.
        try {
            if (fileExists(getContext(),"skincares.json")) {
                InputStream is = getContext().openFileInput("skincares.json");
                InputStreamReader isr = new InputStreamReader(is);

                Gson gson = new Gson();
                SkincaresResponse res = gson.fromJson(isr, SkincaresResponse.class);

                isr.close();
                is.close();

                return res;
            }

        } catch (Exception ex) { ex.printStackTrace(); }

        return null;
    }

    private boolean fileExists(Context context, String filename) {
        // getFileStreamPath resolves the name in the app's private files directory, where
        // openFileOutput writes.
        File file = context.getFileStreamPath(filename);
        if (file == null || !file.exists()) {
            return false;
        }
        return true;
    }

    private void saveSkincares() {
        if (getContext() == null) return;

        // The previous file is deleted first, so if the write below fails no list from an earlier
        // save is restored.
        getContext().deleteFile("skincares.json");

        try {
            OutputStream os = getContext().openFileOutput("skincares.json", Context.MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(os);

            Gson gson = new Gson();

            // A null skincares is written as JSON null, which Gson reads back as null, leading to
            // a fresh fetch.
            gson.toJson(skincares, osw);

            osw.flush();
            osw.close();
            os.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btFilter.getId()) {
            showFilters();
        } else if (v.getId() == btToSkinTypes.getId()) {
            // Handled the same way as the toolbar's back arrow.
            if (getActivity() != null)
            getActivity().onBackPressed();
        } else if (v.getId() == llReload.getId()) {
            loadItems();
        } else if (v.getId() == llClearFilter.getId()) {
            // Clearing also writes the default filter to storage, so the next visit starts from it
            // too.
            filter = new SkincareFilter();
            if (getActivity() != null) filter.save(getActivity());
            setFilterIcon();
            loadItems();
        }
    }

    private void showNoItems() {
        llNotFound.setVisibility(View.VISIBLE);
    }

    private void showLoadError() {
        llLoadError.setVisibility(View.VISIBLE);
    }

    /**
     * The panel is shown even without an activity, but the rotation needs one to load its
     * animation.
     */
    private void showLoad() {
        rlLoading.setVisibility(View.VISIBLE);

        if (getActivity() == null) return;

        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        ivLoad.setAnimation(rotate);
        rotate.start();
    }

    private void hideLoad() {
        ivLoad.clearAnimation();
        rlLoading.setVisibility(View.GONE);
    }

    private void hideLoadError() {
        llLoadError.setVisibility(View.GONE);
    }

    private void hideNoItems() {
        llNotFound.setVisibility(View.GONE);
    }

    private void showItems() {
        // This aliases the field, so the pruning below changes skincares itself, and
        // getFilteredCategory and saveSkincares see the pruned data.
        SkincaresResponse response = this.skincares;

        // A null body, as Retrofit gives for a non-2xx reply in onResponse, is swapped for a new
        // SkincaresResponse.
        if (response == null) {
            response = new SkincaresResponse();
        }

        for (SuperCategory superCategory : response.getSelection()) {
            // Removing at j shifts the next category into slot j, so j-- makes it be checked.
            // Example: [A empty, B empty, C with 2] removes A, then B at index 0, leaving [C].
            for (int j = 0; j < superCategory.getCategories().size(); j++) {
                if (superCategory.getCategories().get(j).getSkincares().size() == 0) {
                    superCategory.getCategories().remove(j);
                    j--;
                }
            }
        }

        // A super category left with no categories is dropped the same way, so every shown header
        // has at least one category with a skincare.
        for (int i = 0; i < response.getSelection().size(); i++) {
            if (response.getSelection().get(i).getCategories().size() == 0) {
                response.getSelection().remove(i);
                i--;
            }
        }

        // The previous rows go first, so an empty selection leaves only the not-found panel.
        adapter.clear();
        if (response.getSelection().size() == 0) {
            showNoItems();
        } else {
            for (SuperCategory superCategory : response.getSelection()) {
                adapter.addItem(new SuperCategoryItem(superCategory.getSuperCategory(), false));

                for (Category category : superCategory.getCategories()) {
                    adapter.addItem(new CategoryItem(category.getCategory()));

                    // only the first skincare of a category is listed; others are offered via the change dialog
                    if (category.getSkincares().size() > 0) {
                        Skincare item = category.getSkincares().get(0);
                        // Category and super category are stamped on the item so that
                        // onSkincareMenuClick can find its group through getFilteredCategory.
                        item.setCategory(category.getCategory());
                        item.setSuperCategory(superCategory.getSuperCategory());
                        adapter.addItem(item);
                    }
                }
            }

            // The rate row closes a non-empty list; an empty one gets none.
            adapter.addItem(new RateItem());
        }
    }

    /**
     * Returns the category matching both names, with every one of its skincares stamped with those
     * names so the change dialog's items carry their group. No match gives a new Category, and
     * with duplicate names the last match wins. Expects skincares to be set, as it is once rows
     * have been shown.
     */
    private Category getFilteredCategory(String superCategory, String category) {
        Category res = new Category();
        for (SuperCategory sup : skincares.getSelection()) {
            if (sup.getSuperCategory().equals(superCategory)) {
                for (Category cat : sup.getCategories()) {
                    if (cat.getCategory().equals(category)) {
                        for (int i = 0; i < cat.getSkincares().size(); i++) {
                            cat.getSkincares().get(i).setCategory(category);
                            cat.getSkincares().get(i).setSuperCategory(superCategory);
                        }
                        res = cat;
                    }
                }
            }
        }
        return res;
    }

    /**
     * Any earlier not-found or error panel is hidden before the spinner starts.
     */
    private void loadItems() {
        hideNoItems();
        hideLoadError();

        showLoad();

        SkincareAPI client = RetrofitClientInstance.getRetrofitInstance().create(SkincareAPI.class);
        // Each request carries the user details and the current filter; its fields are also pushed
        // as analytics user properties before the call.
        SkincaresRequest request = new SkincaresRequest(userDetails, filter);
        Log.e("REQ", request.toString());

        updateUserProperties(request);

        Call<SkincaresResponse> call = client.loadSkincares(request);
        // enqueue runs the call asynchronously, and Retrofit delivers both callbacks on the main
        // thread on Android, so they may touch views.
        call.enqueue(new Callback<SkincaresResponse>() {

            @Override
            public void onResponse(Call<SkincaresResponse> call, Response<SkincaresResponse> response) {
                // Every HTTP reply, including an error status, ends in showItems; only network or
                // conversion failures reach onFailure.
                skincares = response.body();

                hideLoad();
                showItems();
            }

            @Override
            public void onFailure(Call<SkincaresResponse> call, Throwable t) {
                hideLoad();
                hideNoItems();
                showLoadError();
            }
        });
    }

    private void updateUserProperties(SkincaresRequest request) {
        Gson gson = new Gson();
        // The request becomes a Gson tree and each top-level field turns into a user property
        // named after its key; values are read with getAsString, so they are expected to be JSON
        // primitives.
        JsonObject json = gson.toJsonTree(request).getAsJsonObject();

        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(getActivity());

        for (String key : json.keySet()) {
            firebase.setUserProperty(key, json.get(key).getAsString());
        }

    }

    private void showFilters() {
        if (getActivity() == null) return;

        Intent intent = new Intent(getActivity(), FiltersActivity.class);
        // The current filter goes along so FiltersActivity starts from it.
        intent.putExtra("filter", filter);

        Bundle bundle = new Bundle();
        bundle.putString("from", "catalog");
        bundle.putString("to", "filters");
        FirebaseAnalytics.getInstance(getActivity()).logEvent("switch_screen", bundle);

        startActivityForResult(intent, CODE_FILTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result carrying a filter extra replaces the filter; cancelling keeps the
        // current list. The new filter is not saved here.
        if (requestCode == CODE_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("filter")) {
                filter = (SkincareFilter)data.getSerializableExtra("filter");
                setFilterIcon();
                loadItems();
            }
        }
    }

    @Override
    public void onSkincareMenuClick(Skincare skincare) {
        // The dialog gets the whole category for the row's group, found through the names
        // showItems stamped on the item.
        ScincareFragment frag = ScincareFragment.newInstance(skincare, getFilteredCategory(skincare.getSuperCategory(), skincare.getCategory()), this);
        frag.show(getChildFragmentManager(), "skincare");
    }

    @Override
    public void onSkincareWhereBuyClick(Skincare skincare) {
        // A null skincare is ignored.
        if (skincare == null) return;

        WhereByFragment frag = WhereByFragment.newInstance(skincare);

        frag.show(getChildFragmentManager(), "whereBy");
    }

    @Override
    public void onChangeClick(Skincare oldSkincare, Skincare skincare) {
        // Only the adapter row is swapped; skincares itself is not changed here.
        adapter.updateItem(oldSkincare, skincare);
    }
}
