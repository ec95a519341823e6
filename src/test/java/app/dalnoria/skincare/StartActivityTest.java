/*
 * Starts the launcher activity, which loads its strings and then finishes, forwarding to
 * SexSelectActivity, or to CatalogActivity in new-only mode when the intent carries new=true.
 */
package app.dalnoria.skincare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.dalnoria.skincare.util.LocaleUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private Intent start(Intent intent) {
        // FirebaseStorage reads this folder setting each time getInstance runs, so it must be set
        // before the activity is built.
        System.setProperty("firebase.storage.dir", "target/empty-bucket");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // StorageReference task listeners run on the main thread, so idling the looper lets
        // loading complete and the activity move on.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherLoadsStringsThenOpensSexSelect() {
        Intent next = start(new Intent(Intent.ACTION_MAIN));
        assertEquals("Next", LocaleUtil.getString("next"));
        assertEquals(SexSelectActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newExtraOpensCatalogInOnlyNewMode() {
        Intent next = start(new Intent(Intent.ACTION_MAIN).putExtra("new", true));
        assertEquals(CatalogActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("new", false));
    }
}
