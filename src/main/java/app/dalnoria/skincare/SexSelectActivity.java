/*
 * Hosts the sex-selection fragment in the shared content container, adding it only on first
 * creation so a recreated activity keeps the fragment the system restored.
 */
package app.dalnoria.skincare;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.dalnoria.skincare.fragment.skins.SexSelectFragment;

public class SexSelectActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity);

        if(savedInstanceState == null)
            setSexSelectFragment();
    }

    private void setSexSelectFragment(){
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, new SexSelectFragment()).commit();
    }
}
