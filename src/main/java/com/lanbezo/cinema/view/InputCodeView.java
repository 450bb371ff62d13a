/*
 * A numeric keypad that fills four code slots and hands the finished code to an IDone callback,
 * shown as a full-screen PopupWindow. Key taps reach onClick, which calls optionResult to fill the
 * first empty slot or delResult to clear the last filled one. Filling the fourth slot triggers
 * commit, which passes the joined digits with the stored type and id to actionDone. setRootView,
 * setType and setId are expected before input, and showCodeView needs a view built with an
 * activity context. dismiss, or a tap on the outer layout, closes the popup.
 */
package com.lanbezo.cinema.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.CustomDialog;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;

/**
 * 输入四位码的自定义数字键盘
 */
public class InputCodeView extends LinearLayout implements View.OnClickListener {
    private LinearLayout ll_content;
    private LinearLayout ll;
    private TextView keyOne, keyTwo, keyThree, keyFour,
            keyFive, keySix, keySeven, keyEight,
            keyNine, keyZero, keyDel, titleView, code_one, code_two,
            code_three, code_four,exchangeInfos;
    private IDone iDone;

    /**
     * The type and id are used only to be passed back unchanged through actionDone.
     */
    public void setType(int type) {
        mType = type;
    }

    private int mType;

    public void setId(String id) {
        mId = id;
    }

