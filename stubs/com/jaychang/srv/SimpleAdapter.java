// Stand-in for SimpleRecyclerView (com.jaychang.srv), which no registry serves: a RecyclerView adapter over a
// list of SimpleCells; each cell inflates its own layout and creates and binds its holder.
package com.jaychang.srv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class SimpleAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
    private final List<SimpleCell> cells = new ArrayList<>();
    /** View type = index here; a type is one cell class, item class and layout, with the first cell seen of it. */
    private final List<List<Object>> typeKeys = new ArrayList<>();
    private final List<SimpleCell> typeCells = new ArrayList<>();
    private RecyclerView recyclerView;

    SimpleCell getCell(int position) {
        return cells.get(position);
    }

    public void addCell(int index, SimpleCell cell) {
        cells.add(index, cell);
        notifyItemInserted(index);
    }

    public void addCells(List<? extends SimpleCell> newCells) {
        int start = cells.size();
        cells.addAll(newCells);
        notifyItemRangeInserted(start, newCells.size());
    }

    public void updateCell(int index, SimpleCell cell) {
        cellRemoved(cells.set(index, cell), index);
        notifyItemChanged(index);
    }

    public void removeCell(int index) {
        cellRemoved(cells.remove(index), index);
        notifyItemRemoved(index);
    }

    public void removeAllCells() {
        for (int i = 0; i < cells.size(); i++) cellRemoved(cells.get(i), i);
        int count = cells.size();
        cells.clear();
        notifyItemRangeRemoved(0, count);
    }

    private void cellRemoved(SimpleCell cell, int index) {
        RecyclerView.ViewHolder shown = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(index);
        SimpleViewHolder holder = shown instanceof SimpleViewHolder && ((SimpleViewHolder) shown).cell == cell ? (SimpleViewHolder) shown : null;
        cell.onCellRemoved(holder, index);
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    @Override
    public int getItemViewType(int position) {
        SimpleCell cell = cells.get(position);
        Object item = cell.getItem();
        List<Object> key = Arrays.asList(cell.getClass(), item == null ? null : item.getClass(), cell.getLayoutRes());
        int type = typeKeys.indexOf(key);
        if (type < 0) {
            typeKeys.add(key);
            typeCells.add(cell);
            type = typeKeys.size() - 1;
        }
        return type;
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SimpleCell cell = typeCells.get(viewType);
        View cellView = LayoutInflater.from(parent.getContext()).inflate(cell.getLayoutRes(), parent, false);
        return cell.onCreateViewHolder(parent, cellView);
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder holder, int position, @NonNull List<Object> payloads) {
        SimpleCell cell = cells.get(position);
        if (holder.cell != null && holder.cell != cell) holder.cell.onUnbindViewHolder(holder, holder.cellPosition);
        holder.cell = cell;
        holder.cellPosition = position;
        cell.onBindViewHolder(holder, position, holder.itemView.getContext(), payloads.isEmpty() ? null : payloads.get(0));
    }

    @Override
    public void onViewRecycled(@NonNull SimpleViewHolder holder) {
        if (holder.cell != null) holder.cell.onUnbindViewHolder(holder, holder.cellPosition);
        holder.cell = null;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }
}
