package com.elvalio.itelmobiledialer.recharge.report;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RechargeRecord implements Comparable {
	String time, description, amount, gatewayType, addedBy;
	Date date;
	public static Comparator<RechargeRecord> comparator = new RecordDateComparator();

	@Override
	public final int compareTo(Object other) {
		RechargeRecord record = (RechargeRecord) other;
		if (record.date != null && this.date.compareTo(record.date) < 0) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Parses a recharge history response and adds its records, sorted newest first.
	 *
	 * @param secondResponse JSON array whose first element holds the status code
	 * @param records array in which new RechargeRecords will be added
	 * @return FALSE if the status code is not 0 or the response is not such an array; TRUE otherwise.
	 */
	public static boolean parseRecords(String secondResponse, ArrayList<RechargeRecord> records) {
		Log.i("ReportObject", "secondResponse " + secondResponse);
		try {
			JSONArray jarray = new JSONArray(secondResponse);
			if (jarray.length() > 0) {
				if (jarray.getJSONObject(0).getInt("statusCode") != 0)
				{
					return false;
				}
				for (int i = 1; i < jarray.length(); i++) {
					JSONObject t = jarray.getJSONObject(i);
					RechargeRecord record = new RechargeRecord();
					record.time = String.valueOf(t.getLong("time"));
					record.date = new Date(t.getLong("time"));
					record.description = t.getString("description");
					record.amount = String.valueOf(t.getDouble("amount"));
					record.gatewayType = t.getString("gatewayType");
					record.addedBy = t.getString("addedBy");
					records.add(record);
				}
				Collections.sort(records, RechargeRecord.comparator);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}
}
