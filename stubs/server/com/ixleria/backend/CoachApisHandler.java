// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

/**
 * Endpoints of the app's CoachApis.CoachService. /koolearn/courseList/v5 answers the products of
 * the session's user ("products" of the user in the data: ixleria and sharks lists).
 */
public class CoachApisHandler extends ApiHandler {
    public CoachApisHandler(BackendData data) {
        super(data);
        on("/koolearn/courseList/v5", form -> withUser(form, user -> ok(user.get("products"))));
    }
}
