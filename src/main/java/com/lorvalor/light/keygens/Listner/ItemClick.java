package com.lorvalor.light.keygens.Listner;

import android.view.View;

/**
 * A dashboard item was tapped; the view's tag names the item.
 */
public interface ItemClick {
    void onItemClick(View view);
}
