/*
 * Renders answer buttons for a quiz question in single-choice, multi-choice or true/false mode,
 * wrapping them onto extra rows when they do not fit the width. buildChoices fills choiceButtons
 * and the view tree from choiceMode, choiceCount, smallMode and errorMode. Changes to those fields
 * need a rebuild through reset or a mode setter, except errorMode, which setErrorMode also applies
 * to the existing buttons. checkChoice and checkAnswer set buttons from outside, getCheckAnswers
 * reads the answer back, and check changes reach OnChoiceChangedListener. onMeasure and onLayout
 * run the same row arithmetic, so placement matches the measured height.
 */
package com.my.studenthdpad.content.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.utils.StrUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ChoiceView extends RadioGroup {

    private boolean initialized = false;
    
    private int choiceCount;
    // 1: 单选, 2: 多选, 3: 判断
    private int choiceMode;
    private boolean smallMode;
    private boolean errorMode;
    boolean enabled = true;

    private OnChoiceChangedListener choiceChangedListener;
    
    private Context mContext;
    
    /**
     * Maps each index 0..choiceCount-1 to the button shown at that position; each button's tag
     * holds the same index.
     */
    private HashMap<Integer, CompoundButton> choiceButtons;
    
    public ChoiceView(Context context) {
        this(context, null);
    }

    public ChoiceView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChoiceView);
        // Index 1 gives the number of choices (default 4) and index 0 the mode (default 1); index
        // 3 is small mode and index 2 error mode, both default false.
        choiceCount = ta.getInteger(1, 4);
        choiceMode = ta.getInteger(0, 1);
        smallMode = ta.getBoolean(3, false);
        errorMode = ta.getBoolean(2, false);
        ta.recycle();

        choiceButtons = new HashMap<Integer, CompoundButton>();
        
        buildChoices();
    }
    
    public void setSingleChoiceMode(){
        choiceMode = 1;
        reset();
    }
    
    public void setMultiChoiceMode(){
        choiceMode = 2;
        reset();
    }
    
    /**
     * Drops every child and map entry before rebuilding, so buttons are never duplicated; any
     * checked state is lost.
     */
    public void reset(){
        removeAllViews();
        if (choiceButtons == null){
            choiceButtons = new HashMap<Integer, CompoundButton>();
        }else{
            choiceButtons.clear();
        }
        buildChoices();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int height = 0;
        // 记录每一行的高度
        int childHeight = 0;
        // 一个空间预留
        int reserveWidth = 2;
        // button的水平间距
        int horizontalSpace = 10;
        // 当前行号
        int row = 0;

        // 记录当前行的宽度
        int childWidth = 0;
        int count = getChildCount();
        
        // Children are measured unconstrained, so each takes its natural size. The running width
        // adds 2 px of reserve per child, plus 10 px of spacing before every child except index 0.
        // Example at 200 px wide with 60 px children: 62, then 134, then 206 overflows, so the
        // third child starts row 1 and the running width restarts at 60.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            // 测量每一个child的宽和高
            child.measure(0, 0);
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            
            if ( i == 0){
                childWidth += (cWidth + reserveWidth);
            }else{
                childWidth += (cWidth + reserveWidth + horizontalSpace);
            }
            childHeight = cHeight;
            // Height is (row + 1) times the latest child's height, which assumes all rows share
            // one height; heightMeasureSpec is not consulted.
            height = row * childHeight + childHeight;

            // 是否需要换行
            if (childWidth > widthSize) {
                row++;
                height = row * childHeight + childHeight;
                childWidth = cWidth;

            }
        }

        setMeasuredDimension(widthSize, height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();

        int height = 0;
        int childHeight = 0;
        int reserveWidth = 2;
        int horizontalSpace = 10;
        int row = 0;

        int childWidth = 0;

        // Mirrors the arithmetic in onMeasure; the two must stay in step or children fall outside
        // the measured height.
        int width = r - l;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            if ( i == 0){
                childWidth += (cWidth + reserveWidth);
            }else{
                childWidth += (cWidth + reserveWidth + horizontalSpace);
            }
            childHeight = cHeight;
            height = row * childHeight + childHeight;

            if (childWidth > width) {
                row++;
                childWidth = cWidth;
                height = row * childHeight + childHeight;
                childWidth = cWidth;

            }
            // The running width is the child's right edge. In the example above, the first child
            // spans 2 to 62, the second 74 to 134, and the wrapped third 0 to 60 on row 1. The
            // test uses i rather than the first visible child, so if child 0 is gone, the next
            // child still gets the spacing.
            child.layout(childWidth - cWidth, height - cHeight, childWidth, height);
        }

    }
    
    private void buildChoices(){
        
        // True/false mode forces two buttons and falls through into the radio-button branch, which
        // labels them from string resources instead of letters.
        switch (choiceMode){
        case 3:
            choiceCount = 2;
        case 1:
            RadioButton choiceRB;
            for (int i = 0; i < choiceCount; i++) {
                if (smallMode) {
                    choiceRB = (RadioButton) LayoutInflater.from(mContext).inflate(
                            R.layout.item_singlechoice_raidobutton_small, this, false); 
                } else { 
                    choiceRB = (RadioButton) LayoutInflater.from(mContext).inflate(
                            R.layout.item_singlechoice_raidobutton, this, false);
                }
                if (errorMode){
                    choiceRB.setBackgroundResource(R.drawable.sel_choice_background_error);
                }
                choiceButtons.put(i, choiceRB);
                if (choiceMode == 3){
                    if (i == 0){
                        choiceRB.setText(R.string.dui);
                    }else{
                        choiceRB.setText(R.string.cuo);
                    }
                }else{
                    // Labels are letters counted from 'A' by index, so i = 2 gives "C"; this same
                    // text is what listeners and getCheckAnswers report.
                    choiceRB.setText(String.valueOf((char) (65 + i)));
                }
                choiceRB.setTag(i);
                this.addView(choiceRB);
            }
            // Runs only when a choice listener is set. The group passes the id of the checked
            // button, and that button's label and index tag go to the listener; outside error mode
            // its background is switched to the normal selector.
            setOnCheckedChangeListener(new OnCheckedChangeListener() {
                
                @Override
                public void onCheckedChanged(RadioGroup group, int i) {
                    if (choiceChangedListener != null){
                        RadioButton rBtn = (RadioButton) group.findViewById(i);
                        if (!errorMode) {
                            rBtn.setBackgroundResource(R.drawable.sel_choice_background);
                        }
                        choiceChangedListener.onChoiceChanged(rBtn.getText().toString(), (Integer) rBtn.getTag());
                    }
                }
            });
            break;
        case 2:
            CheckBox choiceCB;
            for (int i = 0; i < choiceCount; i++) {
                if (smallMode) {
                    choiceCB = (CheckBox) LayoutInflater.from(mContext).inflate(
                            R.layout.item_multichoice_checkbox_small, this, false); 
                } else { 
                    choiceCB = (CheckBox) LayoutInflater.from(mContext).inflate(
                            R.layout.item_multichoice_checkbox, this, false);
                }
                if (errorMode){
                    choiceCB.setBackgroundResource(R.drawable.sel_choice_background_error);
                }
                choiceButtons.put(i, choiceCB);
                choiceCB.setText(String.valueOf((char) (65 + i)));
                choiceCB.setTag(i);
                this.addView(choiceCB);
                
                // Held in a final local so that each listener restyles its own box.
                final CheckBox currentCB = choiceCB;
                choiceCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    
                    @Override
                    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                        if (choiceChangedListener != null){
                            // Rebuilds the full answer from every checked box in the map's
                            // iteration order, while the index passed on is the box that just
                            // changed.
                            StringBuilder sb = new StringBuilder();
                            for (CompoundButton cb : choiceButtons.values()){
                                if (cb.isChecked()){
                                    sb.append(cb.getText().toString());
                                }
                            }
                            if (!errorMode) {
                                currentCB.setBackgroundResource(R.drawable.sel_choice_background);
                            }
                            choiceChangedListener.onChoiceChanged(sb.toString(), (Integer) arg0.getTag());
                        }
                    }
                });
            }
            break;
        }
    }
    
    /**
     * Single mode checks the button at which only when 0 <= which < choiceCount. True/false mode
     * accepts 0 or 1, and multi mode ignores the call. Checking a radio button fires the group
     * listener, so the change is reported.
     */
    public void checkChoice(int which){
        switch (choiceMode){
        case 1:
            for (int i = 0; i < choiceCount; i++){
                if (i == which) {
                    CompoundButton choiceButton = choiceButtons.get(which);
                    if (choiceButton != null){
                        choiceButton.setChecked(true);
                    }
                    break;
                }
            }
            break;
        case 3:
            switch (which){
            case 0:
                choiceButtons.get(which).setChecked(true);
                break;
            case 1:
                choiceButtons.get(which).setChecked(true);
                break;
            default:
                break;
            }
            break;
        }
    } 
    
    /**
     * Single mode checks the button whose label equals answer and unchecks the rest. Multi mode
     * checks every label contained in answer, so "AC" checks A and C and clears the others.
     * True/false mode accepts the two fixed strings, or "1"/"2", for the first and second button.
     * Each setChecked call can fire a change listener.
     */
    public void checkAnswer(String answer){
        if (StrUtils.isNullOrEmpty(answer)) return;
        
        switch (choiceMode){
        case 1:
            for (Map.Entry<Integer, CompoundButton> entry : choiceButtons.entrySet()) {  
                CompoundButton choiceButton = entry.getValue();  
                
                 if (answer.equals( choiceButton.getText().toString())) {
                     choiceButton.setChecked(true);
                 }else{
                     choiceButton.setChecked(false);
                 }
            }
            break;
        case 2:
            for (Map.Entry<Integer, CompoundButton> entry : choiceButtons.entrySet()) {  
                CompoundButton choiceButton = entry.getValue();  
                
                if (answer.contains( choiceButton.getText().toString())) {
                    choiceButton.setChecked(true);
                }else{
                    choiceButton.setChecked(false);
                }
            }
            break;
        case 3:
            if ("对".equals(answer) || "1".equals(answer)){
                choiceButtons.get(0).setChecked(true);
            }else if ("错".equals(answer) || "2".equals(answer)){
                choiceButtons.get(1).setChecked(true);
            }
            break;
        }
    }
    
    /**
     * Returns the first checked label in single mode, the joined labels in multi mode (empty when
     * none are checked), and "1" or "2" by index in true/false mode. It returns null when nothing
     * is checked in single or true/false mode, or when the mode is unknown.
     */
    public String getCheckAnswers(){
        switch (choiceMode){
        case 1:
            for (int i = 0; i < choiceCount; i++){
                CompoundButton choiceButton = choiceButtons.get(i);
                if (choiceButton != null && choiceButton.isChecked()){
                    return choiceButton.getText().toString();
                }
            }
            break;
        case 2:
            StringBuilder sb = new StringBuilder();
            for (CompoundButton cb : choiceButtons.values()){
                if (cb.isChecked()){
                    sb.append(cb.getText().toString());
                }
            }
            return sb.toString();
        case 3:
            for (int i = 0; i < choiceCount; i++){
                CompoundButton choiceButton = choiceButtons.get(i);
                if (choiceButton != null && choiceButton.isChecked()){
                    return String.valueOf(i + 1);
                }
            }
            break;
        }
        return null;
    }
    
    /**
     * Only stored; the number of buttons changes on the next reset or mode setter.
     */
    public void setChoiceNumber(int number){
        this.choiceCount = number;
    }
    
    /**
     * Like setChoiceNumber, this takes effect only on the next rebuild.
     */
    public void setSmallMode(boolean smallMode){
        this.smallMode = smallMode;
    }
    
    /**
     * Unlike the other setters, this restyles existing buttons at once. Later checks keep the
     * error background, because the listeners switch it only while errorMode is false.
     */
    public void setErrorMode(boolean isError){
        this.errorMode = isError;
        Iterator<Integer> iterator = choiceButtons.keySet().iterator();  

        while (iterator.hasNext()) {  
            Integer key = iterator.next();  
            if (isError) {
                choiceButtons.get(key).setBackgroundResource(R.drawable.sel_choice_background_error);
            } else {
                choiceButtons.get(key).setBackgroundResource(R.drawable.sel_choice_background);
            }
        }
    }
    
    public void setChoiceChangedListener(OnChoiceChangedListener listener) {
        this.choiceChangedListener = listener;
    }
    
    public interface OnChoiceChangedListener {
        public void onChoiceChanged(String answer, int which);
    }

}
