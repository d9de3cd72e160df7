/*
 * Hosts text-entry fields inside a RelativeLayout for native code, each named by an integer id the
 * caller chooses. Each public setter only packs its arguments into a Message for myHandler, which
 * applies the change on the looper of the thread that built this view, in the order sent. Fields
 * live in a static map, and handler cases skip ids not found there, so a field must be created
 * before other operations on its id take effect. Text edits flow back through childTextChange.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

public class AndroidWindow extends RelativeLayout {

	/**
	 * Receives the field's id and its entire current text after every change, including changes
	 * made through setChildText.
	 */
	private native void childTextChange(int uid, String sStr);

	// 视图操作类型定义
	private static final int OP_SW_VISIBLE = 1;
	private static final int OP_SW_HIDE = 2;
	private static final int OP_SW_INVISIBLE = 3;
	private static final int OP_CREATE_VIEW = 4;
	private static final int OP_DELETE_VIEW = 5;
	private static final int OP_SET_POSITION = 6;
	private static final int OP_SET_TEXT = 7;
	private static final int OP_SET_TEXT_COUNT = 8;
	private static final int OP_SET_EDIT_MULT = 9; // 设置多行输入
	private static final int OP_SET_EDIT_PWD = 10; // 设置密码样式
	private static final int OP_SET_EDIT_INPUTNUM = 11;	//设置输入类型 2为数字
	private static final int OP_SET_TEXT_SIZE = 12;	//设置输入文本大小
	
	private static final int OP_SET_EDIT_ENABLE = 100; // 启用控件
	private static final int OP_SET_EDIT_DISABLE = 101; // 禁用控件

	// 视图类型定义
	private static final int VIEW_TYPE_EDIT = 1;

	/**
	 * Built with the no-argument constructor during field initialization, so it binds to the
	 * constructing thread's looper, which must exist.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case OP_DELETE_VIEW:
				View v = ViewMap.get(msg.obj);
				if (v != null) {
					AndroidWindow.this.removeView(v);
					ViewMap.remove(msg.obj);
				}
				break;
			case OP_SET_POSITION:
				POS pos = (POS) msg.obj;
				v = ViewMap.get(pos.id);
				if (v != null) {
					// Fields added by addView get RelativeLayout.LayoutParams, so this cast holds;
					// without alignment rules the margins place the field at (ox, oy) from this
					// layout's top-left corner.
					LayoutParams lp = (LayoutParams) v.getLayoutParams();
					lp.width = pos.width;
					lp.height = pos.height;
					lp.leftMargin = pos.ox;
					lp.topMargin = pos.oy;
					v.setLayoutParams(lp);
				}
				break;

			case OP_SET_EDIT_PWD:
				v = ViewMap.get(msg.obj);
				if (v != null && v instanceof TextView) {
					((EditText) v).setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				break;
			case OP_SET_EDIT_INPUTNUM:
				v = ViewMap.get(msg.obj);
				if (v != null && v instanceof EditText) 
					((EditText)v).setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case OP_SET_EDIT_MULT:
				v = ViewMap.get(msg.obj);
				// Allows up to 50 lines and anchors the text at the top-left corner of the field.
				if (v != null && v instanceof EditText) {
					Log.e("handle", "edit mult");
					((EditText) v).setSingleLine(false);
					((EditText) v).setMaxLines(50);
					((EditText) v).setGravity(Gravity.TOP | Gravity.LEFT);
				}
				break;
			case OP_SET_TEXT: {
				Object[] obs = (Object[]) msg.obj;
				int id = (Integer) obs[0];
				int type = (Integer) obs[1];
				String str = (String) obs[2];
				v = ViewMap.get(id);
				// instanceof is false for null, so an unknown id or a type other than
				// VIEW_TYPE_EDIT leaves everything unchanged.
				if (type == VIEW_TYPE_EDIT && v instanceof EditText) {
					((EditText) v).setText(str);
				}
			}
				break;

			case OP_SET_TEXT_COUNT: {
				Object[] obs = (Object[]) msg.obj;
				int id = (Integer) obs[0];
				int type = (Integer) obs[1];
				Integer count = (Integer) obs[2];
				v = ViewMap.get(id);
				// Replaces any existing filters with a single length limit; with count 10, typing
				// an eleventh character is rejected.
				if (type == VIEW_TYPE_EDIT && v instanceof EditText) {
					((EditText) v).setFilters(new InputFilter[] { new InputFilter.LengthFilter(count) });
				}
			}
				break;
			case OP_SW_HIDE:
				v = ViewMap.get(msg.obj);
				if (v != null) {
					v.setVisibility(View.GONE);
				}
				break;
			case OP_SW_VISIBLE:
				v = ViewMap.get(msg.obj);
				if (v != null) {
					v.setVisibility(View.VISIBLE);
				}
				break;
			case OP_SET_EDIT_ENABLE:
				v = ViewMap.get(msg.obj);
				if (v != null) {
					v.setEnabled(true);
				}
				break;
			case OP_SET_EDIT_DISABLE:
				v = ViewMap.get(msg.obj);
				if (v != null) {
					v.setEnabled(false);
				}
				break;
			case OP_SW_INVISIBLE:
				v = ViewMap.get(msg.obj);
				if (v != null) {
					v.setVisibility(View.GONE);
				}
				break;
			case OP_SET_TEXT_SIZE:{
				Object[] obs = (Object[]) msg.obj;
				int id = (Integer) obs[0];
				int type = (Integer) obs[1];
				// TextView.setTextSize with one argument treats the size as scaled pixels (sp).
				int nSize = (Integer) obs[2];
				v = ViewMap.get(id);
				if (type == VIEW_TYPE_EDIT && v instanceof EditText) {
					((EditText) v).setTextSize(nSize);
				}
			}
				break;
			case OP_CREATE_VIEW:
				// Builds a single-line, unpadded field whose background and text colours come from
				// arg1 and arg2 as packed ARGB ints.
				EditText edit = new EditText(getContext());
				edit.setSingleLine();
				edit.setPadding(0, 0, 0, 0);
				edit.setBackgroundColor(msg.arg1);
				edit.setTextColor(msg.arg2);
				AndroidWindow.this.addView(edit);
				// The watcher captures the id so text changes report back under it; cacheView then
				// makes the field reachable for every later message.
				edit.addTextChangedListener(new MyTextWatcher((Integer) msg.obj));
				cacheView(edit, (Integer) msg.obj);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Static, so ids share one namespace across all AndroidWindow instances; it is written only
	 * from handler code through cacheView.
	 */
	private static final HashMap<Integer, View> ViewMap = new HashMap<Integer, View>();

	public AndroidWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Hands this instance to native code so it can call the child-field methods below.
		nativeInit(this);
	}

	public AndroidWindow(Context context) {
		super(context);
		nativeInit(this);
	}

	/*
	 * 对native调用定义的方法 创建View对象，每个View对应一个编辑控件
	 * 对这个View对象的操作通过对应的ID即uid来进行
	 */
	public void createChild(int id, int type, int bkColor, int foreColor) {
		// Only queues the request; the field exists once the handler processes it, and later
		// messages, handled in order, then find it.
		Message msg = Message.obtain();
		msg.what = OP_CREATE_VIEW;
		msg.arg1 = bkColor;
		msg.arg2 = foreColor;
		msg.obj = id;
		myHandler.sendMessage(msg);
	}
	
	public void removeChild(int id) {
		Message msg = Message.obtain();
		msg.what = OP_DELETE_VIEW;
		msg.arg1 = 1;
		msg.obj = id;
		myHandler.sendMessage(msg);
	}

	public void setChildPos(int id, int ox, int oy, int width, int height) {
		Message msg = Message.obtain();
		msg.what = OP_SET_POSITION;
		// POS carries all five values because a Message offers only two int arguments.
		msg.obj = new POS(id, ox, oy, width, height);
		myHandler.sendMessage(msg);
	}

	/**
	 * op is posted unchanged as the message code and picks the handler case, for example
	 * OP_SW_HIDE (2) or OP_SET_EDIT_DISABLE (101).
	 */
	public void showChild(int id, int op) {
		Message msg = myHandler.obtainMessage();
		msg.what = op;
		msg.obj = id;
		myHandler.sendMessage(msg);
	}

	public void setChildTextInput(int id){
		Message msg = myHandler.obtainMessage();
		msg.what = OP_SET_EDIT_INPUTNUM;
		msg.obj = id;
		myHandler.sendMessage(msg);
	}
	public void setChildText(int id, int type, String str) {
		Message msg = Message.obtain();
		msg.what = OP_SET_TEXT;
		msg.obj = new Object[] { id, type, str };
		myHandler.sendMessage(msg);	
	}
	
	public void setChildTextSize(int id, int type, int nSize){
		Message msg = Message.obtain();
		msg.what = OP_SET_TEXT_SIZE;
		msg.obj = new Object[]{id,type,nSize};
		myHandler.sendMessage(msg);
	}
	public void setChildTextCount(int id, int type, int count) {
		Message msg = Message.obtain();
		msg.what = OP_SET_TEXT_COUNT;
		msg.obj = new Object[] { id, type, count };
		myHandler.sendMessage(msg);
	}

	private void cacheView(View view, int id) {
		ViewMap.put(id, view);
	}

	public void setChildTextMult(int id) {
		Message msg = Message.obtain();
		msg.what = OP_SET_EDIT_MULT;
		msg.obj = id;
		myHandler.sendMessage(msg);
	}

	public void setChildTextPWD(int id) {
		Message msg = Message.obtain();
		msg.what = OP_SET_EDIT_PWD;
		msg.obj = id;
		myHandler.sendMessage(msg);
	}

	// 对应编辑控件的文本内容改变监听，回调native并提交文本内容和对应的uid
	private class MyTextWatcher implements TextWatcher {

		int uid;

		public MyTextWatcher(int id) {
			uid = id;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit, typed or set by setChildText, and passes the whole text
			// rather than just the changed range.
			childTextChange(uid, s.toString());
		}

	}

	private static class POS {
		public int id;
		public int ox;
		public int oy;
		public int width;
		public int height;

		public POS(int id, int ox, int oy, int width, int height) {
			this.height = height;
			this.id = id;
			this.ox = ox;
			this.oy = oy;
			this.width = width;
		}

	}

	public static native void nativeInit(Object obj);
}
