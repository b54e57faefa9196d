/*
 * An EditText subclass that only forwards the three standard view constructors to EditText and
 * adds no behaviour of its own, so it behaves exactly like an EditText.
 */
package com.example.xiaoyingjia.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditView_Circular extends EditText {
    public EditView_Circular(Context context) {
        super(context);
    }

    public EditView_Circular(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public EditView_Circular(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
