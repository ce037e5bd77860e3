package com.ixleria.backend;

/**
 * Endpoints of the app's ApiProvider.ApiService: the start settings (/ci/init, from "init" in the
 * data) and the server time.
 */
public class ApiProviderHandler extends ApiHandler {
    public ApiProviderHandler(BackendData data) {
        super(data);
        on("/ci/init", form -> ok(data.map("init")));
        on("/common/get/time", form -> ok(System.currentTimeMillis()));
    }
}
