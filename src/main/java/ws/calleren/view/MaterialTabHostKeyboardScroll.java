package ws.calleren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import net.yanzm.mth.MaterialTabHost;

public class MaterialTabHostKeyboardScroll extends MaterialTabHost {

    public MaterialTabHostKeyboardScroll(Context context) {
        super(context);
    }

    public MaterialTabHostKeyboardScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // State 0 means the pager has settled (idle), so the keyboard is hidden once a tab swipe
        // finishes rather than during the drag.
        if (state == 0){
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
