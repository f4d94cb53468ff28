/*
 * Adapter that shows Banks entries as cards in a RecyclerView, each with a name and a
 * Volley-loaded logo. Tapping a logo checks connectivity and then routes the entry. Entries with a
 * non-empty home URL go to BankChooser, where the user picks one of several links. Every other
 * entry with a URL opens straight in Browser. Every navigation decision compares the entry's
 * strings with "", so each entry field it reads must be non-null.
 */
package com.dalvavio.netbankingindia.appgallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.dalvavio.netbankingindia.Banks;
import com.dalvavio.netbankingindia.Browser;
import com.dalvavio.netbankingindia.MyApplication;
import com.dalvavio.netbankingindia.R;

import java.util.List;

public class BankCustomAdapters extends RecyclerView.Adapter<BankCustomAdapters.MyViewHolder> {


    Context mContext;
    private List<Banks> bankLists;
    /**
     * Fetched from the application singleton when the adapter is created. onBindViewHolder fetches
     * it again if it is ever null.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    public static String TAG = "BankCustomAdapters";
    ConnectivityManager ConnectionManager;
    NetworkInfo networkInfo;




    /**
     * The list is held by reference, not copied, and its size drives getItemCount.
     */
    public BankCustomAdapters(Context mContext, List<Banks> bankLists) {
        this.bankLists = bankLists;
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


        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/JosefinSans-SemiBold.ttf");

        if (imageLoader == null)
            imageLoader = MyApplication.getInstance().getImageLoader();
        textViewName.setText(bankLists.get(position).getName());


        imageViewLogo.setDefaultImageResId(R.drawable.splash);
        // getImage must not return null, because equals is called on it. An empty string keeps the
        // splash default and skips the network load.
        if (!bankLists.get(position).getImage().equals("")) {
            imageViewLogo.setImageUrl(bankLists.get(position).getImage(), imageLoader);
        }


        // The listener captures the bind-time position and reads the entry from bankLists when
        // tapped, so it assumes the list has not changed since the bind.
        imageViewLogo.setOnClickListener(view -> {

            // The arguments follow getsite's parameter order: url, name, image, type, home,
            // business.
            getsite(bankLists.get(position).getUrl(),bankLists.get(position).getName(),bankLists.get(position).getImage(),bankLists.get(position).getType(),bankLists.get(position).getHome(),bankLists.get(position).getBusiness());

        });
    }

    @Override
    public int getItemCount() {
        return bankLists.size();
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
    /**
     * Chooses the screen for one entry. An empty url shows a "No Website Details" toast. With a
     * url, a non-empty home sends the entry to BankChooser, and otherwise it goes to Browser. No
     * active connection shows a toast. A null ConnectivityManager does nothing.
     */
    private void getsite( String url, String webname, String iconName, String webType,String home,String business) {
        try {
            ConnectionManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (ConnectionManager != null) {
                networkInfo = ConnectionManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (!url.equals("")) {
                        // Both home and business are non-empty, so the chooser will show all three
                        // buttons.
                        if (!home.equals("")&&!business.equals("")) {
                        Intent br = new Intent(mContext, BankChooser.class);
                        br.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        br.putExtra("webname", webname);
                        br.putExtra("weburls", url);
                        br.putExtra("iconName", iconName);
                        br.putExtra("webType", webType);
                        br.putExtra("home", home);
                        br.putExtra("business", business);
                        mContext.startActivity(br);
                    } else if (!home.equals("")&&!url.equals("")) {
                        Intent br = new Intent(mContext, BankChooser.class);
                        br.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        br.putExtra("webname", webname);
                        br.putExtra("weburls", url);
                        br.putExtra("iconName", iconName);
                        br.putExtra("webType", webType);
                        br.putExtra("home", home);
                        br.putExtra("business", business);
                        mContext.startActivity(br);
                    } else {

                        // Reached when home is empty. For url="a", home="", business="c", the
                        // entry opens directly in Browser and the business URL is not passed on.
                        Intent br = new Intent(mContext, Browser.class);
                        br.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        br.putExtra("webname", webname);
                        br.putExtra("weburls", url);
                        br.putExtra("iconName", iconName);
                        br.putExtra("webType", webType);
                        mContext.startActivity(br);
                    }




                } else {
                    Toast.makeText(mContext, "No Website Details", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "Internet is required", Toast.LENGTH_SHORT).show();
            }
        }

    }catch(
    NullPointerException e)
    {
        // A null field on the entry, for example from a JSON object missing a key, makes equals
        // throw. The tap then ends with only this log line and no toast.
        Log.i(TAG, "Exception " + e);
    }
}

}
