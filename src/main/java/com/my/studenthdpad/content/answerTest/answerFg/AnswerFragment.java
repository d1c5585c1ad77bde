/*
 * Shows one question, with a title tab and a resolve tab, a grid of answer options, and four radio
 * buttons A to D. BaseFragment.onCreateView calls createContentView first and loadQuestion second,
 * so the views exist before loadQuestion fills them from quest. createContentView sizes and fills
 * the option grid from jsonQuest. loadQuestion sets the radio texts and picks single or multiple
 * choice for the grid from q_type. A checked radio button writes its letter into quest, and the
 * two tabs switch between answer mode and resolve mode.
 */
package com.my.studenthdpad.content.answerTest.answerFg;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.answerTest.adapter.QuestBeanGridAdapter;
import com.my.studenthdpad.content.answerTest.view.MyGridView;
import com.my.studenthdpad.content.entry.answerTest.JsonQuestBean;
import com.my.studenthdpad.content.entry.answerTest.QuestBean;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.DensityUtils;

/**
 * @describe 答题界面
 */

public class AnswerFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Both beans are set only by the two-argument constructor. If Android recreates the fragment
     * through the no-argument constructor, both stay null: createContentView then skips the grid
     * setup and loadQuestion returns at once.
     */
    JsonQuestBean jsonQuest = null;
    QuestBean quest = null;
    private QuestBeanGridAdapter optionAdapter;

    FrameLayout mContent;//内容
    RadioButton answerTitleButton;//题目
    RadioButton resolveTitleButton;//解析

    //单选题
    LinearLayout singleSelectionRoot;//单选题的GridView布局
    MyGridView optionGrid;//选项的GridView
    private RadioGroup optionGroup;//每个选项的GroupView
    RadioButton optionA;
    RadioButton optionB;
    RadioButton optionC;
    RadioButton optionD;
    private StringBuffer textBuffer;

    int q_type;//1单选，2多选
    boolean resolveMode;//解析模式
    boolean answerMode;//答题模式
    /**
     * The letter of the last checked radio button. It starts empty and keeps its old value when
     * the checked ID matches none of A to D.
     */
    private String selectedOption = "";
    private int position;

    public AnswerFragment() {

    }

    @SuppressLint("ValidFragment")
    public AnswerFragment(JsonQuestBean jsonQuest, QuestBean bean) {
        this.jsonQuest = jsonQuest;
        this.quest = bean;
    }

    /**
     * Needs the view to exist already, because answerTitleButton is assigned in createContentView.
     * Example: position 0 shows "第1题 题目".
     */
    public void updateTitle(int position) {//只更新了Title，没有更新内容
        this.position = position;
        Log.e("position fragment", position + "");
        answerTitleButton.setText("第" + (position + 1) + "题 题目");
    }

    /**
     * 创建视图
     */
    @Override
    protected View createContentView() {
        // Uses the activity cached in BaseFragment.onCreate, which runs before onCreateView.
        View view = View.inflate(activity, R.layout.activity_answer_text_fg, null);
        singleSelectionRoot = view.findViewById(R.id.root_answer_radio_single_selection);
        optionGrid = view.findViewById(R.id.lv_options);
        optionGroup = view.findViewById(R.id._rg_base);
        optionA = view.findViewById(R.id.rb_option_a);
        optionB = view.findViewById(R.id.rb_option_b);
        optionC = view.findViewById(R.id.rb_option_c);
        optionD = view.findViewById(R.id.rb_option_d);
        mContent = view.findViewById(R.id.content);
        answerTitleButton = view.findViewById(R.id.rb_answerTitle);
        resolveTitleButton = view.findViewById(R.id.rb_resolveTitle);

        answerTitleButton.setOnClickListener(this);
        resolveTitleButton.setOnClickListener(this);
        optionGroup.setOnCheckedChangeListener(this);

        if (jsonQuest != null) {
            optionAdapter = new QuestBeanGridAdapter(getActivity(), jsonQuest.getMessages(), optionGrid);//设置答案的适配器
            ViewGroup.LayoutParams layoutParams = optionGrid.getLayoutParams();
            // Each option gets a 101 dp column, so the grid is exactly that many columns wide. For
            // example, four messages give 404 dp converted to pixels, over four columns.
            layoutParams.width = DensityUtils.dpToPx(getActivity(), 101) * jsonQuest.getMessages().size();//设置GridView的宽度
            optionGrid.setLayoutParams(layoutParams);
            optionGrid.setNumColumns(jsonQuest.getMessages().size());
            optionGrid.setAdapter(optionAdapter);
        }
        return view;
    }

    @Override
    public void loadQuestion() {//在onCreateView中调用
        if (quest == null) {
            return;
        }
        q_type = quest.getQ_type();
        // Each call starts a new buffer, so nothing carries over from a previously loaded
        // question.
        textBuffer = new StringBuffer();

        //单选题加载
        if (q_type == 1) {//单选
            // The "" prefix turns a null option into the text "null" rather than passing null to
            // setText.
            optionA.setText("" + quest.getOptionA());
            optionB.setText("" + quest.getOptionB());
            optionC.setText("" + quest.getOptionC());
            optionD.setText("" + quest.getOptionD());
            SpannableStringBuilder builder = new SpannableStringBuilder("(单选题)");

            // The span covers indexes 0 to 5, which is the full five-character label "(单选题)".
            builder.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("\"（4）“十二平均律”是通用的音律体系，明代朱载堉最早用数学方法计算出半音比例，为这个理论的发展做出了重要贡献，十二平均律将一个纯八度音程分成十二份，依次得到十三个单音，从第二个单音起，每一个单音的频率与它前一个单音的频率的比都等于，若第一个单音的频率为，则第八个单音的频率为");

            optionGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
            // In CHOICE_MODE_SINGLE the grid records the checked item before it calls this
            // listener, so getCheckedItemPosition returns the tapped index. Calling
            // notifyDataSetChanged makes the adapter redraw its cells.
            optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    optionAdapter.notifyDataSetChanged();
                    int itemPos = optionGrid.getCheckedItemPosition();
                    Toast.makeText(getActivity(), "选择了: " + itemPos, Toast.LENGTH_SHORT).show();
                }
            });

        } else if (q_type == 2) {//多选
            optionA.setText("" + quest.getOptionA());
            optionB.setText("" + quest.getOptionB());
            optionC.setText("" + quest.getOptionC());
            optionD.setText("" + quest.getOptionD());
            SpannableStringBuilder builder = new SpannableStringBuilder("(多选题)");

            builder.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("\"（4）“十二平均律”是通用的音律体系，明代朱载堉最早用数学方法计算出半音比例，为这个理论的发展做出了重要贡献，十二平均律将一个纯八度音程分成十二份，依次得到十三个单音，从第二个单音起，每一个单音的频率与它前一个单音的频率的比都等于，若第一个单音的频率为，则第八个单音的频率为");

            // CHOICE_MODE_MULTIPLE toggles each tapped cell independently, and
            // getCheckedItemPositions reports the result.
            optionGrid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
            optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    optionAdapter.notifyDataSetChanged();
                }
            });

            // An AdapterView holds one item-click listener, so this one replaces the listener set
            // just above.
            optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    optionAdapter.notifyDataSetChanged();
                    SparseBooleanArray checked = optionGrid.getCheckedItemPositions();
                    // The grid toggles the item before it calls this listener, so this is the
                    // state after the tap: a second tap on the same cell reports false.
                    boolean isChecked = checked.get(position);
                    Toast.makeText(getActivity(), "item " + position + " isChecked=" + isChecked, Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked ID is matched against the four buttons in turn. A cleared group passes -1,
        // which matches none of them.
        if (checkedId == optionA.getId()) {
            selectedOption = "A";
        } else if (checkedId == optionB.getId()) {
            selectedOption = "B";
        } else if (checkedId == optionC.getId()) {
            selectedOption = "C";
        } else if (checkedId == optionD.getId()) {
            selectedOption = "D";
        }

        ToastUtil.showToast(getActivity(), "选择" + selectedOption);
        // The letter is written on every check change, so quest always holds the latest pick. A
        // stored letter is never cleared here.
        quest.setMyanswer(selectedOption);
    }

    //这是点击题目和解析的点击事件
    @Override
    public void onClick(View v) {
        // Views other than the two title buttons are ignored.
        switch (v.getId()) {//判断点击的位置，展示Title的解析部分
            case R.id.rb_answerTitle:
                showAnswerMode();

                break;
            case R.id.rb_resolveTitle:
                showResolveMode();

                break;
        }
    }

    /**
     * answerMode and resolveMode are always set as opposites. The active tab gets the colour
     * #eb4438 and the inactive one gets #ff777777.
     */
    private void showAnswerMode() {//题目
        answerMode = true;
        resolveMode = false;
        singleSelectionRoot.setVisibility(View.VISIBLE);//设置单选选项的可见
        answerTitleButton.setTextColor(Color.parseColor("#eb4438"));
        resolveTitleButton.setTextColor(Color.parseColor("#ff777777"));

    }

    private void showResolveMode() {//解析
        answerMode = false;
        resolveMode = true;
        // GONE removes the options from the layout altogether, not just from view, so the
        // remaining content moves into their space.
        singleSelectionRoot.setVisibility(View.GONE);//设置单选选项的布局不可见
        answerTitleButton.setTextColor(Color.parseColor("#ff777777"));
        resolveTitleButton.setTextColor(Color.parseColor("#eb4438"));


    }



}
