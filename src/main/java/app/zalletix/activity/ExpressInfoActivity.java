/*
 * Shows the return-shipping details for an order. It reads the OrderModel from the "model_order"
 * extra and asks ShopApi.getRefundInfo for data keyed by the order's customer id, tid and goods
 * id. The parsed ExpressInfoModel fills two sections: the receiver's name, phone, address and
 * remark, and the return-express block. initView must look up every view before getExpressInfo
 * runs, because the callback writes into them.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15454.R;

import com.android.laidianyi.a.ShopApi;
import com.android.laidianyi.model.ExpressInfoModel;
import com.android.laidianyi.model.OrderModel;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.HttpResult;
import com.u1city.module.common.LogUtil;
import com.u1city.module.common.ModelParser;
import com.u1city.module.common.StandardCallback;
import com.u1city.module.util.StringUtil;

/**
 * 退货邮寄信息
 */
public class ExpressInfoActivity extends RealBaseActivity implements View.OnClickListener {

	private TextView receiversTv;
	private TextView receiverPhoneTv;
	private TextView receiverAddressTv;
	private TextView commentTv;
	private OrderModel order;
	private TextView receiverRemarkTv;
	private View expressTitleRl;
	private TextView reimbursedExpressTv;
	private TextView oddNumberTv;
	private View expressMainLl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_express_info, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();

		initTitle();

		// The order's ids drive the request, so this extra must be present before getExpressInfo
		// is called.
		order = (OrderModel) getIntent().getSerializableExtra("model_order");

		//收件人信息
		receiversTv = (TextView) findViewById(R.id.activity_express_info_receivers_tv);
		receiverPhoneTv = (TextView) findViewById(R.id.activity_express_info_receivers_phone_tv);
		receiverAddressTv = (TextView) findViewById(R.id.activity_express_info_receivers_address_tv);
		receiverRemarkTv = (TextView) findViewById(R.id.activity_express_info_receivers_receiver_remark_tv);
		commentTv = (TextView) findViewById(R.id.activity_express_info_comment_tv);
		expressTitleRl = findViewById(R.id.activity_express_info_express_title_rl);
		reimbursedExpressTv = (TextView) findViewById(R.id.activity_express_info_receivers_express_tv);
		expressMainLl = findViewById(R.id.activity_express_info_express_main_ll);
		oddNumberTv = (TextView) findViewById(R.id.activity_express_info_odd_num_tv);
		// Called last, after all views are assigned.
		getExpressInfo();
	}

	private void getExpressInfo() {
		ShopApi.getInstance().getRefundInfo("" + order.getCustomerId(), order.getTid(), order.getGoodsId(), new StandardCallback(
				this) {

			@Override
			public void onResult(HttpResult result) {
				LogUtil.error(BaseActivity.TAG, "--GetRefundInfo-response---" + result.getResult());
				ModelParser<ExpressInfoModel> parser = new ModelParser<>();
				// The parse result may be null, and the two calls below handle that differently.
				ExpressInfoModel expressInfoModel = parser.parse(result.getResult(), ExpressInfoModel.class);

				// Called even for a null model, so the express block gets hidden. Receiver info is
				// filled only when a model exists.
				initExpressMessage(expressInfoModel);

				if (expressInfoModel != null) {
					initReceiverInfo(expressInfoModel);
				}
			}

			@Override
			public void onError(int status) {
			}
		});
	}

	private void initReceiverInfo(ExpressInfoModel expressInfoModel) {
		//填充收货人信息
		StringUtil.setText(receiversTv, expressInfoModel.getReceiverName());
		StringUtil.setText(receiverPhoneTv, expressInfoModel.getReceiverMobile());
		StringUtil.setText(receiverAddressTv, expressInfoModel.getReceiverAddress());
		// A blank remark hides its line instead of showing the "退货说明：" label alone.
		if (StringUtil.isBlank(expressInfoModel.getReceiverRemark())) {
			receiverRemarkTv.setVisibility(View.GONE);
		} else {
			receiverRemarkTv.setVisibility(View.VISIBLE);
			StringUtil.setText(receiverRemarkTv, "退货说明：" + expressInfoModel.getReceiverRemark());
		}

	}

	private void initExpressMessage(ExpressInfoModel expressInfoModel) {
		// The express block appears only when an express number exists; a name with a blank number
		// still hides it.
		if (expressInfoModel != null && !StringUtil.isBlank(expressInfoModel.getExpressNo())) {
			expressMainLl.setVisibility(View.VISIBLE);
			expressTitleRl.setVisibility(View.VISIBLE);

			setText(reimbursedExpressTv, expressInfoModel.getExpressName(), "退货快递：", "#444444");
			setText(oddNumberTv, expressInfoModel.getExpressNo(), "快递单号：", "#444444");
			setText(commentTv, expressInfoModel.getRemark(), "备注：", "#444444");
		} else {
			expressTitleRl.setVisibility(View.GONE);
			expressMainLl.setVisibility(View.GONE);
		}
	}

	/**
	 * Passes the prefix length, for example 5 for "快递单号：", to getColoredText along with the
	 * colour. A blank value shows the prefix alone, with no colouring.
	 */
	private void setText(TextView textview, String str, String prefix, String selectString) {
		if (!StringUtil.isBlank(str)) {
			textview.setText(StringUtil.getColoredText(prefix + str, selectString, prefix.length()));
		} else {
			textview.setText(prefix);
		}
	}

	private void initTitle() {
		findViewById(R.id.ibt_back).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("邮寄信息");
		tvTitle.setTextSize(20);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.ibt_back:
				// The back button is handled by finishAnimation alone.
				finishAnimation();
				break;
		}
	}
}
