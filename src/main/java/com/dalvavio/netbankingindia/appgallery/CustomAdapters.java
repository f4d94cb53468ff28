/*
 * Card list adapter for Banks entries that sets each card's name in a bundled font, loads its logo
 * through Volley and wires the logo tap to open the entry's url.
 */
package com.dalvavio.netbankingindia.appgallery;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.dalvavio.netbankingindia.Banks;
import com.dalvavio.netbankingindia.MyApplication;
import com.dalvavio.netbankingindia.R;

import java.util.List;

/**
 * App list shown as cards. Tapping a logo hands the entry's url to whichever installed app handles
 * ACTION_VIEW for it; with none, the tap does nothing.
 */
public class CustomAdapters extends RecyclerView.Adapter<CustomAdapters.MyViewHolder> {


    Context mContext;
    private List<Banks> appLists;
    /**
     * Shared Volley loader from the application singleton, fetched again in onBindViewHolder if
     * null.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();




    public CustomAdapters(Context mContext, List<Banks> appLists) {
        this.appLists = appLists;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cards_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TextView textViewName = holder.name;
        NetworkImageView imageViewLogo = holder.imageViewIcon;


        // The typeface is loaded from assets on every bind. A missing font file makes
        // createFromAsset throw a RuntimeException.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/OpenSans-CondLight.ttf");

        if (imageLoader == null)
            imageLoader = MyApplication.getInstance().getImageLoader();
        textViewName.setText(appLists.get(position).getName());
        textViewName.setTypeface(typeface);

        imageViewLogo.setDefaultImageResId(R.drawable.splash);
        // getImage must be non-null here. An empty value leaves the splash drawable as the logo.
        if (!appLists.get(position).getImage().equals("")) {
            imageViewLogo.setImageUrl(appLists.get(position).getImage(), imageLoader);
        }


        imageViewLogo.setOnClickListener(view -> {


            Intent i = new Intent(Intent.ACTION_VIEW);
            // startActivity is called on the adapter's context, which may not be an Activity, and
            // starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The position is captured at bind time, so the tap reads whatever entry sits at that
            // index when the tap happens.
            i.setData(Uri.parse(appLists.get(position).getUrl()));
            try {
                mContext.startActivity(i);
            } catch (ActivityNotFoundException e) {
                Log.i("CustomAdapters", "Exception " + e);
            }

        });
    }

    @Override
    public int getItemCount() {
        // The held list is read directly, so its size must not change without the adapter being
        // notified.
        return appLists.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        NetworkImageView imageViewIcon;

        public MyViewHolder(View itemView) {

            super(itemView);
            name = itemView.findViewById(R.id.name);
            imageViewIcon = itemView.findViewById(R.id.imageView);
        }



}
}
