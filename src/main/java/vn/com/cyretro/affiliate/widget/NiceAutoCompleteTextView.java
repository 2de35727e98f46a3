package vn.com.cyretro.affiliate.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * AutoCompleteTextView biết nội dung được chọn từ danh sách gợi ý hay do người dùng tự gõ
 */
public class NiceAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    /**
     * true khi nội dung hiện tại được chọn từ danh sách, false khi người dùng gõ/sửa
     */
    private boolean isSelectionFromPopUp;

    public NiceAutoCompleteTextView(Context context) {
        super(context);
    }

    public NiceAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NiceAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Được gọi khi người dùng chọn một dòng trong danh sách, trước OnItemClickListener của màn hình
     */
    @Override
    protected void replaceText(CharSequence text) {
        super.replaceText(text);
        isSelectionFromPopUp = true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        isSelectionFromPopUp = false;
    }

    public boolean isSelectionFromPopUp() {
        return isSelectionFromPopUp;
    }

    public void setSelectionFromPopUp(boolean selectionFromPopUp) {
        isSelectionFromPopUp = selectionFromPopUp;
    }
}
