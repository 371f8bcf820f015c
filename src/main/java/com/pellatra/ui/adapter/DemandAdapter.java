/*
 * Binds supply-and-demand trade rows into a recycler list and turns each row's server flags into a
 * strip of action buttons. The constructor reads the list's URL once to fix two modes. A closed
 * list gives every row just an open button, while other lists build quote, refresh, pin, mark-red
 * and close buttons as each trade allows, and only the normal list makes the whole row open the
 * detail screen. Refresh, close and open each confirm in a CustomDialog and then call the shared
 * DemandModel; mark-red goes through a ColorChooseDialog and OrderModel. Each of these server
 * actions that succeeds ends in reload, which needs the adapter's context to be a DemandActivity.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.activity.DemandActivity;
import com.pellatra.ui.activity.PublishPriceActivity;
import com.pellatra.ui.activity.SettopActivity;
import com.pellatra.ui.activity.SettopListActivity;
import com.pellatra.ui.activity.SupplyDemandDetailActivity;
import com.pellatra.ui.api.response.ResponseCallback;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.Trade;
import com.pellatra.ui.dialog.ColorChooseDialog;
import com.pellatra.ui.dialog.CustomDialog;
import com.pellatra.ui.holder.DemandViewHolder;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.DemandModel;
import com.pellatra.ui.model.OrderModel;
import com.pellatra.ui.util.DisplayUtil;
import com.pellatra.ui.util.PicassoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 供求信息适配器
 *
 */
public class DemandAdapter extends BaseRecyclerViewAdapter<DemandViewHolder, Trade> {


    private static final String TAG = "Demand";

    /**
     * One model instance shared by update, close and open for their server calls.
     */
    private DemandModel demandModel = new DemandModel();

    /**
     * True when the list URL is exactly "manage.myTradeClosed"; rows then show only the open
     * button.
     */
    private boolean closedFlag = false;
    //用于我的供求正常状态的标记
    private boolean normalFlag = false;

    /**
     * The URL's equals is called, so a null url throws NullPointerException; any other value
     * leaves both flags false, which gives action buttons but no row click.
     */
    public DemandAdapter(Context context, RecyclerView rvView, Class<DemandViewHolder> thisClass, String url, SmartRefreshLayout refreshLayout){
        super(context, rvView, thisClass, refreshLayout);
        closedFlag = url.equals("manage.myTradeClosed");
        normalFlag = url.equals("manage.myTradeNormal");
    }



