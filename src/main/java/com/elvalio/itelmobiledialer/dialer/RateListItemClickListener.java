/*
 * Starts RateDetailsActivity for the tapped country, passing its name and the code found by
 * matching that name in CountryData.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvalio.itelmobiledialer.util.CountryData;

import java.util.Arrays;

/** Opens the rates of the tapped country (request 1). */
final class RateListItemClickListener implements AdapterView.OnItemClickListener {
    final RateListActivity activity;

    RateListItemClickListener(RateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = (String) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, RateDetailsActivity.class);
        intent.putExtra("countryName", name);
        // The code sits at the name's index in CountryData.names, so names and codes must stay
        // parallel and the list must show exact names from that array.
        intent.putExtra("countryCode", CountryData.codes[Arrays.asList(CountryData.names).indexOf(name)]);
        activity.startActivityForResult(intent, 1);
    }
}
