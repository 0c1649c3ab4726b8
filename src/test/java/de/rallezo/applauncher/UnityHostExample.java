/*
 * Installs fake packages into Robolectric's package manager and invokes AppLaunch methods by name
 * from system properties, printing the results. AppLaunchTest reuses install to make apps present.
 * run installs the listed packages, then reflectively calls every public AppLaunch method with the
 * requested name. Logs are streamed to stdout, so the UnityPlayer messages print. It then prints
 * the return value, the started intent and any chooser contents.
 */
package de.rallezo.applauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Plays Unity's part on Robolectric's device: -Dcall="Method,arg,..." calls that static method of
 * AppLaunch with an Activity first, as Unity's CallStatic does; -Dinstalled="pkg,..." installs
 * those packages first. Prints what Unity would receive and what was started.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	/** Installs pkg with one activity, pkg.Main, that answers MAIN/LAUNCHER and SEND of text/plain. */
	static void install(Activity act, String pkg) throws Exception {
		ShadowPackageManager pm = shadowOf(act.getPackageManager());
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
		// Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so a SEND filter
		// without it would never match them.
		send.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(main, send);
	}

	@Test
	public void run() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowLog.stream = System.out;
		// With the property unset, "" splits to one empty string, which the isEmpty check skips.
		for (String pkg : System.getProperty("installed", "").split(",")) {
			if (!pkg.isEmpty()) install(act, pkg);
		}
		// Limit -1 keeps trailing empty strings, so "LaunchTwitter," yields ["LaunchTwitter", ""]
		// and passes an empty user id.
		String[] call = System.getProperty("call", "CanLaunchApp,com.whatsapp").split(",", -1);
		// Every overload with that name is invoked, and a name that matches nothing prints nothing
		// at all.
		for (Method m : AppLaunch.class.getMethods()) {
			if (!m.getName().equals(call[0])) continue;
			Class<?>[] types = m.getParameterTypes();
			Object[] args = new Object[types.length];
			args[0] = act;
			for (int i = 1; i < types.length; i++) {
				// int parameters are parsed from text and all others pass as String, so
				// "LaunchSettings,3" becomes (act, 3). Too few values throws
				// ArrayIndexOutOfBoundsException.
				args[i] = types[i] == int.class ? Integer.valueOf(call[i]) : call[i];
			}
			Object result = m.invoke(null, args);
			if (m.getReturnType() != void.class) System.out.println("returned " + result);
			// Only one started intent is read per invoked method.
			Intent started = shadowOf(act).getNextStartedActivity();
			System.out.println(started == null ? "nothing started" : "started " + started.getAction() + " " + started.toUri(Intent.URI_INTENT_SCHEME));
			Intent inner = started == null ? null : started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
			if (inner != null) System.out.println("  chooser holds " + inner.getAction() + " " + inner.toUri(Intent.URI_INTENT_SCHEME));
		}
	}
}