    /**
     * Builds one action button from a layout inflated with no parent, so the layout root's own
     * layout attributes are not applied. That is why the 40dp width, wrap-content height and 10dp
     * right margin are set here in code. The text colour is the default item colour, which the
     * quote button overrides after this returns.
     */
    public TextView getTextView(int textResId, View tags, View.OnClickListener onClickListener) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.trade_item_tag_button_layout, null);
        int width = DisplayUtil.dp2px(context, 40);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0,0,DisplayUtil.dp2px(context,10),0);
        textView.setLayoutParams(linearParams);
        textView.setText(context.getResources().getString(textResId));
        textView.setTextColor(context.getResources().getColor(R.color.demand_item_text_color));
        textView.setOnClickListener(onClickListener);
        return textView;
    }

    @Override
    public void onBindViewHolder(DemandViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // For a null entry this method does nothing after super.onBindViewHolder.
        final Trade trade = dataList.get(position);
        if(trade == null) {
            return;
        }
        //过滤
        if (trade.rank != null) {
            // Strips the pin marker and writes the result back into the Trade itself, so later
            // binds see the bare number. For example "置顶12" becomes "12", and a missing rank
            // becomes "0", which sends the pin button to SettopActivity.
            trade.rank = trade.rank.replace("置顶", "");
        } else {
            trade.rank = "0";
        }
        // trade.id must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException during binding; the int goes to update, close and open, while the
        // string id goes into intents.
        final int intId = Integer.valueOf(trade.id);
        final String title = trade.title;
        final String litpic = trade.litpic;
        final String pubdate = trade.pubdate;
        final String saleday = trade.saleday;
        final String pinzhong = trade.pinzhong;
        final String typename = trade.typename;
        final String click = trade.click;
        final boolean price = trade.price;
        final boolean refresh = trade.refresh;
        final boolean settop = trade.settop;
        final boolean markred = trade.markred;
        final boolean close = trade.close;
        // 标题，图片地址，日期，售价，品种，分类，浏览人数，价格，置顶，置红，关闭
        holder.titleView.setText(title);
        //设置字体颜色
        if (!TextUtils.isEmpty(trade.color)) {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // on text it cannot parse.
            holder.titleView.setTextColor(Color.parseColor(trade.color));
        } else {
            // Resetting to the default matters because a recycled holder may still carry the
            // previous trade's colour.
            holder.titleView.setTextColor(context.getResources().getColor(R.color.main_body_color));
        }
        if (!TextUtils.isEmpty(trade.top)) {
            // A recycled row may have had its label removed for an earlier trade.
            if (holder.top.getParent() == null) {
                holder.descName.addView(holder.top, 0);
            }
            holder.top.setText(trade.top);
        } else {
            // The label is removed rather than hidden, so getParent() becomes null and the branch
            // above re-inserts it at index 0, ahead of the other views in descName.
            holder.descName.removeView(holder.top);
        }
        holder.showDate.setText(pubdate);
        // Three raw strings are joined, e.g. "Seeds", "Corn", "30" gives "Seeds:Corn    30"; a
        // null field prints as "null".
        holder.typeNameView.setText(typename + ":" + pinzhong + "    " + saleday);
        //需要清除原有视图
        holder.tags.removeAllViews();
        //点击事件绑定到item上
        if (normalFlag) {
            // Opens the detail screen with trade.ids, a separate field from the trade.id used by
            // the buttons.
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SupplyDemandDetailActivity.class);
                    intent.putExtra("tradeid", trade.ids);
                    context.startActivity(intent);
                }
            });
        }
        holder.descNumView.setText(click);
        //判断是否已关闭
        if (!closedFlag) {
            //报价
            if (price) {
                // Quote button: opens PublishPriceActivity with the string id and uses its own
                // price colour instead of the default.
                TextView textView = getTextView(R.string.demand_item_span_baojia, holder.tags, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PublishPriceActivity.class);
                        intent.putExtra("id", trade.id);
                        context.startActivity(intent);
                    }
                });
                textView.setTextColor(context.getResources().getColor(R.color.demand_item_price_color));
                holder.tags.addView(textView);
            }
            //更新
            if (refresh) {
                // The refresh button goes through update, which asks for confirmation first.
                holder.tags.addView(getTextView(R.string.demand_item_span_update, holder.tags, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update(intId);
                    }
                }));
            }

            //置顶
            if (settop) {
                holder.tags.addView(getTextView(R.string.demand_item_tag_zhiding, holder.tags, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads trade.rank at click time, after binding has already stripped "置顶",
                        // so it must hold digits only or Integer.valueOf throws.
                        int rank = 0;
                        if (TextUtils.isEmpty(trade.rank)) {
                            rank = 0;
                        } else {
                            rank = Integer.valueOf(trade.rank);
                        }
                        // Ranks 1 to 49 open SettopListActivity; 0, negatives and 50 upwards open
                        // SettopActivity. For example "置顶12" becomes 12 and goes to the list
                        // screen, while "60", or a null rank stored as "0", goes to
                        // SettopActivity. Both screens get the same id and typename extras.
                        if (rank < 50 && rank != 0) {
                            Intent intent = new Intent(context, SettopListActivity.class);
                            intent.putExtra("id", trade.id);
                            intent.putExtra("typename", trade.typename);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, SettopActivity.class);
                            intent.putExtra("id", trade.id);
                            intent.putExtra("typename", trade.typename);
                            context.startActivity(intent);
                        }
                    }
                }));
            }

            //置红
            if (markred) {
                holder.tags.addView(getTextView(R.string.demand_item_span_markred, holder.tags, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The colour sent is whatever currentColor holds when confirm is pressed,
                        // not when the picker opens.
                        final ColorChooseDialog colorChooseDialog = new ColorChooseDialog(context, "", "");
                        colorChooseDialog.show();
                        colorChooseDialog.setConfirmButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrderModel.markRed(context, new BaseModel.AbstractHttpCallback<ResponseData<List<Object>>>() {
                                    @Override
                                    public void onSuccess(ResponseData<List<Object>> listResponseData) {
                                        // A refused request shows the server's info text and keeps
                                        // the picker open; only success dismisses it and reloads.
                                        if (!listResponseData.getData().isStatus()) {
                                            Toast.makeText(context, listResponseData.getData().getInfo(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            colorChooseDialog.dismiss();
                                            reload();
                                        }
                                    }
                                }, colorChooseDialog.currentColor, trade.id);
                            }
                        });
                    }
                }));
            }

            //关闭
            if (close) {
                holder.tags.addView(getTextView(R.string.demand_item_span_close, holder.tags, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close(intId);
                    }
                }));
            }
        } else {
            // In a closed list this open button is the only action, whatever the trade's flags
            // say.
            holder.tags.addView(getTextView(R.string.demand_item_span_open, holder.tags, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(intId);
                }
            }));
        }
        PicassoUtil.loadImg(context, holder.imageView, litpic, TAG);
    }

    /**
     * Asks for confirmation first, and the server call is made only on confirm. Unlike close and
     * open, the dialog is dismissed on a refusal as well as on success.
     */
    public void update(final int intId) {
        final CustomDialog customDialog = new CustomDialog(context, "你确定要更新信息吗？", "“更新”需花费1金币");
        customDialog.show();
        customDialog.setConfirmButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                demandModel.refresh(context, new ResponseCallback<ResponseData<List<Object>>>() {
                    @Override
                    public void onResponse(Call<ResponseData<List<Object>>> call, Response<ResponseData<List<Object>>> response) {
                        // An HTTP error has no body; like a network failure it leaves the dialog open.
                        if (response.body() == null) {
                            return;
                        }
                        // A refusal shows the server's info text and closes the dialog without
                        // reloading, so the list stays as it was.
                        if (!response.body().getData().isStatus()) {
                            Toast.makeText(context, response.body().getData().getInfo(), Toast.LENGTH_SHORT).show();
                            customDialog.dismiss();
                        } else {
                            customDialog.dismiss();
                            reload();
                        }
                    }
                }, intId);
            }
        });
    }

    /**
     * Drops the current list, then asks the hosting screen to load again. The context must be a
     * DemandActivity or the cast throws ClassCastException; this runs only after a successful
     * server action.
     */
    void reload() {
        dataList = null;
        ((DemandActivity) context).loadData();
    }

    /**
     * Same confirm-then-call flow as update, but a refusal only shows a toast and leaves the
     * dialog open for another confirm.
     */
    public void close(final int id) {
        final CustomDialog customDialog = new CustomDialog(context, "您确定要关闭信息吗？", "信息关闭后，不会被浏览到。");
        customDialog.show();
        customDialog.setConfirmButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                demandModel.closeArc(context, new ResponseCallback<ResponseData<List<Object>>>() {
                    @Override
                    public void onResponse(Call<ResponseData<List<Object>>> call, Response<ResponseData<List<Object>>> response) {
                        // An HTTP error has no body; like a network failure it leaves the dialog open.
                        if (response.body() == null) {
                            return;
                        }
                        if (!response.body().getData().isStatus()) {
                            Toast.makeText(context, response.body().getData().getInfo(), Toast.LENGTH_SHORT).show();
                        } else {
                            customDialog.dismiss();
                            reload();
                        }
                    }
                }, id);
            }
        });
    }

    /**
     * Works like close for reopening a closed trade, calling openArc with the same dialog
     * handling.
     */
    public void open(final int id) {
        final CustomDialog customDialog = new CustomDialog(context, "你确定要开启信息吗？", "");
        customDialog.show();
        customDialog.setConfirmButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                demandModel.openArc(context, new ResponseCallback<ResponseData<List<Object>>>() {
                    @Override
                    public void onResponse(Call<ResponseData<List<Object>>> call, Response<ResponseData<List<Object>>> response) {
                        // Without a body there is no status to read, so the dialog stays up as in
                        // close.
                        if (response.body() == null) {
                            return;
                        }
                        if(!response.body().getData().isStatus()) {
                            Toast.makeText(context,response.body().getData().getInfo(),Toast.LENGTH_SHORT).show();
                        } else {
                            customDialog.dismiss();
                            reload();
                        }
                    }
                }, id);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_demand_item;
    }

    @Override
    public String getNothingText() {
        return "暂无供求信息";
    }
}
