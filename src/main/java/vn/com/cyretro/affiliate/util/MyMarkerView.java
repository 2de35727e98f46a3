package vn.com.cyretro.affiliate.util;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import vn.com.cyretro.affiliate.R;

/**
 * Nhãn hiện trên điểm được chọn của biểu đồ: tên tháng (data của Entry) và số tiền
 */
public class MyMarkerView extends MarkerView {
    private final TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            String money = CommonUtils.getMoney(e.getY());
            tvContent.setText(e.getData() == null ? money : e.getData() + ": " + money);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Đặt nhãn ở giữa, phía trên điểm
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
