/*
 * Shows a modal arithmetic question that is answered through ten digit buttons, and tells a
 * listener when the answer matches. initParameters picks the operands and the expected answer from
 * the operate code, and reset copies them into the question views, so the code always calls them
 * in that order. Each digit tap appends to a shared StringBuilder. On the second digit the entered
 * number is checked one second later: a match reports success and closes the dialog, and a
 * mismatch clears the entry and poses a new question. Tapping the timer image only forwards
 * onDismiss to the listener.
 */
package com.belmenex.narrate.resource.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmenex.narrate.resource.R;

import java.util.concurrent.ThreadLocalRandom;

public class SettingDialog extends Dialog {
    TextView question_first, question_second, question_operation;
    TextView result;
    ImageView time_count;
    /**
     * Operands of the current question; in the division case left is replaced by the dividend
     * after it is drawn.
     */
    private int left, right;
    /**
     * 0 --add
     * 1 --sub
     * 2 --mul
     * 3 --div
     */
    private int operate = 0;
    /**
     * Operator text shown between the operands, set by initParameters.
     */
    private String operation = "";
    /**
     * Expected answer of the current question, which the typed two-digit number is compared
     * against.
     */
    private int currentResult;
    private OnDismissClick click;
    /**
     * Written only in the division case, where it ends up holding the original left operand.
     */
    private int final_result;
    /**
     * Exclusive upper bound for both random operands, so left falls in 3 to 8 and right in 4 to 8.
     */
    private int rangeMax = 9;
    /**
     * Digits typed so far, capped at four characters by the button handlers and replaced by a new
     * builder after a wrong answer.
     */
    private StringBuilder builder = new StringBuilder();

