/*
 * Base RecyclerView adapter that shows a loading popup shortly after it is built and represents an
 * empty list by a single null entry drawn with a placeholder layout. refreshData, preAdd and
 * addData share one rule: when the list ends up empty, the refresh layout (or the RecyclerView if
 * there is none) gets zero height with weight 1, and a null is added, so getItemViewType returns
 * NOTHING for it. onCreateViewHolder builds holders by reflection through the holder class's View
 * constructor. Subclasses supply getLayoutId and getNothingText, call super.onBindViewHolder
 * first, and then skip the null entry.
 */
package com.pellatra.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellatra.ui.R;
import com.pellatra.ui.holder.BaseViewHolder;
import com.pellatra.ui.popup.LoadPopUpWindow;
import com.pellatra.ui.util.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 基类
 */
public abstract class BaseRecyclerViewAdapter<T extends BaseViewHolder, V> extends RecyclerView.Adapter<T> {

    // region 成员变量
    // 无数据占位 常量
    public static final int NOTHING = -1;
    // 控制加载的Handler
    private Handler handler = new Handler();
    // RecycleView
    public RecyclerView recyclerView = null;
    // 刷新控件
    private SmartRefreshLayout smartRefreshLayout = null;
    // 上下文
    public Context context = null;
    // 数据集合
    public List<V> dataList = null;
    // 用于泛型构造方法Holder
    private Class<T> tClass = null;
    // 加载弹窗
    private LoadPopUpWindow popupWindow = null;

    // endregion

    // region 构造方法

    /**
     * 构造方法
     */
    public BaseRecyclerViewAdapter(final Context context, final RecyclerView recyclerView, Class<T> tClass, SmartRefreshLayout smartRefreshLayout) {
        super();
        this.context = context;
        this.recyclerView = recyclerView;
        this.tClass = tClass;
        this.smartRefreshLayout = smartRefreshLayout;
        // Timing: the popup appears 300 ms after construction and this inner post hides it 1000 ms
        // later, at about 1300 ms, unless holder creation hides it first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = (Activity) context;
                // The popup is created only once; later shows reuse it.
                if (popupWindow == null) {
                    popupWindow = new LoadPopUpWindow(context, recyclerView);
                }
                // A failure to show is printed and otherwise ignored.
                try {
                    popupWindow.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            try {
                                popupWindow.dismiss();
                            } catch (Exception e) {
                                // 忽略关闭弹窗时的异常
                            }
                        }
                    }
                }, 1000);
            }
        }, 300);
    }

    // endregion

    // region 父类重写

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder creation schedules a dismissal 500 ms later. Before the 300 ms post has
        // created the popup, no dismissal is scheduled here.
        if (popupWindow != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }, 500);
        }

        View view = null;
        if (viewType == NOTHING) {
            view = LayoutInflater.from(context).inflate(R.layout.list_nothing, parent, false);
        } else {
            // A subclass returning 0 gets no holder at all for regular rows.
            if (getLayoutId() == 0) {
                return null;
            }
            view = LayoutInflater.from(context).inflate(getLayoutId(), recyclerView, false);
            // Regular rows always fill the width and wrap their height, whatever the inflated
            // layout declares.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
        }

        T t = null;
        try {
            // The holder class must declare a public constructor taking a single View. If it does
            // not, the error is logged and null is returned.
            Constructor<T> constructor = tClass.getConstructor(View.class);
            t = constructor.newInstance(view);
        } catch (Exception e) {
            LogUtil.e(e + "");
        }
        return t;
    }

    @Override
    public void onBindViewHolder(final T holder, int position) {
        // The holder's nothingTextView, when present, always gets the subclass's empty-list text,
        // before any subclass binding.
        if (holder.nothingTextView != null) {
            holder.nothingTextView.setText(getNothingText());
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData(List<V> dataList) {
        // The list is kept by reference, not copied, so for an empty list the placeholder null is
        // added to the caller's own list.
        this.dataList = dataList;
        if (this.dataList == null || this.dataList.size() == 0) {
            if (smartRefreshLayout != null) {
                // Zero height with weight 1 makes the view fill the leftover space in a vertical
                // LinearLayout, so the placeholder sits in the full area.
                smartRefreshLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            } else {
                recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            }
            if (this.dataList == null) {
                this.dataList = new ArrayList<V>();
            }
            this.dataList.add(null);
        }
        notifyDataSetChanged();
    }

    public void preAdd(List<V> dataList) {
        // New items come first, followed by the current items. For example, [c] before [a, b]
        // gives [c, a, b]. The empty placeholder of the current items is not carried over.
        List<V> totalList = new ArrayList<V>();
        // dataList must be non-null. Passing an empty list with no current items ends in
        // refreshData adding the placeholder.
        totalList.addAll(dataList);
        if (this.dataList != null) {
            totalList.addAll(this.dataList);
            totalList.remove(null);
        }
        this.dataList = totalList;
        refreshData(this.dataList);
    }

    /**
     * 增加数据
     */
    public void addData(List<V> dataList) {
        // The argument must be non-null. Items are appended after whatever is already held, less
        // the empty placeholder.
        if (this.dataList == null) {
            this.dataList = new ArrayList<V>();
        }

        // Removes the first null, which is the placeholder. For example, [null] plus [x] becomes
        // [x], and [null] plus [] becomes [] and then gets a fresh placeholder below.
        this.dataList.remove(null);
        this.dataList.addAll(dataList);

        if (this.dataList == null || this.dataList.size() == 0) {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            } else {
                recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            }
            this.dataList.add(null);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the empty placeholder and gets the NOTHING view type.
        if (dataList.get(position) == null) {
            return NOTHING;
        }
        // Every real item uses the base default type of 0.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    // endregion

    // region 依赖子类实现方法

    /**
     * 布局Id
     */
    public abstract int getLayoutId();

    /**
     * 列表中无数据时的提示信息
     */
    public abstract String getNothingText();

    // endregion
}
