/*
 * A SimpleDialogFragment whose custom view is a single-line EditText, filled in and typed from
 * fragment arguments. Builder.setContent stores the starting text, prepareArguments writes it
 * together with the input type, and build reads both back when the dialog is made. getContent
 * returns whatever the field currently holds, so it needs build to have run first.
 */
package com.rentevio.smartclass.student;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.widget.EditText;

import com.avast.android.dialogs.core.BaseDialogFragment;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;

public class EditDialogFragment extends SimpleDialogFragment {
    private String content;
    private EditText editText;

    /**
     * Reads the live field each time and stores it in content; editText exists only after build
     * has run.
     */
    public String getContent() {
        content = editText.getText().toString();
        return content;
    }

    @Override
    protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        // A fresh EditText is inflated on every build, so text typed earlier is not carried over.
        editText = (EditText) getActivity().getLayoutInflater().inflate(R.layout.edit_text, null);
        editText.setMaxLines(1);
        // 创建一个 builder
        builder = super.build(builder);
        builder.setView(editText);
        // The arguments come from Builder.prepareArguments. Without them the field keeps its defaults and the
        // content is empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to plain text input and an empty string. selectAll after
            // requestFocus lets the first keystroke replace the default text.
            final int inputType = bundle.getInt("input_type", InputType.TYPE_CLASS_TEXT);
            editText.setInputType(inputType);
            content = bundle.getString("default_content", "");
            editText.setText(content);
            editText.requestFocus();
            editText.selectAll();
        } else {
            content = "";
        }
        return builder;
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager, EditDialogFragment.class);
    }

    public static class Builder extends SimpleDialogFragment.SimpleDialogBuilder {
        private String defaultContent;
        /**
         * Starts as plain text and is always written into the arguments.
         */
        private int inputType = InputType.TYPE_CLASS_TEXT;

        /**
         * Returns this builder, so chained calls keep the EditDialogFragment.Builder type.
         */
        @Override
        protected EditDialogFragment.Builder self() {
            return this;
        }

        Builder(Context context, FragmentManager fragmentManager, Class<? extends SimpleDialogFragment> dialogFragmentClass) {
            super(context, fragmentManager, dialogFragmentClass);
        }


        /**
         * If setContent is never called, null is written, and build's getString then falls back to
         * an empty string.
         */
        public Builder setContent(String content) {
            this.defaultContent = content;
            return self();
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle arguments = super.prepareArguments();
            arguments.putString("default_content", defaultContent);
            arguments.putInt("input_type", inputType);
            return arguments;
        }

    }


}
