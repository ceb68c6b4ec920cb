/*
 * Binds each FaqItem's question to a row inflated from faq_item. A tap on the row goes through its
 * QuestionHolder to the listener set on the adapter, which gets only the position and looks the
 * item up again with getItem.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dialer.ayatel.R;

import java.util.List;

/** Lists the questions; a tap on one reports its position to the listener. */
final class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.QuestionHolder> {
    private final List<FaqItem> items;
    private final Context context;
    /**
     * Null until setOnItemClickListener is called, and taps before then are ignored.
     */
    private HelpAndFAQActivity.FaqListener listener;

    FaqAdapter(List<FaqItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    void setOnItemClickListener(HelpAndFAQActivity.FaqListener listener) {
        this.listener = listener;
    }

    FaqItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new QuestionHolder(LayoutInflater.from(context).inflate(R.layout.faq_item, parent, false));
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, int position) {
        holder.question.setText(items.get(position).getQuestion());
    }

    final class QuestionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView question;

        QuestionHolder(View view) {
            super(view);
            question = view.findViewById(R.id.question);
            // The whole row reacts to taps, not only the question text.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens, so it reflects the row's current place in
            // the list.
            if (listener != null) {
                listener.onItemSelected(getAdapterPosition());
            }
        }
    }
}
