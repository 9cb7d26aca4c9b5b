/*
 * Tests AuthPayActivity against the local server from AccountTestSupport, with a fresh account
 * signed up and signed in before each test. open waits for the charge list to load. pay swaps in a
 * proxy WeChat app, clicks pay and reads the order number from the AuthPayEvent registered under
 * the activity's tag. weChatAnswers builds WXPayEntryActivity and hands it a PayResp for the pay
 * screen to pick up, and later pushes the main looper's clock forward to reach the poll and
 * timeout paths.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selviro.aitrans.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.speech.LifecycleHolder;
import app.ui.callback.AuthPayEvent;
import testutil.Wait;

/** Device licence purchase: charges, the WeChat pay request, WeChat's answer (WXPayEntryActivity) and the order poll. */
@RunWith(RobolectricTestRunner.class)
public class AuthPayActivityTest extends AccountTestSupport {
    private static final String MAC = "02:00:00:00:ac:c2";
    private final List<BaseReq> sent = new ArrayList<>();

    @Before
    public void signInFirst() throws Exception {
        signUp("ann@example.com", "secret1");
        signIn("ann@example.com", "secret1");
    }

    private AuthPayActivity open(String mac) {
        Intent i = new Intent(app, AuthPayActivity.class).putExtra("device_name", "Pen").putExtra("device_mac", mac)
                .putExtra("device_bid", "b1").putExtra("device_pid", "p1");
        AuthPayActivity a = Robolectric.buildActivity(AuthPayActivity.class, i).setup().get();
        // The charges load from the server, so the screen is usable only once a charge is
        // selected.
        Wait.until("charges", () -> a.selectedCharge != null);
        return a;
    }

    /** Pays through a WeChat app that takes the request; returns the server's order number. */
    private String pay(AuthPayActivity a) {
        // The proxy accepts every request; counting the requests first means a second pay waits
        // for a new one, not the old one.
        a.wxApi = weChatApp(sent, true);
        int before = sent.size();
        clickLater(a.findViewById(R.id.tv_pay));
        Wait.until("pay request sent to WeChat", () -> sent.size() > before);
        // The event's url holds the server's order number.
        AuthPayEvent event = (AuthPayEvent) LifecycleHolder.registry.a.get(a.tag);
        assertEquals(a, event.activity);
        return event.url;
    }

    private void weChatAnswers(int errCode) {
        // The entry activity hands the answer on and must then finish itself.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    private static void later(int seconds) {
        // Advances the main looper's clock and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void chargesAndTheDemoLinkComeFromTheServerAndNoDeviceMeansNoPayment() {
        AuthPayActivity a = open(MAC);
        TextView[] options = {a.findViewById(R.id.tv_charge_1), a.findViewById(R.id.tv_charge_2), a.findViewById(R.id.tv_charge_3)};
        // Option texts come from the server's charges; the first is preselected, and choosing the
        // third deselects it and makes "3" the selected id.
        assertEquals(a.getString(R.string.auth_pay_charge, "30 days", "9.90"), options[0].getText().toString());
        assertEquals(a.getString(R.string.auth_pay_charge, "Permanent", "99.00"), options[2].getText().toString());
        assertTrue(options[0].isSelected());
        options[2].performClick();
        assertFalse(options[0].isSelected());
        assertTrue(options[2].isSelected());
        assertEquals("3", a.selectedCharge.getId());

        View demo = a.findViewById(R.id.tv_demo);
        Wait.until("demo link", () -> demo.getVisibility() == View.VISIBLE);
        clickLater(demo);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The demo link opens the server's demo file through an ACTION_VIEW intent.
        assertEquals(net.api.OriginalSoundApiProvider.baseUrl + "files/demo.mp4", view.getDataString());

        // With no device mac the screen shows payment_info_get_error and finishes.
        AuthPayActivity noDevice = open(null);
        assertEquals(a.getString(R.string.payment_info_get_error), tip(() -> noDevice.tipDialog));
        assertTrue(noDevice.isFinishing());
    }

    @Test
    public void payNeedsWeChatThenSendsTheServersPayRequestAndTimesOutWithoutAnAnswer() throws Exception {
        AuthPayActivity a = open(MAC);
        // Before a WeChat app is set, pay only shows the not-installed tip and leaves paying
        // false.
        clickLater(a.findViewById(R.id.tv_pay));
        assertEquals(a.getString(R.string.wechat_not_install), tip(() -> a.tipDialog));
        assertFalse(a.paying);

        String order = pay(a);
        PayReq req = (PayReq) sent.get(0);
        // Every field of the request comes from the server, so each must be present and the prepay
        // id must start with "wx".
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.prepayId, req.prepayId.startsWith("wx"));
        for (String field : new String[]{req.appId, req.partnerId, req.nonceStr, req.timeStamp, req.sign}) {
            assertFalse(field == null || field.isEmpty());
        }
        JsonObject status = server("GET", "pay/order?orderNo=" + order, session.key).getAsJsonObject("data");
        // Status "0" means the order is still unpaid, while the loading dialog stays up.
        assertEquals("0", status.get("status").getAsString());
        assertTrue(a.loadingDialog.isAdded());

        // After 61 seconds with no answer from WeChat, the screen gives up with payment_failed and
        // stays open.
        later(61);
        assertEquals(a.getString(R.string.payment_failed), tip(() -> a.tipDialog));
        assertFalse(a.paying);
        assertFalse(a.isFinishing());
    }

    @Test
    public void theOrderPollFailsWhileUnpaidAndSucceedsOncePaid() throws Exception {
        AuthPayActivity a = open(MAC);
        pay(a);
        // A success answer while the order is unpaid starts the poll, which after 32 seconds still
        // sees it unpaid and fails.
        weChatAnswers(0);
        later(32);
        assertEquals("still unpaid after 30 s", a.getString(R.string.payment_failed), tip(() -> a.tipDialog));
        assertFalse(a.isFinishing());

        String order = pay(a);
        // The test endpoint marks the order paid, so after the next success answer the poll sees
        // it paid, sets finished, shows auth_success and closes the screen.
        assertEquals(0, server("POST", "test/pay?orderNo=" + order, null).get("errorCode").getAsInt());
        weChatAnswers(0);
        Wait.until("order seen paid", () -> a.viewModel.finished);
        later(1);
        assertEquals(a.getString(R.string.auth_success), tip(() -> a.tipDialog));
        assertTrue(a.isFinishing());
        // The device list shows the name, mac, bid and pid extras reached the server with the pay
        // request.
        JsonObject device = server("GET", "device/list", session.key).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("the pay request carried the device", "Pen " + MAC + " b1 p1", device.get("deviceName").getAsString() + " "
                + device.get("mac").getAsString() + " " + device.get("bid").getAsString() + " " + device.get("pid").getAsString());
    }

    @Test
    public void weChatCancelAndFailureAnswersShowTheirTips() {
        AuthPayActivity a = open(MAC);
        pay(a);
        // -2 is the WeChat SDK's user cancel code and -1 its general error; each shows its own tip
        // and ends the payment.
        weChatAnswers(-2);
        later(1);
        assertEquals(a.getString(R.string.pay_cancel), tip(() -> a.tipDialog));
        pay(a);
        weChatAnswers(-1);
        later(1);
        assertEquals(a.getString(R.string.payment_failed), tip(() -> a.tipDialog));
        assertFalse(a.paying);
    }
}
