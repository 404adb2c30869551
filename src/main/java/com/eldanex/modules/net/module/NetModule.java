package com.eldanex.modules.net.module;

import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.modules.net.event.RequestEvent;
import com.eldanex.modules.net.event.ResponseEvent;
import com.eldanex.modules.net.http.CacheManager;
import com.eldanex.modules.net.http.HttpManager;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the modules registered with EventBusHolder.register(Class): a module maps actions to
 * URLs, sends the RequestEvents of its actions (with the common params of the HTTP settings) and
 * keeps the contents of successful replies of its cached actions with CacheManager.
 */
public abstract class NetModule {

    private static final class Route {
        final boolean post;
        final String url;
        final boolean cached;

        Route(boolean post, String url, boolean cached) {
            this.post = post;
            this.url = url;
            this.cached = cached;
        }
    }

    private static final class ModuleRequest extends BaseRequest {
        ModuleRequest(String tag) {
            super(tag);
        }

        void send(Route route, Map<String, String> params, ResponseEvent response) {
            if (route.post) {
                post(route.url, params, null, response);
            } else {
                get(route.url, params, null, response);
            }
        }
    }

    private final Map<String, Route> routes = new HashMap<String, Route>();

    protected final void get(String action, String url) {
        routes.put(action, new Route(false, url, false));
    }

    protected final void post(String action, String url) {
        routes.put(action, new Route(true, url, false));
    }

    /** A GET whose successful reply content is kept under the action's name. */
    protected final void cachedGet(String action, String url) {
        routes.put(action, new Route(false, url, true));
    }

    @Subscribe
    public void onRequest(RequestEvent event) {
        Route route = routes.get(event.action);
        if (route == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>(HttpManager.getInstance().getHttpConfig().getCommonParams());
        params.putAll(event.params);
        new ModuleRequest(event.tag).send(route, params, new ResponseEvent(event.action, event.id));
    }

    @Subscribe
    public void onResponse(ResponseEvent event) {
        Route route = routes.get(event.action);
        if (route != null && route.cached && event.isSuccess()) {
            CacheManager.getInstance().save(event.action, event.getContent());
        }
    }
}
