/*
 * Shows a two-tab, pull-to-refresh list of ordered goods: tab 0 holds items waiting for an
 * evaluation and tab 1 holds items already evaluated. Switching tabs sets dataType and calls
 * onDataPrepare, which requests a page from ShopApi. onLineCallBack parses that page, updates the
 * tab labels through showNum and hands the items to the base class list. Row clicks open goods
 * detail, the evaluation screen or the product's evaluation list. A broadcast with action
 * "action_refresh_evaluate_list" either jumps to the evaluated tab or reloads. It is registered in
 * initView and must stay paired with the unregister in onDestroy.
 */
package app.zalletix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15454.R;

import com.android.laidianyi.a.ShopApi;
import com.android.laidianyi.common.Session;
import com.android.laidianyi.model.OrderEvaluateModel;
import com.android.laidianyi.util.Navigator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseAbsActivity;
import com.u1city.module.common.HttpResult;
import com.u1city.module.common.LogUtil;
import com.u1city.module.common.ModelParser;
import com.u1city.module.common.StandardCallback;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.ImageOptionsUtil;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.util.ViewHolder;

import java.util.List;

public class EvaluatsCenterActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {

	private static final String TAG = "EvaluatsCenterActivity";
	private TextView tvToEvaluate, tvAlreadlyEvaluate, tvMaxPoint;
	private View indicator01, indicator02;
	/**
	 * The request and the row layout both read this value, so it must be set before onDataPrepare
	 * runs.
	 */
	private int dataType; //获取待评价列表时传值0，获取已评价列表时传值1
	/**
	 * Static, so it is shared by every instance. Only tab 0 responses write it, and the broadcast
	 * receiver uses it to show the count minus one without a new request.
	 */
	private static int toEvaluateNum;
	/**
	 * ToEvaNum takes result.getTotal() from whichever tab loaded last, so after a tab 1 load it
	 * holds the evaluated count.
	 */
	private int ToEvaNum,AlEvaNum;
	private DisplayImageOptions imageOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);
	/**
	 * Saved by onDataPrepare and read in onLineCallBack, because the callback has no other way to
	 * know which kind of load it is answering.
	 */
	private boolean isFirstLoading = true;
	private DisplayImageOptions options = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);
	/**
	 * Only tab 0 responses update it; a value of 0 blocks the evaluate button.
	 */
	private int isEnabledEvaluation;//	是否可以评价，1=是，0=否

	private int isOpenPicComment;//1是开启，0是关闭
	/**
	 * picCommentPointNum and isOpenPicComment are only forwarded as extras to
	 * EvaluateDetailActivity.
	 */
	private int picCommentPointNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_evaluates_center, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		((ImageView) findViewById(R.id.image_nogoods)).setImageResource(R.drawable.ic_commodity);
		TextView  textNoneData = (TextView) findViewById(R.id.textNoneData);
		textNoneData.setText("您还没有待评价商品");
		textNoneData.setTextSize(16);
		textNoneData.setTextColor(Color.parseColor("#999999"));
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("评论中心");
		tvTitle.setTextSize(20);
		((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(this);

		RelativeLayout rlToEvaluate = (RelativeLayout) findViewById(R.id.rl_no_evaluater);
		RelativeLayout rlAlreadyEvaluated = (RelativeLayout) findViewById(R.id.rl_aleadlyEvaluate);
		rlToEvaluate.setOnClickListener(this);
		rlAlreadyEvaluated.setOnClickListener(this);
		//待评价
		tvToEvaluate = (TextView) findViewById(R.id.tv_sales_productanalysis);
		//已评价
		tvAlreadlyEvaluate = (TextView) findViewById(R.id.tv_views_productanalysis);

		tvMaxPoint = (TextView) findViewById(R.id.tv_max_point);

		indicator01 = findViewById(R.id.indicator01);
		indicator02 = findViewById(R.id.indicator02);

		// Tab 0 starts selected, matching dataType's default of 0.
		setIndicatorSelectColor(indicator01,tvToEvaluate);

		initAdapter();

		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("action_refresh_evaluate_list");
		registerReceiver(broadcastReceiver,intentFilter);

	}

	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		OrderEvaluateModel orderEvaluateModel = (OrderEvaluateModel) getModels().get(position);
		if (convertView == null) {
			// Recycled views keep their old tags and listeners, so each bind below resets them to
			// the current position.
			convertView = LayoutInflater.from(this).inflate(R.layout.item_evaluate_order_list, null);
		}
		//初始化View
		RelativeLayout relItem = (RelativeLayout) convertView.findViewById(R.id.rl_goods);

		RelativeLayout rlAlEva = (RelativeLayout) convertView.findViewById(R.id.rl_aleadlyEvaluate);

		// The position stored as a tag is how itemClickListener finds the model for the clicked
		// row.
		relItem.setTag(position);
		relItem.setOnClickListener(itemClickListener);
		//商品名称
		TextView tvTitle = ViewHolder.get(convertView,R.id.tv_msg);

		TextView tvMark = ViewHolder.get(convertView,R.id.tv_mark);

		//商品sku
		TextView tvSku = ViewHolder.get(convertView,R.id.tv_sku);
		Button btPublicOrder = ViewHolder.get(convertView,R.id.btn_public_order);
		Button btToEvaluate = ViewHolder.get(convertView,R.id.btn_to_evaluate);
		btPublicOrder.setTag(position);
		btPublicOrder.setOnClickListener(itemClickListener);

		btToEvaluate.setTag(position);
		btToEvaluate.setOnClickListener(itemClickListener);
		ImageView iv = ViewHolder.get(convertView,R.id.iv_goods);
		if (orderEvaluateModel != null) {
			ImageLoader.getInstance().displayImage(orderEvaluateModel.getPicPath(), iv, imageOptions);

			StringUtil.setText(tvTitle,orderEvaluateModel.getTitle());

			StringUtil.setText(tvSku, orderEvaluateModel.getSku());

			// dataType is read at bind time, so once a tab switch reloads the list, every row
			// switches to the matching layout.
			if(dataType == 0){
				rlAlEva.setVisibility(View.GONE);
				btToEvaluate.setVisibility(View.VISIBLE);
				tvMark.setVisibility(View.GONE);
			}else{
				rlAlEva.setVisibility(View.VISIBLE);
				btToEvaluate.setVisibility(View.GONE);
				tvMark.setVisibility(View.VISIBLE);
				StringUtil.setText(tvMark,"已获得" + orderEvaluateModel.getPointNum() + "积分");
			}
		}
		return convertView;
	}


	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			int position = (Integer) v.getTag();
			OrderEvaluateModel orderEvaluate = (OrderEvaluateModel) getModels().get(position);
			switch (v.getId()) {
				case R.id.rl_goods:
					if(orderEvaluate != null && !StringUtil.isBlank(orderEvaluate.getLocalItemId())){
						// A storeId of 0 selects the overload that takes no store.
						if (orderEvaluate.getStoreId() == 0) {
							Navigator.toGoodsDetail(EvaluatsCenterActivity.this, NumberUtil.toInt(orderEvaluate.getLocalItemId()), 1);
						} else {
							Navigator.toGoodsDetail(EvaluatsCenterActivity.this, NumberUtil.toInt(orderEvaluate.getLocalItemId()), 1, orderEvaluate.getStoreId());
						}
					}
					break;
				case R.id.btn_to_evaluate:
					// When evaluation is disabled, the click shows a toast and reloads the first
					// page instead of opening the evaluation screen.
					if(isEnabledEvaluation == 0){
						ToastUtil.showShort(EvaluatsCenterActivity.this,"没有可评价商品");
						onDataPrepare(true);
						return;
					}

					intent = new Intent(EvaluatsCenterActivity.this, EvaluateDetailActivity.class);
					intent.putExtra("isOpenPicComment",isOpenPicComment);
					intent.putExtra("picCommentPointNum",picCommentPointNum);
					intent.putExtra("orderEvaluate", orderEvaluate);
					startActivity(intent,false);
					break;
				case R.id.btn_public_order:
					intent = new Intent(EvaluatsCenterActivity.this, ProEvalutionListActivity.class);
					intent.putExtra("EXTRA_PRO_ID", Integer.valueOf(orderEvaluate.getLocalItemId()));
					startActivity(intent,false);
					break;
				default:
					break;
			}
		}
	};


	@Override
	protected void onDataPrepare(boolean isFirstLoading) {
		this.isFirstLoading = isFirstLoading;
		// The request uses the current dataType plus the base class's page size and page index.
		ShopApi.getInstance().getOrderEvaluationList("" + Session.customer.getCustomerId(),dataType, getPageSize(), getIndexPage(), onLineCallBack);
	}

	private StandardCallback onLineCallBack = new StandardCallback(this) {
		@Override
		public void onResult(HttpResult result) {
			try {
				ModelParser<OrderEvaluateModel> parser = new ModelParser<OrderEvaluateModel>();
				// A blank result leaves the list and the refresh indicator untouched.
				if (!StringUtil.isBlank(result.getResult())) {
					List<OrderEvaluateModel> list = parser.parseList(result.getResultString("itemOrderEvaluationList"), OrderEvaluateModel.class);

					// showNum runs before the list update, so the tab labels and the no-data text
					// are set before the rows appear.
					showNum(dataType,result);
					executeOnLoadDataSuccess(list, result.getTotal(), isFirstLoading);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Parse failures go through onError so the pull-to-refresh indicator still stops.
				onError(1);
			}
		}

		@Override
		public void onError(int status) {
			pullToRefreshAdapterViewBase.onRefreshComplete();
		}
	};

	/**
	 * 控制显示顶部分类数目
	 * @param type
	 */
	private void showNum(int type,HttpResult result){
		try {
			int maxPointNum = result.getResultInt("maxPointNum");
			ToEvaNum = result.getTotal();
			AlEvaNum = result.getResultInt("alreadyEvaluationItemNum");
			if(type == 0){
				tvMaxPoint.setVisibility(View.VISIBLE);
				isEnabledEvaluation = result.getResultInt("isEnabledEvaluation");

				// Zero gives the bare label; for example, 3 evaluated items give "已评价(3)".
				StringUtil.setText(tvAlreadlyEvaluate,AlEvaNum == 0 ? "已评价" : "已评价(" + AlEvaNum + ")");
				StringUtil.setText(tvToEvaluate,ToEvaNum == 0 ? "待评价" : "待评价(" + ToEvaNum + ")");
				StringUtil.setText(tvMaxPoint, "评价最高可赚" + maxPointNum + "积分");

				isOpenPicComment = result.getResultInt("isOpenPicComment");
				picCommentPointNum = result.getResultInt("picCommentPointNum");

				// The points banner hides when nothing can be earned or nothing waits. For
				// example, maxPointNum 50 with ToEvaNum 0 still hides it.
				if(maxPointNum == 0 || ToEvaNum == 0){
					tvMaxPoint.setVisibility(View.GONE);
				}
				if(ToEvaNum == 0){
					TextView textNoneData = (TextView) findViewById(R.id.textNoneData);
					textNoneData.setText("您还没有待评价商品");
				}
				// Remembered only from the to-evaluate tab, because the receiver decrements this
				// count.
				toEvaluateNum = ToEvaNum;
			}else{
				if(ToEvaNum == 0){
					TextView textNoneData = (TextView) findViewById(R.id.textNoneData);
					textNoneData.setText("您还没有已评价商品");
				}
				tvMaxPoint.setVisibility(View.GONE);
				// On this tab the total is the evaluated count, so the label uses ToEvaNum.
				StringUtil.setText(tvAlreadlyEvaluate,ToEvaNum == 0 ? "已评价" : "已评价(" + ToEvaNum + ")");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示已评价商品列表
	 */
	private void alreadyEvaluated(){
		// dataType must change before onDataPrepare, because the request reads it.
		startLoading();
		setIndicatorIdoleColor(indicator01,tvToEvaluate);
		setIndicatorSelectColor(indicator02,tvAlreadlyEvaluate);
		dataType = 1;
		onDataPrepare(true);
	}

	/**
	 * 显示待评价商品列表
	 */
	private void toEvaluate(){
		startLoading();
		setIndicatorSelectColor(indicator01,tvToEvaluate);
		setIndicatorIdoleColor(indicator02,tvAlreadlyEvaluate);
		dataType=0;
		onDataPrepare(true);
	}

	/**
	 * 设置底部分割线颜色 选中
	 * @param view
	 */
	private void setIndicatorSelectColor(View view,TextView textView){
		view.setVisibility(View.VISIBLE);
		view.setBackgroundColor(Color.parseColor("#ffa72d"));
		textView.setTextColor(Color.parseColor("#ffa72d"));
	}
	/**
	 * 设置分割线颜色 未选中
	 */
	private void setIndicatorIdoleColor(View view,TextView textView){
		view.setVisibility(View.INVISIBLE);
		textView.setTextColor(Color.parseColor("#848484"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_no_evaluater:
				toEvaluate();
				break;
			case R.id.rl_aleadlyEvaluate:
				alreadyEvaluated();
				break;
			case R.id.ibt_back:
				finish();
				finishAnimation();
				break;
			default:
				break;
		}
	}

	private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String status = intent.getStringExtra("Code");
			LogUtil.error(TAG, "=================" + status);
			// With Code "000" the to-evaluate label is decremented locally before switching tabs;
			// for example, toEvaluateNum 4 shows "待评价(3)". Any other code reloads the current tab
			// through getData.
			if("000".equals(status)){
				StringUtil.setText(tvToEvaluate,toEvaluateNum - 1 == 0 ? "待评价" : "待评价(" + (toEvaluateNum - 1) + ")");
				alreadyEvaluated();
			}else{
				getData(true);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(broadcastReceiver!=null){
			unregisterReceiver(broadcastReceiver);
		}
	}
}
