/*
 * Shows each entry of placeData as a system one-line list item whose text is the search's name,
 * and colours the whole tile, not just the text, by the search's selected flag. Each holder
 * attaches its tap and long-press listeners once, when it is created. It reads getAdapterPosition
 * only when the event fires, so the listeners get the tile's current position even after the
 * holder has been rebound to another search.
 */
package com.nornevan.searchappwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevan.searchappsearchwidget.R;
import com.nornevan.searchappwidget.ClickListener.CityListingClickListener;
import com.nornevan.searchappwidget.ClickListener.CityListingLongClickListener;
import com.nornevan.searchappwidget.Model.SearchDetails;

/**
 * The search grid's adapter: one tile per search of placeData, showing its name, the selected one
 * in the primary colour. A tap and a long press reach the listeners with the tile's position.
 */
public class CityListingAdapter extends RecyclerView.Adapter<CityListingAdapter.ViewHolder> {

    SearchDetails[] placeData;
    private final Context context;
    private final CityListingClickListener clickListener;
    private final CityListingLongClickListener longClickListener;

    public CityListingAdapter(Context context, SearchDetails[] placeData,
                              CityListingClickListener clickListener,
                              CityListingLongClickListener longClickListener) {
        this.context = context;
        this.placeData = placeData;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // gives the view the grid's layout params.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SearchDetails details = placeData[position];
        holder.name.setText(details.getName());
        // The text is set to opaque white on every bind, whatever the background.
        holder.name.setTextColor(0xFFFFFFFF);
        // getSelected is true only for selected == 1, so any other stored value paints the tile in
        // colorRipple.
        int color = details.getSelected() ? R.color.colorPrimary : R.color.colorRipple;
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, color));
    }

    @Override
    public int getItemCount() {
        // The count follows the array, so a new array put into placeData shows only after the
        // adapter is told to refresh.
        return placeData.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // text1 is the TextView inside simple_list_item_1.
            name = itemView.findViewById(android.R.id.text1);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(view, getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longClickListener.onItemLongClick(view, getAdapterPosition());
                    // Returning true consumes the long press, so lifting the finger does not also
                    // fire the tap listener.
                    return true;
                }
            });
        }
    }
}
