/*
 * Process-wide holder for an integer app mode. The mode is read once from preferences when the
 * holder is first created and is written back on every change.
 */
package an.se.lb.cfg.do_;

import app.card.BaseApp;
import app.card.PrefsHelper;

public class AppMode {
	private static AppMode instance = null;
	private int mode = 2;

	private AppMode() {
		// A value of 2 is used when the preference has never been written.
		mode = PrefsHelper.getInt(BaseApp.getContext(),
				"application_mode_pref", 2);
	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public synchronized static AppMode getInstance() {
		if (instance == null) {
			instance = new AppMode();
		}

		return instance;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		// The preference is saved before the field is updated.
		PrefsHelper.putInt(BaseApp.getContext(),
              "application_mode_pref", mode);
		this.mode = mode;
	}
}
