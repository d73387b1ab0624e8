/*
 * Reply body of the feedback call. Gson fills its private fields by name, without setters.
 */
package com.soldara.mansuit.editor.feedbackapi;

/** Answer of the feedback service: {"status":true,"message":"..."}. */
public class Feedback_model {
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
