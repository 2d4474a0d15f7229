package com.evdanor.autobackgroundremove.autobgchanger.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a grid adapter and puts a native ad row after every adItemInterval items, as many rows as
 * it holds ads. Every other position goes to the wrapped adapter with the item's own index.
 */
public class FBNativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // The wrapped adapters use positions (0 and up) as view types.
    private static final int TYPE_AD = -1;
    private final RecyclerView.Adapter adapter;
    private final int interval;
    private final boolean forceReloadAdOnBind;
    private final List<NativeAd> ads = new ArrayList<>();

    private FBNativeAdAdapter(Builder builder) {
        adapter = builder.adapter;
        interval = builder.interval;
        forceReloadAdOnBind = builder.forceReloadAdOnBind;
        // Changes announced on the wrapped adapter reach the RecyclerView through this one.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Replaces the held ads with this batch.
     */
    public void addNativeAd(List<NativeAd> nativeAds) {
        ads.clear();
        ads.addAll(nativeAds);
        notifyDataSetChanged();
    }

    public void addNativeAdObj(NativeAd nativeAd) {
        ads.add(nativeAd);
        notifyDataSetChanged();
    }

    private int adRows() {
        return interval > 0 ? Math.min(ads.size(), adapter.getItemCount() / interval) : 0;
    }

    boolean isAd(int position) {
        return interval > 0 && (position + 1) % (interval + 1) == 0 && position / (interval + 1) < adRows();
    }

    private int itemIndex(int position) {
        return interval > 0 ? position - Math.min(position / (interval + 1), adRows()) : position;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + adRows();
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? TYPE_AD : adapter.getItemViewType(itemIndex(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            NativeAdLayout layout = new NativeAdLayout(parent.getContext());
            layout.addView(new TextView(parent.getContext()));
            return new RecyclerView.ViewHolder(layout) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isAd(position)) {
            NativeAd ad = ads.get(position / (interval + 1));
            if (forceReloadAdOnBind && !ad.isAdLoaded()) {
                ad.loadAd();
            }
            ((TextView) ((ViewGroup) holder.itemView).getChildAt(0)).setText(ad.getAdvertiserName());
        } else {
            adapter.onBindViewHolder(holder, itemIndex(position));
        }
    }

    public static class Builder {
        private final RecyclerView.Adapter adapter;
        private int interval;
        private boolean forceReloadAdOnBind;
        private GridLayoutManager gridLayoutManager;

        private Builder(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        /**
         * The ads come in through addNativeAd, already made for the placement.
         */
        public static Builder with(String placementId, RecyclerView.Adapter adapter) {
            return new Builder(adapter);
        }

        public Builder adItemInterval(int interval) {
            this.interval = interval;
            return this;
        }

        /**
         * Ad rows take the full width of this grid.
         */
        public Builder enableSpanRow(GridLayoutManager gridLayoutManager) {
            this.gridLayoutManager = gridLayoutManager;
            return this;
        }

        /**
         * An ad row that is bound while its ad is not loaded loads it again.
         */
        public Builder forceReloadAdOnBind(boolean forceReloadAdOnBind) {
            this.forceReloadAdOnBind = forceReloadAdOnBind;
            return this;
        }

        public FBNativeAdAdapter build() {
            final FBNativeAdAdapter fbAdapter = new FBNativeAdAdapter(this);
            if (gridLayoutManager != null) {
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return fbAdapter.isAd(position) ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
            return fbAdapter;
        }
    }
}
