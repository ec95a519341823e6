/*
 * Static helpers that keep no state of their own; startBackend sets the skincare.backend system
 * property, so it must run before anything reads that property.
 */
package app.dalnoria.skincare;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.SelectServer;

/**
 * Shared by the tests: the backend stand-in on a free port, waiting for work that other threads post
 * to the main looper, and binding one row of a list.
 */
public class TestSupport {

    public static SelectServer startBackend(int port) throws IOException {
        // The catalog path is relative to the working directory; with port 0 the socket takes a
        // free port, which getPort then reports.
        SelectServer server = new SelectServer(port, Paths.get("stubs/backend/catalog.json"));
        // The URL uses the port actually bound and ends in a slash.
        System.setProperty("skincare.backend", "http://localhost:" + server.getPort() + "/");
        return server;
    }

    public static void waitUntil(BooleanSupplier condition) {
        // Ten-second limit; each pass idles, checks the condition, and only then tests the
        // deadline, so one final check always happens before failing.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creates and binds a new holder instead of reading the list's laid-out children, so it
        // works without a layout pass; clicks on it reach whatever listeners the adapter set while
        // binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
