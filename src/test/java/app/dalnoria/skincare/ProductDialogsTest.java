/*
 * Opens the catalog against the test backend and walks through the dialogs launched from its rows:
 * the skincare dialog, the where-to-buy shop list, and the questions asked after visiting a shop.
 * Dialogs opened from catalog rows live in the child fragment manager of the fragment in
 * ll_content. Dialogs opened inside the skincare dialog live in that dialog's own child manager.
 * Each lookup uses the manager that matches where its dialog was opened. shown counts a dialog
 * only while it has a live dialog, so a dismissed one reads as null.
 */
package app.dalnoria.skincare;

import static app.dalnoria.skincare.TestSupport.row;
import static app.dalnoria.skincare.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.fragment.ScincareFragment;
import app.dalnoria.skincare.model.Category;
import app.dalnoria.skincare.model.Skincare;
import app.dalnoria.skincare.model.SkincareFilter;
import app.dalnoria.skincare.model.details.UserDetails;
import app.dalnoria.skincare.util.LocaleUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SelectServer;

@RunWith(RobolectricTestRunner.class)
public class ProductDialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SelectServer server;
    private CatalogActivity catalog;
    private FragmentManager dialogs;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend(0);
        new UserDetails().save(app);
        new SkincareFilter().save(app);
        LocaleUtil.loadLocale(app);
        catalog = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        waitUntil(() -> catalog.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        // The catalog rows add their dialogs to this child manager of the content fragment, so tag
        // lookups for them go here.
        dialogs = catalog.getSupportFragmentManager().findFragmentById(R.id.ll_content).getChildFragmentManager();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView list() {
        return catalog.findViewById(R.id.rv_items);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        // Idling runs the posted work, so dialogs shown or dismissed by the click have settled
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment shown(FragmentManager manager, String tag) {
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag(tag);
        // A fragment found by its tag but holding no dialog is treated as not shown.
        return dialog != null && dialog.getDialog() != null ? dialog : null;
    }

    /** Opens the skincare dialog from the menu button of the catalog row at this position. */
    private DialogFragment openSkincare(int position) {
        row(list(), position).findViewById(R.id.ib_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(dialogs, "skincare");
    }

    /** Opens the shop list from the where-to-buy link of the first skincare row (Gentle Foam). */
    private DialogFragment openShops() {
        row(list(), 2).findViewById(R.id.ll_where_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(dialogs, "whereBy");
    }

    @Test
    public void skincareDialogShowsTheProductAndStepsThroughItsCategory() {
        DialogFragment dialog = openSkincare(2);
        View view = dialog.getView();
        // The title joins the super category and the category with three spaces. The where-to-buy
        // line carries a from price while the skincare has offers, and becomes plain text when it
        // has none, as Cleansing Oil shows below.
        assertEquals("Cleansing   Cleanser", text(view, R.id.tv_title));
        assertEquals("Gentle Foam", text(view, R.id.tv_name));
        assertEquals("A soft foam for every day.", text(view, R.id.tv_description));
        assertEquals("Where to buy from $9.99", text(view, R.id.tv_where_by));
        RecyclerView badges = view.findViewById(R.id.rv_properties);
        // Gentle Foam has two property flags set, so there are two badges, and the first is
        // cruelty free.
        assertEquals(2, badges.getAdapter().getItemCount());
        assertEquals("Cruelty free", text(row(badges, 0), R.id.tv_name));
        ImageView image = view.findViewById(R.id.iv_logo);
        // The logo loads asynchronously, so the check waits for any drawable and then expects the
        // placeholder resource.
        waitUntil(() -> image.getDrawable() != null);
        assertEquals(R.drawable.ic_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());

        click(dialog, R.id.bt_change); // previous wraps around to the last of the category
        assertEquals("Cleansing Oil", text(view, R.id.tv_name));
        assertEquals("Where to buy", text(view, R.id.tv_where_by));
        // Changing the skincare in the dialog also replaces it in the catalog row the dialog came
        // from, position 2.
        assertEquals("Cleansing Oil", text(row(list(), 2), R.id.tv_name));

        // The category holds Gentle Foam, Micellar Water and Cleansing Oil in that order. Next
        // from Cleansing Oil wraps to Gentle Foam, and a second next reaches Micellar Water, which
        // is also written into row 2.
        click(dialog, R.id.ib_change); // next
        click(dialog, R.id.ib_change);
        assertEquals("Micellar Water", text(view, R.id.tv_name));
        assertEquals("Micellar Water", text(row(list(), 2), R.id.tv_name));

        click(dialog, R.id.bt_cancel); // reopened on the replaced row, next goes on from it
        dialog = openSkincare(2);
        click(dialog, R.id.ib_change);
        // The dialog reopens on Micellar Water, the second of the three, so next gives Cleansing
        // Oil, the third.
        assertEquals("Cleansing Oil", text(dialog.getView(), R.id.tv_name));

        click(dialog, R.id.ll_where_buy);
        // Opened from inside the skincare dialog, the shop list lives in that dialog's child
        // manager, not in dialogs.
        assertNotNull(shown(dialog.getChildFragmentManager(), "whereBy"));
    }

    @Test
    public void whereToBuyListsTheShopsAndToShopOpensTheLinkThenAsks() {
        DialogFragment shops = openShops();
        RecyclerView rows = shops.getView().findViewById(R.id.rv_items);
        // Gentle Foam has two offers. The first row shows Shop One with its price at two decimals,
        // $12.50, and the not-found panel stays hidden.
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = row(rows, 0);
        assertEquals("Shop One", text(first, R.id.tv_name));
        assertEquals("$12.50", text(first, R.id.tv_price));
        assertEquals(View.GONE, shops.getView().findViewById(R.id.ll_not_found).getVisibility());

        first.findViewById(R.id.ll_to_shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap starts ACTION_VIEW for the offer's link, and then the ask dialog opens in the
        // catalog-level manager.
        Intent link = shadowOf(catalog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop-one.example/gentle-foam", link.getDataString());
        assertNotNull(shown(dialogs, "ask"));
    }

    @Test
    public void whereToBuyWithoutProductsShowsNotFound() {
        DialogFragment dialog = openSkincare(7); // Night Cream
        click(dialog, R.id.ib_change); // Day Cream has no products
        click(dialog, R.id.ll_where_buy);
        DialogFragment shops = shown(dialog.getChildFragmentManager(), "whereBy");
        assertEquals(View.VISIBLE, shops.getView().findViewById(R.id.ll_not_found).getVisibility());
        // An empty offer list leaves the adapter with zero rows and shows the not-found panel
        // instead.
        assertEquals(0, ((RecyclerView) shops.getView().findViewById(R.id.rv_items)).getAdapter().getItemCount());
    }

    @Test
    public void shopRowsWithoutAShopOrALinkDoNotCrash() {
        DialogFragment dialog = openSkincare(2);
        click(dialog, R.id.ib_change); // Micellar Water: Shop One, then two products without a shop
        click(dialog, R.id.ll_where_buy);
        FragmentManager inner = dialog.getChildFragmentManager();
        RecyclerView rows = shown(inner, "whereBy").getView().findViewById(R.id.rv_items);
        // Row 1 has no shop but does have a link, so it still opens the link and the question
        // still follows; answering yes leads to thanks.
        row(rows, 1).findViewById(R.id.ll_to_shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://market.example/micellar", shadowOf(catalog).getNextStartedActivity().getDataString());
        click(shown(inner, "ask"), R.id.bt_yes);
        assertNotNull(shown(inner, "buy_review"));

        row(rows, 2).findViewById(R.id.ll_to_shop).performClick(); // no link
        // From here on, an activity starts only if some app resolves its intent. None is
        // registered, so the link in row 1 now starts nothing and no question is shown.
        shadowOf(app).checkActivities(true);
        row(rows, 1).findViewById(R.id.ll_to_shop).performClick(); // no app for the link
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(catalog).getNextStartedActivity());
        assertNull(shown(inner, "ask"));
    }

    @Test
    public void changingOverACategoryOfEmptyEntriesClosesTheDialog() {
        Skincare shown = new Gson().fromJson("{\"id\": 1, \"name\": \"Gentle Foam\"}", Skincare.class);
        Category category = new Category();
        // A category of thirteen entries with only the first filled. Changing in either direction
        // finds no other skincare, and the dialog dismisses itself instead of showing an empty
        // entry.
        category.setSkincares(new ArrayList<>(Collections.nCopies(13, (Skincare) null)));
        category.getSkincares().set(0, shown);
        for (int button : new int[]{R.id.bt_change, R.id.ib_change}) {
            // Each button is tried on a fresh dialog built directly and shown under its own tag,
            // so the dismissal seen is caused by that button alone.
            DialogFragment dialog = ScincareFragment.newInstance(shown, category, null);
            dialog.show(dialogs, "empty");
            shadowOf(Looper.getMainLooper()).idle();
            click(dialog, button);
            assertNull(dialog.getDialog());
        }
    }

    private DialogFragment askAfterShop() {
        DialogFragment shops = openShops();
        // Row 1 of Gentle Foam's shops is tapped. Because the shop list came from a catalog row,
        // the question opens in the catalog-level manager.
        row(shops.getView().findViewById(R.id.rv_items), 1).findViewById(R.id.ll_to_shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(dialogs, "ask");
    }

    @Test
    public void boughtLeadsToThanksWhichClosesTheShopList() {
        // Yes replaces the question with the thanks dialog. Return then closes thanks together
        // with the shop list beneath it.
        click(askAfterShop(), R.id.bt_yes);
        assertNull(shown(dialogs, "ask"));
        DialogFragment thanks = shown(dialogs, "buy_review");
        assertEquals("Thank you!", text(thanks.getView(), R.id.tv_ask));
        click(thanks, R.id.bt_return);
        assertNull(shown(dialogs, "buy_review"));
        assertNull(shown(dialogs, "whereBy"));
    }

    @Test
    public void notBoughtAsksWhyThenThanks() {
        click(askAfterShop(), R.id.bt_no);
        DialogFragment why = shown(dialogs, "why_not");
        // The second reason button reads Sold out. Choosing it closes the reasons and opens the
        // thanks dialog.
        assertEquals("Sold out", text(why.getView(), R.id.bt_not_buy_2));
        click(why, R.id.bt_not_buy_2);
        assertNull(shown(dialogs, "why_not"));
        DialogFragment thanks = shown(dialogs, "buy_review");
        // Closing thanks with the cross also closes the shop list, just as return does.
        click(thanks, R.id.ib_close);
        assertNull(shown(dialogs, "whereBy"));
    }

    @Test
    public void closingTheQuestionOrTheReasonsClosesTheShopList() {
        // Closing the question skips thanks and closes the shop list. The second half checks that
        // closing the reasons dialog does the same, with no thanks either.
        click(askAfterShop(), R.id.ib_close);
        assertNull(shown(dialogs, "ask"));
        assertNull(shown(dialogs, "whereBy"));

        click(askAfterShop(), R.id.bt_no);
        click(shown(dialogs, "why_not"), R.id.ib_close);
        assertNull(shown(dialogs, "why_not"));
        assertNull(shown(dialogs, "buy_review"));
        assertNull(shown(dialogs, "whereBy"));
    }

    private View rateButton() {
        // The rate button sits in the last row of the catalog.
        return row(list(), list().getAdapter().getItemCount() - 1).findViewById(R.id.bt_rate);
    }

    /** Only an app for this link can be started from here on. */
    private Intent onlyResolvable(String link) {
        // Registering a resolver for this one intent and then turning on activity checks leaves
        // every other intent unable to start. Which URI was opened therefore shows which of the
        // two rate paths was taken.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "viewer";
        app.activityInfo.name = "viewer.Page";
        shadowOf(this.app.getPackageManager()).addResolveInfoForIntent(intent, app);
        shadowOf(this.app).checkActivities(true);
        return intent;
    }

    @Test
    public void rateOpensTheStoreListingAndRemembersIt() {
        Intent market = onlyResolvable("market://details?id=app.dalnoria.skincare");
        rateButton().performClick();
        assertEquals(market.getData(), shadowOf(catalog).getNextStartedActivity().getData());
        // The visit is remembered as true under the key "rate" in the "rate" preferences.
        assertTrue(app.getSharedPreferences("rate", Context.MODE_PRIVATE).getBoolean("rate", false));
    }

    @Test
    public void rateOpensTheWebPageWithoutAStoreApp() {
        // With only the web page resolvable, the store URI cannot start, so the rate button falls
        // back to the Play web page for the app.
        Intent web = onlyResolvable("http://play.google.com/store/apps/details?id=app.dalnoria.skincare");
        rateButton().performClick();
        assertEquals(web.getData(), shadowOf(catalog).getNextStartedActivity().getData());
    }
}
