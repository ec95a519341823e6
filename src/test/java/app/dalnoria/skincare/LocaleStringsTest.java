/*
 * Checks where LocaleUtil.loadStrings takes its strings from when the bucket is read from a
 * temporary folder named by firebase.storage.dir and the default locale is French. The order
 * checked is: the device-language file in the bucket, then en.xml from the bucket, then the
 * strings.xml saved by an earlier load, and last the bundled asset. A file taken from the bucket
 * is also saved as strings.xml, which is what later loads fall back to.
 */
package app.dalnoria.skincare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.dalnoria.skincare.util.LocaleUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleStringsTest {
    @Rule
    public TemporaryFolder bucket = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final Locale deviceLocale = Locale.getDefault();
    private int heard;

    @Before
    public void setUp() {
        System.setProperty("firebase.storage.dir", bucket.getRoot().getPath());
        Locale.setDefault(Locale.FRENCH);
    }

    @After
    public void tearDown() {
        // Locale.setDefault changes the locale for the whole JVM, so the device locale is put back
        // to keep French out of later tests.
        Locale.setDefault(deviceLocale);
    }

    private File put(String name, String next) throws IOException {
        File file = new File(bucket.getRoot(), name);
        // Each file holds a single string, next, so the text returned shows which file was read.
        Files.write(file.toPath(), ("<resources><string name=\"next\">" + next + "</string></resources>").getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private String load() {
        heard = 0;
        // The callback must run exactly once per load. Idling the main looper lets a callback
        // posted there run before the count is checked.
        LocaleUtil.loadStrings(app, () -> heard++);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard);
        return LocaleUtil.getString("next");
    }

    @Test
    public void deviceLanguageFileIsSavedAndUsed() throws IOException {
        put("fr.xml", "Suivant");
        put("en.xml", "Next");

        assertEquals("Suivant", load());
        // A key that is not present yields an empty string, not null and not the key itself.
        assertEquals("", LocaleUtil.getString("no_such_key"));
        assertEquals(new String(Files.readAllBytes(new File(bucket.getRoot(), "fr.xml").toPath()), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(app.getFileStreamPath("strings.xml").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void englishFileWhenTheBucketHasNoDeviceLanguage() throws IOException {
        put("en.xml", "Onward");
        assertEquals("Onward", load());
    }

    @Test
    public void savedFileWhenTheBucketHasNeitherElseTheAsset() throws IOException {
        // With an empty bucket and nothing saved yet, the text comes from the bundled asset, where
        // next reads Next.
        assertEquals("Next", load());

        File english = put("en.xml", "Onward");
        load();
        // en.xml was loaded and saved to strings.xml by the load above. Once it is deleted from
        // the bucket, the saved file remains the source, so the text stays Onward.
        english.delete();
        assertEquals("Onward", load());
    }
}
