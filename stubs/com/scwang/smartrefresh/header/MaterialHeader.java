// Stand-in for SmartRefreshLayout 1.0's MaterialHeader, which cannot be obtained:
// a plain text line shown at the top while a refresh runs.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends TextView implements RefreshHeader {

    public MaterialHeader(Context context) {
        super(context);
        setText("刷新中…");
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }
}
