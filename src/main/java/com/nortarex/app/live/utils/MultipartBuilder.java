package com.nortarex.app.live.utils;

import com.google.gson.JsonObject;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartBuilder {

    /**
     * Builds a form body with the file in the upload_type part, named after the file, plus a
     * params part holding {"fileName": name} as JSON.
     */
    public static MultipartBody fileToMultipartBody(File file, RequestBody requestBody) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        JsonObject params_file = new JsonObject();
        params_file.addProperty("fileName", file.getName());

        builder.addFormDataPart("upload_type", file.getName(), requestBody);

        builder.addFormDataPart("params",params_file.toString());
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }


}
