/*
 * Replaces Robolectric's tab shadows so that tab screens hold real, started activities. The Group,
 * Tabs, Host and Spec shadows are empty, which lets the framework's own code run. Children answers
 * LocalActivityManager's calls from its own map: it builds a tab's activity once per tab id and
 * reuses it after that, and the activity started last is what getCurrentActivity returns.
 */
package com.selrelio;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own shadows of TabActivity and TabHost only record the tabs and never start a tab's activity;
 * the empty shadows below take their place (listed in AppTestBase's @Config), so the framework's code runs, and
 * LocalActivityManager does the host's part: it builds each tab's activity with Robolectric, as a child of the
 * group (its finish() finishes the group), and hands back its window.
 */
final class RealTabs {

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(LocalActivityManager.class)
	public static class Children {
		@RealObject
		LocalActivityManager real;
		/**
		 * Maps each tab id to its activity, so an id seen again gets the existing activity instead
		 * of a second one.
		 */
		final Map<String, Activity> started = new HashMap<String, Activity>();
		Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			current = started.get(id);
			if (current == null) {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				// The child goes through create, start, postCreate and resume before its window is
				// handed to the tab host.
				current = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get();
				// Copies the manager's own mParent into the child, so the child counts as part of
				// that group.
				ReflectionHelpers.setField(Activity.class, current, "mParent", ReflectionHelpers.getField(real, "mParent"));
				started.put(id, current);
			}
			return current.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.get(id);
		}
	}
}
