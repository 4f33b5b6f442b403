/*
 * Shows a tip dialog with a message and two buttons. onCreateView inflates the layout, and
 * onCreate wires the cancel and confirm buttons so each one closes the dialog and then calls its
 * optional listener. setMsg and the listener setters return the dialog, so calls can be chained.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.utils.ResLoader;

/**
 * 
 * 带内容提示的弹框样式  两个按钮
 *
 */
public class GHTestTips extends GHBaseDialog {
	
	private View view;
	
	protected TextView gh_tips_msg ;
	protected Button gh_tips_cancel ;
	protected Button gh_tips_confirm ;
	
	/**
	 * Both listeners may stay null; each click handler checks for null before calling its
	 * listener.
	 */
	private onConfirmListener confirmListener;
	private onCancelListener cancelListener;
	
	public GHTestTips(Context context) {
		super(context);
	}

	@Override
	public View onCreateView() {
		
		view = View.inflate(context, ResLoader.getLayout(context,"gh_tips_layout"), null);
		
		return view;
	}
	

	@Override
	public void onCreate() {
		
		gh_tips_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is cancelled before the listener runs, so the callback always sees it
				// closed, and it closes even when no listener is set.
				cancel();
				if (cancelListener != null) {
					cancelListener.onCancel();
				}
			}
		});
		
		gh_tips_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
			}
		});
	}
	
	/**
	 * 设置提示内容
	 */
	public GHTestTips setMsg(String msg){
		gh_tips_msg.setText(msg);
		return this;
	}
	
	/**
	 * 设置取消按钮监听
	 */
	public GHTestTips setOnCancelListener(onCancelListener cancelListener){
		this.cancelListener = cancelListener;
		return this;
	}
	
	/**
	 * 设置确认按钮监听
	 */
	public GHTestTips setOnConfirmListener(onConfirmListener confirmListener){
		this.confirmListener = confirmListener;
		return this;
	}

	
	public interface onConfirmListener{
		public void onConfirm();
	}
	
	public interface onCancelListener{
		public void onCancel();
	}

}
