/*
 * Drives AndroidWindow's edit-box commands on a started Cocos2dxActivity and checks the EditText
 * views they produce. A command takes effect only once the main looper is idled, so each test
 * idles before asserting. The shadow replaces childTextChange, so the text changes AndroidWindow
 * reports are collected in a static list.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Cocos2dxActivityTest.ShadowAndroidWindow.class)
public class Cocos2dxActivityTest {

	/** Stands in for the game's native side: records what AndroidWindow reports to it. */
	@Implements(AndroidWindow.class)
	public static class ShadowAndroidWindow extends ShadowViewGroup {
		/**
		 * Static, so it outlives each test; a test that reads it clears it first.
		 */
		static final List<String> sChanges = new ArrayList<String>();

		@Implementation
		protected void childTextChange(int uid, String sStr) {
			sChanges.add(uid + ":" + sStr);
		}
	}

	private AndroidWindow mWindow;

	private Cocos2dxActivity start() {
		Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		// onCreate sets an AndroidWindow as the content view, so it is the first child of the
		// content frame.
		mWindow = (AndroidWindow) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return activity;
	}

	// AndroidWindow's views are kept by id for the whole process, so each test uses ids of its own.
	private EditText create(int id) {
		mWindow.createChild(id, 1, Color.BLUE, Color.RED);
		// createChild with type 1 appends an EditText once the looper runs, so the newest child is
		// the box just made.
		ShadowLooper.idleMainLooper();
		return (EditText) mWindow.getChildAt(mWindow.getChildCount() - 1);
	}

	@Test
	public void startShowsAndroidWindow() {
		Cocos2dxActivity activity = start();
		assertSame(activity, Cocos2dxActivity.getContext());
		assertTrue(mWindow.isShown());
	}

	@Test
	public void editBoxesAreCreatedPlacedShownAndRemoved() {
		start();
		EditText edit = create(1);
		assertEquals(Color.BLUE, ((ColorDrawable) edit.getBackground()).getColor());
		assertEquals(Color.RED, edit.getCurrentTextColor());
		assertEquals(1, edit.getMaxLines());

		mWindow.setChildPos(1, 10, 20, 300, 40);
		ShadowLooper.idleMainLooper();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) edit.getLayoutParams();
		assertEquals(10, lp.leftMargin);
		assertEquals(20, lp.topMargin);
		assertEquals(300, lp.width);
		assertEquals(40, lp.height);

		// Each row is a showChild op and the visibility it must lead to: from visible, 2 hides, 1
		// shows again and 3 hides.
		int[][] opAndVisibility = { { 2, View.GONE }, { 1, View.VISIBLE }, { 3, View.GONE } };
		for (int[] op : opAndVisibility) {
			mWindow.showChild(1, op[0]);
			ShadowLooper.idleMainLooper();
			assertEquals(op[1], edit.getVisibility());
		}
		// Ops 101 and 100 toggle the enabled state instead of visibility.
		mWindow.showChild(1, 101);
		ShadowLooper.idleMainLooper();
		assertFalse(edit.isEnabled());
		mWindow.showChild(1, 100);
		ShadowLooper.idleMainLooper();
		assertTrue(edit.isEnabled());

		mWindow.removeChild(1);
		ShadowLooper.idleMainLooper();
		// Zero, since box 1 was the window's only child.
		assertEquals(0, mWindow.getChildCount());
	}

	@Test
	public void unknownIdOrTypeChangesNothing() {
		start();
		EditText edit = create(2);
		// Type 2 does not match the box created with type 1, and id 99 was never created; none of
		// these calls may throw or change box 2.
		mWindow.setChildText(2, 2, "other type");
		mWindow.setChildText(99, 1, "unknown");
		mWindow.setChildPos(99, 10, 20, 300, 40);
		mWindow.showChild(99, 2);
		mWindow.setChildTextMult(99);
		mWindow.setChildTextPWD(99);
		mWindow.setChildTextInput(99);
		mWindow.removeChild(99);
		ShadowLooper.idleMainLooper();
		assertEquals("", edit.getText().toString());
		assertEquals(1, mWindow.getChildCount());
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals(0, ((RelativeLayout.LayoutParams) edit.getLayoutParams()).leftMargin);
	}

	@Test
	public void editBoxTextAndInputStyle() {
		Cocos2dxActivity activity = start();
		EditText edit = create(3);
		// The limit is set before the text, so the 5-character LengthFilter cuts "hello world" to
		// "hello".
		mWindow.setChildTextCount(3, 1, 5);
		mWindow.setChildText(3, 1, "hello world");
		mWindow.setChildTextSize(3, 1, 20);
		ShadowLooper.idleMainLooper();
		assertEquals(5, ((InputFilter.LengthFilter) edit.getFilters()[0]).getMax());
		assertEquals("hello", edit.getText().toString());
		// Size 20 is taken as sp, so the expected pixel size comes from the display metrics and is
		// compared within 0.01.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, activity.getResources().getDisplayMetrics());
		assertEquals(px, edit.getTextSize(), 0.01f);

		mWindow.setChildTextMult(3);
		ShadowLooper.idleMainLooper();
		// Multi-line mode raises max lines from 1 to 50 and anchors the text top-left.
		assertEquals(50, edit.getMaxLines());
		assertEquals(Gravity.TOP | Gravity.LEFT, edit.getGravity());

		mWindow.setChildTextPWD(3);
		ShadowLooper.idleMainLooper();
		assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);

		mWindow.setChildTextInput(3);
		ShadowLooper.idleMainLooper();
		assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
	}

	@Test
	public void typedTextIsReportedToTheGame() {
		start();
		EditText edit = create(4);
		ShadowAndroidWindow.sChanges.clear();
		mWindow.setChildText(4, 1, "abc");
		ShadowLooper.idleMainLooper();
		// append runs directly on the main thread, so the typed change is reported without idling;
		// the set text and the typed edit are both reported, in that order.
		edit.append("d");
		assertEquals(List.of("4:abc", "4:abcd"), ShadowAndroidWindow.sChanges);
	}
}
