/*
 * Hosts the user-details fragment in the shared content container, creating it only on first
 * launch; showUserDetailsFragment is public, and calling it again swaps in a fresh fragment.
 */
package app.dalnoria.skincare;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.dalnoria.skincare.fragment.skins.UserDetailsFragment;

public class UserDetailsActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity);

        if(savedInstanceState == null)
            showUserDetailsFragment();
    }

    public void showUserDetailsFragment(){
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, new UserDetailsFragment()).commit();
    }
}
