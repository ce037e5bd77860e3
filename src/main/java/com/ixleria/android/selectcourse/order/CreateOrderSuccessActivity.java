/*
 * Shows a just-created order with its id, creation time and price, lets the user pick one of three
 * payment channels, and starts payment for that channel. onCreate reads the PayOrderInfo and order
 * time from the intent, binds the views, schedules a one-second CountDownTask on a Timer and
 * attaches an OrderPayPresenterImpl. The three select methods keep the checkboxes and labels
 * mutually exclusive, with Zhifubao as the default. The pay button sends the order id and the
 * chosen PayWayEnum code to the presenter, and its onPayInfo callback dispatches on whichever box
 * is checked at that moment. onDestroy cancels the timer and detaches the presenter.
 */
package com.ixleria.android.selectcourse.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import cn.ixleria.base.BasePayActivity;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.PayOrderInfo;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.utils.DateFormats;

import java.util.Calendar;
import java.util.Timer;

public class CreateOrderSuccessActivity extends BasePayActivity implements View.OnClickListener,PayView{
    /**
     * Order matters here: the extras are read before initViews, which fills the labels from
     * orderInfo and orderTime. The views also exist before startCountdown, whose first tick is
     * scheduled with no delay on the timer thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IxleriaApp.addActivity(this);
        setContentView(R.layout.activity_create_order_success);
        orderInfo=(PayOrderInfo)getIntent().getSerializableExtra("payOrderInfo");
        // A missing extra yields 0, which initViews treats as a request to show the current date
        // and time instead.
        orderTime=getIntent().getLongExtra("orderTime",0);
        initViews();
        startCountdown();
        payPresenter=new OrderPayPresenterImpl();
        payPresenter.attachView(this);
    }
    protected Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * These calendar fields are captured once, when the activity instance is constructed, not when
     * the countdown starts.
     */
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);//获得年份
    int month = calendar.get(Calendar.MONTH);//获得月份
    int day = calendar.get(Calendar.DAY_OF_MONTH);//获得天数
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    int second = calendar.get(Calendar.SECOND);
    long lastTickDays = 0;
    long lastTickHours = 0;
    long lastTickMinutes = 0;
    long countdownSeconds;
    long countdownDays = 0;
    long countdownHours = 0;
    long countdownMinutes = 0;
    /**
     * One Timer per activity; once cancelled in onDestroy it cannot be scheduled again, since
     * Timer.schedule throws IllegalStateException on a cancelled timer.
     */
    private Timer timer = new Timer();
    TextView timeDownText;
    private PayOrderInfo orderInfo;
    private TextView orderIdText;
    private TextView createTimeText;
    private TextView priceText;
    private long orderTime;
    private PayPresenter payPresenter;

    private void initViews(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setBackgroundResource(R.drawable.bg_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("订单提交成功");
        timeDownText=(TextView)findViewById(R.id.txt_time_down);
        orderIdText = (TextView) findViewById(R.id.txt_order_id);
        createTimeText = (TextView) findViewById(R.id.txt_create_order_time);
        priceText=(TextView)findViewById(R.id.txt_price);
        if(orderTime==0){
            createTimeText.setText(DateFormats.getNowDateTime());
        }else{
            createTimeText.setText(DateFormats.formatDateTime(orderTime));
        }
        // Without order info the id and price labels keep their layout text; the pay button
        // repeats this check before requesting payment.
        if(orderInfo!=null&&orderInfo.getObj()!=null){
            orderIdText.setText(orderInfo.getObj().getOrderId());
            priceText.setText("¥"+ActivityUtil.formatPrice(orderInfo.getObj().getTotalFee()));
        }
        zhifubaoText=(TextView)findViewById(R.id.txt_zhifubao);
        yinlianText=(TextView)findViewById(R.id.txt_yinlian);
        weixinText=(TextView)findViewById(R.id.txt_weixin);
        findViewById(R.id.layout_pay_zhifubao).setOnClickListener(this);
        findViewById(R.id.layout_pay_yinlian).setOnClickListener(this);
        findViewById(R.id.layout_pay_weixin).setOnClickListener(this);
        checkboxZhifubao=(CheckBox)findViewById(R.id.checkbox_zhifubao);
        checkboxYinlian=(CheckBox)findViewById(R.id.checkbox_yinlian);
        checkboxWeixin=(CheckBox)findViewById(R.id.checkbox_weixin);
        // Both the row layouts and the checkboxes route to onClick. A tap on a checked box toggles
        // it off, then the select method checks it again, so a channel can't be left unselected.
        checkboxWeixin.setOnClickListener(this);
        checkboxYinlian.setOnClickListener(this);
        checkboxZhifubao.setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        // Zhifubao is the initial choice, so one box is checked from the start.
        selectZhifubao();
    }
    /**
     * Any menu item closes the screen before the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs CountDownTask immediately and then every 1000 ms on the Timer's background thread.
     */
    public void startCountdown(){
        timer.schedule(new CountDownTask(this), 0, 1000);
    }
    /**
     * Cancelling the timer stops further ticks. The null check covers teardown when onCreate never
     * reached the presenter creation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        if(payPresenter!=null){
            payPresenter.detachView();
        }
        IxleriaApp.destoryActivity(this);
    }
    private CheckBox checkboxZhifubao,checkboxYinlian,checkboxWeixin;
    private TextView zhifubaoText,yinlianText,weixinText;
    /**
     * Each select method sets both the label's selected state and the checkbox, so exactly one
     * channel is marked.
     */
    private void selectZhifubao(){
        zhifubaoText.setSelected(true);
        yinlianText.setSelected(false);
        weixinText.setSelected(false);
        checkboxZhifubao.setChecked(true);
        checkboxYinlian.setChecked(false);
        checkboxWeixin.setChecked(false);
    }
    private void selectWeixin(){
        zhifubaoText.setSelected(false);
        yinlianText.setSelected(false);
        weixinText.setSelected(true);
        checkboxZhifubao.setChecked(false);
        checkboxYinlian.setChecked(false);
        checkboxWeixin.setChecked(true);
    }
    private void selectYinlian(){
        zhifubaoText.setSelected(false);
        yinlianText.setSelected(true);
        weixinText.setSelected(false);
        checkboxZhifubao.setChecked(false);
        checkboxYinlian.setChecked(true);
        checkboxWeixin.setChecked(false);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_pay_zhifubao:
                selectZhifubao();
                break;
            case R.id.checkbox_zhifubao:
                selectZhifubao();
                break;
            case R.id.layout_pay_weixin:
                selectWeixin();
                break;
            case R.id.checkbox_weixin:
                selectWeixin();
                break;
            case R.id.layout_pay_yinlian:
                selectYinlian();
                break;
            case R.id.checkbox_yinlian:
                selectYinlian();
                break;
            case R.id.btn_pay:
                // With no network only a toast is shown and no request is made.
                if (!NetworkUtil.isNetworkAvailable()) {
                    showToast("无网络,请检查网络设置");
                } else {
                    // pwe starts as ZHIFUBAO, so the Zhifubao code is sent if no box is checked.
                    // The checks run in the order Zhifubao, Weixin, Yinlian.
                    PayWayEnum pwe=PayWayEnum.ZHIFUBAO;
                    if(checkboxZhifubao.isChecked()){
                        pwe=PayWayEnum.ZHIFUBAO;
                    }else if(checkboxWeixin.isChecked()){
                        pwe=PayWayEnum.WEIXIN;
                    }else if(checkboxYinlian.isChecked()){
                        pwe=PayWayEnum.YINLIAN;
                    }
                    showLoadingView();
                    if(orderInfo!=null&&orderInfo.getObj()!=null){
                        // The channel goes out as the enum's numeric code turned into a string,
                        // for example WEIXIN becomes "199".
                        payPresenter.requestPayInfo(orderInfo.getObj().getOrderId(), ""+pwe.code);
                    }
                }
                break;
        }
    }

    @Override
    public void handleOtherMessage(Message msg) {

    }

    @Override
    public void onResult(BusEvent event) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showToast(String txt) {
        // Null text is ignored rather than passed to Toast.
        if(txt!=null){
            Toast.makeText(this,txt,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoadingView() {
        showPayLoading();
    }

    @Override
    public void hideLoadingView() {
        dismissPayLoading();
    }

    /**
     * This re-reads the checkboxes rather than reusing pwe, so the selection at callback time
     * picks the payment path. Yinlian goes through payOrder with true, and the other two use their
     * own start methods.
     */
    @Override
    public void onPayInfo(PayOrderInfo result) {
       dismissPayLoading();
        if(checkboxZhifubao.isChecked()){
            startAlipay(result);
        }else if(checkboxYinlian.isChecked()){
            payOrder(true,result);
        }else if(checkboxWeixin.isChecked()){
            startWeixinPay(result);
        }
    }
}
