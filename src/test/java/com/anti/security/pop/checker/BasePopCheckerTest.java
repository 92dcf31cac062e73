package com.anti.security.pop.checker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.card.PopupPage;

@RunWith(RobolectricTestRunner.class)
public class BasePopCheckerTest {
	private final StringBuilder heard = new StringBuilder();

	private BasePopChecker checker(final BasePopChecker.CheckerState state) {
		return new BasePopChecker(new BasePopChecker.IPopChecker() {
			public void onPopReady(BasePopChecker c, PopupPage p) {
				heard.append("ready;");
			}

			public void onPopFailed(BasePopChecker c) {
				heard.append("failed;");
			}
		}) {
			public String getType() {
				return PopType.BATTERY;
			}

			protected CheckerState check() {
				if (state == null)
					throw new IllegalStateException("no figures");
				return state;
			}

			public PopupPage createPopup() {
				return new PopupPage(RuntimeEnvironment.getApplication()) {
					public String getPopType() {
						return PopType.BATTERY;
					}
				};
			}
		};
	}

	@Test
	public void delayWaitsForTheFirstLateAnswer() {
		BasePopChecker c = checker(BasePopChecker.CheckerState.DELAY);
		c.start();
		assertEquals("", heard.toString());
		c.onCheckSuccess();
		c.onCheckFailed();
		c.onCheckSuccess();
		assertEquals("ready;", heard.toString());
		c.start(); // a new run answers again
		c.onCheckFailed();
		assertEquals("ready;failed;", heard.toString());
	}

	@Test
	public void successAndFailureAnswerAtOnceAndAThrowingCheckFails() {
		checker(BasePopChecker.CheckerState.SUCESS).start();
		checker(BasePopChecker.CheckerState.FAILED).start();
		checker(null).start();
		assertEquals("ready;failed;failed;", heard.toString());
	}
}
