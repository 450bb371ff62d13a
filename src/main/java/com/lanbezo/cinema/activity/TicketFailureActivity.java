/*
 * Shows a screen with a contact phone number and the current date-time, lets the user dial that
 * number, and sends the user back to MainActivity. initView binds the views and click listeners,
 * and initData then fills the text. Both the back key and the back icon clear the task down to
 * MainActivity and finish this screen, so this screen never lies beneath it.
 */
package com.lanbezo.cinema.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.util.Util;

public class TicketFailureActivity extends BaseActivity implements View.OnClickListener {
    private TextView phone;
    private View ll_phone;
    private TextView time;
    private View iv_order_confirm_back;
    @Override
    public int getContentView() {
        return R.layout.layout_activity_ticketfailure;
    }

    @Override
    public void initView() {
        phone = (TextView) getView(R.id.tv_phone);
        ll_phone = getView(R.id.ll_phone);
        time = (TextView) getView(R.id.time);
        iv_order_confirm_back = getView(R.id.iv_order_confirm_back);
        iv_order_confirm_back.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The displayed text joins the raw number with its description, while callPhone dials only
        // the raw number.
        phone.setText(CApplication.getInstance().getLanbezoPhoneNumber() + CApplication.getInstance().getLanbezoPhoneNumberDesc());
        // The time shown is when the data was loaded, not when any failure happened, and it is not
        // refreshed afterwards.
        time.setText("" + Util.formatTimeYearChinese(System.currentTimeMillis()));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is taken over. It returns true so the default finish is skipped, and
        // every other key goes to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent1 = new Intent(this,MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_order_confirm_back:
                Intent intent = new Intent(TicketFailureActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_phone:
                callPhone();
                break;
        }
    }

    private void callPhone() {
        if(!Util.isEmpty(CApplication.getInstance().getLanbezoPhoneNumber())){
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CApplication.getInstance().getLanbezoPhoneNumber()));
            // When CALL_PHONE is not granted, the method returns without dialing and without
            // asking for the permission, so the tap has no visible effect. An empty number is
            // skipped the same way.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        }
    }
}
