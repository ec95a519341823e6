/*
 * Fetches translated UI strings for the device language from Firebase Storage and serves them by
 * key through a static map. loadStrings stores the context and listener, empties the map and
 * starts the download; a failed download retries with English. Each successful download is written
 * to the private file strings.xml, and loadLocale then parses that file, or the bundled asset when
 * no such file exists. Parsing fills the shared map and then notifies the listener.
 */
package app.dalnoria.skincare.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LocaleUtil {
    /**
     * Static, so the asynchronous download callbacks can reach the listener and context set by the
     * last loadStrings call.
     */
    private static OnLocaleLoadListener localeLoadListener;
    private static Context context;

    public static void loadStrings(Context c, OnLocaleLoadListener listener) {
        localeLoadListener = listener;
        context = c;
        // Emptying first keeps keys from an earlier language from surviving when the new file
        // lacks them.
        strings.clear();
        loadFromCloud();
    }

    /**
     * A parse error inside parseXml is caught there and still sets the flag, so only a failure to
     * open the private file falls back to the asset.
     */
    public static void loadLocale(Context context) {
        boolean isLoadedFromCloud = false;
        for (String file : context.fileList()) {
            if (file.equals("strings.xml")) {
                try (InputStream is = context.openFileInput("strings.xml")) {
                    parseXml(is);
                    isLoadedFromCloud = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!isLoadedFromCloud) {
            try (InputStream is = context.getAssets().open("strings.xml")) {
                parseXml(is);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void loadFromCloud() {
        // A device language of "fr", for example, requests "fr.xml".
        String local = Locale.getDefault().getLanguage();
        Log.e("Locale", local);
        FirebaseStorage storage = FirebaseStorage.getInstance("gs://YOUR_FIREBASE_BUCKET");
        storage.getReference(local + ".xml")
                .getBytes(1024 * 1024L).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                saveToFile(bytes);
                loadLocale(context);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Any failure for the device language, including a missing file, falls back to the
                // English file.
                loadFromCloudEn();
            }
        });
    }

    private static void loadFromCloudEn() {
        Log.e("Locale", "load en locale");
        FirebaseStorage storage = FirebaseStorage.getInstance("gs://YOUR_FIREBASE_BUCKET");
        storage.getReference("en.xml")
                .getBytes(1024 * 1024L).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                saveToFile(bytes);
                loadLocale(context);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // With both downloads failed, loadLocale uses an earlier saved strings.xml if one
                // exists, otherwise the bundled asset.
                loadLocale(context);

            }
        });
    }

    private static void saveToFile(byte[] data) {
        context.deleteFile("strings.xml");
        // MODE_PRIVATE keeps the file in app-private storage, where loadLocale looks for it.
        try (OutputStream output = context.openFileOutput("strings.xml", Context.MODE_PRIVATE)) {
            output.write(data);
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries are merged into the map, so a repeated name keeps its last value; the listener fires
     * after every call, even when parsing threw.
     */
    private static void parseXml(InputStream inputStream) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("string")) {
                    String resName = null;
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        if (parser.getAttributeName(i).equals("name")) {
                            resName = parser.getAttributeValue(i);
                            break;
                        }
                    }
                    // A string tag without a name attribute is skipped.
                    if (resName != null) {
                        // nextText returns the element's text and moves the parser to its end tag.
                        String resValue = parser.nextText();
                        strings.put(resName, resValue);
                        Log.e("Locale", resName + "=" + resValue);
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (localeLoadListener != null) {
            localeLoadListener.onLocaleLoad();
        }
    }

    public static String getString(String resKey) {
        String resValue = strings.get(resKey);
        // An unknown key gives an empty string, never null, so callers can display it directly.
        return resValue == null ? "" : resValue;
    }

    private static Map<String, String> strings = new HashMap<>();


    public interface OnLocaleLoadListener {
        void onLocaleLoad();
    }
}
