/*
 * Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library), not served by any
 * registry here: a RecyclerView adapter over a data list with an empty view, a load-more footer
 * counted in getItemCount, and row / child-view click dispatch. Only what the app calls.
 */
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int EMPTY_VIEW = 0x555;
    private static final int LOADING_VIEW = 0x222;

    private final int layoutResId;
    private List<T> data;
    private View emptyView;
    private RecyclerView recyclerView;
    private RequestLoadMoreListener requestLoadMoreListener;
    private boolean loadMoreEnable;
    private boolean nextLoadEnable;
    private boolean loading;
    private OnItemClickListener onItemClickListener;
    OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
        this.data = new ArrayList<T>();
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void addData(Collection<? extends T> newData) {
        boolean wasEmpty = data.isEmpty();
        data.addAll(newData);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(data.size() - newData.size(), newData.size());
        }
    }

    /** Takes the list itself (not a copy); null means an empty list. Load-more starts over. */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        if (requestLoadMoreListener != null) {
            loadMoreEnable = true;
            nextLoadEnable = true;
            loading = false;
        }
        notifyDataSetChanged();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        setEmptyView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.requestLoadMoreListener = listener;
        this.recyclerView = recyclerView;
        loadMoreEnable = true;
        nextLoadEnable = true;
        loading = false;
    }

    public void setEnableLoadMore(boolean enable) {
        int old = getLoadMoreViewCount();
        loadMoreEnable = enable;
        int now = getLoadMoreViewCount();
        if (old == 1 && now == 0) {
            notifyItemRemoved(data.size());
        } else if (old == 0 && now == 1) {
            notifyItemInserted(data.size());
        }
    }

    /** All data is shown: the footer stays (as "no more") but asks no more. */
    public void loadMoreEnd() {
        finishLoad(false);
    }

    /** A page was added: the footer may ask again when it is shown next. */
    public void loadMoreComplete() {
        finishLoad(true);
    }

    private void finishLoad(boolean more) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        nextLoadEnable = more;
        notifyItemChanged(data.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    private int getLoadMoreViewCount() {
        return requestLoadMoreListener != null && loadMoreEnable ? 1 : 0;
    }

    private boolean showsEmptyView() {
        return data.isEmpty() && emptyView != null;
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1;
        }
        // Only the empty view and the load-more footer are counted in this stub; it has no header
        // or footer views, which the library adds to the count.
        return data.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        if (position >= data.size()) {
            return LOADING_VIEW;
        }
        return super.getItemViewType(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            // a frame the empty view is put into when bound (the view can move between frames)
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(
                    lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
            return (K) new BaseViewHolder(frame);
        }
        if (viewType == LOADING_VIEW) {
            FrameLayout footer = new FrameLayout(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER));
            return (K) new BaseViewHolder(footer);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == EMPTY_VIEW) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            if (emptyView.getParent() != frame) {
                if (emptyView.getParent() != null) {
                    ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                }
                frame.removeAllViews();
                frame.addView(emptyView);
            }
            return;
        }
        if (viewType == LOADING_VIEW) {
            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(nextLoadEnable ? View.VISIBLE : View.GONE);
            if (nextLoadEnable && !loading) {
                loading = true;
                Runnable ask = new Runnable() {
                    @Override
                    public void run() {
                        if (requestLoadMoreListener != null) {
                            requestLoadMoreListener.onLoadMoreRequested();
                        }
                    }
                };
                if (recyclerView != null) {
                    recyclerView.post(ask);
                } else {
                    ask.run();
                }
            }
            return;
        }
        convert(holder, getItem(position));
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
