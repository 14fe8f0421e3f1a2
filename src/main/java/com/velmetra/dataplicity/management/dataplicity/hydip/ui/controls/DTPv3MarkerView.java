/*
 * Renders the popup for a highlighted chart point. refreshContent reads the entry's X as epoch
 * seconds and its Y as an amount, then fills the rounded amount with its unit, the date and the
 * time. getOffset places the popup above the draw point. An entry whose data object is a Boolean
 * shows a no-data message with date and time hidden.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.velmetra.dataplicity.management.dataplicity.hydip.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DTPv3MarkerView extends MarkerView {
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yy");
    static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    private TextView tvAmount;

    private TextView tvDate;
    private TextView tvTime;

    /**
     * This default is kept when the constructor receives null, but setUnit replaces it without a
     * null check.
     */
    private String unit = "L";

    public DTPv3MarkerView(Context context, int layoutResource, String unit) {
        super(context, layoutResource);
        if(unit != null) {
            this.unit = unit;
        }
        tvAmount = findViewById(R.id.tvAmount);
        tvDate = findViewById(R.id.tvDate);
        tvTime = findViewById(R.id.tvTime);
    }


    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        long epoch = (long)e.getX();
        double value = e.getY();
        // X holds seconds and Date takes milliseconds, so an X of 1500 becomes 1,500,000 ms.
        Date date =  new Date(epoch * 1000);

        String formattedDate = dateFormat.format(date);
        String formattedTime = timeFormat.format(date);

        // Visibility is set in both branches because the same marker view is refilled for every
        // highlight.
        if(e.getData() instanceof Boolean) {
            tvAmount.setText("No data recorded yet");
            tvDate.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
        }
        else {
            tvDate.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);

            tvDate.setText("at " + formattedDate);
            tvTime.setText(formattedTime);

            // Math.round rounds halves up, so 12.5 with unit "L" shows "13 L".
            tvAmount.setText(Long.toString(Math.round(value)) + " " + this.unit);
        }


        super.refreshContent(e, highlight);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the popup 4dp left and up by its own height, so its bottom edge sits at the draw
        // point.
        return new MPPointF(Utils.convertDpToPixel(-4f), -getHeight());
    }
}
