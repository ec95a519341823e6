/*
 * Tests the questionnaire screen: a list of tiles that each open a dialog of choices and show
 * whether they have an answer, plus a face preview built from a base image and one layer per
 * answer. Helpers bind list rows directly, find dialogs by tag in the child fragment manager of
 * the screen fragment in ll_content, and read answers back by tapping Next and loading
 * UserDetails. Tests cover single, multiple and exclusive choices, the age slider, nested wrinkle
 * choices, and state kept across recreation.
 */
package app.dalnoria.skincare;

import static app.dalnoria.skincare.TestSupport.row;
import static app.dalnoria.skincare.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.model.details.Sex;
import app.dalnoria.skincare.model.details.SkinType;
import app.dalnoria.skincare.model.details.UserDetails;
import app.dalnoria.skincare.model.details.Weather;
import app.dalnoria.skincare.util.LocaleUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes bitmaps hold real pixels, which layerShown reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserDetailsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open; every test calls open first, and the recreation tests replace activity with the
     * rebuilt one.
     */
    private ActivityController<UserDetailsActivity> controller;
    private UserDetailsActivity activity;

    /**
     * Stores details with only the sex set, so the activity starts from them; the sex decides how
     * many tiles appear.
     */
    private UserDetailsActivity open(Sex sex) {
        UserDetails details = new UserDetails();
        details.setSex(sex);
        details.save(app);
        // Loads the LocaleUtil strings before the activity is built, since tests compare tile
        // text.
        LocaleUtil.loadLocale(app);
        controller = Robolectric.buildActivity(UserDetailsActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    private RecyclerView tiles() {
        return activity.findViewById(R.id.rv_items);
    }

    private boolean tileSelected(int position) {
        // Read from a freshly bound row, so it reflects the adapter's current data.
        return row(tiles(), position).findViewById(R.id.v_select).getVisibility() == View.VISIBLE;
    }

    /** Taps a tile and gives back the dialog it opens. */
    private DialogFragment openTile(int position, String tag) {
        row(tiles(), position).performClick();
        // Idling commits the dialog transaction started by the click, so findFragmentByTag can see
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.ll_content);
        return (DialogFragment) screen.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static void tap(DialogFragment dialog, int position) {
        row(dialog.getView().findViewById(R.id.rv_details), position).performClick();
    }

    /**
     * Single-choice rows carry a v_select marker; rows without one count as checked when their
     * iv_check image was made from chb_select.
     */
    private static boolean checked(DialogFragment dialog, int position) {
        View item = row(dialog.getView().findViewById(R.id.rv_details), position);
        View marker = item.findViewById(R.id.v_select);
        return marker != null ? marker.getVisibility() == View.VISIBLE
                : shadowOf(((ImageView) item.findViewById(R.id.iv_check)).getDrawable()).getCreatedFromResId() == R.drawable.chb_select;
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        // Idling lets the dismissal, and any result the button posts, take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Next, which saves the answers, and reads them back. */
    private UserDetails saved() {
        activity.findViewById(R.id.ll_next).performClick();
        return UserDetails.load(app);
    }

    /** Whether the composed layer image is coloured at the place of layer number n of the face files. */
    private boolean layerShown(int n) {
        Bitmap layers = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_face_layers)).getDrawable()).getBitmap();
        // Samples the middle of a layer's cell on a 96-unit scale, five cells per row, 18 units
        // across and 22 down; for n = 5 that is x = 11 * width / 96 and y = 33 * height / 96.
        int x = (4 + (n % 5) * 18 + 7) * layers.getWidth() / 96;
        int y = (4 + (n / 5) * 22 + 7) * layers.getHeight() / 96;
        // The top byte is alpha, so any pixel that is not fully transparent counts as shown.
        return (layers.getPixel(x, y) >>> 24) != 0;
    }

    @Test
    public void tilesOpenTheirDialogsAndTheAnswersAreSavedOnNext() {
        open(Sex.WOMEN);
        // Ten tiles for a woman; the man's list has nine.
        assertEquals(10, tiles().getAdapter().getItemCount());

        DialogFragment skinType = openTile(1, "detailsSelect");
        tap(skinType, 1); // oily
        click(skinType, R.id.bt_done);
        // After Done the dialog is dismissed and the tile shows it has an answer.
        assertNull(skinType.getDialog());
        assertTrue(tileSelected(1));

        assertSame(SkinType.oily, saved().getSkinType());
        // Next also opens the catalog.
        assertEquals(CatalogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherConditionsTileIsOnlyForWomen() {
        open(Sex.MAN);
        assertEquals(9, tiles().getAdapter().getItemCount());
        // For a man, the tile at position 7 is Chronic diseases.
        assertEquals("Chronic diseases", ((TextView) row(tiles(), 7).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void facePreviewIsTheBasePlusALayerPerAnswer() {
        open(Sex.WOMEN);
        ImageView base = activity.findViewById(R.id.iv_face);
        // Waits for the base face image before any layers are added.
        waitUntil(() -> base.getDrawable() != null);

        DialogFragment skinType = openTile(1, "detailsSelect");
        tap(skinType, 1); // oily: layer 2
        click(skinType, R.id.bt_done);
        DialogFragment problems = openTile(3, "detailsSelect");
        tap(problems, 2); // acne: layer 5
        click(problems, R.id.bt_done);
        // Layers are composed asynchronously; once layer 5 shows, layer 2 from the earlier answer
        // is checked too, and layers 0 and 3, left unanswered, stay empty.
        waitUntil(() -> layerShown(5));

        assertTrue(layerShown(2));
        assertFalse(layerShown(0));
        assertFalse(layerShown(3));
    }

    @Test
    public void ageDialogGivesTheAgeOnDoneAndMinusOneOnClear() {
        open(Sex.WOMEN);
        DialogFragment age = openTile(0, "ageSelect");
        // With no stored age the dialog opens at 25, and Done saves that value.
        assertEquals("25", ((TextView) age.getView().findViewById(R.id.tv_age)).getText().toString());
        click(age, R.id.bt_done);
        assertEquals(25, saved().getAge());

        age = openTile(0, "ageSelect");
        SeekBar bar = age.getView().findViewById(R.id.sb_age);
        // The slider runs from 0 to 52 and the shown age is progress + 18, so progress 7 shows 25,
        // 12 shows 30 and 22 shows 40; ages span 18 to 70.
        assertEquals(52, bar.getMax());
        assertEquals(7, bar.getProgress());
        bar.setProgress(12);
        click(age, R.id.bt_done);
        TextView value = row(tiles(), 0).findViewById(R.id.tv_text);
        assertEquals("30", value.getText().toString());
        assertTrue(tileSelected(0));

        age = openTile(0, "ageSelect");
        // Clear sets the age to -1 and unmarks the tile.
        click(age, R.id.bt_reset);
        assertFalse(tileSelected(0));
        assertEquals(-1, saved().getAge());
    }

    @Test
    public void answersOutliveRecreation() {
        open(Sex.WOMEN);
        DialogFragment weather = openTile(4, "detailsSelect");
        tap(weather, 0); // sunny
        click(weather, R.id.bt_done);
        // recreate returns the controller, whose get gives the rebuilt activity; the old reference
        // must not be used after this.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the answer given before recreation still marks the tile and is saved.
        assertTrue(tileSelected(4));
        assertSame(Weather.sunny, saved().getWeather());
    }

    @Test
    public void openDialogsKeepTheirChoiceAndAnswerAfterRecreation() {
        open(Sex.WOMEN);
        ((SeekBar) openTile(0, "ageSelect").getView().findViewById(R.id.sb_age)).setProgress(22);
        // Progress 22 is left unconfirmed in the age dialog while the weather dialog opens as
        // well.
        openTile(4, "detailsSelect");
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The rebuilt screen fragment has a new child manager, so both dialogs are looked up there
        // again.
        FragmentManager dialogs = activity.getSupportFragmentManager().findFragmentById(R.id.ll_content).getChildFragmentManager();

        DialogFragment weather = (DialogFragment) dialogs.findFragmentByTag("detailsSelect");
        tap(weather, 0); // sunny
        click(weather, R.id.bt_done);
        assertNull(weather.getDialog());
        DialogFragment age = (DialogFragment) dialogs.findFragmentByTag("ageSelect");
        // The slider value set before recreation still shows as 40 and is saved on Done.
        assertEquals("40", ((TextView) age.getView().findViewById(R.id.tv_age)).getText().toString());
        click(age, R.id.bt_done);
        assertNull(age.getDialog());
        assertTrue(tileSelected(4));
        assertEquals(40, saved().getAge());
    }

    @Test
    public void singleSelectKeepsOneItem() {
        open(Sex.WOMEN);
        DialogFragment weather = openTile(4, "detailsSelect");
        tap(weather, 0); // sunny
        // Weather is single choice, so tapping rainy unchecks sunny.
        tap(weather, 1); // rainy
        assertFalse(checked(weather, 0));
        assertTrue(checked(weather, 1));
        assertSame(Weather.rainy, saved().getWeather());
    }

    @Test
    public void normalSkinStateExcludesTheOthersAndClearResetsTheGroup() {
        open(Sex.WOMEN);
        DialogFragment state = openTile(2, "detailsSelect");
        tap(state, 0); // dehydrated
        tap(state, 1); // sensitive
        assertTrue(checked(state, 0) && checked(state, 1));
        tap(state, 2); // normal clears the others
        assertFalse(checked(state, 0) || checked(state, 1));
        assertTrue(checked(state, 2));
        tap(state, 1); // and is cleared by them
        assertFalse(checked(state, 2));
        UserDetails saved = saved();
        assertTrue(saved.getSkinState().isSensitive());
        // Only the last pick survives: sensitive stays, normal was cleared by it, and dehydrated
        // was cleared earlier by normal.
        assertFalse(saved.getSkinState().isNormal() || saved.getSkinState().isDehydrated());

        // Clear empties the whole skin state group, so the tile loses its mark.
        click(state, R.id.bt_reset);
        assertFalse(tileSelected(2));
    }

    @Test
    public void multipleSelectTogglesItems() {
        open(Sex.WOMEN);
        DialogFragment habits = openTile(6, "detailsSelect");
        tap(habits, 0); // alcohol
        tap(habits, 1); // smoking
        tap(habits, 0); // alcohol off again
        UserDetails saved = saved();
        assertTrue(saved.getBadHabits().isSmoking());
        assertFalse(saved.getBadHabits().isAlcohol());
        // Smoking alone still counts as an answer for the tile.
        assertTrue(tileSelected(6));
    }

    @Test
    public void wrinklesPicksClimbToTheProblemsTileAndClearResetsThem() {
        open(Sex.WOMEN);
        DialogFragment problems = openTile(3, "detailsSelect");
        tap(problems, 0); // wrinkles opens the nested list
        shadowOf(Looper.getMainLooper()).idle();
        // The nested wrinkle list is a second dialog on the problems dialog's own child manager,
        // under the same tag.
        DialogFragment wrinkles = (DialogFragment) problems.getChildFragmentManager().findFragmentByTag("detailsSelect");
        tap(wrinkles, 0); // on the forehead
        assertTrue(checked(wrinkles, 0));
        // A pick in the nested list also checks the wrinkles row in the parent dialog and marks
        // the problems tile.
        assertTrue(checked(problems, 0));
        assertTrue(tileSelected(3));
        assertTrue(saved().getProblems().getWrinkles().isOnForehead());

        // Clear on the nested list resets every wrinkle pick and the marks above it.
        click(wrinkles, R.id.bt_reset);
        assertFalse(checked(problems, 0));
        assertFalse(tileSelected(3));
        assertFalse(saved().getProblems().getWrinkles().isUsed());
    }
}
