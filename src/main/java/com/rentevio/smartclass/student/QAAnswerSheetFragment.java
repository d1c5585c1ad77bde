package com.rentevio.smartclass.student;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡：选择题为选项A、B、C…（单选只能选一个），判断题为对/错，填空题每题一个输入框。
 * 提交时把选中的键值（A、B…；Y/N；填写的文字）交给宿主页面。
 */
public class QAAnswerSheetFragment extends Fragment {

    public interface AnswerSheetListener {
        /**
         * @param codes 作答的键值；未作答时为null
         */
        void onSubmit(QAAnswerSheetFragment fragment, String[] codes);
    }

    private QAType type;
    private final List<CompoundButton> options = new ArrayList<>();
    private final List<EditText> blanks = new ArrayList<>();
    private Button submitButton;
    private boolean enabled = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        type = QAType.valueOf(args.getString("qa_type", QAType.SingleChoice.name()));
        int optionCount = args.getInt("qa_option_count", 0);
        int questionCount = Math.max(1, args.getInt("qa_question_count", 1));

        View root = inflater.inflate(R.layout.student_fragment_answer_sheet, container, false);
        LinearLayout optionsLayout = root.findViewById(R.id.options);
        if (type == QAType.SingleChoice || type == QAType.MultipleChoice) {
            for (int i = 0; i < optionCount; i++) {
                addOption(optionsLayout, String.valueOf((char) ('A' + i)));
            }
        } else if (type == QAType.YesNo) {
            addOption(optionsLayout, "Y").setText(R.string.qa_yes);
            addOption(optionsLayout, "N").setText(R.string.qa_no);
        } else if (type == QAType.Blank) {
            for (int i = 0; i < questionCount; i++) {
                EditText edit = new EditText(getContext());
                edit.setSingleLine();
                edit.setHint(String.valueOf(i + 1));
                optionsLayout.addView(edit);
                blanks.add(edit);
            }
        }
        submitButton = root.findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] codes = getCodes();
                if (codes != null && getActivity() instanceof AnswerSheetListener) {
                    ((AnswerSheetListener) getActivity()).onSubmit(QAAnswerSheetFragment.this, codes);
                }
            }
        });
        setEnabled(enabled);
        return root;
    }

    private CompoundButton addOption(LinearLayout layout, final String code) {
        ToggleButton button = new ToggleButton(getContext());
        button.setTag(code);
        button.setText(code);
        button.setTextOn(code);
        button.setTextOff(code);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                // 单选与判断只保留一个选中项
                if (checked && type != QAType.MultipleChoice) {
                    for (CompoundButton other : options) {
                        if (other != view) {
                            other.setChecked(false);
                        }
                    }
                }
            }
        });
        layout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        options.add(button);
        return button;
    }

    private String[] getCodes() {
        List<String> codes = new ArrayList<>();
        for (CompoundButton option : options) {
            if (option.isChecked()) {
                codes.add((String) option.getTag());
            }
        }
        if (!blanks.isEmpty()) {
            boolean answered = false;
            for (EditText blank : blanks) {
                String text = blank.getText().toString().trim();
                answered |= !text.isEmpty();
                codes.add(text);
            }
            if (!answered) {
                codes.clear();
            }
        }
        return codes.isEmpty() ? null : codes.toArray(new String[0]);
    }

    /**
     * 答题结束：答题卡仍可作答时提交当前的答案（未作答时不发送）并锁定答题卡
     *
     * @return 答题卡原先是否可用
     */
    public boolean submitIfEnabled() {
        if (!enabled) {
            return false;
        }
        if (getActivity() instanceof AnswerSheetListener) {
            ((AnswerSheetListener) getActivity()).onSubmit(this, getCodes());
        }
        setEnabled(false);
        return true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (CompoundButton option : options) {
            option.setEnabled(enabled);
        }
        for (EditText blank : blanks) {
            blank.setEnabled(enabled);
        }
        if (submitButton != null) {
            submitButton.setEnabled(enabled);
        }
    }
}