    private String mId;
    /**
     * 弹框
     */
    private PopupWindow popupWindow;
    private Context context;
    private CustomDialog dialog;
    public InputCodeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public InputCodeView(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inflates the keypad layout into this view, then routes every key and both container layouts
     * to onClick.
     */
    private void init() {
        inflate(getContext(), R.layout.input_exchange_code_view, this);
        ll = (LinearLayout) findViewById(R.id.ll);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        code_one = (TextView) findViewById(R.id.tv_exchange_code_one);
        code_two = (TextView) findViewById(R.id.tv_exchange_code_two);
        code_three = (TextView) findViewById(R.id.tv_exchange_code_three);
        code_four = (TextView) findViewById(R.id.tv_exchange_code_four);
        titleView = (TextView) findViewById(R.id.tv_input_view_title);
        exchangeInfos = (TextView) findViewById(R.id.tv_exchange_infos);
        keyOne = (TextView) findViewById(R.id.tv_key_one);
        keyTwo = (TextView) findViewById(R.id.tv_key_two);
        keyThree = (TextView) findViewById(R.id.tv_key_three);
        keyFour = (TextView) findViewById(R.id.tv_key_four);
        keyFive = (TextView) findViewById(R.id.tv_key_five);
        keySix = (TextView) findViewById(R.id.tv_key_six);
        keySeven = (TextView) findViewById(R.id.tv_key_seven);
        keyEight = (TextView) findViewById(R.id.tv_key_eight);
        keyNine = (TextView) findViewById(R.id.tv_key_nine);
        keyZero = (TextView) findViewById(R.id.tv_key_zero);
        keyDel = (TextView) findViewById(R.id.tv_key_del);
        keyOne.setOnClickListener(this);
        keyTwo.setOnClickListener(this);
        keyThree.setOnClickListener(this);
        keyFour.setOnClickListener(this);
        keyFive.setOnClickListener(this);
        keySix.setOnClickListener(this);
        keySeven.setOnClickListener(this);
        keyEight.setOnClickListener(this);
        keyNine.setOnClickListener(this);
        keyZero.setOnClickListener(this);
        keyDel.setOnClickListener(this);
        ll.setOnClickListener(this);
        // The inner content gets this listener too, so taps on it fall to the default branch and
        // are consumed instead of reaching the outer layout that dismisses.
        ll_content.setOnClickListener(this);
    }

    public void setTitle(String title,String exchangeInfo) {
        if(!Util.Companion.isEmpty(title)){
            // A value that Util.isEmpty rejects leaves the layout's current text in place.
            titleView.setText(""+title);
        }
        if(!Util.Companion.isEmpty(exchangeInfo)){
            exchangeInfos.setText(""+exchangeInfo);
        }
    }

    public void setRootView(IDone base_activity) {
        iDone = base_activity;
    }

    public void showCodeView(InputCodeView inputCodeView) {
        // A context that is not an Activity throws ClassCastException before the popup is built;
        // the later cast also requires a BaseActivity, whose root view anchors the popup at the
        // bottom.
        if (context instanceof Activity || context instanceof FragmentActivity) {

        } else {
            throw new ClassCastException("context is not instanceof activity");
        }
        popupWindow = new PopupWindow(inputCodeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Color 0 is fully transparent ARGB, so the popup adds no backdrop of its own.
        ColorDrawable cd = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(R.style.UnderPopupWindow);
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores the activity window to full opacity; backgroundAlpha writes the
                        // alpha into the window attributes of the given context, which must be an
                        // Activity.
                        backgroundAlpha(context,1f);
                    }
                });
        BaseActivity tempActivity=(BaseActivity)context;
        popupWindow.showAtLocation(tempActivity.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    public void backgroundAlpha(Context context,float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)context).getWindow().setAttributes(lp);
    }

    public void clearCode(){
        code_one.setText("");
        code_two.setText("");
        code_three.setText("");
        code_four.setText("");
    }

    private void commit() {
        // Reports only when the joined code is non-empty and a callback is set; because commit
        // runs after the fourth slot fills, the code has four characters.
        if (!Util.Companion.isEmpty(getResult())&&iDone!=null) {
            iDone.actionDone(getResult(),mType,mId);
        }
    }

    private String getResult() {
        String result="";
        // If all four slots are empty, a toast is shown and an empty string is returned; otherwise
        // the slots are joined in order, e.g. 1, 2, 3 and 4 give 1234.
        if(Util.Companion.isEmpty(code_one.getText().toString())&&
                Util.Companion.isEmpty(code_two.getText().toString())&&
                Util.Companion.isEmpty(code_three.getText().toString())&&
                Util.Companion.isEmpty(code_four.getText().toString())){
            Util.Companion.toastMsg(context,"请输入正确的核销码");
        }else{
            result=new StringBuffer().append(code_one.getText().toString())
                    .append(code_two.getText().toString()).append(code_three.getText().toString())
                    .append(code_four.getText().toString()).toString();
        }
        return result;
    }

    public void dismiss(){
        // Does nothing when the popup was never shown or is already closed.
        if(popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public interface IDone{
        void actionDone(String code,int mType,String mId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the outer layout closes the popup; the typed digits stay until clearCode.
            case R.id.ll:
                dismiss();
                break;
            case R.id.tv_key_del:
                delResult();
                break;
            case R.id.tv_key_eight:
                optionResult("8");
                break;
            case R.id.tv_key_five:
                optionResult("5");
                break;
            case R.id.tv_key_four:
                optionResult("4");
                break;
            case R.id.tv_key_nine:
                optionResult("9");
                break;
            case R.id.tv_key_one:
                optionResult("1");
                break;
            case R.id.tv_key_seven:
                optionResult("7");
                break;
            case R.id.tv_key_six:
                optionResult("6");
                break;
            case R.id.tv_key_three:
                optionResult("3");
                break;
            case R.id.tv_key_two:
                optionResult("2");
                break;
            case R.id.tv_key_zero:
                optionResult("0");
                break;
            default:
                break;
        }
    }

    private void delResult() {
        // Clears from the last slot backwards, so with 1, 2 and 3 typed a delete leaves 1 and 2.
        if(!Util.Companion.isEmpty(code_four.getText().toString())){
            code_four.setText("");
        }else if(!Util.Companion.isEmpty(code_three.getText().toString())){
            code_three.setText("");
        }else if(!Util.Companion.isEmpty(code_two.getText().toString())){
            code_two.setText("");
        }else if(!Util.Companion.isEmpty(code_one.getText().toString())){
            code_one.setText("");
        }
    }

    private void optionResult(String code) {
        // Fills the first empty slot; once all four hold a digit, further keys are ignored until a
        // delete or clearCode.
        if(Util.Companion.isEmpty(code_one.getText().toString())){
            code_one.setText(code);
        }else if(Util.Companion.isEmpty(code_two.getText().toString())){
            code_two.setText(code);
        }else if(Util.Companion.isEmpty(code_three.getText().toString())){
            code_three.setText(code);
        }else if(Util.Companion.isEmpty(code_four.getText().toString())){
            code_four.setText(code);
            // Reaching the fourth digit submits at once, and there is no separate confirm key.
            commit();
        }
    }
}
