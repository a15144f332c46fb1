/*
 * Keeps one list of items, inflates the single layout passed at construction for every row, and
 * has the subclass's bind fill that row. The list changes only through setData and addData, and
 * both end in a full notifyDataSetChanged. Each bind sets the row's click handler, which calls
 * onItemClick; by default that passes the position and item to the ChoiceCallback, if one is set.
 */
package com.seltetec.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseproduct.callback.ChoiceCallback;
import com.app.baseproduct.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: keeps the items, inflates the item layout, lets a subclass fill
 * it, and hands a tap on an item to {@link #onItemClick} (by default the ChoiceCallback listener).
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final int layoutId;
    /**
     * The adapter's own list: setData and addData copy the given elements into it, so the caller's
     * list object is never kept.
     */
    private final List<T> list = new ArrayList<>();
    private ChoiceCallback listener;

    ItemAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setData(List<T> data) {
        list.clear();
        // A null argument is skipped in addData, so setData(null) empties the adapter and still
        // notifies.
        addData(data);
    }

    /**
     * Appends the next page.
     */
    public void addData(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ChoiceCallback listener) {
        this.listener = listener;
    }

    /**
     * Fills the item layout with the item.
     */
    protected abstract void bind(View itemView, T item);

    protected void onItemClick(int position, T item) {
        if (listener != null) {
            listener.onChoice(position, item);
        }
    }

    protected void setText(View itemView, int id, CharSequence text) {
        ((TextView) itemView.findViewById(id)).setText(text);
    }

    protected void setImage(View itemView, int id, String url) {
        ImageLoader.loadImage(context, url, (ImageView) itemView.findViewById(id));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The anonymous subclass exists only because RecyclerView.ViewHolder is abstract; it holds
        // no view references, so setText and setImage look views up by id on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final T item = list.get(position);
        bind(holder.itemView, item);
        // The position is read when the tap happens, so it follows later moves, while item is the
        // object bound at this point.
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition(), item));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
