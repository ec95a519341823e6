/*
 * Drives the first setup screen, where the user picks a sex and a nation picture and then a skin
 * tone from a dialog; Next saves these as UserDetails and opens UserDetailsActivity. Tests click
 * views directly and idle the main looper so fragment transactions and image loads finish before
 * asserting. They also check that stored details skip the screen and that picks survive
 * recreation.
 */
package app.dalnoria.skincare;

import static app.dalnoria.skincare.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.dalnoria.skincare.model.SkincareFilter;
import app.dalnoria.skincare.model.details.Nation;
import app.dalnoria.skincare.model.details.Sex;
import app.dalnoria.skincare.model.details.SkinTone;
import app.dalnoria.skincare.model.details.UserDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SexSelectActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Visibility of a view found by id, used to check which selection markers are shown.
     */
    private static int visibility(SexSelectActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void picksSexNationAndToneThenSavesThemAndOpensUserDetails() {
        // A used filter is stored beforehand so the end of the test can show that finishing this
        // screen clears it.
        SkincareFilter used = new SkincareFilter();
        used.setVegan(true);
        used.save(app);
        SexSelectActivity activity = Robolectric.buildActivity(SexSelectActivity.class).setup().get();
        // With no details stored, the screen stays open instead of forwarding.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ImageView face = activity.findViewById(R.id.iv_skin_1);
        // The face image arrives asynchronously; waitUntil idles the looper until it is set, so
        // later clicks act on a loaded screen.
        waitUntil(() -> face.getDrawable() != null);

        activity.findViewById(R.id.rv_man).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.v_selected_man));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.v_selected_women));

        // Tapping the second picture marks it, hides the first marker, and shows its tone button
        // while the first one's is gone.
        activity.findViewById(R.id.rl_skin_select_2).performClick();
        assertEquals(View.GONE, visibility(activity, R.id.v_skin_select_1));
        assertEquals(View.VISIBLE, visibility(activity, R.id.v_skin_select_2));
        assertEquals(View.GONE, visibility(activity, R.id.bt_tone_select_1));
        assertEquals(View.VISIBLE, visibility(activity, R.id.bt_tone_select_2));

        // The tone dialog shows the three tones of this sex and nation; a tap reports one
        activity.findViewById(R.id.bt_tone_select_2).performClick();
        // Runs the pending fragment transaction so the dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.ll_content);
        // The dialog is shown on the child fragment manager of the screen fragment in ll_content,
        // under the tag toneSelect.
        DialogFragment tones = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("toneSelect");
        ImageView dark = tones.getView().findViewById(R.id.iv_tone_3);
        waitUntil(() -> dark.getDrawable() != null);
        tones.getView().findViewById(R.id.ll_tone_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a tone dismisses the dialog.
        assertNull(screen.getChildFragmentManager().findFragmentByTag("toneSelect"));

        activity.findViewById(R.id.ll_next).performClick();
        UserDetails saved = UserDetails.load(app);
        assertSame(Sex.MAN, saved.getSex());
        // The second picture gave AFRIKA and the third tone gave SkinTone.d.
        assertSame(Nation.AFRIKA, saved.getNation());
        assertSame(SkinTone.d, saved.getTone());
        // The vegan filter saved at the start is cleared by Next.
        assertFalse(SkincareFilter.load(app).isUsed());
        assertEquals(UserDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedDetailsGoStraightOnToUserDetails() {
        // Even all-default details count as stored and send the user straight on.
        new UserDetails().save(app);
        SexSelectActivity activity = Robolectric.buildActivity(SexSelectActivity.class).setup().get();
        assertEquals(UserDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void picksSurviveRecreation() {
        ActivityController<SexSelectActivity> controller = Robolectric.buildActivity(SexSelectActivity.class).setup();
        controller.get().findViewById(R.id.rv_man).performClick();
        controller.get().findViewById(R.id.rl_skin_select_3).performClick();
        // recreate destroys and rebuilds the activity, so the assertions below read the state the
        // rebuilt activity restored.
        controller.recreate();

        SexSelectActivity activity = controller.get();
        assertEquals(View.VISIBLE, visibility(activity, R.id.v_selected_man));
        assertEquals(View.VISIBLE, visibility(activity, R.id.v_skin_select_3));
        assertEquals(View.VISIBLE, visibility(activity, R.id.bt_tone_select_3));
        // Recreation does not forward on its own, since no details were saved yet.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
