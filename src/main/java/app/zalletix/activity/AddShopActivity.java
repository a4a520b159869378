/*
 * Lets the user add a store by entering a code on a custom keypad or by scanning one, looks the
 * code up on the server, and opens ShopJoinActivity with the result. Typed, scanned and
 * button-triggered input all go through getBusinessInfoByCode, which reads the current code back
 * from keyBoard. The login button's enabled state follows the keypad: each keystroke disables it,
 * and a finished entry or an accepted scan enables it. Every lookup is gated on Session.customer
 * being non-null, because the request sends the customer id.
 */
package app.zalletix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15454.R;

import com.android.laidianyi.a.ShopApi;
import com.android.laidianyi.common.Session;
import com.android.laidianyi.model.TmallShopModel;
import com.android.volley.VolleyError;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.HttpResult;
import com.u1city.module.common.LogUtil;
import com.u1city.module.common.RequestListener;
import com.u1city.module.util.KeyboardUtil;
import com.u1city.module.util.PreferenceUtil;
import com.u1city.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class AddShopActivity extends RealBaseActivity implements View.OnClickListener{

    private TextView msgTv;
    private Button loginBtn;
    private ImageButton backIb;
    /**
     * Holds the entered code. This class reads and changes it only through getCode, setCode, clear
     * and showKeyboard, so keyBoard is the single source of the code used for lookups.
     */
    private KeyboardUtil keyBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_addshop,R.layout.title_default);
    }

    @Override
    public void initView() {
        backIb= (ImageButton) findViewById(R.id.ibt_back);
        backIb.setOnClickListener(this);
        TextView title= (TextView) findViewById(R.id.tv_title);
        title.setTextSize(20);
        title.setText("添加门店");
        ImageView iv_share= (ImageView) findViewById(R.id.iv_share);
        iv_share.setImageDrawable(getResources().getDrawable(R.drawable.ic_title_scan));
        iv_share.setVisibility(View.VISIBLE);
        iv_share.setOnClickListener(this);

        msgTv= (TextView) findViewById(R.id.tv_msg);
        loginBtn=(Button) findViewById(R.id.btn_login);
        loginBtn.setOnClickListener(this);
        // Starts disabled. Only inputHasOver or an accepted scan result enables it, and each
        // inputIng call disables it again.
        loginBtn.setEnabled(false);
        LinearLayout inputLay= (LinearLayout) findViewById(R.id.llyt_input);
        keyBoard=new KeyboardUtil(this, inputLay, new KeyboardUtil.InputListener() {
            @SuppressLint("NewApi")
            @Override
            public void inputIng(String inputStr) {
                loginBtn.setEnabled(false);
            }

            @SuppressLint("NewApi")
            @Override
            public void inputHasOver(String inputStr) {
                loginBtn.setEnabled(true);
                // getBusinessInfoByCode reads Session.customer.getCustomerId(), so the lookup is
                // skipped while Session.customer is null. The button is still enabled in that case.
                if(Session.customer!=null) {
                    getBusinessInfoByCode();
                }
            }
        });

        // Opens the keypad as soon as the screen is built, so the user can type without tapping
        // first.
        keyBoard.showKeyboard();
        // Returning false lets the touch continue to the layout's normal handling after
        // keyBoard.showKeyboard() runs.
        inputLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyBoard.showKeyboard();
                return false;
            }
        });
        backIb.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }



    /**
     * 根据导购码获取商家信息
     */
    public void getBusinessInfoByCode() {
        // Captured as final so that the same trimmed value sent in the request is later stored on
        // the model passed to ShopJoinActivity.
        final String code = keyBoard.getCode().trim().toString();
        ShopApi.getInstance().getBusinessInfoByCode(code,Session.customer.getCustomerId(),new RequestListener(this){

            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.info(BaseActivity.TAG, "getBusinessInfoByCode:" + response);
                HttpResult result = new HttpResult(response);
                // Only a success result leads on to the join screen. Any other result shows msgTv
                // and clears the keypad so the code can be typed again.
                if(result.isSuccess()) {
                    TmallShopModel tmallShopModel = new TmallShopModel();
                    try {
                        tmallShopModel.setIsAdd(result.getResultInt("isAdd"));
                        tmallShopModel.setTmallShopId(result.getResultString("tmallShopId"));
                        tmallShopModel.setTmallShopName(result.getResultString("tmallShopName"));
                        tmallShopModel.setTmallShopLogo(result.getResultString("tmallShopLogo"));
                        tmallShopModel.setTmallShopSignature(result.getResultString("tmallShopSignature"));
                        tmallShopModel.setStoreId(result.getResultInt("storeId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startBrandJoinActivity(code,tmallShopModel);
                    AddShopActivity.this.finishAnimation();
                }else{
                    // msgTv is never hidden again in this class, so the message stays visible
                    // after a later lookup succeeds.
                    msgTv.setVisibility(View.VISIBLE);
                    keyBoard.clear();
                }
            }

            @Override
            public void onFailure(VolleyError arg0) {
                // A network failure only shows a toast. The entered code and the button state are
                // left as they were.
                ToastUtil.showLoadFailed(AddShopActivity.this);
            }
        });

    }

    private void startBrandJoinActivity(String code,TmallShopModel model) {
        if(model != null) {
            Intent intent = new Intent(this, ShopJoinActivity.class);
            // The code is set on the model before it is put into the intent, so the receiving
            // screen gets the shop fields and the code in one extra.
            model.setShopCode(code);
            intent.putExtra("EXTRA_TMALLSHOP_MESSAGE",model);
            startActivity(intent,true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_share:
                PreferenceUtil.putString(this,"TwoCode","TwoCode");
                Intent intent=new Intent(this,CustomCaptureActivity.class);
                // Request code 0 is never checked in onActivityResult, so any RESULT_OK result
                // reaching this activity is handled as a scan.
                startActivityForResult(intent, 0);
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.btn_login:
                if(Session.customer!=null){
                    getBusinessInfoByCode();
                }
                break;
            default:
                break;
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 处理扫描结果（在界面上显示）
        if (resultCode == RESULT_OK) {
            String guiderCode = intent.getStringExtra("code");
            LogUtil.error(TAG, "scanResult:" + guiderCode);
            // Everything after the first "code=" is taken as the code. For example,
            // "x?code=ABC123" gives "ABC123". This branch applies no length check.
            if(guiderCode.contains("code=")){
                guiderCode = guiderCode.substring(guiderCode.indexOf("code=") + 5);
                MobclickAgent.onEvent(this, "addShopByCode");
                keyBoard.setCode(guiderCode.trim());
                if(Session.customer!=null){
                    getBusinessInfoByCode();
                }
                loginBtn.setEnabled(true);

            }else if(guiderCode.length() ==6){
                MobclickAgent.onEvent(this, "codeLoginByCode");
                keyBoard.setCode(guiderCode.trim());
                if(Session.customer!=null){
                    getBusinessInfoByCode();
                }
                loginBtn.setEnabled(true);
            } else {
                ToastUtil.showLong(this, "门店码错误");
            }

        }
    }



}
