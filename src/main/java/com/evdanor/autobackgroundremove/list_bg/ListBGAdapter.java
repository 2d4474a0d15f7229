/*
 * Binds each background entry to a grid card with its thumbnail, its name and a Download or Apply
 * control, chosen by whether name_id.jpg exists in the app files directory. Clicks are not handled
 * here but passed to ListBGActivity, so the adapter only works when the activity given is a
 * ListBGActivity. Thumbnail and full-image URLs are built from MyApp.BASE_URL plus the entry's
 * file names.
 */
package com.evdanor.autobackgroundremove.list_bg;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdanor.autobackgroundremove.MyApp;
import com.evdanor.autobackgroundremove.R;

import java.io.File;
import java.util.ArrayList;

public class ListBGAdapter extends RecyclerView.Adapter<ListBGAdapter.ViewHolder> {

    Activity context;
    ArrayList<Datum> arrayList;

    int size=0;

    public ListBGAdapter(Activity context, ArrayList<Datum> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_bg, parent, false));
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return viewHolder;
    }

    /**
     * Re-checks the file on every bind, so a notifyDataSetChanged after a download turns that card
     * from blue Download to red Apply.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final Datum bgList = arrayList.get(i);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        File fileobject = context.getFilesDir();
        // Same path scheme as ListBGActivity uses. For name "Sky" and id "12" it is Sky_12.jpg in
        // the files directory.
        final File file = new File(fileobject, "/" + bgList.getName() + "_" + bgList.getId() + ".jpg");
        if(file.exists()){
            viewHolder.txtApply.setVisibility(View.VISIBLE);
            viewHolder.btnDownload.setVisibility(View.GONE);
            viewHolder.rlApply.setCardBackgroundColor(Color.parseColor("#f44336"));

        }else{
            viewHolder.rlApply.setCardBackgroundColor(Color.parseColor("#0bacff"));
            viewHolder.txtApply.setVisibility(View.GONE);
            viewHolder.btnDownload.setVisibility(View.VISIBLE);
        }
        viewHolder.txtName.setText(""+bgList.getName());

        // Sets the thumbnail height in pixels from the screen width, for a roughly square cell in
        // a two-column grid; on a 1080-pixel-wide screen it is 1080 / 2 - 40 = 500.
        viewHolder.imageView.getLayoutParams().height = (width / 2)-40;

        Glide.with(context)
                .load(MyApp.BASE_URL + "bg/bg/th/"+bgList.getThumbImg())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        viewHolder.downloadProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        viewHolder.downloadProgress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(viewHolder.imageView);

            // The cast throws ClassCastException if the adapter was built with any other Activity.
            final ListBGActivity listBGActivity = (ListBGActivity)context;
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the thumbnail URL under bg/bg/th/ and the full image URL under bg/bg/,
                // which the activity later downloads.
                listBGActivity.clickOnImage(MyApp.BASE_URL+"bg/bg/th/"+bgList.getThumbImg(),MyApp.BASE_URL+"bg/bg/"+bgList.getImage(),bgList.getName(),bgList.getId());
            }
        });

        viewHolder.rlApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whether txtApply is visible records whether the file existed at bind time, which
                // picks between applying it and downloading it.
                if(viewHolder.txtApply.getVisibility() == View.VISIBLE){
                    listBGActivity.clickApply(file);
                }else
                listBGActivity.clickDownload(MyApp.BASE_URL+"bg/bg/th/"+bgList.getThumbImg(),MyApp.BASE_URL+"bg/bg/"+bgList.getImage(),bgList.getName(),bgList.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the views of one grid card; some fields are looked up but not used by
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView imageView;
        RelativeLayout imgDownload;
        TextView txtName,txtApply;
        ImageView btnDownload;
        ProgressBar downloadProgress;
        CardView rlApply;
        public ViewHolder(View view) {
            super(view);
            imgDownload = view.findViewById(R.id.imgDownload);
            imageView = view.findViewById(R.id.thumbnail_image);
            layout = view.findViewById(R.id.main);
            txtName = view.findViewById(R.id.txtName);
            txtApply = view.findViewById(R.id.txtApply);
            btnDownload = view.findViewById(R.id.btnDownload);
            downloadProgress = view.findViewById(R.id.downloadProgress);
            rlApply = view.findViewById(R.id.rlApply);
        }
    }
}
