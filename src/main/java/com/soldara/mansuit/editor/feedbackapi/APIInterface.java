/*
 * Declares the feedback call: a form-encoded POST to feedback under the base URL, with each
 * argument sent as one named form field.
 */
package com.soldara.mansuit.editor.feedbackapi;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIInterface {
    /**
     * Returns a Call that has not started; nothing is sent until it is executed or enqueued. The
     * Gson converter parses the reply into Feedback_model.
     */
    @FormUrlEncoded
    @POST("feedback")
    Call<Feedback_model> sendfeedback(
            @Field("app_name") String appName,
            @Field("package_name") String packageName,
            @Field("title") String title,
            @Field("description") String description,
            @Field("device_model") String deviceModel,
            @Field("sdk_version") String sdkVersion,
            @Field("version_name") String versionName
    );
}
