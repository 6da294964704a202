package com.mivevan.juancash.api3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.framework.base.BaseApp;
import com.android.framework.http.HttpClients;
import com.android.framework.widget.bean.DialogBox;
import com.mivevan.juancash.bean.LoginOrRegisterData;
import com.mivevan.juancash.bean.request.user.LoginOrRegister;
import com.mivevan.juancash.bean.request.user.SendSms;
import com.mivevan.juancash.net.rx.RequestSubscriber;
import com.mivevan.juancash.server.ServerStandIn;
import com.zeus.framwork.callback.Callback;
import com.zeus.framwork.callback.TaskManagerImpl;
import com.zeus.framwork.response.ApiResponse;

import io.reactivex.Observable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J03, log in by SMS code, over the app's own request path (UserApi on HttpClients' Retrofit, run by
 * TaskManagerImpl through RequestSubscriber and ResponseObserver), the server stand-in answering over HTTP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginBySmsCodeTest {

    private static final String MOBILE = "639171234567";
    private ServerStandIn server;
    private UserApi api;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.shared();
        server.reset();
        BaseApp.baseUrl = server.baseUrl();
        api = HttpClients.getDefaultRetrofit().create(UserApi.class);
    }

    @Test
    public void aNewNumberGetsACodeAndLogsInWithIt() throws Exception {
        assertTrue(run(api.sendSms(sms())).succeeded);
        LoginOrRegister login = login(server.lastCode(MOBILE));

        Outcome<LoginOrRegisterData> outcome = run(api.loginOrRegister(login));

        assertTrue(outcome.succeeded);
        assertFalse(outcome.data.getUserVO().getToken().isEmpty());
        assertEquals(MOBILE, server.user(MOBILE).mobile);
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws Exception {
        run(api.sendSms(sms()));
        String code = server.lastCode(MOBILE);
        String wrong = code.equals("000000") ? "111111" : "000000";

        Outcome<LoginOrRegisterData> outcome = run(api.loginOrRegister(login(wrong)));

        assertFalse(outcome.succeeded);
        assertEquals(ServerStandIn.CODE_WRONG, outcome.failureCode);
        assertNotNull(outcome.dialog);
        assertFalse(outcome.dialog.getMsg().isEmpty());
        assertNull(server.user(MOBILE));
    }

    private static SendSms sms() {
        SendSms sms = new SendSms();
        sms.setMobile(MOBILE);
        sms.setDeviceId("robolectric");
        sms.setDeviceName("robolectric");
        return sms;
    }

    private static LoginOrRegister login(String code) {
        LoginOrRegister login = new LoginOrRegister();
        login.setMobile(MOBILE);
        login.setMobilePrefix("63");
        login.setCode(code);
        login.setDeviceId("robolectric");
        login.setDeviceName("robolectric");
        login.setUserType(1);
        login.setVersion("1");
        return login;
    }

    /** Runs a request the way a screen's execute() does and waits for the callback on the main looper. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T> Outcome<T> run(Observable request) throws InterruptedException {
        Outcome<T> outcome = new Outcome<>();
        new TaskManagerImpl().enqueue(RequestSubscriber.obtainWithResult(request), outcome);
        for (int i = 0; i < 100 && !outcome.done; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the server", outcome.done);
        return outcome;
    }

    private static class Outcome<T> implements Callback<T> {
        boolean done;
        boolean succeeded;
        T data;
        int failureCode;
        DialogBox dialog;

        @Override public void onBefore() { }
        @Override public void onSuccess(T data) { this.data = data; succeeded = true; done = true; }
        @Override public void onSuccess2(ApiResponse<T> response, T data, String type) { onSuccess(data); }
        @Override public void onFailure(int code, String msg, ApiResponse<T> response) { failureCode = code; done = true; }
        @Override public void onError(Throwable t) { throw new AssertionError(t); }
        @Override public void onMessageShow(DialogBox msg) { dialog = msg; }
        @Override public void onComplete() { }
    }
}
