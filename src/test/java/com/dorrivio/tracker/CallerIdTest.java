/*
 * Drives the caller-ID overlay through broadcasts and a service, with no device. setUp stores the
 * country code, allows overlays and registers a contacts provider that knows one number. call
 * builds a PHONE_STATE broadcast, and send delivers it and returns the service intent it started,
 * or null if none. start runs that intent through a fresh CallerIdService. overlay and text read
 * the window views that the shadow window manager records.
 */
package com.dorrivio.tracker;

import android.app.*;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.dorrivio.tracker.provider.history.*;
import com.dorrivio.tracker.services.*;
import com.dorrivio.tracker.ui.*;
import com.theory.truecallerid.tracker.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

import java.net.ServerSocket;
import java.util.List;

import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallerIdTest {
    final Application app = RuntimeEnvironment.getApplication();
    static final String MOM = "09876543210";
    final Intent outgoing = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, MOM);

    @Before
    public void setUp() {
        // With phone code 91, "09876543210" loses its leading zero and becomes "+919876543210",
        // which is the key the stub provider matches and the number the overlay shows.
        PreferenceUtils.setSharedPreference(app, "user_country_phone_code", "91");
        // Overlays are allowed by default, and only noOverlayPermissionOpensSystemScreen turns
        // this off.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(p);
                // Only the normalized number gets a row. It holds 1 when the first projected
                // column is _id and the name otherwise, so both an id query and a name query find
                // one row. Any other number gets an empty cursor, which sends the test's other
                // numbers on to the network lookup.
                if (u.getLastPathSegment().equals("+919876543210")) c.addRow(new Object[]{p[0].equals("_id") ? 1 : "Mom"});
                return c;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    Intent send(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper lets the receivers run before the started-service queue is read.
        ShadowLooper.idleMainLooper();
        // Returns null when the broadcast started no service, and the tests assert on that.
        return shadowOf(app).getNextStartedService();
    }

    Intent call(String state, String number) {
        return send(new Intent("android.intent.action.PHONE_STATE").putExtra(EXTRA_STATE, state).putExtra(EXTRA_INCOMING_NUMBER, number));
    }

    ServiceController<?> start(Intent intent) {
        return Robolectric.buildService(CallerIdService.class, intent).create().startCommand(0, 1);
    }

    List<View> views() {
        return ((ShadowWindowManagerImpl) shadowOf(app.getSystemService(WindowManager.class))).getViews();
    }

    View overlay(int id) {
        // Window views are appended as they are added, so the last one is the newest overlay.
        return views().get(views().size() - 1).findViewById(id);
    }

    String text(int id) {
        return ((TextView) overlay(id)).getText().toString();
    }

    @Test
    public void ringingShowsContactOrServerAnswer() throws Exception {
        start(call(EXTRA_STATE_RINGING, MOM));
        assertEquals("Mom", text(R.id.tvName));
        assertEquals("Incoming call +919876543210", text(R.id.tvNumber));

        // Binding port 0 gets a free port, and the socket is closed so that the lookup server can
        // bind that port.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        lookupserver.LookupServer.main(new String[]{"stubs/lookupserver/directory.csv", "" + port});
        // The service reads its lookup base URL from this system property, so the stub server
        // answers the request.
        System.setProperty("lookup.url", "http://127.0.0.1:" + port + "/");
        start(call(EXTRA_STATE_RINGING, "09810000001"));
        // The progress bar is visible straight after start, before the lookup response arrives.
        assertEquals(View.VISIBLE, overlay(R.id.progressBar).getVisibility());
        Wait.until(() -> text(R.id.tvAddress).equals("Delhi"));
        assertEquals("Asha Verma", text(R.id.tvName));
        // The answer is also written to history, with the normalized number, the name and the
        // address.
        HistoryCursor row = new HistoryQuery().queryAll(app);
        row.moveToFirst();
        assertEquals("+919810000001 Asha Verma Delhi", row.getNumber() + " " + row.getName() + " " + row.getAddress());

        // A number the server does not know, then an error status
        PreferenceUtils.setSharedPreference(app, "user_country_name", "India");
        // "/" reaches a server that does not know the number, and "/missing/" gets an error
        // status. Both end as "Not Found!", with the address taken from the stored country name.
        for (String path : new String[]{"/", "/missing/"}) {
            System.setProperty("lookup.url", "http://127.0.0.1:" + port + path);
            start(call(EXTRA_STATE_RINGING, "09810000009"));
            Wait.until(() -> text(R.id.tvAddress).equals("India"));
            assertEquals("Not Found!", text(R.id.tvName));
        }
    }

    @Test
    public void overlayIsSingleMovesAndCloses() {
        // A service started with no call and then destroyed must leave no window behind.
        start(new Intent()).destroy();
        ServiceController<?> service = start(new Intent());
        assertTrue(views().isEmpty());
        // Start ids 2 and 3 deliver the same ringing intent twice, and the service still keeps
        // just one overlay view.
        service.withIntent(call(EXTRA_STATE_RINGING, MOM)).startCommand(0, 2).startCommand(0, 3);
        assertEquals(1, views().size());
        View view = views().get(0);
        // A drag from (100,100) to (160,130) is a move of (60,30), which the layout params x and y
        // must follow.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 160, 130, 0));
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals("60,30", p.x + "," + p.y);

        // An IDLE state broadcast makes the receiver stop the service, and destroying it removes
        // the overlay.
        call(EXTRA_STATE_IDLE, null);
        assertNotNull(shadowOf(app).getNextStoppedService());
        service.destroy();
        assertTrue(views().isEmpty());

        service = start(call(EXTRA_STATE_RINGING, MOM));
        // The close button stops the service itself rather than waiting for a phone-state change.
        overlay(R.id.ivClose).performClick();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertTrue(views().isEmpty());
    }

    @Test
    public void outgoingShowsOnlyWhenOn() {
        // Outgoing calls are off until the key_outgoing_call preference is true, so no service
        // starts.
        assertNull(send(outgoing));
        PreferenceUtils.setBooleanSharedPreference(app, "key_outgoing_call", true);
        start(send(outgoing));
        assertEquals("Outgoing call +919876543210", text(R.id.tvNumber));
    }

    @Test
    public void settingsStoreSwitches() {
        Activity a = Robolectric.buildActivity(CallerIdSettingsActivity.class).setup().get();
        CompoundButton in = a.findViewById(R.id.switchIncomingCall), out = a.findViewById(R.id.switchOutgoingCall);
        // The switches start with incoming on and outgoing off. Clicking both flips them, so
        // ringing starts nothing and an outgoing call starts a service.
        assertTrue(in.isChecked() && !out.isChecked());
        out.performClick();
        in.performClick();
        assertNull(call(EXTRA_STATE_RINGING, MOM));
        assertNotNull(send(outgoing));
    }

    @Test
    public void noOverlayPermissionOpensSystemScreen() {
        // Without overlay permission the service adds no view and opens
        // SystemAlertWindowPermissionActivity instead.
        ShadowSettings.setCanDrawOverlays(false);
        start(call(EXTRA_STATE_RINGING, MOM));
        assertTrue(views().isEmpty());
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(SystemAlertWindowPermissionActivity.class.getName(), screen.getComponent().getClassName());
        // The button clicked next is the second child of the first view under the content root. It
        // must open the system overlay settings for this package.
        Activity a = Robolectric.buildActivity(SystemAlertWindowPermissionActivity.class, screen).setup().get();
        ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        Intent system = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION + " package:" + app.getPackageName(), system.getAction() + " " + system.getDataString());
    }
}