    /**
     * Inflates the question layout, wires the ten digit buttons and the timer image, then fixes
     * the operation and shows the first question. The listener must be non-null, because every
     * handler calls it without checking.
     */
    public SettingDialog(@NonNull Context context, int themeResId,OnDismissClick click) {
        super(context, themeResId);
        this.click=click;
        View view = LayoutInflater.from(context).inflate(R.layout.member_center_dialog_question, null);
        time_count = view.findViewById(R.id.time_count);
        TextView one = view.findViewById(R.id.one);
        TextView two = view.findViewById(R.id.two);
        TextView third = view.findViewById(R.id.third);
        TextView four = view.findViewById(R.id.four);
        TextView five = view.findViewById(R.id.five);
        TextView six = view.findViewById(R.id.six);
        TextView seven = view.findViewById(R.id.seven);
        TextView eight = view.findViewById(R.id.eight);
        TextView nine = view.findViewById(R.id.nine);
        TextView ten = view.findViewById(R.id.ten);
        question_first = view.findViewById(R.id.question_first);
        question_operation = view.findViewById(R.id.question_operation);
        question_second = view.findViewById(R.id.question_second);
        result = view.findViewById(R.id.result);

        // The digit handlers share one pattern: ignore taps once four characters are entered,
        // otherwise append the digit and echo the entry in the result view. The entry is parsed
        // and checked only when it reaches exactly two characters, so one-, three- and
        // four-character entries are never checked. For example, with 7 × 6, typing 4 then 2
        // parses 42, which equals currentResult.
        one.setOnClickListener(v -> {
            if (builder.length() >= 4) {
                return;
            }
            builder.append("1");
            result.setText(builder.toString());
            if (builder.length() == 2) {
                // The value is captured now, so taps during the one-second delay change the shown
                // text but not the number that is compared.
                final int parseInt = Integer.parseInt(builder.toString());
                // A Handler built with no arguments uses the current thread's looper, which for a
                // click is the main thread, so the delayed check can touch the views.
                new Handler().postDelayed(() -> {
                    if (currentResult==parseInt){
                        // This handler reports success before closing and dismisses only if the
                        // dialog is still showing; the other nine dismiss first and then report.
                        click.onSuccess();
                        if (isShowing()){
                            dismiss();
                        }
                    }else{
                        // On a mismatch the entry is dropped, and a fresh question is generated
                        // and displayed.
                        builder = new StringBuilder();
                        result.setText(builder.toString());
                        initParameters();
                        reset();
                    }
                }, 1000);
            }
        });
        // Same as the handler above but for the digit 2, with dismiss called before onSuccess.
        two.setOnClickListener(v -> {
            if (builder.length() >= 4) {
                return;
            }
            builder.append("2");
            result.setText(builder.toString());
            if (builder.length() == 2) {
                final int parseInt = Integer.parseInt(builder.toString());
                new Handler().postDelayed(() -> {
                    if (currentResult==parseInt){
                        SettingDialog.this.dismiss();
                        click.onSuccess();
                    }else{
                        builder = new StringBuilder();
                        result.setText(builder.toString());
                        initParameters();
                        reset();
                    }
                }, 1000);
            }
        });
        third.setOnClickListener(v -> {
            if (builder.length() >= 4) {
                return;
            }
            builder.append("3");
            result.setText(builder.toString());
            if (builder.length() == 2) {
                final int parseInt = Integer.parseInt(builder.toString());
                new Handler().postDelayed(() -> {
                    if (currentResult==parseInt){
                        SettingDialog.this.dismiss();
                        click.onSuccess();
                    }else{
                        builder = new StringBuilder();
                        result.setText(builder.toString());
                        initParameters();
                        reset();
                    }
                }, 1000);
            }
        });
        four.setOnClickListener(v -> {
            if (builder.length() >= 4) {
                return;
            }
            builder.append("4");
            result.setText(builder.toString());
            if (builder.length() == 2) {
                final int parseInt = Integer.parseInt(builder.toString());
                new Handler().postDelayed(() -> {
                    if (currentResult==parseInt){
                        SettingDialog.this.dismiss();
                        click.onSuccess();
                    }else{
                        builder = new StringBuilder();
                        result.setText(builder.toString());
                        initParameters();
                        reset();
                    }
                }, 1000);
            }
        });
        five.setOnClickListener(v -> {
            if (builder.length() >= 4) {
                return;
            }
            builder.append("5");
            result.setText(builder.toString());
            if (builder.length() == 2) {
                final int parseInt = Integer.parseInt(builder.toString());
                new Handler().postDelayed(() -> {
                    if (currentResult==parseInt){
                        dismiss();
                        click.onSuccess();
                    }else{
                        builder = new StringBuilder();
                        result.setText(builder.toString());
                        initParameters();
                        reset();
                    }
                }, 1000);
            }
        });
        six.setOnClickListener(v -> {
            if (builder.length() >= 4) {
                return;
            }
            builder.append("6");
            result.setText(builder.toString());
            if (builder.length() == 2) {
                final int parseInt = Integer.parseInt(builder.toString());
                new Handler().postDelayed(() -> {
                    if (currentResult==parseInt){
                        dismiss();
                        click.onSuccess();
                    }else{
                        builder = new StringBuilder();
                        result.setText(builder.toString());
                        initParameters();
                        reset();
                    }
                }, 1000);
            }
        });
        seven.setOnClickListener(v -> {
            if (builder.length() >= 4) {
                return;
            }
            builder.append("7");
            result.setText(builder.toString());
            if (builder.length() == 2) {
                final int parseInt = Integer.parseInt(builder.toString());
                new Handler().postDelayed(() -> {
                    if (currentResult==parseInt){
                        dismiss();
                        click.onSuccess();
                    }else{
                        builder = new StringBuilder();
                        result.setText(builder.toString());
                        initParameters();
                        reset();
                    }
                }, 1000);
            }
        });
        eight.setOnClickListener(v -> {
            if (builder.length() >= 4) {
                return;
            }
            builder.append("8");
            result.setText(builder.toString());
            if (builder.length() == 2) {
                final int parseInt = Integer.parseInt(builder.toString());
                new Handler().postDelayed(() -> {
                    if (currentResult==parseInt){
                        dismiss();
                        click.onSuccess();
                    }else{
                        builder = new StringBuilder();
                        result.setText(builder.toString());
                        initParameters();
                        reset();
                    }
                }, 1000);
            }
        });
        nine.setOnClickListener(v -> {
            if (builder.length() >= 4) {
                return;
            }
            builder.append("9");
            result.setText(builder.toString());
            if (builder.length() == 2) {
                final int parseInt = Integer.parseInt(builder.toString());
                new Handler().postDelayed(() -> {
                    if (currentResult==parseInt){
                        dismiss();
                        click.onSuccess();
                    }else{
                        builder = new StringBuilder();
                        result.setText(builder.toString());
                        initParameters();
                        reset();
                    }
                }, 1000);
            }
        });
        // The button named ten enters the digit 0, so typing 0 then 5 parses to 5.
        ten.setOnClickListener(v -> {
            if (builder.length() >= 4) {
                return;
            }
            builder.append("0");
            result.setText(builder.toString());
            if (builder.length() == 2) {
                final int parseInt = Integer.parseInt(builder.toString());
                new Handler().postDelayed(() -> {
                    if (currentResult==parseInt){
                        dismiss();
                        click.onSuccess();
                    }else{
                        builder = new StringBuilder();
                        result.setText(builder.toString());
                        initParameters();
                        reset();
                    }
                }, 1000);
            }
        });

        setContentView(view);
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
        // Operation code 2 selects multiplication, and nothing in this class changes it later, so
        // every question is a product from 3 × 4 = 12 to 8 × 8 = 64, always two digits.
        operate=2;
        initParameters();
        reset();

        // Only forwards onDismiss; this handler does not call dismiss itself.
        time_count.setOnClickListener(v -> {
            click.onDismiss();
        });
    }
    /**
     * Copies the current operands and operator into the question views and clears the shown
     * answer; it reads state written by initParameters, so that must run first.
     */
    private void reset() {
        question_first.setText(left + "");
        question_second.setText(right + "");
        question_operation.setText(operation);
        result.setText("");
    }

