/*
 * Checks that the generated view bindings inflate their layouts and set each field to the view at
 * the expected place in the hierarchy. It also checks that bind rejects a view tree without the
 * required children and names the first id it could not find.
 */
package com.bradaza.hydraclient.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingTest {

    @Test
    public void bindingsInflateTheirLayoutsAndBindEveryView() {
        Context context = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout parent = new LinearLayout(context);

        // With attachToParent true the inflated root is added to the parent, so it must be the
        // parent's first child; assertSame compares identity, not equality.
        ActivityConnectVpnBinding offer = ActivityConnectVpnBinding.inflate(inflater, parent, true);
        assertSame(offer.getRoot(), parent.getChildAt(0));
        assertSame(offer.protectHolder, offer.protectNow.getParent());

        ActivityConnectionDetailsBinding details = ActivityConnectionDetailsBinding.inflate(inflater);
        assertSame(details.relativeTopBar, details.imgBackHydra.getParent());
        // indexOfChild returns -1 when the view is not a direct child, so a result of 0 or more
        // puts adView directly inside flNativeAds.
        assertTrue(details.flNativeAds.indexOfChild(details.adView) >= 0);

        JavaRowOnlineApplistHomeBinding row = JavaRowOnlineApplistHomeBinding.inflate(inflater);
        assertSame(row.llRow, row.btnInstall.getParent());
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            // An empty LinearLayout has none of the layout's views, so bind must fail at its first
            // lookup.
            ActivityConnectionDetailsBinding.bind(new LinearLayout(context));
            // This is reached only if bind returns normally; an AssertionError is not a
            // NullPointerException, so the catch below lets it through.
            throw new AssertionError("bind accepted a layout without its views");
        } catch (NullPointerException e) {
            // The message carries the full resource name of the first missing view, and its
            // package prefix differs from the binding's Java package.
            assertEquals("Missing required view with ID: com.lanbedex.electrodrumpad:id/ad_advertiser", e.getMessage());
        }
    }
}
