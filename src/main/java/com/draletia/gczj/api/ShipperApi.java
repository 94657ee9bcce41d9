/*
 * Client for the app's server. Each public method builds a string map of form fields and passes
 * it, with an endpoint name and an answer class, to call. call wraps post in a lazy Observable.
 * post does the blocking HTTP exchange, parses the JSON with Gson, and turns a non-2xx status or a
 * nonzero code into an IOException. One OkHttpClient and one Gson, held by the singleton, serve
 * every request. There are two exceptions: downFile returns an OkGo request for the caller to run
 * later, and getHelpInfoData blocks its caller.
 */
package com.draletia.gczj.api;

import com.draletia.gczj.bean.BaseBean;
import com.draletia.gczj.bean.BillBean;
import com.draletia.gczj.bean.BillBean2;
import com.draletia.gczj.bean.ContactBean;
import com.draletia.gczj.bean.GeoBean;
import com.draletia.gczj.bean.SelectorBean;
import com.draletia.gczj.bean.ServiceInfo;
import com.draletia.gczj.bean.ServiceInfoTypeBean;
import com.draletia.gczj.bean.SysMsgBean;
import com.draletia.gczj.bean.UserBean;
import com.draletia.gczj.bean.VersionBean;
import com.google.gson.Gson;
import com.lzy.okgo.request.GetRequest;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's server: every call posts a form to host() + "api/" + name and reads a JSON answer
 * whose code 0 means success; any other code fails with the answer's msg.
 */
public class ShipperApi {
    /**
     * Created when the class loads. Every screen goes through getInstance, so all requests share
     * this one OkHttpClient and its connection pool.
     */
    private static final ShipperApi INSTANCE = new ShipperApi();
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static ShipperApi getInstance() {
        return INSTANCE;
    }

    /**
     * The server address, set by the system property shipper.host.
     */
    public static String host() {
        // Read on every request, not cached, so changing shipper.host at runtime changes where
        // later calls go.
        return System.getProperty("shipper.host", "http://203.0.113.10/");
    }

    /**
     * Blocks the calling thread until the whole answer is read and parsed.
     */
    private <T extends BaseBean> T post(String name, Map<String, String> params, Class<T> cls) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are left out of the form rather than sent. For example, {userId=7,
            // name=null} posts only userId=7.
            if (entry.getValue() != null) body.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(host() + "api/" + name).post(body.build()).build();
        // try-with-resources closes the Response and its body on every path, including the throws
        // below.
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx HTTP status fails before any parsing, with the status number in the
            // message, for example 网络错误：500.
            if (!response.isSuccessful()) throw new IOException("网络错误：" + response.code());
            T bean = gson.fromJson(response.body().string(), cls);
            // cls must extend BaseBean so that code and msg exist. A nonzero code becomes the
            // IOException whose message DefaultErrorConsumer later toasts.
            if (bean.code != 0) throw new IOException(bean.msg);
            return bean;
        }
    }

    private <T extends BaseBean> Observable<T> call(final String name, final Map<String, String> params, final Class<T> cls) {
        // fromCallable defers the request until subscription, and each new subscriber sends a
        // fresh POST. A thrown IOException reaches the subscriber as onError; the thread is chosen
        // by whatever the caller composes.
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return post(name, params, cls);
            }
        });
    }

    /**
     * Arguments alternate key and value: params("id", "5") gives {id=5}. An odd count throws
     * ArrayIndexOutOfBoundsException on the missing value, and a repeated key keeps its last
     * value.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    public Observable<UserBean> login(String phone, String psd) {
        return call("login", params("phone", phone, "psd", psd), UserBean.class);
    }

    public Observable<BaseBean> register(String phone, String psd) {
        return call("register", params("phone", phone, "psd", psd), BaseBean.class);
    }

    public Observable<BaseBean> forgetPsd(String phone, String psd) {
        return call("forgetPsd", params("phone", phone, "psd", psd), BaseBean.class);
    }

    public Observable<BaseBean> editPsd(String userId, String oldPsd, String psd) {
        return call("editPsd", params("userId", userId, "oldPsd", oldPsd, "psd", psd), BaseBean.class);
    }

    public Observable<BaseBean> editUserData(String userId, String name) {
        return call("editUser", params("userId", userId, "name", name), BaseBean.class);
    }

    public Observable<VersionBean> checkVersion() {
        return call("checkVersion", params(), VersionBean.class);
    }

    public GetRequest downFile(String url) {
        // Only builds an OkGo GetRequest for the full url given. Nothing is sent until the caller
        // executes it, and it bypasses post and its code check.
        return new GetRequest(url);
    }

    public Observable<ServiceInfoTypeBean> getHelpTypeData() {
        return call("helpTypes", params(), ServiceInfoTypeBean.class);
    }

    /**
     * Synchronous: the questions of one help type.
     */
    public List<ServiceInfo> getHelpInfoData(String typeId) throws IOException {
        // Unlike the other calls, this runs post directly on the caller's thread and unwraps the
        // list. It throws IOException on a network failure or a nonzero code.
        return post("helpInfos", params("id", typeId), ServiceInfo.Data.class).list;
    }

    public Observable<SysMsgBean> getSystemMsg() {
        return call("sysMsg", params(), SysMsgBean.class);
    }

    public Observable<BaseBean> makeWords(Map<String, String> params) {
        // The caller's map is posted as it is, with its keys as form field names; post drops any
        // null values.
        return call("makeWords", params, BaseBean.class);
    }

    public Observable<ContactBean> getContacts(String userId) {
        return call("contacts", params("userId", userId), ContactBean.class);
    }

    public Observable<BaseBean> addContact(Map<String, String> params) {
        // ContactsAddFragment fills this map with userId, contactor, phone and isDefault ("1" or
        // "0").
        return call("addContact", params, BaseBean.class);
    }

    public Observable<BaseBean> deleteContact(String id) {
        return call("delContact", params("id", id), BaseBean.class);
    }

    public Observable<BaseBean> setDefaultContact(String id) {
        return call("defaultContact", params("id", id), BaseBean.class);
    }

    /**
     * The places under parentId; "" gives the provinces.
     */
    public Observable<SelectorBean.Data> getAreas(String parentId) {
        // The answer uses SelectorBean, so the same grid adapter can show places. AddressFragment
        // calls this once per level.
        return call("areas", params("parentId", parentId), SelectorBean.Data.class);
    }

    /**
     * kind: carType, carLength or goodsType.
     */
    public Observable<SelectorBean.Data> getSelectors(String kind) {
        return call("selectors", params("kind", kind), SelectorBean.Data.class);
    }

    public Observable<GeoBean> getLatLngByKey(String address) {
        return call("geocode", params("address", address), GeoBean.class);
    }

    public Observable<BillBean2> editBill(Map<String, String> params) {
        // Answers with BillBean2, which adds nothing to BaseBean, so only code and msg report the
        // result.
        return call("editBill", params, BillBean2.class);
    }

    /**
     * kind: often, open or closed.
     */
    public Observable<BillBean> getBills(String ownerId, String kind) {
        return call("bills", params("ownerId", ownerId, "kind", kind), BillBean.class);
    }

    public Observable<BaseBean> closeBill(String id) {
        return call("closeBill", params("id", id), BaseBean.class);
    }

    public Observable<BaseBean> deleteBill(String id) {
        return call("delBill", params("id", id), BaseBean.class);
    }

    public Observable<BaseBean> deleteOftenBill(String id) {
        return call("delOften", params("id", id), BaseBean.class);
    }
}
