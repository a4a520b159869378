/*
 * Binds GoodsModel items into product grid cells and handles taps on them. Each cell shows a
 * square picture, a title, a price with a struck-through old price, a like count and a pre-sale
 * badge. getView writes each row's position into both clickable views under R.id.tag_position, and
 * the two shared listeners read it back to find the item in datas. A like tap sends the new state
 * through ShopApi.likeItem with the customer and guide store held in Session. Only a successful
 * reply flips the local hasLike and likeNum, redraws the list and broadcasts
 * ACTION_REFRESH_FAVOR_NUM. Flags set through constructors and setters change how cells are drawn
 * and where a tap navigates.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15454.R;

import com.android.laidianyi.a.ShopApi;
import com.android.laidianyi.common.Session;
import com.android.laidianyi.model.GoodsModel;
import com.android.laidianyi.util.DisplayOptionsUtil;
import com.android.laidianyi.util.Navigator;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.common.HttpResult;
import com.u1city.module.common.LogUtil;
import com.u1city.module.common.RequestListener;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.ScreenUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

public class GoodsAdapter extends U1CityAdapter<GoodsModel> {

    private static final  String TAG = GoodsAdapter.class.getName();

    /**
     * Built once by initOption in every constructor, with list_loading_goods2 as the placeholder
     * drawable, and reused for every image load of this adapter.
     */
    private DisplayImageOptions displayImageOptions;

    /**
     * When true, every bound item is marked liked, and a successful unlike removes the item from
     * the list.
     */
    private boolean isFavorList = false;

    /**
     * Brand prefecture mode hides the old price, cuts long titles to 11 characters, and sends taps
     * to goods detail with storeId.
     */
    private boolean isBrandPrefecture = false;

    /**
     * Always two decimals, so 12.5 prints as 12.50.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Store id passed to goods detail only in brand prefecture mode; it stays 0 unless the
     * four-argument constructor sets it.
     */
    private int storeId = 0;

    /**
     * A value of 1 shows the sales count when it is above 0; any other value hides the sales
     * label.
     */
    private int goodsType = 0;

    private Context context;

    public GoodsAdapter() {
        super();
        this.initOption();
    }

    public GoodsAdapter(Context context) {
        super(context);
        this.context = context;
        this.initOption();
    }

    public GoodsAdapter(Context context, List<GoodsModel> datas) {
        super(context, datas);
        this.context = context;
        this.initOption();
    }

    //品牌专区初始化
    public GoodsAdapter(Context context, boolean isBrandPrefecture,int storeId) {
        super(context);
        this.context = context;
        this.isBrandPrefecture =isBrandPrefecture;
        this.storeId = storeId;
        this.initOption();
    }

    public int getGoodsType() {
        return goodsType;
    }

    /**
     * The value is read during each getView, so cells already drawn keep their sales label until
     * they are bound again.
     */
    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    private void initOption() {
        displayImageOptions = DisplayOptionsUtil.getOptions(R.drawable.list_loading_goods2);
    }

    public void setIsFavorList(boolean isFavorList) {
        this.isFavorList = isFavorList;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given; ViewHolder.get then looks up the child
        // views in either case.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_goods, null);
        }
        ImageView goodsIv = ViewHolder.get(convertView, R.id.item_goods_iv);
        TextView titleTv = ViewHolder.get(convertView, R.id.item_goods_title_tv);
        TextView priceTv = ViewHolder.get(convertView, R.id.item_goods_price_tv);
        TextView oldPriceTv = ViewHolder.get(convertView, R.id.item_goods_old_price_tv);
        TextView likeTv = ViewHolder.get(convertView, R.id.item_goods_like_tv);
        ImageView undernetTv = ViewHolder.get(convertView, R.id.item_goods_undernet_store_iv);
        RelativeLayout goodsRl = ViewHolder.get(convertView, R.id.item_goods_rl);

        ViewGroup.LayoutParams lp = goodsIv.getLayoutParams();
        // Makes the picture a square half as wide as the screen less 30dp. For example, a 1080px
        // screen where 30dp is 90px gives (1080 - 90) / 2 = 495px for both width and height.
        lp.width = lp.height = (ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dpToPx(getContext(), 30))/2;
        goodsIv.setLayoutParams(lp);

        // A null entry returns the view unchanged, so a recycled view keeps what it last showed.
        GoodsModel model = datas.get(position);
        if (model != null) {
            // Requests a 400-size variant of the picture URL from StringUtil.getSizedPicUrl.
            String picUrl = StringUtil.getSizedPicUrl(model.getPicUrl(), 400);
            ImageLoader.getInstance().displayImage(picUrl, goodsIv, displayImageOptions);
            TextView saleNumTv = ViewHolder.get(convertView, R.id.item_goods_sale_num_tv);
            // Only goodsType 1 can show a sales label, for example "销量25" for 25 sales; a count of
            // 0 or below hides it, as does every other type.
            switch (goodsType){
                default:
                    saleNumTv.setVisibility(View.GONE);
                    break;
                case 1:
                    if(model.getSaleNum()>0){
                        saleNumTv.setVisibility(View.VISIBLE);
                        saleNumTv.setText("销量"+model.getSaleNum());
                    }else{
                        saleNumTv.setVisibility(View.GONE);
                    }
                    break;
            }
            double vipPrice = model.getMemberPrice(); // vpi价
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing on each
            // bind.
            oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            double salePrice = model.getPrice();// 正常销售的价格
            LogUtil.debug(TAG,""+salePrice);
            // A sale price of 0 is replaced by the promotion price, so an item priced only by
            // promotion still shows a figure.
            if(StringUtil.isBlank(""+salePrice)||salePrice==0){
                salePrice = Double.valueOf(model.getPromotionPrice());
            }

            //判断是否有vip价，优先显示VIP价
            if (vipPrice > 0) {
                // With VIP 79 and sale 99 the cell shows ￥79.00 with ￥99.00 struck through. If the
                // VIP price is 99 or more, the old price is hidden.
                priceTv.setText("￥" + df.format(vipPrice));
                oldPriceTv.setText("￥" + df.format(salePrice));
                if(vipPrice < salePrice){
                    oldPriceTv.setVisibility(View.VISIBLE);
                }else{
                    oldPriceTv.setVisibility(View.GONE);
                }
            } else {
                // Without a VIP price, the old price text is emptied but its visibility is left as
                // set on an earlier bind.
                priceTv.setText("￥" + df.format(salePrice));
                oldPriceTv.setText("");
            }
            likeTv.setText("" + model.getLikeNum());

            // Brand mode always hides the old price. A 15-character title shows as its first 11
            // characters plus "...", while 11 or fewer characters show whole.
            if(isBrandPrefecture){
                oldPriceTv.setVisibility(View.GONE);
                if(!StringUtil.isBlank(model.getTitle())&&model.getTitle().length()>11){
                    StringUtil.setText(titleTv,model.getTitle().substring(0,11)+"...");
            }else{
                    StringUtil.setText(titleTv, model.getTitle());
                }

            }else{
                StringUtil.setText(titleTv, model.getTitle());
            }

            // This writes into the model itself, so a later like tap on this item sends an unlike.
            if (isFavorList) {
                model.setHasLike(1);
            }
            if (model.getHasLike() == 1) {
                likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.way_ic_selected, 0, 0, 0);
            } else {
                likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.way_ic_unchecked, 0, 0, 0);
            }

            if (model.getIsPreSale() == 1) {
                undernetTv.setVisibility(View.VISIBLE);
            } else {
                undernetTv.setVisibility(View.GONE);
            }

            // Positions are re-tagged on every bind, so a recycled view always points the
            // listeners at its current row.
            goodsRl.setOnClickListener(onClickListener);
            goodsRl.setTag(R.id.tag_position, position);

            likeTv.setOnClickListener(likeOnClickListener);
            likeTv.setTag(R.id.tag_position, position);
        }
        return convertView;
    }

    private View.OnClickListener likeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the tag written in getView; the item is looked up again at
            // tap time.
            final int position = (Integer) v.getTag(R.id.tag_position);
            final GoodsModel goods = datas.get(position);
            if (goods == null ||StringUtil.isBlank(goods.getLocalItemId())) {
                return;
            }
            // Sends 0 to cancel an existing like and 1 to add one, logging the matching analytics
            // event against context.
            int status = 0;
            if (goods.getHasLike() == 1) {
                MobclickAgent.onEvent(context, "goodsCancelLikeEvent");
                status = 0;
            } else {
                MobclickAgent.onEvent(context, "goodsLikeEvent");
                status = 1;
            }

            // Any positive item type is sent as 1; zero or negative types are sent unchanged.
            int type = goods.getItemType();
            if (type > 0) {
                type = 1;
            }

            // Reads the customer id and the guide's store id from Session.customer. The store id
            // is converted with NumberUtil.toInt, and the listener casts the adapter's context to
            // BaseActivity.
            ShopApi.getInstance().likeItem(type, "" + Session.customer.getCustomerId(), goods.getLocalItemId(), status,
                    NumberUtil.toInt(Session.customer.getGuideModel().getStoreId()), new RequestListener((BaseActivity) getContext()) {
                        @Override
                        public void onSuccess(JSONObject t) {
                            LogUtil.error(TAG, "" + t);
                            HttpResult model = new HttpResult(t);
                            // Local state changes only when isSuccess() holds for the response. On
                            // failure nothing is changed and only a log line is written.
                            if (model.isSuccess()) {
                                // The toggle follows hasLike at reply time, not the status that
                                // was sent. In a favour list, an unliked item is dropped from
                                // datas, and notifyDataSetChanged rebinds the rows so their
                                // position tags match again.
                                if (goods.getHasLike() == 1) {
                                    goods.setHasLike(0);
                                    goods.setLikeNum(goods.getLikeNum() - 1);
                                    if (isFavorList) {
                                        datas.remove(goods);
                                    }
                                } else {
                                    goods.setHasLike(1);
                                    goods.setLikeNum(goods.getLikeNum() + 1);
                                }
                                notifyDataSetChanged();
                                // 发送广播通知刷新数量
                                Intent intent = new Intent();
                                // Lets other screens refresh their favourite count; the intent
                                // carries no extras.
                                intent.setAction("ACTION_REFRESH_FAVOR_NUM");
                                getContext().sendBroadcast(intent);
                            }
                        }

                        @Override
                        public void onFailure(VolleyError error) {
                            LogUtil.error(TAG, "" + error.getMessage());
                        }
                    });
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same position-tag lookup as the like handler, with a null item or blank local
            // item id ignored.
            int position = (Integer) v.getTag(R.id.tag_position);
            GoodsModel goods = datas.get(position);
            if (goods == null || StringUtil.isBlank(goods.getLocalItemId())) {
                return;
            }
            // Brand mode always uses the adapter's storeId. Otherwise an item store id of 0 opens
            // detail without a store, and any other value is passed on.
            if(isBrandPrefecture){
                LogUtil.error("BrandPrefectureStoreId",String.valueOf(storeId));
                Navigator.toGoodsDetail((BaseActivity) GoodsAdapter.this.getContext(), NumberUtil.toInt(goods.getLocalItemId()), goods.getItemType(),storeId);
            }else{
                if(goods.getStoreId()==0){
                    Navigator.toGoodsDetail((BaseActivity) GoodsAdapter.this.getContext(), NumberUtil.toInt(goods.getLocalItemId()), goods.getItemType());
                }else{
                    Navigator.toGoodsDetail((BaseActivity) GoodsAdapter.this.getContext(), NumberUtil.toInt(goods.getLocalItemId()), goods.getItemType(), goods.getStoreId());
                }

            }

        }
    };
}
