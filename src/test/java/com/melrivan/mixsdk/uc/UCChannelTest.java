/*
 * Robolectric tests of the UC channel through the proxy layer, with UCGameSdk recording each
 * call's last parameters and AggregatorServer answering on the mix_server port. Each test clears
 * the singletons, builds an activity, inits ProxySDK with a listener that logs every result code
 * in order, and answers the privacy dialog. Results arrive asynchronously, so checks first poll
 * the main looper until the expected count of a code appears. Launcher runs one scripted session
 * from system properties instead of asserting.
 */
package com.melrivan.mixsdk.uc;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.*;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;
import com.axe233i.mixsdk.*;
import com.axe233i.mixsdk.bean.*;
import com.axe233i.mixsdk.bean.UserExtraData.DataType;
import com.axe233i.mixsdk.server.AggregatorServer;
import com.melrivan.mixsdk.uc.example.GameActivity;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UCChannelTest {
    /**
     * Every code in arrival order, duplicates kept; data keeps only the latest payload per code.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final Map<Integer, Object> data = new HashMap<>();
    private Activity activity;
    private HttpServer server;

    @Before
    public void resetSingletons() throws Exception {
        // Each of these keeps a static field named instance; clearing it stops state such as
        // inited flags or recorded calls leaking between tests, and a missing field would throw
        // here.
        for (Class<?> type : new Class<?>[]{ProxySDK.class, ProxyUser.class, UCSDK.class, UCGameSdk.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        // The mutable package info lets a test edit the settings before start, as
        // missingGameIdFailsInit does.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    static HttpServer startServer() throws Exception {
        return AggregatorServer.start(metaData().getString("mix_server"));
    }

    static void idle(long millis, BooleanSupplier done) throws Exception {
        // Drains the main looper, then stops once done holds or the deadline passes, sleeping 10
        // ms between rounds so background HTTP threads can post; with done always true, as in
        // click, it drains once.
        for (long end = System.currentTimeMillis() + millis; ; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) return;
        }
    }

    static void click(int button) throws Exception {
        // The latest dialog is the one shown last: the privacy dialog or the exit dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0, () -> true);
    }

    private static ProxyUser user() {
        return ProxyUser.getInstance();
    }

    private void start(Intent intent, int button) throws Exception {
        activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        ProxySDK.getInstance().init(activity, (code, value) -> {
            codes.add(code);
            data.put(code, value);
        });
        ProxySDK.getInstance().onCreate();
        click(button);
    }

    private void start() throws Exception {
        start(new Intent(), BUTTON_POSITIVE);
    }

    private void await(int code, int times) throws Exception {
        // Waits up to 5 s for exactly times occurrences, then asserts the count with the full code
        // list as the message.
        idle(5000, () -> Collections.frequency(codes, code) == times);
        assertEquals(codes.toString(), times, Collections.frequency(codes, code));
    }

    private void login() throws Exception {
        // Started once per test and reused by later login calls.
        if (server == null) server = startServer();
        start();
        user().login();
        await(102, 1);
    }

    private static SDKParams received(String call) {
        return UCGameSdk.defaultSdk().received().get(call);
    }

    @Test
    public void privacyAgreeInitsUcRefuseFinishes() throws Exception {
        // Refusal finishes the activity before any initSdk; the second start, with singletons not
        // reset, agrees and yields only code 100.
        start(new Intent(), BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertNull(received("initSdk"));
        start();
        assertEquals(List.of(100), codes);
        assertTrue(user().isInited());
    }

    @Test
    public void missingGameIdFailsInit() throws Exception {
        // Removing gameid from the shared meta-data makes init report code 101 with the message
        // "game id missing".
        metaData().remove("gameid");
        start();
        assertEquals("game id missing", data.get(101));
        assertEquals(List.of(101), codes);
    }

    @Test
    public void broughtToFrontFinishesWithoutInit() throws Exception {
        start(new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT), BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertNull(received("initSdk"));
    }

    @Test
    public void pullupInfoFromDataElseExtra() throws Exception {
        // A data URI wins over the "data" extra; without one, the extra is passed as pullup_info.
        start(new Intent().setData(Uri.parse("uc://game?x=1")).putExtra("data", "extra"), BUTTON_POSITIVE);
        assertEquals("uc://game?x=1", received("initSdk").get("pullup_info"));
        start(new Intent().putExtra("data", "extra"), BUTTON_POSITIVE);
        assertEquals("extra", received("initSdk").get("pullup_info"));
    }

    @Test
    public void destroyUnregistersReceiver() throws Exception {
        start();
        ProxySDK.getInstance().onDestroy();
        // After onDestroy the logout still reaches UC but adds no code; a new start then gives a
        // second 100.
        user().logout();
        idle(0, () -> true);
        assertTrue(UCGameSdk.defaultSdk().received().containsKey("logout"));
        assertEquals(List.of(100), codes);
        start();
        assertEquals(List.of(100, 100), codes);
    }

    @Test
    public void loginFailsWithServerDownElseGivesServerUser() throws Exception {
        // No server is up yet, so the verify request fails and code 105 is expected once, with
        // nobody logged in.
        start();
        user().login();
        await(105, 1);
        assertFalse(user().isLogined());
        login();
        assertTrue(user().isLogined());
        // The 102 payload must be the very User that getUser returns, with an id of uc_ plus hex,
        // as AggregatorServer derives it from the sid's hash.
        assertTrue(data.get(102) == user().getUser() && user().getUser().getUserId().matches("uc_[0-9a-f]+"));
    }

    @Test
    public void switchAccountThenLogoutWithNobody() throws Exception {
        login();
        user().switchLogin();
        idle(0, () -> true);
        user().logout();
        idle(0, () -> true);
        // Expected order: init, login, then one code from the switch and two from the logout.
        assertEquals(List.of(100, 102, 115, 106, 107), codes);
    }

    @Test
    public void roleDataOnlyCreateOrUpgradeWhenLoggedIn() throws Exception {
        start();
        // Sent before login; since received keeps the last params per call, the later null check
        // also proves this one was not forwarded.
        user().submitExtraData(role(DataType.TYPE_CREATE_ROLE));
        login();
        user().submitExtraData(role(DataType.TYPE_ENTER_GAME));
        assertNull(received("submitRoleData"));
        user().submitExtraData(role(DataType.TYPE_ROLE_UPGRADE));
        assertEquals("Hero", received("submitRoleData").get("roleName"));
    }

    private static UserExtraData role(DataType type) {
        return new UserExtraData(type, "r1", "Hero", 7, 1700000000L, "z1", "Zone 1");
    }

    @Test
    public void exitCancelConfirmAndFailure() throws Exception {
        start();
        user().exit();
        click(BUTTON_NEGATIVE);
        user().exit();
        click(BUTTON_POSITIVE);
        user().exit();
        // Cancel gives 112, confirm gives 111, and exit after the confirmed one gives 112 again.
        assertEquals(List.of(100, 112, 111, 112), codes);
    }

    @Test
    public void realNameRegisterIsNotForwarded() {
        assertFalse(new UCUser(null).isSupportMethord(ProxyUser.Method.realNameRegister));
    }

    @Test
    public void payAfterLoginSignsServerOrder() throws Exception {
        login();
        // Price 1234 must appear as amount=12.34 in the signed string.
        UCSDK.getInstance().pay(activity, new PayParams(1234, "gold"));
        await(122, 1);
        SDKParams pay = received("pay");
        assertTrue(pay.get("cpOrderId").toString().matches("MIX[0-9]+"));
        assertEquals(metaData().getString("mix_server") + "order/notify", pay.get("notifyUrl"));
        // The sign is MD5 over key=value pairs in alphabetical key order with the appkey appended,
        // formatted as MixUtil.encode does.
        String source = "accountId=" + user().getUser().getUserId() + "amount=12.34callbackInfo=gold"
                + "cpOrderId=" + pay.get("cpOrderId") + "notifyUrl=" + pay.get("notifyUrl") + metaData().getString("appkey");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(source.getBytes());
        assertEquals(String.format("%032x", new BigInteger(1, md5)), pay.get("sign"));
    }

    @Test
    public void payFailsWithServerDownNobodyLoggedInOrUcNotInited() throws Exception {
        // Three failures, each adding one 121: server down, server up with nobody logged in, and
        // after a confirmed exit; pay never reaches UC.
        start();
        UCSDK.getInstance().pay(activity, new PayParams(100, "gold"));
        await(121, 1);
        server = startServer();
        UCSDK.getInstance().pay(activity, new PayParams(100, "gold"));
        await(121, 2);
        login();
        user().exit();
        click(BUTTON_POSITIVE);
        UCSDK.getInstance().pay(activity, new PayParams(100, "gold"));
        await(121, 3);
        assertNull(received("pay"));
    }

    /** The README's start command: runs the example game with -Dagree, -Dpullup and -Dactions. */
    @RunWith(RobolectricTestRunner.class)
    public static class Launcher {
        @Test
        public void run() throws Exception {
            HttpServer server = startServer();
            // pullup is a data URI, agree picks the privacy answer, and actions is a
            // comma-separated list.
            String pullup = System.getProperty("pullup", "");
            Intent intent = pullup.isEmpty() ? new Intent() : new Intent().setData(Uri.parse(pullup));
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
            click(System.getProperty("agree", "true").equals("true") ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
            for (String action : System.getProperty("actions", "").split(",")) {
                // An action is a name, with a colon and argument for pay and exit, as pay:500 or
                // exit:cancel.
                String[] word = (action + ":").split(":");
                System.out.println("> " + action);
                if (word[0].equals("login")) user().login();
                if (word[0].equals("switch")) user().switchLogin();
                if (word[0].equals("logout")) user().logout();
                if (word[0].equals("role")) user().submitExtraData(role(DataType.TYPE_CREATE_ROLE));
                if (word[0].equals("pay")) UCSDK.getInstance().pay(game.get(), new PayParams(Integer.parseInt(word[1]), "demo"));
                if (word[0].equals("exit")) {
                    user().exit();
                    // exit:cancel presses Cancel; any other argument confirms.
                    click(word[1].equals("cancel") ? BUTTON_NEGATIVE : BUTTON_POSITIVE);
                }
                // done never holds, so each action gets a full second for server replies and
                // posted events.
                idle(1000, () -> false);
            }
            System.out.println("state: inited=" + user().isInited() + " logined=" + user().isLogined() + " " + user().getUser());
            // destroy reaches GameActivity.onDestroy, which forwards to ProxySDK.
            game.destroy();
            System.out.println("UC stand-in received: " + UCGameSdk.defaultSdk().received());
            server.stop(0);
        }
    }
}
