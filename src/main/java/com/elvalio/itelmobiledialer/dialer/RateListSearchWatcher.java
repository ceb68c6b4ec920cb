/*
 * On each edit of the search field, rebuilds the country list from CountryData, keeping the name,
 * flag and code of every entry whose name begins with the typed text.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvalio.itelmobiledialer.util.CountryData;

import java.util.ArrayList;
import java.util.Locale;

/** Lists only the countries whose name starts with the search text. */
final class RateListSearchWatcher implements TextWatcher {
    final RateListActivity activity;

    RateListSearchWatcher(RateListActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        // The text is trimmed and lowercased in the English locale, like the names below, so case
        // is ignored; an empty search matches every country.
        String search = s.toString().trim().toLowerCase(Locale.ENGLISH);
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<Integer> flags = new ArrayList<Integer>();
        ArrayList<String> codes = new ArrayList<String>();
        for (int i = 0; i < CountryData.names.length; i++) {
            if (CountryData.names[i].toLowerCase(Locale.ENGLISH).startsWith(search)) {
                names.add(CountryData.names[i]);
                flags.add(CountryData.flags[i]);
                codes.add(CountryData.codes[i]);
            }
        }
        // A new adapter is set on each edit, with the three lists kept in step by index.
        activity.countryList.setAdapter(activity.new CountryListAdapter(names, flags, codes));
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
