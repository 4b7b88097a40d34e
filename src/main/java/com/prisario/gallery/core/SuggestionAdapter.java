/*
 * Lists SearchCondition chips by their keyword. A tap hands the chip's condition to the
 * SuggestionListener, unless setItemClickable(false) has turned taps off.
 */
package com.prisario.gallery.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.SearchCondition;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Chips of the places and months to narrow a search with; a tap adds the chip's condition.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.Holder> {

    public interface SuggestionListener {

        void addSearchEntry(SearchCondition searchCondition);
    }

    private final BaseActivity activity;
    private final SuggestionListener listener;
    /**
     * Starts empty so the list shows no chips before setConditions is called.
     */
    private List<SearchCondition> conditions = new ArrayList<>();
    private boolean itemClickable = true;

    public SuggestionAdapter(BaseActivity activity, SuggestionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setConditions(List<SearchCondition> conditions) {
        // The given list is kept, not copied, and every row is rebound.
        this.conditions = conditions;
        notifyDataSetChanged();
    }

    public void setItemClickable(boolean itemClickable) {
        this.itemClickable = itemClickable;
    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The holder keeps the bound condition so a tap reports the chip it shows now, even after
        // the row is reused for another position.
        holder.condition = conditions.get(position);
        holder.text.setText(holder.condition.getKeyword());
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SearchCondition condition;
        final TextView text;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.history_text);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The flag is read at tap time, so turning it off takes effect at once without
            // rebinding the rows.
            if (itemClickable) {
                listener.addSearchEntry(condition);
            }
        }
    }
}
