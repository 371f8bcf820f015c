/*
 * Runs a search screen that switches between a grid of recent search terms and a paged result
 * list, with a SearchPresenter doing the loading. The presenter is built with this activity as its
 * ISearchView and answers through getRecentlySearchedList and getSearchResult. Typing, the
 * keyboard search key and taps on recent terms all lead into loadSearchResult. The list page is
 * reset to 0 before each new query and raised by one on each load-more. changeShowView makes sure
 * that only one of the two layouts is visible at a time.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.SearchRecentlyAdapter;
import com.pellatra.ui.adapter.SearchResultAdapter;
import com.pellatra.ui.beans.SearchResult;
import com.pellatra.ui.cache.LoginAuthLocalCache;
import com.pellatra.ui.presenter.SearchPresenter;
import com.pellatra.ui.util.LogUtil;
import com.pellatra.ui.viewinterface.ISearchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements ISearchView {
    public static final String LOADING_IMG_TAG = "SearchActivity";

    /**
     * These constants pick which layout is visible; mShowViewType starts at 0, which matches
     * neither, so the first changeShowView call always goes through.
     */
    private static final int SHOW_RECENTLY_VIEW = 1;
    private static final int SHOW_RESULT_VIEW = 2;

    private int mShowViewType;

    private EditText mEtInput;

    //清除输入框文字按钮
    private ImageView mIvBtnDel;

    //最近搜索布局
    private LinearLayout mRecentlyLayout;
    //最近搜索
    private GridView mRecentlyGridView;
    //最近搜索适配器
    private SearchRecentlyAdapter mRecentlyAdapter;

    //搜索结果布局
    private SmartRefreshLayout mResultRefreshLayout;
    //搜索结果
    private ListView mResultListView;
    //搜索结果适配器
    private SearchResultAdapter mResultAdapter;

    /**
     * The current keyword and page are kept so that load-more can repeat the same query with the
     * next page number.
     */
    private String mCurSearchKeyword;
    private int mCurPage;
    private String mMid;

    private SearchPresenter mSearchPresenter;

    /**
     * Backs the result adapter and is indexed directly by ResultItemClickListener, so a tapped
     * position maps to the same entry shown in the list.
     */
    private ArrayList<SearchResult> mSearchResultList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mSearchPresenter = new SearchPresenter(this);
        // The member id is read once here and sent with every recent-search and search request
        // below.
        mMid = LoginAuthLocalCache.getInstance().getMid();
        initView();
        loadRecentlySearched();
    }

    private void initView() {
        mEtInput = findViewById(R.id.search_input_view);
        mIvBtnDel = findViewById(R.id.search_btn_del);
        TextView cancelBtn = findViewById(R.id.search_btn_cancel);

        mEtInput.addTextChangedListener(new SearchInputTextWatcher());
        mEtInput.setOnEditorActionListener(new SearchInputActionListener());

        mIvBtnDel.setOnClickListener(new TitleBtnClickListener());
        cancelBtn.setOnClickListener(new TitleBtnClickListener());

        mRecentlyLayout = findViewById(R.id.search_empty_layout);
        mRecentlyGridView = findViewById(R.id.search_recently_searched_view);
        mRecentlyGridView.setOnItemClickListener(new RecentlyItemClickListener());

        mResultRefreshLayout = findViewById(R.id.search_result_refresh_layout);
        // Pull-down refresh stays off, and load-more stays off until a result says more pages
        // exist.
        mResultRefreshLayout.setEnableRefresh(false);
        mResultRefreshLayout.setEnableLoadmore(false);
        mResultRefreshLayout.setOnLoadmoreListener(new RefreshLoadMoreListener());

        mResultListView = findViewById(R.id.search_result_listview);
        mResultListView.setOnItemClickListener(new ResultItemClickListener());
    }

    private void loadRecentlySearched() {
        mSearchPresenter.getRecentlySearched(mMid);
        changeShowView(SHOW_RECENTLY_VIEW);
    }

    /**
     * Records the keyword, then asks the presenter for page mCurPage; callers set mCurPage first
     * (0 for a new query, +1 for load-more). The results arrive later through getSearchResult.
     */
    private void loadSearchResult(String searchKey) {
        if (!searchKey.equals(mCurSearchKeyword)) {
            mCurSearchKeyword = searchKey;
        }
        mSearchPresenter.getSearchResult(mCurSearchKeyword, mMid, mCurPage);
        changeShowView(SHOW_RESULT_VIEW);
    }

    private void changeShowView(int viewType) {
        LogUtil.d("mShowViewType=" + mShowViewType + ", viewType=" + viewType);
        // Switching to the view already shown does nothing, so repeated calls while typing or
        // paging cost only the log line.
        if (mShowViewType == viewType) {
            return;
        }
        mShowViewType = viewType;
        if (mShowViewType == SHOW_RECENTLY_VIEW) {
            if (mRecentlyLayout.getVisibility() != View.VISIBLE) {
                mRecentlyLayout.setVisibility(View.VISIBLE);
                mResultRefreshLayout.setVisibility(View.GONE);
            }
        } else if (mShowViewType == SHOW_RESULT_VIEW) {
            if (mResultRefreshLayout.getVisibility() != View.VISIBLE) {
                mRecentlyLayout.setVisibility(View.GONE);
                mResultRefreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getRecentlySearchedList(final List<String> resultList) {
        // A null or empty list returns early, so the grid keeps whatever it showed before.
        if (null == resultList || resultList.isEmpty()) {
            return;
        }
        // The adapter is created on the first non-empty list; later lists are passed to notify on
        // that same adapter.
        if (null == mRecentlyAdapter) {
            mRecentlyAdapter = new SearchRecentlyAdapter(this, resultList);
            mRecentlyGridView.setAdapter(mRecentlyAdapter);
        } else {
            mRecentlyAdapter.notify(resultList);
        }
    }

    @Override
    public void getSearchResult(final List<SearchResult> resultList, final boolean hasMore) {
        LogUtil.d("resultList=" + resultList + ", hasMore=" + hasMore);
        // The load-more spinner is stopped before the null check, so a failed page does not leave
        // it running.
        mResultRefreshLayout.finishLoadmore();
        if (resultList == null) {
            return;
        }
        if (null == mSearchResultList) {
            mSearchResultList = new ArrayList<>();
        }
        // Page 0 means a new query, so old results are cleared; for example, 10 items on page 0
        // and then 10 more on page 1 leave 20 in the list.
        if (mCurPage == 0) {
            mSearchResultList.clear();
        }
        mSearchResultList.addAll(resultList);
        if (null == mResultAdapter) {
            mResultAdapter = new SearchResultAdapter(this, mSearchResultList);
            mResultListView.setAdapter(mResultAdapter);
        } else {
            mResultAdapter.notify(mSearchResultList);
        }
        mResultRefreshLayout.setEnableAutoLoadmore(false);
        // The pull-up for the next page is enabled only when the presenter reports more data.
        mResultRefreshLayout.setEnableLoadmore(hasMore);
    }

    @Override
    public void showErrorToast(final String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 搜索框文字切换监听
     */
    private class SearchInputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the text (also done by the delete button) returns to the recent-search view
            // and hides the delete button.
            if (TextUtils.isEmpty(s.toString())) {
                loadRecentlySearched();
                mIvBtnDel.setVisibility(View.INVISIBLE);
            } else {
                if (mIvBtnDel.getVisibility() != View.VISIBLE) {
                    mIvBtnDel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 搜索按钮监听
     */
    private class SearchInputActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            LogUtil.d("actionId=" + actionId + ", event=" + event);
            // IME_NULL covers the Enter key and IME_ACTION_SEARCH the keyboard's search button.
            if ((actionId == EditorInfo.IME_NULL
                    || actionId == EditorInfo.IME_ACTION_SEARCH)) {
                // For a hardware Enter the event is non-null and fires for both down and up;
                // acting only on ACTION_DOWN runs the search once.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    String inputText = v.getText().toString();
                    if (!TextUtils.isEmpty(inputText)) {
                        mCurPage = 0;
                        loadSearchResult(inputText);
                    }
                    // The action is consumed even when the text is empty, so no search starts.
                    return true;
                }
            }
            return false;
        }
    }

    private class TitleBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (R.id.search_btn_del == view.getId()) {
                mEtInput.setText("");
            } else if (R.id.search_btn_cancel == view.getId()) {
                finish();
            }
        }
    }

    private class RecentlyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The term is read from the row's text view, and the page is reset as for a typed
            // search.
            TextView itemView = view.findViewById(R.id.recently_item_text);
            String searchKey = itemView.getText().toString();
            mCurPage = 0;
            loadSearchResult(searchKey);
        }
    }

    private class ResultItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(SearchActivity.this, SupplyDemandDetailActivity.class);
            // The position indexes mSearchResultList, and the entry's id is passed as "tradeid" to
            // the detail screen.
            SearchResult result = mSearchResultList.get(position);
            intent.putExtra("tradeid", result.id);
            startActivity(intent);
        }
    }

    private class RefreshLoadMoreListener implements OnLoadmoreListener {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            // The page is raised before the request, so the next page is appended to the current
            // list.
            mCurPage++;
            loadSearchResult(mCurSearchKeyword);
        }
    }
}
