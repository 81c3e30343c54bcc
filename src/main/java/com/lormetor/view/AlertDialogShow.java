/*
 * Shows a notice that the student is in class, entirely from the constructor: creating an instance
 * builds and shows an AlertDialog, swaps its window content for a custom layout, then fills in the
 * message and wires a cancel button that dismisses it.
 */
package com.lormetor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;

/**
 * 显示正在上课的弹出框
 */
public class AlertDialogShow {
    Context context;
    AlertDialog ad;
    private Button btn_dlg_aty_relation_cancel;// 取消
    TextView et_aty_relation_other;
    LinearLayout buttonLayout;
    TextView messageView;

    public AlertDialogShow(Context context,String change_classes_time) {
			this.context = context;
			ad = new AlertDialog.Builder(context).create();
			// show() comes before setContentView because AlertDialog installs its own content when
			// first shown, which would replace a layout set earlier.
			ad.show();
	        Window window=ad.getWindow();
			window.setContentView(R.layout.dialog_show);
		    et_aty_relation_other=window.findViewById(R.id.et_aty_relation_other);
		    
		    btn_dlg_aty_relation_cancel=window.findViewById(R.id.btn_dlg_aty_relation_cancel);
		    btn_dlg_aty_relation_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();	
				}
			});
		    // The time string is inserted verbatim, so "10:00" would appear inside the
		    // parentheses.
		    et_aty_relation_other.setText("好学生正在上课(当前上课时间为："+change_classes_time+"),请您下课后再拨打!");
    		// Besides the cancel button, a touch outside the dialog also dismisses it.
    		ad.setCanceledOnTouchOutside(true);
    }
}
