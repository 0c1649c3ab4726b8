/*
 * Robolectric tests that call each static AppLaunch method with a built Activity and check two
 * results: the next intent the Activity started, and the last line logged under the "UnityPlayer"
 * tag. That tag is where UnityPlayer.UnitySendMessage writes its "AppLauncherEvent
 * OnSuccess/OnError" message. Tests that need an app call UnityHostExample.install first. The
 * absent-app tests check that a missing package gives OnError and starts nothing.
 */
package de.rallezo.applauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.Settings;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

	/**
	 * Rebuilt before every test by setUp, so packages installed and intents started in one test do
	 * not carry into the next.
	 */
	private Activity act;

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The last message that reached the Unity stand-in, or null. */
	private static String lastMessage() {
		// Only the last item counts, so a test reads the message from its latest call. With
		// nothing logged the list is empty and the result is null, which
		// launchPhonebookSendsNoMessage relies on.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityPlayer");
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	private Intent started() {
		// getNextStartedActivity removes the intent it returns from the queue, so each call
		// consumes one started intent and gives null once the queue is empty.
		return shadowOf(act).getNextStartedActivity();
	}

	private static Intent inner(Intent chooser) {
		// Fails the test before unwrapping if the intent is not a chooser. The inner intent is
		// read from EXTRA_INTENT with the typed getParcelableExtra overload.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
	}

	@Test
	public void launchGallery() {
		AppLaunch.LaunchGallery(act);
		Intent i = started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("image/*", i.getType());
		assertEquals("AppLauncherEvent OnSuccess Gallery Launched.", lastMessage());
	}

	@Test
	public void launchDialPad() {
		AppLaunch.LaunchDialPad(act, "123");
		Intent i = started();
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		assertEquals("tel:123", i.getDataString());
		assertEquals("AppLauncherEvent OnSuccess DialPad Launched.", lastMessage());
	}

	@Test
	public void launchSMS() {
		AppLaunch.LaunchSMS(act, "5551234", "Hi");
		Intent i = started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("sms:5551234", i.getDataString());
		assertEquals("Hi", i.getStringExtra("sms_body"));
		assertEquals("AppLauncherEvent OnSuccess SMS Launched.", lastMessage());
	}

	@Test
	public void launchSettings() {
		// Mode 3 must map to ACTION_SOUND_SETTINGS.
		// settingsModeOutsideRangeStartsIntentWithNoAction covers a mode with no mapping.
		AppLaunch.LaunchSettings(act, 3);
		assertEquals(Settings.ACTION_SOUND_SETTINGS, started().getAction());
		assertEquals("AppLauncherEvent OnSuccess Setting Launched.", lastMessage());
	}

	@Test
	public void launchGmail() throws Exception {
		UnityHostExample.install(act, "com.google.android.gm");
		AppLaunch.LaunchGmail(act, "mailto:ann@example.com", "Subj", "Body");
		Intent i = started();
		// The class name is not the pkg.Main that install registers, so LaunchGmail names Gmail's
		// compose activity itself and only needs the package to be present.
		assertEquals("com.google.android.gm.ComposeActivityGmail", i.getComponent().getClassName());
		assertEquals("mailto:ann@example.com", i.getDataString());
		assertEquals("Subj", i.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", i.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("AppLauncherEvent OnSuccess Gmail Launched.", lastMessage());
	}

	@Test
	public void launchFB() {
		// No install is needed, because Robolectric by default does not check that a started
		// intent resolves to an activity.
		AppLaunch.LaunchFB(act);
		assertEquals("fb://profile", started().getDataString());
		assertEquals("AppLauncherEvent OnSuccess Facebook Launched.", lastMessage());
	}

	@Test
	public void launchSkype() throws Exception {
		UnityHostExample.install(act, "com.skype.raider");
		AppLaunch.LaunchSkype(act, "bob");
		Intent i = started();
		// This matches install's pkg.Main, so here the component comes from what the package
		// manager resolves for the installed package.
		assertEquals("com.skype.raider.Main", i.getComponent().getClassName());
		assertEquals("skype:bob", i.getDataString());
		assertEquals("AppLauncherEvent OnSuccess Skype Launched.", lastMessage());
	}

	@Test
	public void launchPhonebookSendsNoMessage() {
		AppLaunch.LaunchPhonebook(act);
		Intent i = started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, i.getData());
		assertNull(lastMessage());
	}

	@Test
	public void shareWithWhatsApp() throws Exception {
		UnityHostExample.install(act, "com.whatsapp");
		AppLaunch.ShareWithWhatsApp(act, "Hi");
		Intent chooser = started();
		assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent i = inner(chooser);
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertEquals("text/plain", i.getType());
		assertEquals("com.whatsapp", i.getPackage());
		assertEquals("Hi", i.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("AppLauncherEvent OnSuccess WhatsApp Launched.", lastMessage());
	}

	@Test
	public void launchWhatsAppToChat() throws Exception {
		UnityHostExample.install(act, "com.whatsapp");
		AppLaunch.LaunchWhatsAppToChat(act, "555");
		// ShareWithWhatsApp and LaunchWhatsAppToChat both wrap their intent in a chooser, so the
		// action and data are read from the inner intent.
		Intent i = inner(started());
		assertEquals(Intent.ACTION_SENDTO, i.getAction());
		assertEquals("smsto:555", i.getDataString());
		assertEquals("com.whatsapp", i.getPackage());
		assertEquals("AppLauncherEvent OnSuccess WhatsApp Launched.", lastMessage());
	}

	@Test
	public void launchTwitter() throws Exception {
		UnityHostExample.install(act, "com.twitter.android");
		AppLaunch.LaunchTwitter(act, "42");
		Intent i = started();
		assertEquals("twitter://user?user_id=42", i.getDataString());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("AppLauncherEvent OnSuccess Twitter Launched.", lastMessage());
	}

	@Test
	public void launchTwitterWithNoUserOpensUserRoot() throws Exception {
		UnityHostExample.install(act, "com.twitter.android");
		AppLaunch.LaunchTwitter(act, "");
		assertEquals("twitter://user/", started().getDataString());
	}

	@Test
	public void shareWithTwitter() throws Exception {
		// WhatsApp also answers SEND of text/plain. The test checks that the started intent names
		// Twitter's package directly rather than offering a chooser between the two.
		UnityHostExample.install(act, "com.whatsapp");
		UnityHostExample.install(act, "com.twitter.android");
		AppLaunch.ShareWithTwitter(act, "Tweet");
		Intent i = started();
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertEquals("com.twitter.android", i.getComponent().getPackageName());
		assertEquals("Tweet", i.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("AppLauncherEvent OnSuccess Twitter Launched.", lastMessage());
	}

	@Test
	public void launchAppAndCanLaunchApp() throws Exception {
		UnityHostExample.install(act, "com.example.game");
		assertTrue(AppLaunch.CanLaunchApp(act, "com.example.game"));
		AppLaunch.LaunchApp(act, "com.example.game");
		// LaunchApp starts the activity that install's MAIN/LAUNCHER filter registers, here
		// com.example.game.Main.
		assertEquals("com.example.game.Main", started().getComponent().getClassName());
		assertEquals("AppLauncherEvent OnSuccess com.example.game Launched.", lastMessage());
	}

	@Test
	public void appWithNoLaunchIntentStartsNothingAndGivesOnError() {
		assertFalse(AppLaunch.CanLaunchApp(act, "com.example.game"));
		AppLaunch.LaunchApp(act, "com.example.game");
		assertNull(started());
		assertEquals("AppLauncherEvent OnError com.example.game not installed.", lastMessage());
	}

	private void assertOnErrorAndNothingStarted(Runnable call, String text) {
		// The log is cleared first, so lastMessage sees only this call's message. Each call starts
		// nothing, so started() still finds an empty queue for the next call.
		ShadowLog.reset();
		call.run();
		assertEquals("AppLauncherEvent OnError " + text, lastMessage());
		assertNull(started());
	}

	@Test
	public void absentAppsGiveOnErrorAndStartNothing() throws Exception {
		assertOnErrorAndNothingStarted(() -> AppLaunch.LaunchGmail(act, "mailto:a@b.c", "S", "B"), "Gmail not installed.");
		assertOnErrorAndNothingStarted(() -> AppLaunch.LaunchSkype(act, "bob"), "Skype not installed.");
		assertOnErrorAndNothingStarted(() -> AppLaunch.ShareWithWhatsApp(act, "Hi"), "WhatsApp not installed.");
		assertOnErrorAndNothingStarted(() -> AppLaunch.LaunchWhatsAppToChat(act, "555"), "WhatsApp not installed.");
		assertOnErrorAndNothingStarted(() -> AppLaunch.LaunchTwitter(act, "42"), "Twitter not installed.");
		// Even with a SEND handler present, ShareWithTwitter reports OnError because the handler
		// is not Twitter's package.
		UnityHostExample.install(act, "com.whatsapp"); // answers SEND, but is not Twitter
		assertOnErrorAndNothingStarted(() -> AppLaunch.ShareWithTwitter(act, "Tweet"), "Twitter not installed.");
	}

	@Test
	public void facebookWithNoHandlerGivesOnError() {
		// With checkActivities on, starting an intent that no activity answers throws
		// ActivityNotFoundException. LaunchFB reports that as OnError instead of letting it
		// escape.
		shadowOf(act.getApplication()).checkActivities(true);
		AppLaunch.LaunchFB(act);
		assertEquals("AppLauncherEvent OnError Facebook not installed.", lastMessage());
	}

	@Test
	public void settingsModeOutsideRangeStartsIntentWithNoAction() {
		AppLaunch.LaunchSettings(act, 11);
		// started() is not null here, so an out-of-range mode still starts an intent, just one
		// with no action.
		assertNull(started().getAction());
	}
}
