package com.nornevan.searchappwidget.ClickListener;

import android.view.View;

/** Receives a long press on a tile of the search grid, with the tile's position. */
public interface CityListingLongClickListener {

    void onItemLongClick(View view, int position);
}
