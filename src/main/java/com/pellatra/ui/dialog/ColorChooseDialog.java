/*
 * Extends the base two-button dialog with a row of six tappable color panels, supplying its own
 * layout through getLayoutId so the base onCreate inflates it. After the base views are bound,
 * initView wires each panel to a listener that carries the panel's index. A tap hides the check
 * image of the previously chosen panel, shows the panel's own image, and stores the matching
 * COLORS entry in currentColor for callers to read.
 */
package com.pellatra.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellatra.ui.R;

public class ColorChooseDialog extends CustomDialog {
    /**
     * Starts as COLORS[0], and lastColor starts as color1, so the first panel counts as chosen
     * before any tap; only panel taps change it.
     */
    public String currentColor = COLORS[0];
    public ImageView lastColor = null;
    public LinearLayout linearLayout1 = null;
    public LinearLayout linearLayout2 = null;
    public LinearLayout linearLayout3 = null;
    public LinearLayout linearLayout4 = null;
    public LinearLayout linearLayout5 = null;
    public LinearLayout linearLayout6 = null;
    public ImageView color1 = null;
    public ImageView color2 = null;

    public ImageView color3 = null;

    public ImageView color4 = null;

    public ImageView color5 = null;

    public ImageView color6 = null;

    /**
     * Read by the listener's index field; the six panels pass indexes 0 to 5.
     */
    public static final String[] COLORS = {"ff0000", "0000ff", "ff00cc", "3fae02", "ff6633", "cc3333", ""};

    public ColorChooseDialog(@NonNull Context context, final String title, String desc) {
        super(context, title, desc);

    }

    @Override
    void initView() {
        // Runs the base lookups first; the base onCreate then calls setCancelButton, which needs
        // R.id.dialog_custom_cancle to exist in this dialog's layout.
        super.initView();

        linearLayout1 = (LinearLayout) this.findViewById(R.id.p_color1);
        color1 = (ImageView) linearLayout1.findViewById(R.id.color1);

        // Makes the first panel the current pick, so the first tap on another panel hides color1's
        // image.
        lastColor = color1;

        // The index passed here selects the COLORS entry, so panel order and array order must
        // match.
        linearLayout1.setOnClickListener(new CustomOnClickListener(linearLayout1, color1, 0));


        linearLayout2 = (LinearLayout) this.findViewById(R.id.p_color2);
        color2 = (ImageView) linearLayout2.findViewById(R.id.color2);

        linearLayout2.setOnClickListener(new CustomOnClickListener(linearLayout2, color2, 1));


        linearLayout3 = (LinearLayout) this.findViewById(R.id.p_color3);
        color3 = (ImageView) linearLayout3.findViewById(R.id.color3);

        linearLayout3.setOnClickListener(new CustomOnClickListener(linearLayout3, color3, 2));


        linearLayout4 = (LinearLayout) this.findViewById(R.id.p_color4);
        color4 = (ImageView) linearLayout4.findViewById(R.id.color4);

        linearLayout4.setOnClickListener(new CustomOnClickListener(linearLayout4, color4, 3));


        linearLayout5 = (LinearLayout) this.findViewById(R.id.p_color5);
        color5 = (ImageView) linearLayout5.findViewById(R.id.color5);
        linearLayout5.setOnClickListener(new CustomOnClickListener(linearLayout5, color5, 4));


        linearLayout6 = (LinearLayout) this.findViewById(R.id.p_color6);
        color6 = (ImageView) linearLayout6.findViewById(R.id.color6);

        linearLayout6.setOnClickListener(new CustomOnClickListener(linearLayout6, color6, 5));


    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_color;
    }

    public class CustomOnClickListener implements View.OnClickListener {
        private int index;

        private ImageView imageView = null;

        private LinearLayout linearLayout = null;

        public CustomOnClickListener(LinearLayout linearLayout, ImageView imageView, int index) {
            this.imageView = imageView;
            this.linearLayout = linearLayout;
            this.index = index;
        }

        @Override
        public void onClick(View v) {

            // Hiding before showing keeps a repeat tap visible: tapping index 2 twice hides
            // color3, shows it again, and leaves currentColor at COLORS[2].
            if (lastColor != null) {
                lastColor.setVisibility(View.INVISIBLE);
            }
            imageView.setVisibility(View.VISIBLE);
            lastColor = imageView;
            currentColor = COLORS[index];
        }
    }
}
