package com.anti.security;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dr.avl.Iface.IProcessStateChange;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import an.sc.clean.mgr.smscan;

/** Shared by the screen tests: waits for background work, runs a scan, reads the shown texts. */
public final class TestKit {

	/** Idles the main looper in 10 ms steps (10 s at most) until the condition holds. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		assertTrue(condition.call());
	}

	/** Runs a whole smscan scan with callbacks that do nothing. */
	public static void scan() throws Exception {
		smscan.getInstance().startScan((IProcessStateChange) Proxy.newProxyInstance(TestKit.class.getClassLoader(),
				new Class<?>[]{IProcessStateChange.class}, (proxy, method, args) -> null));
		idleUntil(() -> !smscan.getInstance().isScanning());
	}

	/** The first view of the type under the view, depth first, or null. */
	public static <T extends View> T first(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		T found = null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = first(((ViewGroup) view).getChildAt(i), type);
		}
		return found;
	}

	/** Texts of the visible text views under the view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).length() > 0) {
				out.add(((TextView) view).getText().toString());
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
