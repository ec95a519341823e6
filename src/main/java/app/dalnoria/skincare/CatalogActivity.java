/*
 * Hosts the catalog screen in the shared content container and, on first creation, picks between a
 * plain CatalogFragment and the one built by withLoadNew, depending on the launching intent's
 * boolean "new" extra.
 */
package app.dalnoria.skincare;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.dalnoria.skincare.fragment.CatalogFragment;

public class CatalogActivity extends AppCompatActivity {
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity);
		
		// Only on first creation; after recreation the fragment manager restores the existing
		// fragment, and replacing it here would discard that restored state.
		if(savedInstanceState == null){
			Intent intent = getIntent();
			boolean openNew = false;
			if(intent != null && intent.getBooleanExtra("new", false)){
				openNew = true;
				showNewCatalogFragment();
			}

			if(!openNew)
				showCatalogFragment();
		}
    }
	
	private void showCatalogFragment(){
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, new CatalogFragment()).commit();
	}
	
	private void showNewCatalogFragment(){
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, CatalogFragment.withLoadNew()).commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("App", "Catalog RESUME");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("App", "Catalog PAUSE");
	}

	
}
