/*
 * Binds a list of AppItem entries to RecyclerView rows. onCreateViewHolder inflates a row and
 * caches its icon and name views in AppHolder, and onBindViewHolder fills them from the item at
 * that position and attaches a click handler. A click passes the item's link to openAppStore,
 * which tries a market: URI first and falls back to the web store page when no activity handles
 * it. The list is only read, so the row count is always its size.
 */
package com.promo.apps.core.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.promo.apps.core.AppItem;
import com.promo.apps.core.R;

import java.util.List;

/**
 * Shows each promoted app's icon and name; a tap opens that app's store page.
 */
public class MultipleAppsAdapter extends RecyclerView.Adapter<MultipleAppsAdapter.AppHolder> {
    private final Context context;
    private final List<AppItem> apps;

    public MultipleAppsAdapter(Context context, List<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the row's layout params apply.
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.multiple_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        final AppItem app = apps.get(position);
        holder.name.setText(app.getName());
        // DiskCacheStrategy.ALL keeps both the downloaded and the resized icon on disk, so
        // rebinding a recycled row does not fetch it again.
        Glide.with(context).load(app.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.icon);
        // The listener is set on every bind because a recycled holder still carries the previous
        // item's handler; the final app ties it to this position's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppStore(app.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /** The context is the application's, so each page starts as a new task. */
    private void openAppStore(String packageName) {
        try {
            context.startActivity(storePage("market://details?id=" + packageName));
        } catch (ActivityNotFoundException appStoreNotFound) {
            // Reached only when nothing handles the market: scheme; an ActivityNotFoundException
            // here propagates to the caller.
            context.startActivity(storePage("http://play.google.com/store/apps/details?id=" + packageName));
        }
    }

    private static Intent storePage(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon_mult);
            name = itemView.findViewById(R.id.app_name_mult);
        }
    }
}
