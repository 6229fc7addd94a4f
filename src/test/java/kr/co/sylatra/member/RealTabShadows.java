package kr.co.sylatra.member;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabActivity, TabHost and TabSpec shadows keep a detached TabHost of their own, so the main screen's tabs
 * would never show their activities. These empty shadows take their place, so the platform's own code runs; and the
 * tab activities are started the way Robolectric starts activities, as children of the tab activity (the platform's
 * LocalActivityManager needs parts of the system that Robolectric does not have).
 */
public final class RealTabShadows {

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
		@org.robolectric.annotation.RealObject
		private TabActivity real;

		@Implementation
		@Override
		protected Activity getCurrentActivity() {
			return real.getLocalActivityManager().getCurrentActivity();
		}
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class TabActivityManager {
		private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
		private Activity parent;
		private Activity current;

		@Implementation
		protected void __constructor__(Activity parent, boolean singleMode) {
			this.parent = parent;
		}

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> controller = started.get(id);
			if (controller == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				controller = Robolectric.buildActivity(type, intent);
				ReflectionHelpers.setField(controller.get(), "mParent", parent);
				controller.create().start().postCreate(null).resume();
				started.put(id, controller);
			}
			current = controller.get();
			return current.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> controller = started.get(id);
			return controller == null ? null : controller.get();
		}

		@Implementation
		protected Window destroyActivity(String id, boolean finish) {
			ActivityController<? extends Activity> controller = started.remove(id);
			if (controller == null) return null;
			controller.pause().stop().destroy();
			return controller.get().getWindow();
		}

		@Implementation
		protected void dispatchResume() {
			for (ActivityController<? extends Activity> c : started.values()) if (c.get() == current) c.resume();
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			for (ActivityController<? extends Activity> c : started.values()) if (c.get() == current) c.pause();
		}

		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> c : started.values()) c.pause().stop().destroy();
			started.clear();
		}
	}

	private RealTabShadows() {
	}
}
