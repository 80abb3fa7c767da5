package com.garrolin.xunyoubao.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.ui.view.wheel.WheelView;
import com.garrolin.xunyoubao.ui.view.wheel.adapter.NumericWheelAdapter;
import com.garrolin.xunyoubao.ui.view.wheel.adapter.WheelAdapter;

/**
 * The app's dialog: a title, then any of a wheel, an input box, a message and a never-remind
 * checkbox, then cancel and confirm. Every content view starts hidden; showContent shows the ones
 * given. Cancel dismisses unless a caller sets its own listener.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private TextView titleText;
	public View contentLayout;
	public WheelView wheelView;
	public EditText inputEdit;
	public TextView messageText;
	public CheckBox noRemindCheckBox;
	public Button cancelBtn;
	public Button confirmBtn;

	/**
	 * The wheel offers a score from 1 to 10, shown as "n 分".
	 */
	public ConfirmDialog(Context context) {
		this(context, new NumericWheelAdapter(1, 10, 1, " 分"));
	}

	public ConfirmDialog(Context context, WheelAdapter adapter) {
		super(context, R.style.Dialog);
		setContentView(R.layout.custom_dialog_layout);
		titleText = (TextView) findViewById(R.id.title_txt);
		contentLayout = findViewById(R.id.wheelview_layout);
		wheelView = (WheelView) findViewById(R.id.wheelview);
		inputEdit = (EditText) findViewById(R.id.edittext);
		messageText = (TextView) findViewById(R.id.msg_txt);
		noRemindCheckBox = (CheckBox) findViewById(R.id.never_remind_cbox);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		cancelBtn.setOnClickListener(this);
		wheelView.setAdapter(adapter);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleText.setText(title);
	}

	/**
	 * Shows only the given content views and hides the others.
	 */
	public void showContent(View... views) {
		contentLayout.setVisibility(View.GONE);
		inputEdit.setVisibility(View.GONE);
		messageText.setVisibility(View.GONE);
		noRemindCheckBox.setVisibility(View.GONE);
		for (View view : views) {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
