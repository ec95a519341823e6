/*
 * Loading screen that rotates an image while LocaleUtil loads the app strings. When the load
 * callback arrives it opens the next screen, logs a switch_screen event and finishes the host
 * activity. A fragment made through withNeedNew goes to the catalog with the "new" extra. Any
 * other instance goes to the sex selection screen.
 */
package app.dalnoria.skincare.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.dalnoria.skincare.CatalogActivity;
import app.dalnoria.skincare.R;
import app.dalnoria.skincare.SexSelectActivity;
import app.dalnoria.skincare.util.LocaleUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Loading fragment shown on app start. Wait until locale will be loaded and switch to next screen
 */
public class StartFragment extends Fragment implements LocaleUtil.OnLocaleLoadListener {

    private ImageView ivLoad;
    /**
     * Set only by withNeedNew. It is a plain field, not kept in arguments or saved state, and
     * chooses the catalog route in doNext.
     */
    private boolean needNew = false;

    /**
     * Create new fragment that opens the catalog with the "new" flag after loading
     * @return new fragment
     */
    public static StartFragment withNeedNew() {
        StartFragment fragment = new StartFragment();
        fragment.needNew = true;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.start_fragment, null);

        ivLoad = view.findViewById(R.id.iv_load);

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        animate();

        // Passes this fragment as the listener, so onLocaleLoad calls doNext when the strings are
        // ready.
        LocaleUtil.loadStrings(getActivity(), this);
    }

    /**
     * After load show next screen
     */
    private void doNext() {
        if (getActivity() == null) {
            return;
        }

        // Posts the navigation to the UI thread, so it runs there whichever thread onLocaleLoad is
        // called on.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the fragment can be detached between posting and running
                // the task. In that case no screen is opened.
                if (getActivity() != null) {
                    if (needNew) {
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "load");
                        bundle.putString("to", "catalog");
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("switch_screen", bundle);

                        Intent intent = new Intent(getActivity(), CatalogActivity.class);
                        intent.putExtra("new", true);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "load");
                        bundle.putString("to", "sexSelect");
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("switch_screen", bundle);

                        startActivity(new Intent(getActivity(), SexSelectActivity.class));
                        getActivity().finish();
                    }
                }
            }
        });
    }

    /**
     * Show rotating load animation
     */
    private void animate() {
        if (getActivity() == null) {
            return;
        }

        // Loads the rotate animation, attaches it to the loading image and starts it. It is
        // skipped when no activity is attached.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        ivLoad.setAnimation(animation);
        animation.start();
    }

    @Override
    public void onLocaleLoad() {
        doNext();
    }
}
