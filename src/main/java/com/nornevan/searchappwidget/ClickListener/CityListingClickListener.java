package com.nornevan.searchappwidget.ClickListener;

import android.view.View;

/** Receives a tap on a tile of the search grid, with the tile's position. */
public interface CityListingClickListener {

    void onItemClick(View view, int position);

    void onItemPurchaseClick(View view, int position);
}
