/*
 * Binds GoodsModel items into home page product cells and handles taps on them. Each cell shows a
 * picture, a title with an optional pre-sale tag, a price, a discount badge and a like count.
 * getView stores each row's position under R.id.tag_position on the cell and on the like view, and
 * the shared listeners use it to find the item in datas. Liking goes through ShopApi.likeItem with
 * the Session customer and guide store, and only a successful reply flips the item's like state,
 * refreshes the list and broadcasts ACTION_REFRESH_FAVOR_NUM. The badge text is either taken from
 * the item or computed from sale and VIP price, then sized by formatView.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.common.HttpResult;
import com.u1city.module.common.LogUtil;
import com.u1city.module.common.RequestListener;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolder;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class HomeGoodsAdapter extends U1CityAdapter<GoodsModel> {

    private static final  String TAG = HomeGoodsAdapter.class.getName();

    /**
     * Uses ImageScaleType.NONE so pictures are not scaled by the loader, with list_loading_goods2
     * as the placeholder.
     */
    private DisplayImageOptions displayImageOptions;

    /**
     * Prices always print with two decimals, so 59 shows as 59.00.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Discounts print with one decimal, so 8 shows as 8.0.
     */
    DecimalFormat discountDf = new DecimalFormat("0.0");

    public HomeGoodsAdapter(Context context) {
        super(context);
        displayImageOptions = DisplayOptionsUtil.getOptions(R.drawable.list_loading_goods2, ImageScaleType.NONE);
    }

    /**
     * Both branches return the superclass count.
     */
    @Override
    public int getCount() {
        if(super.getCount()==0){
            return super.getCount();
        }
        return super.getCount();
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the inflater inherited from U1CityAdapter rather than creating one per call.
            convertView = inflater.inflate(R.layout.item_home_goods, null);
        }
        ImageView goodsIv = ViewHolder.get(convertView, R.id.item_home_goods_iv);
        TextView titleTv = ViewHolder.get(convertView, R.id.item_home_goods_title_tv);
        TextView priceTv = ViewHolder.get(convertView, R.id.item_home_goods_price_tv);
        TextView likeTv = ViewHolder.get(convertView, R.id.item_home_goods_like_tv);
        LinearLayout llgoods = ViewHolder.get(convertView, R.id.item_home_goods_ll);
        TextView discountTv = ViewHolder.get(convertView, R.id.item_home_goods_discount_tv);
        TextView tv_yushou = ViewHolder.get(convertView, R.id.item_home_goods_yushou_tv);

        GoodsModel model = datas.get(position);
        if (model != null) {
            String picUrl = StringUtil.getSizedPicUrl(model.getPicUrl(), 400);
            ImageLoader.getInstance().displayImage(picUrl, goodsIv, displayImageOptions);
            // A pre-sale value of 0 hides the tag and shows the title as given. Any other value
            // shows the tag and prefixes the title with a full-width space followed by two plain
            // spaces.
            if(model.getIsPreSale() == 0){
                StringUtil.setText(titleTv, model.getTitle());
                tv_yushou.setVisibility(View.GONE);
            }else{
                tv_yushou.setVisibility(View.VISIBLE);
                StringUtil.setText(titleTv, "　　  "+model.getTitle());
            }
            double vipPrice = model.getMemberPrice(); // vpi价
            double salePrice = model.getPrice(); // 销售价

            // The VIP price is shown whenever it is above 0; otherwise the sale price is shown. No
            // old price appears in this cell.
            if(vipPrice>0){
                priceTv.setText("￥" + df.format(vipPrice));
            }else{
                priceTv.setText("￥" + df.format(salePrice));
            }

            // No tag is shown without a VIP price, when the VIP price equals the sale price, or when
            // the given discount reads 10 or more, since 10折 means full price.
            if(vipPrice<=0||model.getPrice()==vipPrice||NumberUtil.toDouble(model.getDiscount())>=10){ // 无vip价、销售价等于vip价或折扣不低于10折
                discountTv.setVisibility(View.GONE);
            }else{
                // With a blank discount field the badge is computed from the prices: for example,
                // sale 100 and VIP 85 give 8.5折.
                if(StringUtil.isBlank(model.getDiscount())){ // 自己计算折扣
                    discountTv.setVisibility(View.VISIBLE);
                    formatView(getDiscount(model.getPrice(),vipPrice),discountTv);
                }else{ // 显示商品折扣
                    discountTv.setVisibility(View.VISIBLE);
                    // -1.0 is passed as the fallback for the conversion. Any other result is
                    // reformatted to one decimal (8 becomes 8.0), while -1.0 leaves the trimmed
                    // text as given.
                    String disCount = model.getDiscount().toString().trim();
                    double dou = NumberUtil.toDouble(-1.0,disCount);
                    if(dou!=-1.0){
                        disCount = discountDf.format(dou);
                    }
                    // The 折 suffix is always appended, so the badge reads, for example, "8.0折".
                    disCount = disCount+"折";
                    formatView(disCount,discountTv);
                }
            }

            likeTv.setText("" + model.getLikeNum());

            if (model.getHasLike() == 1) {
                likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.way_ic_selected, 0, 0, 0);
            } else {
                likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.way_ic_unchecked, 0, 0, 0);
            }
            llgoods.setOnClickListener(onClickListener);
            llgoods.setTag(R.id.tag_position, position);

            likeTv.setOnClickListener(likeOnClickListener);
            likeTv.setTag(R.id.tag_position, position);


        }
        return convertView;
    }

    private View.OnClickListener likeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (Integer) v.getTag(R.id.tag_position);
            final GoodsModel goods = datas.get(position);
            if (goods == null || StringUtil.isBlank(goods.getLocalItemId())) {
                return;
            }
            // 1点赞；0取消赞
            int status = goods.getHasLike() == 0?1:0;//点赞
            LogUtil.error(TAG, "hasLike:"+goods.getHasLike()+" -- status:"+status);

            // Any positive item type is sent as 1; zero or negative types are sent unchanged.
            int type = goods.getItemType();
            if (type > 0) {
                type = 1;
            }

            // The status is 1 when the item is not yet liked and 0 otherwise. The customer id and
            // guide store id come from Session.customer, and the context is cast to BaseActivity
            // for the listener.
            ShopApi.getInstance().likeItem(type, "" + Session.customer.getCustomerId(), goods.getLocalItemId(), status,
                    NumberUtil.toInt(Session.customer.getGuideModel().getStoreId()), new RequestListener((BaseActivity) getContext()) {
                        @Override
                        public void onSuccess(JSONObject t) {
                            LogUtil.error(TAG, "" + t);
                            HttpResult model = new HttpResult(t);
                            if (model.isSuccess()) {
                                // The toggle follows hasLike at reply time, moving likeNum by one
                                // in the matching direction before the list is redrawn.
                                if (goods.getHasLike() == 1) {
                                    goods.setHasLike(0);
                                    goods.setLikeNum(goods.getLikeNum() - 1);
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
                                context.sendBroadcast(intent);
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
            // Reads back the row position written in getView; a null item or blank local item id
            // does nothing.
            int position = (Integer) v.getTag(R.id.tag_position);
            GoodsModel goods = datas.get(position);
            if (goods == null || StringUtil.isBlank(goods.getLocalItemId())) {
                return;
            }
            // Opens goods detail with the local item id, converted by NumberUtil.toInt, and the
            // item type; no store id is passed from here.
            Navigator.toGoodsDetail((BaseActivity) HomeGoodsAdapter.this.getContext(), NumberUtil.toInt(goods.getLocalItemId()), goods.getItemType());
        }
    };

    /**
     * 算折扣，x为原价，y为折后价
     */
    private String getDiscount(double x, double y){
        // Divides y by x and multiplies by ten, giving the price as tenths of full price to one
        // decimal: x 100 and y 85 give 8.5, so the result is 8.5折.
        DecimalFormat df = new DecimalFormat("0.0");
        double zk = y/x*10;
        return df.format(zk)+"折";
    }

    private void formatView(String s,TextView textView){
        // Applies a 16px AbsoluteSizeSpan to the fourth character only. For "8.5折" that character
        // is 折, and strings of three characters or fewer get no span.
        SpannableString ss = new SpannableString(s);
        AbsoluteSizeSpan sp = new AbsoluteSizeSpan(16);
        if(s.length()>3){
            ss.setSpan(sp, 3, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textView.setText(ss);
    }

}
