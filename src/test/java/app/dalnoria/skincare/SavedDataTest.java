/*
 * Checks that user details, the filter and the saved skincare list persist through
 * SharedPreferences, that unreadable stored JSON falls back to defaults, and that the skincare
 * list keeps one entry per id. Each test writes with save or add and reads back with a fresh
 * static load, so every check goes through the stored preferences rather than an object kept in
 * memory.
 */
package app.dalnoria.skincare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.dalnoria.skincare.model.Skincare;
import app.dalnoria.skincare.model.SkincareFilter;
import app.dalnoria.skincare.model.UserSkincares;
import app.dalnoria.skincare.model.details.Nation;
import app.dalnoria.skincare.model.details.Sex;
import app.dalnoria.skincare.model.details.UserDetails;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a Skincare from JSON holding only the id, so every other field keeps its default and
     * two calls with the same id give distinct objects that share only that id.
     */
    private static Skincare skincare(int id) {
        return new Gson().fromJson("{\"id\":" + id + "}", Skincare.class);
    }

    /**
     * Lists the ids in the order they appear in the saved JSON, formatted by List.toString; for
     * ids 1 and 2 the result is "[1, 2]".
     */
    private static String ids(UserSkincares skincares) {
        List<Integer> ids = new ArrayList<>();
        Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(skincares.toJsonString());
        while (id.find()) ids.add(Integer.parseInt(id.group(1)));
        return ids.toString();
    }

    @Test
    public void userDetailsAndFilterRoundTripThroughPreferences() {
        // Starts false because Robolectric gives each test a new application with empty
        // preferences.
        assertFalse(UserDetails.has(app));
        UserDetails details = new UserDetails();
        details.setSex(Sex.MAN);
        details.setNation(Nation.ASIA);
        details.getProblems().getWrinkles().setOnNeck(true);
        details.save(app);
        SkincareFilter filter = new SkincareFilter();
        filter.setOrganic(true);
        filter.save(app);

        assertTrue(UserDetails.has(app));
        UserDetails loaded = UserDetails.load(app);
        assertSame(Sex.MAN, loaded.getSex());
        assertSame(Nation.ASIA, loaded.getNation());
        assertTrue(loaded.getProblems().getWrinkles().isOnNeck());
        assertTrue(SkincareFilter.load(app).isOrganic());
    }

    @Test
    public void brokenStoredJsonGivesTheDefaults() {
        // commit writes synchronously, so the loads below see these broken values.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("userDetails", "{broken").commit();
        app.getSharedPreferences("filter", Context.MODE_PRIVATE).edit().putString("filter", "[1,").commit();

        // has stays true for a stored value that cannot be parsed.
        assertTrue(UserDetails.has(app));
        // Defaults after a parse failure: sex WOMEN, age -1, and a filter with nothing set.
        assertSame(Sex.WOMEN, UserDetails.load(app).getSex());
        assertEquals(-1, UserDetails.load(app).getAge());
        assertFalse(SkincareFilter.load(app).isUsed());
    }

    @Test
    public void userSkincaresKeepIdsUniqueAndRemoveAcrossLoads() {
        UserSkincares saved = UserSkincares.load(app);
        saved.add(app, skincare(1));
        saved.add(app, skincare(2));
        // The second add of id 1 is dropped, so the list holds 1 and 2 once each.
        saved.add(app, skincare(1));
        assertEquals("[1, 2]", ids(UserSkincares.load(app)));

        UserSkincares loaded = UserSkincares.load(app);
        // Removal matches by id: a new object with id 1, on an instance loaded separately, still
        // removes the stored entry, and the removal is saved.
        loaded.remove(app, skincare(1));
        assertEquals("[2]", ids(UserSkincares.load(app)));
    }
}
