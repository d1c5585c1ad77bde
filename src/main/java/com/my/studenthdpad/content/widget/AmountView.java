/*
 * Provides a minus/plus stepper for a purchase quantity, built from a layout that supplies a text
 * field and two buttons. The count lives in amount and changes only through onClick, which keeps
 * it at 1 or more and no higher than maxAmount, and rewrites the text field on each change. Sizes
 * come from styled attributes read once in the constructor. A registered OnAmountChangeListener
 * hears the count after every button click.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;

/** 
 * 类描述：购买数量控制View
 */
public class AmountView extends LinearLayout implements TextWatcher,
View.OnClickListener{
    private Button decreaseButton;
    private Button increaseButton;
    private TextView amountText;
    /**
     * Starts at 3 and is written to amountText only when a click changes it.
     */
    private int amount=3;// 商品数量    
    private int maxAmount = 5 ;//最大商品数量
    private OnAmountChangeListener amountListener;
    public AmountView(Context context) {
        this(context, null);
    }
    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        amountText = (TextView) findViewById(R.id.etAmount);
        decreaseButton = (Button) findViewById(R.id.btnDecrease);
        increaseButton = (Button) findViewById(R.id.btnIncrease);
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        // Attribute indices: 0 is button text size, 1 button width, 2 text size and 3 text width.
        // A missing width falls back to WRAP_CONTENT for the buttons and 80 px for the text, and a
        // missing size falls back to 0.
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.AmountView);
        int btnWidth = ta.getDimensionPixelSize(
                1, ViewGroup.LayoutParams.WRAP_CONTENT);
        int tvWidth = ta.getDimensionPixelSize(
                3, 80);
        int tvTextSize = ta.getDimensionPixelSize(
                2, 0);
        int btnTextSize = ta.getDimensionPixelSize(
                0, 0);
        ta.recycle();
        // Both buttons share one LayoutParams instance, so they always get the same width and fill
        // the row height.
        LayoutParams btnParams = new LayoutParams(btnWidth,
                LayoutParams.MATCH_PARENT);
        decreaseButton.setLayoutParams(btnParams);
        increaseButton.setLayoutParams(btnParams);
        // Zero means the attribute was absent, so the layout's own text size is kept; a set value
        // is applied in raw pixels.
        if (btnTextSize != 0) {
            decreaseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            increaseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        }
        LayoutParams tvParams = new LayoutParams(tvWidth,
                LayoutParams.MATCH_PARENT);
        amountText.setLayoutParams(tvParams);
        if (tvTextSize != 0) {
            amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTextSize);
        }
    }

    
    

    public void setOnAmountChangeListener(
            OnAmountChangeListener onAmountChangeListener) {
        this.amountListener = onAmountChangeListener;
    }
    
    public String getTextMsg(){
        return amount + "";
    }


    /**
     * Replaces the upper bound without touching amount; if it is set below the current count, both
     * buttons then leave the count unchanged.
     */
    public void setGoods_storage(int goods_storage) {
        this.maxAmount = goods_storage;
    }

    

    public interface OnAmountChangeListener {
        void onAmountChanged(View view, int amount);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }

    /**
     * Worked example with maxAmount 5: at 5 plus does nothing and minus gives 4; at 1 minus does
     * nothing. Focus is cleared and the listener is called on every click, whether or not the
     * count changed.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.btnDecrease:
            // 当购买数量少于或等于库存时
            if ( amount <= maxAmount ) {
                if(amount > 1){
                    amount--;
                    amountText.setText(amount +"");
                }
            }
            break;
        case R.id.btnIncrease:
            // 当购买数量少于库存时
            if ( amount < maxAmount ) {
                amount++;
                amountText.setText(amount +"");
            }
            break;
        default:
            break;
        }

        amountText.clearFocus();
        if (amountListener != null) {
            amountListener.onAmountChanged(this, amount);
        }    
    }
}
