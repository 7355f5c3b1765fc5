// Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview), written from this app's callers.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Wraps the adapter as: refresh header row (position 0), header views, the items, load-more footer.
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH = 100000, TYPE_FOOTER = 100001, TYPE_HEADER = 100002;
    private static final int PULL_DISTANCE = 150;
    private final ArrayList<View> mHeaderViews = new ArrayList<>();
    private final TextView mRefreshView, mFooterView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true;
    private boolean isRefreshing, isLoadingMore, isNoMore;
    private float mDownY;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Plain text rows stand in for the library's refresh header, which has an arrow and a
        // progress animation, and for its loading footer.
        mRefreshView = newStateView(context, "正在刷新...");
        mFooterView = newStateView(context, "正在加载...");
    }

    private static TextView newStateView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 20, 0, 20);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        view.setVisibility(View.GONE);
        return view;
    }

    // A hidden row takes no height: the list's layout managers measure gone children too.
    private static void show(View view, boolean shown) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        view.getLayoutParams().height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        view.requestLayout();
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /**
     * Ignored here; in XRecyclerView this sets the progress animation style of the refresh header.
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * Ignored here; in XRecyclerView this sets the progress animation style of the load-more
     * footer.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /**
     * Ignored here; in XRecyclerView this sets the arrow image shown in the refresh header.
     */
    public void setArrowImageView(int resId) {
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void refreshComplete() {
        isRefreshing = false;
        show(mRefreshView, false);
    }

    public void loadMoreComplete() {
        isLoadingMore = false;
        if (!isNoMore) {
            show(mFooterView, false);
        }
    }

    public void setNoMore(boolean noMore) {
        isLoadingMore = false;
        isNoMore = noMore;
        mFooterView.setText(noMore ? "没有更多了" : "正在加载...");
        show(mFooterView, noMore);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                mWrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mLoadingListener != null && loadingMoreEnabled && !isLoadingMore
                && !isNoMore && mWrapAdapter != null && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= mWrapAdapter.getItemCount() - 2) {
            isLoadingMore = true;
            mFooterView.setText("正在加载...");
            show(mFooterView, true);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && pullRefreshEnabled && !isRefreshing
                && mLoadingListener != null && !canScrollVertically(-1) && ev.getRawY() - mDownY > PULL_DISTANCE) {
            // Refresh starts only on release, after a pull of more than PULL_DISTANCE pixels at
            // the top; the library's header instead grows with the finger as it pulls.
            isRefreshing = true;
            show(mRefreshView, true);
            mLoadingListener.onRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private int offset() {
            return mHeaderViews.size() + 1;
        }

        private boolean isFullRow(int position) {
            return position < offset() || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return offset() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position < offset()) {
                return TYPE_HEADER + position - 1;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH) {
                view = mRefreshView;
            } else if (viewType == TYPE_FOOTER) {
                view = mFooterView;
            } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
                view = mHeaderViews.get(viewType - TYPE_HEADER);
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            } else {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isFullRow(position)) {
                adapter.onBindViewHolder(holder, position - offset());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isFullRow(position) ? manager.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}