    /**
     * +  0 -1  x2  ÷3
     *
     * @return int
     */
    public int initParameters() {
        // Draws new operands (the upper bound of nextInt is exclusive), then sets the operator and
        // the expected answer from operate and returns that answer; an unknown code returns 0 and
        // leaves operation and currentResult unchanged.
        left = ThreadLocalRandom.current().nextInt(3, rangeMax);
        right = ThreadLocalRandom.current().nextInt(4, rangeMax);
        switch (operate) {
            case 0:
                operation = "＋";
                currentResult = left + right;
                return currentResult;
            case 1:
                operation = "－";
                // Swaps the operands so left is the larger one and the difference is never
                // negative: 4 and 7 become 7 − 4 = 3.
                if (left<right){
                    final int temp=left;
                    left=right;
                    right=temp;
                }
                currentResult = left - right;
                return currentResult;
            case 2:
                operation = "\u00d7\ufe0f";
                currentResult = left * right;
                return currentResult;
            case 3:
                operation = "÷";
                // The division is built from a product so that it is exact: with left 5 and right
                // 4, left becomes 20, final_result keeps 5, and 20 / 4 = 5.
                final_result = left * right;
                final int temp=final_result;
                final_result=left;
                left=temp;
                currentResult = left / right;
                return currentResult;
            default:
                return 0;
        }
    }

    /**
     * Integer division that truncates toward zero; a right of 0 throws ArithmeticException.
     */
    public int division(int left, int right) {
        return left / right;
    }

    public void showDialog() {
        show();
    }

    /**
     * A plain difference; unlike initParameters it does not reorder the operands, so the result
     * can be negative.
     */
    public int minus(int left, int right) {
        return left - right;
    }

    /**
     * An int product that overflows silently for large operands.
     */
    public int multiplication(int left, int right) {
        return left * right;
    }

    public int plus(int left, int right) {
        return left + right;
    }

    /**
     * Callback for the two outcomes: onSuccess after a matching two-digit answer, and onDismiss
     * when the timer image is tapped.
     */
    public interface OnDismissClick {
        void onDismiss();
        void onSuccess();
    }
}
