/*
 * A labelled input built from an inflated layout holding a label TextView above an EditText.
 * Typing runs the text through an InputValidator and writes the hint into the label, followed by "
 * - " and the validation message when there is one. Gaining focus moves the label to its resting
 * position. Losing focus with an empty field drops it back down 70 pixels over the input. Only the
 * attribute-set constructor reads the styled attributes.
 */
package com.velnetor.walletpaylib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnetor.walletpaylib.R;

/**
 *  带提示的输入框
 */
public class FloatingLabelTextView extends FrameLayout implements TextWatcher, View.OnFocusChangeListener {

    private TextView hintView;
    private EditText editText;

    private String hintText; //正常状态hint的值
    private String validationMessage;
    private boolean isValid;
    private int validatorType;
    private InputValidator validator;
    private boolean allowEmpty;
    private int errorColor;
    private int validColor;
    /**
     * The label uses 0.7 of this size, so 18 gives 12.6.
     */
    private int textSize;//字体大小，同时上下浮动提示也会按照一定比例改变大小
    private boolean hintVisible; //Hint提示是否显示

    public FloatingLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read before initView, because initView applies textSize, hintText, allowEmpty and
        // validatorType as it builds the children.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.WpFloatingLabelTextView,
                0, 0
        );
        try {
            validationMessage = a.getString(R.styleable.WpFloatingLabelTextView_wpvalidationMessage);
            hintText = a.getString(R.styleable.WpFloatingLabelTextView_wphintText);
            allowEmpty = a.getBoolean(R.styleable.WpFloatingLabelTextView_wpallowEmpty, true);
            validatorType = a.getInt(R.styleable.WpFloatingLabelTextView_wpvalidatorType, -1);
            //默认字体大小为18
            textSize = a.getInt(R.styleable.WpFloatingLabelTextView_wptextSize, 18);
        } finally {
            // recycle returns the TypedArray to the system pool; it must not be used afterwards.
            a.recycle();
        }
        initView();
    }

    /**
     * This and the three-argument constructor skip the attributes, so textSize is 0, hintText
     * null, allowEmpty false and validatorType 0 when initView runs.
     */
    public FloatingLabelTextView(Context context) {
        super(context);
        initView();
    }

    public FloatingLabelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    @SuppressLint("NewApi")
    private void initView() {

        inflate(getContext(), R.layout.wp_floating_label_text_view, this);
        hintView = (TextView) this.findViewById(R.id.textViewHintTop);
        editText = (EditText) this.findViewById(R.id.editText);
        editText.setTextSize(textSize);
        editText.addTextChangedListener(this);
        hintView.setTextSize(textSize * 0.7F);
        hintView.setText(hintText);

        //设置错误及正确信息的颜色
        errorColor = getResources().getColor(android.R.color.holo_red_light);
        validColor = getResources().getColor(android.R.color.holo_green_light);
        // The validator is built once here from allowEmpty and validatorType and is not rebuilt
        // later.
        validator = new InputValidator(allowEmpty, validatorType);
        // The label starts 70 pixels lower, over the empty input, matching the translation used on
        // focus loss.
        hintView.setY(70);
        editText.setOnFocusChangeListener(this);
        hintVisible = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // hintVisible records whether the field is empty, which decides whether losing focus drops
        // the label.
        hintVisible = s.length() < 1;
        validationMessage = validator.validate(s);
        isValid = TextUtils.isEmpty(validationMessage);
        // An empty validation message counts as valid; with hint "Phone" and message "Required",
        // the label reads "Phone - Required".
        hintView.setText(isValid ? "" + hintText : hintText + " - " + validationMessage);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    @SuppressLint("NewApi")
    public void onFocusChange(View v, boolean hasFocus) {

        // A field that loses focus while holding text keeps its label up.
        if (hasFocus) {
            hintView.animate().translationY(0);
        } else if (hintVisible) {
            hintView.animate().translationY(70);
        }
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setHint(String text) {
        editText.setHint(text);
    }

    public void setFocusEnabled(boolean isEnabled){

        editText.setFocusable(isEnabled);
        editText.setFocusableInTouchMode(isEnabled);
        if(isEnabled){

            // requestFocusFromTouch lets the field take focus in touch mode as well.
            editText.requestFocus();
            editText.requestFocusFromTouch();

        }
    }

    public EditText getEditText(){
        return editText;
    }
}
