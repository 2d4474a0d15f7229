/*
 * Checks under Robolectric how FBNativeAdAdapter mixes native ads into a ListBGAdapter of
 * backgrounds shown in a two-column grid. Each test calls build() for a fresh adapter, which also
 * stores the inner adapter in backgrounds. The tests then feed it NativeAd objects and read back
 * the item count, which positions are ads, the view types and the span sizes, or check that change
 * notices from the inner adapter are passed on.
 */
package com.evdanor.autobackgroundremove.autobgchanger.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evdanor.autobackgroundremove.list_bg.Datum;
import com.evdanor.autobackgroundremove.list_bg.ListBGAdapter;
import com.facebook.ads.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FBNativeAdAdapterTest {

    /**
     * enableSpanRow installs its span lookup on this manager, so the tests read span sizes here;
     * with two columns, a span of 2 is a full row.
     */
    private final GridLayoutManager lm = new GridLayoutManager(RuntimeEnvironment.getApplication(), 2);
    private ListBGAdapter backgrounds;

    /** As ListBGActivity builds it, over ten backgrounds. */
    private FBNativeAdAdapter build() {
        ArrayList<Datum> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            data.add(new Datum());
        }
        // Kept in a field so passesOnChangesOfTheBackgrounds can notify the inner adapter
        // directly.
        backgrounds = new ListBGAdapter(null, data);
        // An interval of 4 puts one ad after every four backgrounds, as long as ads remain.
        return FBNativeAdAdapter.Builder.with("placement", backgrounds).adItemInterval(4).enableSpanRow(lm).forceReloadAdOnBind(true).build();
    }

    private NativeAd ad() {
        return new NativeAd(RuntimeEnvironment.getApplication(), "placement");
    }

    @Test
    public void showsExactlyTheBackgroundsWithoutAds() {
        FBNativeAdAdapter adapter = build();
        assertEquals(10, adapter.getItemCount());
        for (int p = 0; p < 10; p++) {
            assertFalse(adapter.isAd(p));
            // With no ads, positions map straight through, so each view type equals the background
            // index.
            assertEquals(p, adapter.getItemViewType(p));
            assertEquals(1, lm.getSpanSizeLookup().getSpanSize(p));
        }
    }

    @Test
    public void putsAFullWidthAdRowAfterEveryIntervalWhileAdsLast() {
        FBNativeAdAdapter adapter = build();
        adapter.addNativeAd(Arrays.asList(ad(), ad(), ad()));
        // Ten backgrounds fill two intervals of four, so two of the three ads show.
        assertEquals(12, adapter.getItemCount());
        // A -1 marks an ad slot: backgrounds 0-3, an ad at 4, backgrounds 4-7 at 5-8, an ad at 9,
        // then 8 and 9 at 10-11, which gives 12 items.
        int[] backgroundAt = {0, 1, 2, 3, -1, 4, 5, 6, 7, -1, 8, 9};
        for (int p = 0; p < backgroundAt.length; p++) {
            assertEquals(backgroundAt[p] < 0, adapter.isAd(p));
            assertEquals(backgroundAt[p] < 0 ? 2 : 1, lm.getSpanSizeLookup().getSpanSize(p));
            if (backgroundAt[p] >= 0) {
                assertEquals(backgroundAt[p], adapter.getItemViewType(p));
            }
        }
        // The counts show that addNativeAd replaces the earlier ads (10 backgrounds plus 1 ad
        // gives 11), while addNativeAdObj adds one more, giving 12 again.
        adapter.addNativeAd(Arrays.asList(ad()));
        assertEquals(11, adapter.getItemCount());
        adapter.addNativeAdObj(ad());
        assertEquals(12, adapter.getItemCount());
    }

    @Test
    public void passesOnChangesOfTheBackgrounds() {
        FBNativeAdAdapter adapter = build();
        final boolean[] changed = {false};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        // Only the inner adapter is notified, so the flag can only be set if the wrapper forwards
        // the change.
        backgrounds.notifyDataSetChanged();
        assertTrue(changed[0]);
    }
}
