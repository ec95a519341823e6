/*
 * Shows the filters screen, giving the fragment the SkincareFilter passed in the "filter" extra or
 * a freshly constructed default filter when none was passed; the fragment is only created on first
 * launch, so a recreated activity keeps the restored one.
 */
package app.dalnoria.skincare;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.dalnoria.skincare.fragment.FiltersFragment;
import app.dalnoria.skincare.model.SkincareFilter;

public class FiltersActivity extends AppCompatActivity {
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity);

		if(savedInstanceState == null){
			SkincareFilter filter = getIntent().hasExtra("filter") ? (SkincareFilter) getIntent().getSerializableExtra("filter") : new SkincareFilter();
			showFilters(filter);
		}
    }
	
	public void showFilters(SkincareFilter filter){
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, FiltersFragment.newInstance(filter)).commit();
	}

	
}
