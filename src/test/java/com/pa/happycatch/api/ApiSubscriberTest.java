/*
 * Checks how ApiSubscriber routes three kinds of outcome from calls to the test server. A normal
 * response reaches onSuccess with its data, a response with a non-zero code reaches onFailure with
 * the server's message, and an HTTP error status reaches onFailure with the error text. The call
 * helper subscribes on the io scheduler, delivers on the main thread, records whichever callback
 * fires in a Result, and waits up to 10 000 ms for it.
 */
package com.pa.happycatch.api;

import com.pa.happycatch.Host;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.api.InviteApi;
import com.pa.happycatch.modle.entity.NewVersionInfoEntity;
import com.pa.happycatch.modle.entity.UserTokenEntity;
import com.pa.happycatch.modle.entity.WxTokenEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The subscriber's rules on real calls to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiSubscriberTest {

    /**
     * Filled in by the callback that fires; both callbacks set done, so the wait in call ends on
     * either outcome.
     */
    static class Result<T> {
        T data;
        String failure;
        boolean done;
    }

    private static <T> Result<T> call(Observable<com.pa.happycatch.modle.entity.BaseEntity<T>> observable) {
        final Result<T> result = new Result<>();
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<T>() {
                    @Override
                    protected void onSuccess(T data) {
                        result.data = data;
                        result.done = true;
                    }

                    @Override
                    protected void onFailure(String msg) {
                        result.failure = msg;
                        result.done = true;
                    }
                });
        Host.waitFor(() -> result.done, 10000);
        return result;
    }

    @Test
    public void successNonZeroCodeAndHttpError() {
        new Host();
        InviteApi api = ApiClient.getInstance().create(InviteApi.class);

        Result<NewVersionInfoEntity> ok = call(api.checkVersion("android", "1", "com.pa.happycatch"));
        assertNull(ok.failure);
        // A successful check must carry a body whose path is set, not just an absent failure.
        assertNotNull(ok.data.path);

        // a unionid the server never issued: refused with a non-zero code and its info
        Result<UserTokenEntity> refused = call(api.login("wx_happycatch_app", "nobody", "nobody", "n", "",
                1, "zh_CN", "", "", ""));
        // On a non-zero code no data reaches onSuccess; only the message arrives, through
        // onFailure.
        assertNull(refused.data);
        assertTrue(refused.failure.length() > 0);

        // an HTTP error status (the OAuth path is not served under the game server's base)
        final String[] failure = new String[1];
        Observable<WxTokenEntity> http = api.getAccessToken("a", "b", "c", "authorization_code");
        // getAccessToken returns a bare WxTokenEntity, so map wraps it in an empty BaseEntity to
        // fit ApiSubscriber's type; on the 404 the map never runs and the error goes straight to
        // onFailure.
        http.map(t -> new com.pa.happycatch.modle.entity.BaseEntity<WxTokenEntity>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<WxTokenEntity>() {
                    @Override
                    protected void onSuccess(WxTokenEntity data) {
                        failure[0] = "unexpected success";
                    }

                    @Override
                    protected void onFailure(String msg) {
                        failure[0] = msg;
                    }
                });
        Host.waitFor(() -> failure[0] != null, 10000);
        // Pins the exact text onFailure receives for an HTTP error: the status code followed by
        // its reason phrase.
        assertEquals("HTTP 404 Not Found", failure[0]);
    }
}
