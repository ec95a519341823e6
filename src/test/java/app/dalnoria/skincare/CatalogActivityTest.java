/*
 * Drives CatalogActivity under Robolectric against a test backend started for each test. The tests
 * check the rows the catalog builds from the answer, the request body it sends, and how it reacts
 * to filters, load errors, collapsing, recreation and intent extras. setUp saves the user details
 * and an empty filter before any activity opens, so every load sends the same request unless a
 * test saves something else first. Tests that open the catalog wait for the loading overlay to go
 * before reading rows, because the answer arrives asynchronously.
 */
package app.dalnoria.skincare;

import static app.dalnoria.skincare.TestSupport.row;
import static app.dalnoria.skincare.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.model.SkincareFilter;
import app.dalnoria.skincare.model.details.Sex;
import app.dalnoria.skincare.model.details.SkinType;
import app.dalnoria.skincare.model.details.UserDetails;
import app.dalnoria.skincare.network.SkincaresRequest;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.SelectServer;

@RunWith(RobolectricTestRunner.class)
public class CatalogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SelectServer server;
    private ActivityController<CatalogActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The port argument is 0 here. loadErrorShowsReload... passes the stopped server's port
        // instead, to bring the backend back at the same address.
        server = TestSupport.startBackend(0);
        UserDetails details = new UserDetails();
        details.setSex(Sex.MAN);
        details.setAge(30);
        details.setSkinType(SkinType.normal);
        details.getSkinState().setSensitive(true);
        // The catalog builds its request from these saved details. The first test checks that this
        // man of 30 with normal, sensitive skin comes out as male true, age 30 and sensitiveSkin
        // true.
        details.save(app);
        // The catalog starts unfiltered unless a test saves its own filter before opening, as the
        // not-found test does.
        new SkincareFilter().save(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CatalogActivity open(Intent intent) {
        // setup runs create, start and resume, which starts the first load. The method returns
        // only once that load has ended.
        controller = Robolectric.buildActivity(CatalogActivity.class, intent).setup();
        waitLoaded(controller.get());
        return controller.get();
    }

    private static void waitLoaded(Activity activity) {
        // The catalog hides rl_loading when a load ends, whether it found rows, found nothing or
        // failed. That makes it the one signal all the checks wait for.
        waitUntil(() -> activity.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rv_items);
    }

    /**
     * Reads the view type at each adapter position without binding any views, so the shape of the
     * whole list is checked, including rows off screen.
     */
    private static int[] types(Activity activity) {
        RecyclerView.Adapter<?> adapter = list(activity).getAdapter();
        int[] types = new int[adapter.getItemCount()];
        for (int i = 0; i < types.length; i++) types[i] = adapter.getItemViewType(i);
        return types;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The backend records each request body in arrival order, so the last entry is the request
     * behind the rows now shown.
     */
    private JsonObject lastRequest() {
        return server.requests.get(server.requests.size() - 1);
    }

    // super category 2, category 3, skincare 1, rate 4: the first skincare of each non-empty category
    private static final int[] ALL_ROWS = {2, 3, 1, 3, 1, 2, 3, 1, 3, 1, 4};

    @Test
    public void showsTheRoutineTheBackendSelectsForTheSavedDetails() {
        CatalogActivity activity = open(new Intent());

        // Eleven rows: two super category headers at positions 0 and 5, each followed by category
        // headers and their first skincare, and one rate row at position 10. The title checks
        // confirm positions 0, 1, 2 and 5.
        assertArrayEquals(ALL_ROWS, types(activity));
        assertEquals("Cleansing", text(row(list(activity), 0), R.id.tv_title));
        assertEquals("Cleanser", text(row(list(activity), 1), R.id.tv_title));
        assertEquals("Gentle Foam", text(row(list(activity), 2), R.id.tv_name));
        assertEquals("Care", text(row(list(activity), 5), R.id.tv_title));

        JsonObject request = lastRequest();
        // european and normalSkinTone come back true although setUp never sets them. onlyNew is
        // false because neither the saved filter nor the intent asks for new products.
        assertTrue(request.get("male").getAsBoolean());
        assertEquals(30, request.get("age").getAsInt());
        assertTrue(request.get("european").getAsBoolean());
        assertTrue(request.get("normalSkinTone").getAsBoolean());
        assertTrue(request.get("sensitiveSkin").getAsBoolean());
        assertFalse(request.get("onlyNew").getAsBoolean());
    }

    @Test
    public void requestTakesNormalSkinFromTheSkinTypeOrTheSkinStateAndSendsOnlyAPositiveAge() {
        UserDetails details = new UserDetails();
        details.setSkinType(SkinType.normal);
        details.getSkinState().setSensitive(true);
        // No age is set, so getAge is null and the serialized request leaves out the age key
        // entirely instead of sending zero.
        SkincaresRequest request = new SkincaresRequest(details, new SkincareFilter());
        assertTrue(request.isNormalSkin());
        assertNull(request.getAge());
        assertFalse(request.toString().contains("\"age\""));

        // Second case: the skin type is none, but the skin state says normal, and normalSkin is
        // still true. An age of 0 counts as unset, just like no age at all.
        details.setSkinType(SkinType.none);
        details.getSkinState().setNormal(true);
        details.setAge(0);
        request = new SkincaresRequest(details, new SkincareFilter());
        assertTrue(request.isNormalSkin());
        assertNull(request.getAge());
    }

    @Test
    public void filterThatLeavesNothingShowsNotFoundAndClearFilterReloadsEverything() {
        // Non-GMO together with vegan leaves no rows from this backend. The catalog then shows the
        // not-found panel with an empty adapter.
        SkincareFilter filter = new SkincareFilter();
        filter.setNonGMO(true);
        filter.setVegan(true);
        filter.save(app);
        CatalogActivity activity = open(new Intent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_not_found).getVisibility());
        assertEquals(0, types(activity).length);
        ImageButton filterButton = activity.findViewById(R.id.bt_filter);
        // The filter button shows the used-filter icon while the saved filter is in use.
        assertEquals(R.drawable.ic_filter_used, shadowOf(filterButton.getDrawable()).getCreatedFromResId());

        // Clearing saves an unused filter and reloads. Afterwards the icon, the saved filter and
        // the next request's vegan flag are all back to their defaults.
        activity.findViewById(R.id.ll_clear_filter).performClick();
        waitLoaded(activity);
        assertEquals(R.drawable.ic_filter, shadowOf(filterButton.getDrawable()).getCreatedFromResId());

        assertFalse(SkincareFilter.load(app).isUsed());
        assertFalse(lastRequest().get("vegan").getAsBoolean());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_not_found).getVisibility());
        assertArrayEquals(ALL_ROWS, types(activity));
    }

    @Test
    public void loadErrorShowsReloadAndAnUnsuccessfulAnswerLeavesNoOldRows() throws Exception {
        // Stopping the server makes the first load fail. Its port is kept so that a restarted
        // backend answers at the same address.
        int port = server.getPort();
        server.stop();
        CatalogActivity activity = open(new Intent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_load_error).getVisibility());

        server = TestSupport.startBackend(port);
        // Refresh reloads with the same request. Once the rows arrive, the error panel is hidden.
        activity.findViewById(R.id.ll_refresh).performClick();
        waitLoaded(activity);

        assertEquals(View.GONE, activity.findViewById(R.id.ll_load_error).getVisibility());
        assertArrayEquals(ALL_ROWS, types(activity));

        // an unsuccessful answer (no body) to the next load leaves none of the old rows behind
        HttpServer noContext = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noContext.start(); // answers 404 to everything
        // RetrofitClientInstance compares its stored base URL with this property on every call and
        // builds a new Retrofit when they differ. So the next load goes to the server that has no
        // handlers.
        System.setProperty("skincare.backend", "http://localhost:" + noContext.getAddress().getPort() + "/");
        // Delivering a filter result from the filters screen is what starts the next load here.
        // The unsuccessful answer therefore replaces a catalog that already shows rows.
        activity.findViewById(R.id.bt_filter).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("filter", new SkincareFilter()));
        waitLoaded(activity);
        noContext.stop(0);
        // The failed answer leaves the not-found panel showing with an empty adapter, not the rows
        // of the earlier load.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_not_found).getVisibility());
        assertEquals(0, types(activity).length);
    }

    @Test
    public void superCategoryButtonCollapsesAndExpandsItsRows() {
        CatalogActivity activity = open(new Intent());
        RecyclerView list = list(activity);

        // Collapsing the first super category sets the height of its four rows, positions 1 to 4,
        // to zero and shows its divider line. The next super category at position 5 keeps its
        // height.
        row(list, 0).findViewById(R.id.ib_hide).performClick();
        for (int i = 1; i < 5; i++) assertEquals(0, row(list, i).getLayoutParams().height);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.v_line).getVisibility());
        assertTrue(row(list, 5).getLayoutParams().height != 0);

        row(list, 0).findViewById(R.id.ib_hide).performClick();
        for (int i = 1; i < 5; i++) assertTrue(row(list, i).getLayoutParams().height != 0);
    }

    @Test
    public void recreationRestoresTheListFromTheSavedFileWithoutANewRequest() {
        open(new Intent());
        // recreate destroys and rebuilds the activity. The request count staying at one shows that
        // the new activity restored its rows from what the first one saved, without asking the
        // backend again.
        controller.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertArrayEquals(ALL_ROWS, types(controller.get()));
        assertEquals(1, server.requests.size());
    }

    @Test
    public void filtersScreenChangesTheFilterAndTheCatalogReloadsWithIt() {
        CatalogActivity catalog = open(new Intent());
        catalog.findViewById(R.id.bt_filter).performClick();
        Intent started = shadowOf(catalog).getNextStartedActivityForResult().intent;
        assertEquals(FiltersActivity.class.getName(), started.getComponent().getClassName());

        // The intent the catalog started for a result is used to build FiltersActivity, just as
        // the system would launch it.
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, started).setup().get();
        filters.findViewById(R.id.bt_vegan).performClick();
        ((Switch) filters.findViewById(R.id.sw_just_new)).setChecked(true);
        // Next saves the filter, sets RESULT_OK and finishes. The result then has to be handed to
        // the catalog by hand, because the two controllers are not linked.
        filters.findViewById(R.id.ll_next).performClick();

        assertTrue(filters.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
        assertTrue(SkincareFilter.load(app).isVegan());
        shadowOf(catalog).receiveResult(started, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        waitLoaded(catalog);

        assertTrue(lastRequest().get("vegan").getAsBoolean());
        assertTrue(lastRequest().get("onlyNew").getAsBoolean());
        // Gentle Foam, Night Cream and the serum are new and vegan; the toners are pruned
        assertArrayEquals(new int[]{2, 3, 1, 2, 3, 1, 3, 1, 4}, types(catalog));
        // With the new filter in use, the button still shows the used-filter icon after the
        // reload.
        ImageButton filterButton = catalog.findViewById(R.id.bt_filter);
        assertEquals(R.drawable.ic_filter_used, shadowOf(filterButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void catalogOpenedWithNewAsksForOnlyNewProducts() {
        // The new extra by itself turns onlyNew on, although the saved filter is empty. The first
        // recorded request is the one this launch made.
        open(new Intent().putExtra("new", true));
        assertTrue(server.requests.get(0).get("onlyNew").getAsBoolean());
    }

    @Test
    public void toSkinTypesGoesBack() {
        CatalogActivity activity = open(new Intent());
        // The back-to-skin-types button only finishes the catalog.
        activity.findViewById(R.id.bt_to_skin_types).performClick();
        assertTrue(activity.isFinishing());
    }
}
