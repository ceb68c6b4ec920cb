/*
 * Renders RechargeRecords as rows of recharge_share_report_item for a list view. getView inflates
 * a row once and keeps its views in a ReportViewHolder stored as the row's tag, so recycled rows
 * skip the lookups. Each call then fills the row from the record at that position. It chooses sent
 * or received wording and icon from the gateway type, and splits the timestamp into date and time.
 */
package com.elvalio.itelmobiledialer.recharge.report;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.CurrencyFormatter;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class RechargeReportAdapter extends ArrayAdapter<RechargeRecord> {

	Context context;
	LayoutInflater inflater;
	List<RechargeRecord> records;

	public RechargeReportAdapter(Context context, LayoutInflater inflater, List<RechargeRecord> records) {
		super(context, R.layout.recharge_share_report_item, records);
		this.context = context;
		this.inflater = inflater;
		this.records = records;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ReportViewHolder holder = null;
		if (convertView == null) {
			holder = new ReportViewHolder();
			// Inflated with a null parent, so the root layout parameters from the row layout are
			// not applied.
			convertView = inflater.inflate(R.layout.recharge_share_report_item, null);

			holder.content = convertView.findViewById(R.id.content);
			holder.headerLayout = convertView.findViewById(R.id.header_layout);

			holder.header = convertView.findViewById(R.id.header);
			holder.icon = convertView.findViewById(R.id.transfer_img);
			holder.dateNew = convertView.findViewById(R.id.date_new);
			holder.timeNew = convertView.findViewById(R.id.time_new);
			holder.amount = convertView.findViewById(R.id.amount_value);

			holder.rechargeBy = convertView.findViewById(R.id.rechargeBy);
			holder.addedBy = convertView.findViewById(R.id.addedBy);
			holder.timeFull = convertView.findViewById(R.id.time);
			holder.dateFull = convertView.findViewById(R.id.date);
			holder.description = convertView.findViewById(R.id.description);

			convertView.setTag(holder);
		} else {
			holder = (ReportViewHolder) convertView.getTag();
		}

		RechargeRecord aRecord = records.get(position);
		holder.rechargeBy.setText("Recharge By:" + aRecord.gatewayType);
		holder.description.setText(aRecord.description);
		// The currency symbol comes from the global SIPProvider currency, not from the record.
		String currency = CurrencyFormatter.getSymbol(SIPProvider.currency);
		String addedBy = null;
		if (aRecord.gatewayType.contains("Share-Credit Sent")) {
			String recipient = aRecord.description;
			Log.i("ReportAdapter", "recipient " + recipient);
			// For sent shares the recipient is taken from the description: the first 16 characters
			// are dropped and anything from the first slash on is cut.
			recipient = recipient.substring(16);
			int index = recipient.indexOf("/");
			if (index != -1) {
				recipient = recipient.substring(0, index);
			}
			// substring(1) drops the amount's first character, so an amount of "-25.0" shows as
			// 25.0.
			addedBy = "You sent " + recipient + " " + currency + aRecord.amount.substring(1) + " !";
			holder.icon.setImageResource(R.drawable.money_out);
		} else {
			addedBy = aRecord.addedBy + " sent you " + currency + aRecord.amount + " !";
			holder.icon.setImageResource(R.drawable.money_in);
		}
		holder.addedBy.setText(addedBy);

		Timestamp stamp = null;
		try {
		    stamp = new Timestamp(Long.parseLong(aRecord.time));
		} catch (NumberFormatException e) {
		    // A time that is not a number falls back to 0, which is shown as the epoch in the
		    // device's time zone.
		    stamp = new Timestamp(0);
		}
		Date date = new Date(stamp.getTime());
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
		holder.dateFull.setText(formatter.format(date));

		// The pattern yields three space-separated parts: the date, the clock time and the AM/PM
		// marker. They go to the separate date and time views.
		String[] dateAndTime = formatter.format(date).split(" ");

		holder.dateNew.setText(dateAndTime[0]);
		holder.timeNew.setText(dateAndTime[1] + " " + dateAndTime[2]);
		
		return convertView;
	}

	private final class ReportViewHolder {
		LinearLayout headerLayout, content;
		TextView rechargeBy, description, addedBy, timeFull, dateFull, header, dateNew, timeNew, amount;
		ImageView icon;
	}
}
