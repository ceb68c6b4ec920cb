/*
 * Talks to the billing server with GET requests. get appends the encoded name/value pairs to url
 * and parses the reply as JSON, and response copies its statusCode and nonce into an ApiResponse.
 * Callers take the nonce from requestNonce, hash it with computeHash, then pass both to
 * sendRequest or updateProfile.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.recharge.report.ReportThread;
import com.elvalio.itelmobiledialer.util.TopUpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * The profile exchange with the billing server (profilePictureHandler.do): a nonce first, then a
 * request carrying the MD5 of nonce, username and password. Answers are JSON objects with a
 * statusCode (0 ok).
 */
final class ProfileApi {
    static final class ApiResponse {
        /**
         * -1 is also the value when an answer has no statusCode, because response() reads it with
         * the same default.
         */
        int statusCode = -1;
        String nonce;
    }

    /** The profile of the last successful getProfileInfo answer. */
    static final class ProfileDataHolder {
        /**
         * These fields are static, so one profile is shared by the whole process and replaced by
         * the next successful answer.
         */
        static String fullName;
        static String email;
    }

    static ApiResponse requestNonce(String url, String action, String username) throws IOException, JSONException {
        return response(get(url, "action", action, "username", username));
    }

    static String computeHash(String nonce, String username, String password) {
        return ReportThread.md5Digest(nonce, username, password);
    }

    static ApiResponse sendRequest(String action, String username, String nonce, String hash, String url)
            throws IOException, JSONException {
        JSONObject answer = get(url, "action", action, "username", username, "nonce", nonce, "hash", hash);
        ApiResponse response = response(answer);
        // Only a statusCode of 0 replaces the stored profile, and a failed answer leaves the
        // previous values.
        if (response.statusCode == 0) {
            ProfileDataHolder.fullName = answer.optString("fullName", null);
            ProfileDataHolder.email = answer.optString("email", null);
        }
        return response;
    }

    static ApiResponse updateProfile(String url, String version, String username, String nonce, String hash,
            String fullName, String phone, String email, String address, String city, String country)
            throws IOException, JSONException {
        return response(get(url, "action", "updateProfileInfo", "version", version, "username", username,
                "nonce", nonce, "hash", hash, "fullName", fullName, "phone", phone, "email", email,
                "address", address, "city", city, "country", country));
    }

    /** Sends the name/value pairs as the URL-encoded query of url and reads the JSON answer. */
    private static JSONObject get(String url, String... pairs) throws IOException, JSONException {
        // The first pair is appended with no separator, so url must end where the query starts;
        // for a url ending in '?' and pairs action, get, username, a b, the result is url +
        // 'action=get&username=a+b'.
        StringBuilder query = new StringBuilder(url);
        // pairs must alternate name and value; an odd count would index past the end.
        for (int i = 0; i < pairs.length; i += 2) {
            query.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return new JSONObject(TopUpRequest.fetch(query.toString()));
    }

    private static ApiResponse response(JSONObject answer) {
        ApiResponse response = new ApiResponse();
        response.statusCode = answer.optInt("statusCode", -1);
        response.nonce = answer.optString("nonce", null);
        return response;
    }
}
