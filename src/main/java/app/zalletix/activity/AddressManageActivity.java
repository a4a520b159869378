/*
 * Shows the customer's delivery addresses in a swipe list, loading page 1 in initData and each
 * further page of PAGE_SIZE when the user scrolls near the end. initView must run before initData,
 * because the load callback uses rightBtn, emptyView and addressAdapter. indexPage, total and
 * isonload are shared by both loaders, so a reload resets the page and a late scroll reply is
 * dropped. A manage mode, marked by the right button's text, adds select-all and batch delete
 * beside the single swipe delete. Both delete paths put their ids in deliveryIds, which the
 * confirm dialog reads when tapped; success and the refresh broadcast reload from page 1.
 */
package app.zalletix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15454.R;

import com.android.laidianyi.a.ShopApi;
import com.android.laidianyi.adapter.AddressAdapter;
import com.android.laidianyi.common.Session;
import com.android.laidianyi.model.AddressModel;
import com.android.laidianyi.widget.DeleteTipDialog;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.HttpResult;
import com.u1city.module.common.ModelParser;
import com.u1city.module.common.StandardCallback;
import com.u1city.module.swipemenulistview.SwipeMenu;
import com.u1city.module.swipemenulistview.SwipeMenuCreator;
import com.u1city.module.swipemenulistview.SwipeMenuItem;
import com.u1city.module.swipemenulistview.SwipeMenuListView;
import com.u1city.module.util.ScreenUtil;
import com.u1city.module.util.ToastUtil;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManageActivity extends BaseActivity implements  View.OnClickListener {
	
	private AddressAdapter addressAdapter;
	private TextView rightBtn;
	private SwipeMenuListView swipeMenuListView;
	private RelativeLayout emptyView;
	private List<AddressModel> addressModels;
	private TextView title;
	private Button btnNewAddress;
	/**
	 * With indexPage and total, decides whether another page exists: for total 45, page 1 gives
	 * 20<45 and page 2 gives 40<45, so both load on, while page 3 gives 60, which is not below 45,
	 * so loading stops.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Pages are counted from 1.
	 */
	private int indexPage = 1;
	/**
	 * Replaced by the server's "total" on every page reply, so a change on the server also changes
	 * when paging stops.
	 */
	private int total = 0;
	
	/**
	 * Blocks a second page request while one is still pending; every path of the scroll callback
	 * clears it again.
	 */
	private boolean isonload = false;
	/**
	 * The right button's text doubles as the mode flag: showing CANCLE means manage mode is
	 * active, showing MANAGER means normal mode.
	 */
	private static final String CANCLE = "取消";
	private static final String MANAGER = "管理";
	private TextView tvSelectAll;
	private Button btnDelete;

	/**
	 * Registered in onCreate and unregistered in onDestroy; each matching broadcast reloads the
	 * list from page 1.
	 */
	private BroadcastReceiver refreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, action);
			if ("ACTION_REFRESH_DELIVERYLIST".equals(action)) {
				initData();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.activity_address_manager,R.layout.title_default);
		this.registerBoradcastReceiver();
	}
	
	@Override
	public void initView() {
		super.initView();
		initTitle();
		swipeMenuListView = (SwipeMenuListView) this.findViewById(R.id.address_swipe_list_view);
		emptyView = (RelativeLayout) this.findViewById(R.id.data_none_layout);
		findViewById(R.id.empty_view_btn_add_address).setOnClickListener(this);
		addressAdapter = new AddressAdapter(this);
		swipeMenuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last visible row is the adapter's last item, for example
				// lastVisible 19 > 20-2 with 20 items, provided no request is pending and
				// indexPage*PAGE_SIZE is still below total.
				if(swipeMenuListView.getLastVisiblePosition()>(addressAdapter.getModels().size()-2) && !isonload && (indexPage*PAGE_SIZE)<total){
					isonload = true;
					indexPage++;
					// Captured so the reply can tell whether initData has reset indexPage while
					// this request was pending.
					final int page = indexPage;
					ShopApi.getInstance().getDeliveryAddressList(Session.getCustomerId(AddressManageActivity.this), indexPage, PAGE_SIZE, new StandardCallback(AddressManageActivity.this) {
						@Override
						public void onResult(HttpResult result) throws Exception {
							// A reload from page 1 since this request was sent has replaced the list.
							if (page != indexPage) {
								isonload = false;
								return;
							}
							String s = result.getResult();
							JSONObject object = new JSONObject(s);
							String output = object.optString("deliveryDetailList");
							total = object.optInt("total");
							ModelParser<AddressModel> jsonParser = new ModelParser<AddressModel>();
							addressModels = jsonParser.parseList(output, AddressModel.class);
							// Appends the new page to the models already shown, instead of
							// replacing them as initData does.
							addressAdapter.addModel(addressModels);
							addressAdapter.notifyDataSetChanged();
							isonload = false;
						}
						@Override
						public void onError(int errorCode) {
							// The page is asked for again at the next scroll.
							isonload = false;
							indexPage = page - 1;
						}
					});
				}
			}
		});
		tvSelectAll = (TextView) this.findViewById(R.id.tv_select_all);
		btnDelete = (Button) this.findViewById(R.id.btn_selected_delete);
		btnNewAddress = (Button)this.findViewById(R.id.btn_new_address);
		btnNewAddress.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		tvSelectAll.setOnClickListener(this);
		initSwipeListView();
	}
	
	@Override
	public void initData() {
		super.initData();
		this.startLoading();
		// Resetting to 1 makes any pending scroll reply, whose page is always 2 or more, see a
		// mismatch and discard itself.
		indexPage = 1;
		ShopApi.getInstance().getDeliveryAddressList(Session.getCustomerId(this), indexPage, PAGE_SIZE, new StandardCallback(this) {
			@Override
			public void onResult(HttpResult result) throws Exception {
				try {
					String s = result.getResult();
					JSONObject object = new JSONObject(s);
					String output = object.optString("deliveryDetailList");
					total = object.optInt("total");
					ModelParser<AddressModel> jsonParser = new ModelParser<AddressModel>();
					addressModels = jsonParser.parseList(output, AddressModel.class);
					// An empty reply hides the manage button and shows the empty view, leaving the
					// adapter's earlier data in place.
					if(addressModels.size()<1){
						rightBtn.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}else{
						rightBtn.setVisibility(View.VISIBLE);
						setViewToNormal();
						// Uses AddressModel's natural ordering, after which the first element is
						// treated as the default address.
						Collections.sort(addressModels);
                        // When the first address is not the default, it is marked as default
                        // locally and the server is told. The reply is only logged, so the local
                        // flag stays 1 even if the call fails.
                        if(addressModels.get(0).getIsDefault() == 0){  //如果默认收货地址是0
                            addressModels.get(0).setIsDefault(1);
                            ShopApi.getInstance().setDefaultDeliveryAddress(Session.getCustomerId(AddressManageActivity.this),addressModels.get(0).getDeliveryId(),1,new StandardCallback(AddressManageActivity.this) {
                                @Override
                                public void onResult(HttpResult result) throws Exception {
                                    Log.i(TAG, "设为默认成功");
                                }
                                @Override
                                public void onError(int errorCode) {
                                    Log.i(TAG, "设为默认失败");
                                }
                            });
                        }
						addressAdapter.setData(addressModels);
						// Setting the adapter again on each load puts the list back at page 1's
						// data.
						swipeMenuListView.setAdapter(addressAdapter);
						findViewById(R.id.rl_manager).setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					}
					stopLoading();
				} catch (JSONException e) {
					onError(result);
					e.printStackTrace();
				}
			}
			@Override
			public void onError(HttpResult result) {
				stopLoading();
			}
			@Override
			public void onError(int errorCode) {
				stopLoading();
			}
		});
	}
	
	private void initTitle() {
		this.title = (TextView) this.findViewById(R.id.tv_title);
		title.setText("管理收货地址");
		title.setTextSize(20.0f);
		ImageButton imgBtnBack = (ImageButton) this.findViewById(R.id.ibt_back);
		imgBtnBack.setOnClickListener(this);
		rightBtn =(TextView) this.findViewById(R.id.tv_rightBtn);
		rightBtn.setTextSize(16.0f);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
	}
	
	/**
	 * Every row gets one red delete item 90dp wide, which is why the click handler only handles
	 * index 0.
	 */
	private void initSwipeListView() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						AddressManageActivity.this);
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				openItem.setWidth(ScreenUtil.dpToPx(AddressManageActivity.this, 90.0f));
				openItem.setTitle("删除");
				openItem.setTitleSize(15);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		swipeMenuListView.setMenuCreator(creator);
		// step 2. listener item click event
		swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// A single swipe delete stores just that row's id as a string, replacing any
					// batch selection held in deliveryIds.
					deliveryIds = addressAdapter.getModels().get(position).getDeliveryId()+"";
					showDeleteTipDialog("确定要删除此收货地址吗？");
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * Holds whatever ids were chosen last, either by swipe delete or by batch delete; the dialog's
	 * confirm button sends this value.
	 */
	private String deliveryIds;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_select_all:
				// Toggles between selecting and clearing every row, using the view's selected
				// state as the current state.
				if(tvSelectAll.isSelected()){
					addressAdapter.setAllSelected(0);
					tvSelectAll.setSelected(false);
				}else{
					addressAdapter.setAllSelected(1);
					tvSelectAll.setSelected(true);
				}
				break;
			case R.id.btn_selected_delete:
				// The ids come from the adapter's current selection and are sent only when the
				// dialog is confirmed.
				deliveryIds = addressAdapter.getDeleteIds();
				showDeleteTipDialog("删除后将无法恢复\n您确定要执行此操作？");
				break;
			case R.id.btn_new_address:
				startActivity(new Intent(AddressManageActivity.this,AddressDetailActivity.class),false);
				break;
			case R.id.empty_view_btn_add_address:
				startActivity(new Intent(AddressManageActivity.this, AddressDetailActivity.class), false);
				break;
			case R.id.ibt_back:
				// In manage mode, back only returns to normal mode; otherwise the screen closes.
				if(rightBtn.getText().toString().equals(CANCLE)){
					setViewToNormal();
				}else{
					finishAnimation();
				}
				break;
			case R.id.tv_rightBtn:
				// Switches between the two modes, going by the button's current text.
				if(rightBtn.getText().equals(MANAGER)){
					setViewToManage();
				}else if(rightBtn.getText().equals(CANCLE)){
					setViewToNormal();
				}
				break;
		}
	}
	
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("ACTION_REFRESH_DELIVERYLIST");
		this.registerReceiver(refreshBroadcastReceiver, myIntentFilter);
	}
	
	private DeleteTipDialog deleteTipDialog;
	
	/**
	 * The dialog is built once, at 5/6 of the screen width, with fixed listeners. Later calls only
	 * replace the message, and confirm reads deliveryIds when it is tapped.
	 */
	public void showDeleteTipDialog(String str) {
		if (deleteTipDialog == null) {
			deleteTipDialog = new DeleteTipDialog(this,ScreenUtil.getScreenWidth(this) * 5 / 6);
			deleteTipDialog.setLeftButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					deleteTipDialog.cancel();
				}
			});
			deleteTipDialog.setRightButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					deleteItem(deliveryIds);
					deleteTipDialog.dismiss();
				}
			});
		}
		deleteTipDialog.getTitleView().setText(str);
		deleteTipDialog.show();
	}
	
	/**
	 * On success the list reloads from page 1, the delete button is greyed and disabled, and the
	 * view returns to normal mode. On failure only a toast is shown and the mode stays.
	 */
	public void deleteItem(String deliveryIds){
		ShopApi.getInstance().deleteDeliveryAddress(Session.getCustomerId(this), deliveryIds, new StandardCallback(this) {
			@Override
			public void onResult(HttpResult result) throws Exception {
				ToastUtil.showShort(AddressManageActivity.this, "删除成功！");
				initData();
				btnDelete.setEnabled(false);
				btnDelete.setBackgroundResource(R.drawable.btn_round_gray);
				setViewToNormal();
			}
			
			@Override
			public void onError(int errorCode) {
				ToastUtil.showShort(AddressManageActivity.this, "删除失败！");
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// The field is cleared after unregistering, so the receiver is unregistered at most once.
		if (this.refreshBroadcastReceiver!=null) {
			this.unregisterReceiver(refreshBroadcastReceiver);
			this.refreshBroadcastReceiver=null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press, with repeat count 0, the same way as the title's back
		// button, and consumes it. Repeated key events go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(rightBtn.getText().toString().equals(CANCLE)){
				setViewToNormal();
			}else{
				finishAnimation();
			}
            return true;
        } else{
        	return super.onKeyDown(keyCode, event);
        }
	}
	
	/**
	 * Every entry into manage mode starts with nothing selected and hides the new-address button.
	 */
	public void setViewToManage(){
		addressAdapter.setIsManager(1);
		addressAdapter.setAllSelected(0);
		tvSelectAll.setSelected(false);
		btnNewAddress.setVisibility(View.GONE);
		tvSelectAll.setVisibility(View.VISIBLE);
		btnDelete.setVisibility(View.VISIBLE);
		rightBtn.setText(CANCLE);
	}
	
	/**
	 * Also called on each non-empty load, so a reload always ends in normal mode.
	 */
	public void setViewToNormal(){
		rightBtn.setText(MANAGER);
		addressAdapter.setIsManager(0);
		tvSelectAll.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
		btnNewAddress.setVisibility(View.VISIBLE);
	}
}
