/*
 * Builds a styled alert Dialog from a fixed layout. newBuilder wraps an Activity in a
 * DialogBuilder, whose package-visible fields hold the title, message, optional underlined link,
 * button texts and listeners, a DialogType and three behaviour flags. build() turns them into a
 * Dialog in one pass: it sizes the window, picks the icon and title colour from the type, fills
 * the texts and wires the buttons. It does not show the dialog, so the caller must call show() on
 * the result.
 */
package com.elvalio.itelmobiledialer.dialogues;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dialer.ayatel.R;

public final class DialogProvider {

	/**
	 * Entry point for callers; the builder constructor is private, so this is the only way to get
	 * one.
	 */
	public static DialogBuilder newBuilder(Activity activity) {
		return new DialogBuilder(activity);
	}

	public enum DialogType {
		ERROR, WARNING, GREEN
	}

	public static final class DialogBuilder {

		Activity activity;
		Dialog dialog = null;
		String title = "";
		String message = "";
		String link = null;
		View.OnClickListener linkListener = null;
		View.OnClickListener okListener = null;
		View.OnClickListener cancelListener = null;
		DialogInterface.OnCancelListener dismissListener = null;
		String okText = "";
		String cancelText = "";
		/**
		 * These defaults give a warning-styled, cancelable dialog with a visible title and the
		 * layout's own button texts.
		 */
		DialogType type = DialogType.WARNING;
		boolean cancelable = true;
		boolean showTitle = true;
		boolean canceledOnTouchOutside = true;

		private DialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public final Dialog build() {
			// With no Activity there is no context for the Dialog or its resources, so null is
			// returned and callers must check for it.
			if (activity == null) {
				return null;
			}

			Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.airtel_ok_dialog_layout);
			double screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
			Window window = dialog.getWindow();
			// The window takes 90% of the screen width, truncated to int, so 1080 px gives 972 px;
			// its height wraps the content.
			window.setLayout((int)(0.9 * screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

			ImageView ivIcon = dialog.findViewById(R.id.ivDialogIcon);
			TextView tvTitle = dialog.findViewById(R.id.tvDialogTitle);
			TextView tvMessage = dialog.findViewById(R.id.tvDialogMessage);
			TextView tvLink = dialog.findViewById(R.id.tvDialogLink);
			Button bOk = dialog.findViewById(R.id.bDialogOk);
			Button bCancel = dialog.findViewById(R.id.bDialogCancel);

			// An empty or null text leaves the label that the layout already sets.
			if (!TextUtils.isEmpty(okText)) {
				bOk.setText(okText);
			}
			if (!TextUtils.isEmpty(cancelText)) {
				bCancel.setText(cancelText);
			}

			if (type == DialogType.WARNING) {
				ivIcon.setImageResource(R.drawable.ic_dialog_warning);
				tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.dialogYellow));
			} else if (type == DialogType.ERROR) {
				ivIcon.setImageResource(R.drawable.ic_dialog_not_allowed);
				tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.appRed));
			} else if (type == DialogType.GREEN) {
				ivIcon.setImageResource(R.drawable.ic_dialog_success);
				tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.appGreen));
			} else {
				ivIcon.setImageResource(0);
			}

			tvTitle.setText(title);
			tvMessage.setText(message);
			// A link that is null, empty or only whitespace hides the link view; otherwise the
			// whole string is underlined.
			if (link != null && !link.trim().equals("")) {
				SpannableString content = new SpannableString(link);
				content.setSpan(new UnderlineSpan(), 0, link.length(), 0);
				tvLink.setText(content);
			} else {
				tvLink.setVisibility(View.GONE);
			}

			if (linkListener != null) {
				tvLink.setOnClickListener(linkListener);
			}
			// Without an OK listener the button gets a DismissDialogClickListener bound to this
			// dialog; a given listener replaces it.
			if (okListener == null) {
				bOk.setOnClickListener(new DismissDialogClickListener(dialog));
			} else {
				bOk.setOnClickListener(okListener);
			}
			// The cancel button appears only when a cancel listener is set, so a plain dialog has
			// a single button.
			if (cancelListener == null) {
				bCancel.setVisibility(View.GONE);
			} else {
				bCancel.setVisibility(View.VISIBLE);
				bCancel.setOnClickListener(cancelListener);
			}
			// dismissListener is registered as the cancel listener, so it runs when the dialog is
			// cancelled, such as by the back key or an allowed outside touch.
			if (dismissListener != null) {
				dialog.setOnCancelListener(dismissListener);
			}
			if (!showTitle) {
				tvTitle.setVisibility(View.GONE);
			}

			return dialog;
		}
	}
}
