package com.alriza.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendarex.data.model.LivePhoto;
import com.rendarex.data.util.Strings;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import uk.co.o2.android.academy.R;

/**
 * The photos of a live wall, each shown by its thumbnail (or its image when it has none).
 */
public class LivePhotoAdapter extends RecyclerView.Adapter<LivePhotoAdapter.ViewHolder> {

    private final Context context;
    private final List<LivePhoto> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public LivePhotoAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the photos; the caller's list is copied.
     */
    public void setItems(List<LivePhoto> livePhotos) {
        items.clear();
        if (livePhotos != null) {
            items.addAll(livePhotos);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LivePhoto photo = items.get(position);
        String url = !Strings.isNullOrEmpty(photo.getThumbImageUrl()) ? photo.getThumbImageUrl() : photo.getImageUrl();
        if (!Strings.isNullOrEmpty(url)) {
            Picasso.with(context).load(url).into(holder.image);
        } else {
            holder.image.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time; NO_POSITION means the row is being removed.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.live_photo_image);
        }
    }
}
