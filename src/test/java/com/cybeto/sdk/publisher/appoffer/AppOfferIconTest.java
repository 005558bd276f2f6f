/*
 * Checks how an app offer loads its small default icon: first from a URL served by the local
 * server, then from a file cache once it has been downloaded. Each offer is built from a minimal
 * advertiser entry holding one icon URL or none. The icon helper waits for the asynchronous
 * callback and returns its single result, which may be null.
 */
package com.cybeto.sdk.publisher.appoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.cybeto.backend.BackendServer;
import com.cybeto.sdk.TestSupport;
import com.cybeto.sdk.common.util.ImageUtils;
import com.cybeto.sdk.publisher.PublisherConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppOfferIconTest {
    private BackendServer backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private AppOffer offer(String iconUrl) throws Exception {
        // With no URL the iconUrl object is empty, so the offer has no small icon to fetch.
        JSONObject icons = iconUrl == null ? new JSONObject() : new JSONObject().put("small", iconUrl);
        return new AppOfferImpl(new PublisherConfiguration.Advertiser(new JSONObject().put("applicationId", "com.example.a")
                .put("name", "A").put("clickUrl", "https://ads.example/click")
                .put("assets", new JSONObject().put("iconUrl", icons)), false));
    }

    private Bitmap icon(AppOffer offer) {
        final List<Bitmap> icons = new ArrayList<Bitmap>();
        // The bitmap comes back through the callback rather than as a return value, so it is
        // collected in a list.
        offer.getDefaultIconBitmap(activity, AppOffer.IconUrlSize.SMALL, icons::add);
        // A null bitmap still ends the wait, since the list accepts null and is then no longer
        // empty.
        TestSupport.await(() -> !icons.isEmpty());
        // Exactly one callback per request is expected.
        assertEquals(1, icons.size());
        return icons.get(0);
    }

    @Test
    public void anIconIsDownloadedCachedAndThenReadFromTheCache() throws Exception {
        String url = backend.getUrl() + "/icon.png";
        AppOffer offer = offer(url);

        assertNotNull(icon(offer));
        // The download is stored under the cache directory's image cache folder, in a file named
        // by getCacheFileName of the URL.
        assertTrue(new File(new File(activity.getCacheDir(), ".Bee7PublisherImgCache"), ImageUtils.getCacheFileName(url)).exists());
        // With the server stopped, the second request can only succeed from that cached file.
        backend.stop();
        assertNotNull(icon(offer));
    }

    @Test
    public void noIconUrlOrAFailedDownloadGivesNull() throws Exception {
        assertNull(icon(offer(null)));
        // The server answers 404 for a file it lacks, and that failed download also yields null.
        assertNull(icon(offer(backend.getUrl() + "/missing.png")));
    }
}
