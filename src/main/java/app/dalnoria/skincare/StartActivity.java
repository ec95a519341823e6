/*
 * Entry screen that places a StartFragment in the content container, using the variant built by
 * withNeedNew when the launching intent carries a "new" extra, as the notification tap set up in
 * FireService does.
 */
package app.dalnoria.skincare;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.dalnoria.skincare.fragment.StartFragment;

public class StartActivity extends AppCompatActivity {
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity);
		
		if(savedInstanceState == null){
			Log.e("App", "" + getIntent().getStringExtra("new"));
			// Only the extra's presence is checked, not its value, so any "new" extra selects the
			// variant.
			if(getIntent() != null && getIntent().hasExtra("new"))
				setStartFragmentWithNew();
			else
				setStartFragment();
		}
    }
	
	private void setStartFragment(){
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, new StartFragment()).commit();
	}
	
	private void setStartFragmentWithNew(){
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, StartFragment.withNeedNew()).commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("App", "StartActivity RESUME");
	}

	
}
