package ws.calleren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager.widget.ViewPager;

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
        // The pager has settled, so the keyboard is hidden once a tab swipe
        // finishes rather than during the drag.
        if (state == ViewPager.SCROLL_STATE_IDLE){
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
